/*
 * Gives a ViewPager2 host a fixed set of three fragment pages: a banner page, a menu page and a
 * face info page, created on demand by position.
 */
package app.camera.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.camera.ui.FaceInfo;
import app.camera.ui.MenuView;
import app.cache.ui.CameraBannerFragment;

import kotlin.jvm.internal.Intrinsics;

public final class CameraPagerAdapter extends FragmentStateAdapter {

  
  public CameraPagerAdapter(FragmentActivity fragmentActivity) {
    super(fragmentActivity);
    Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
  }

  @Override public int getItemCount() {
    return 3;
  }

  /**
   * Position 0 gives the banner fragment and 1 the menu fragment. Any other index falls through to
   * the face info fragment, which getItemCount limits to 2.
   */
  public Fragment createFragment(int i) {
    if (i == 0) {
      return CameraBannerFragment.Companion.newInstance();
    }
    if (i == 1) {
      return MenuView.Companion.newInstance();
    }
    return FaceInfo.Companion.newInstance();
  }

}
