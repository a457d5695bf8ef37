/*
 * A subclass calls setLayoutRes inside onCreateContent, which onCreate runs before any view
 * exists, so onCreateView can then inflate that layout; with no layout set it returns no view. A
 * bound presenter is attached with the fragment as its HomeView and detached in onDestroy.
 */
package app.base.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.base.core.common.mvp.home.contract.HomeView;
import app.base.core.common.mvp.home.presenter.CacheManager;

/**
 * A screen fragment: it sets its layout in onCreateContent (called from onCreate) and may bind a
 * presenter, which it keeps up to its destruction.
 */
public class BaseFragment extends Fragment {
    private int layoutRes;
    private CacheManager presenter;

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateContent(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container, since the fragment manager adds the view
        // itself.
        return layoutRes == 0 ? null : inflater.inflate(layoutRes, container, false);
    }

    public void bindCacheManager(CacheManager presenter) {
        this.presenter = presenter;
        // The cast needs the subclass to implement HomeView, or it throws ClassCastException.
        presenter.attach((HomeView) this);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }
}
