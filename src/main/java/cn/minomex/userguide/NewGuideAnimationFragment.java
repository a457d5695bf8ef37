/*
 * Builds its whole view in code and keeps the adapter in a public field. The adapter gets three
 * page sources, each with an animation path, a play icon and title and description strings. The
 * page callback passes each selected position to the adapter.
 */
package cn.minomex.userguide;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.solnotra.cameraaccts.R;

import java.util.Arrays;

import app.guide.anim.GuideAnimAdapter;
import app.guide.model.LottieSource;

/**
 * The newcomer's guide shown over the VIP page: a dimmed layer with the guide pages
 * (GuideAnimAdapter, whose row layout viewholder_new_guide_anim and log tag "NewGA" name this
 * page), swiped one by one, and a hint; a tap on the layer takes it away.
 */
public final class NewGuideAnimationFragment extends Fragment {
    public GuideAnimAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layer = new LinearLayout(inflater.getContext());
        layer.setOrientation(LinearLayout.VERTICAL);
        // ARGB value: alpha 0xB3, which is 179 of 255 or about 70 percent opaque, over black.
        layer.setBackgroundColor(0xB3000000);
        // Clickable so touches on the layer stop here and do not reach the views below.
        layer.setClickable(true);
        // commitAllowingStateLoss lets the removal go through even after the host has saved its
        // state, where commit would throw.
        layer.setOnClickListener(v -> getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss());
        adapter = new GuideAnimAdapter(Arrays.asList(
                new LottieSource("guide/1", 0, android.R.drawable.ic_media_play, R.string.vip_guide_page1, R.string.vip_guide_page1_desc),
                new LottieSource("guide/2", 0, android.R.drawable.ic_media_play, R.string.vip_guide_page2, R.string.vip_guide_page2_desc),
                new LottieSource("guide/3", 0, android.R.drawable.ic_media_play, R.string.vip_guide_page3, R.string.vip_guide_page3_desc)));
        ViewPager2 pages = new ViewPager2(inflater.getContext());
        // An id lets ViewPager2 save and restore its current page.
        pages.setId(R.id.guide_pages);
        pages.setAdapter(adapter);
        pages.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                adapter.setSelectedPosition(position);
            }
        });
        // Height 0 with weight 1 gives the pager all the height the hint leaves.
        layer.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView hint = new TextView(inflater.getContext());
        hint.setText(R.string.vip_guide_hint);
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(18f);
        hint.setGravity(Gravity.CENTER);
        // 48 is in raw pixels, not dp.
        hint.setPadding(0, 0, 0, 48);
        layer.addView(hint);
        return layer;
    }
}
