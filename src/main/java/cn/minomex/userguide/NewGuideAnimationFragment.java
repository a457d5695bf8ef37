package cn.minomex.userguide;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solnotra.cameraaccts.R;

/** The newcomer's guide shown over the VIP page: a dimmed layer with a hint; a tap takes it away. */
public final class NewGuideAnimationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView hint = new TextView(inflater.getContext());
        hint.setText(R.string.vip_guide_hint);
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(18f);
        hint.setGravity(Gravity.CENTER);
        hint.setBackgroundColor(0xB3000000);
        hint.setClickable(true);
        hint.setOnClickListener(v -> getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss());
        return hint;
    }
}
