package app.common.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.ads.nativead.Builder;
import app.vip.equity.ResultListener;

/**
 * A web page fragment that builds its content in onCreate (setContentView, findViewById) and keeps
 * the VIP presenter it is given up to its destruction.
 */
public class BaseFragment extends Fragment {
    private View contentView;
    private ResultListener resultListener;

    public void setContentView(int layoutRes) {
        contentView = LayoutInflater.from(requireContext()).inflate(layoutRes, null, false);
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /** A VIP sees no ads, so the page asks for none of its rewarded ads. */
    public boolean shouldSkipGuide() {
        return Builder.getInstance().isVip();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView;
    }

    @Override
    public void onDestroy() {
        if (resultListener != null) {
            resultListener.release();
            resultListener = null;
        }
        super.onDestroy();
    }
}
