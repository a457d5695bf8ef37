/*
 * Hosts three tab pages in a ViewPager whose swiping is switched off, so the bottom-bar clicks
 * routed through selectTab are the only way to change page. onBindingCreated registers and
 * initialises Analytics and builds the pager. It then shows the recommendation dialog when
 * GamelyPlayManager allows it for the first page. refreshContent reaches into any live MenuView
 * fragments to reload their data. Back presses must come twice within EXIT_APP_INTERVAL before the
 * activity's normal back handling runs. Companion.start builds the launch intent and lets the
 * caller adjust it.
 */
package cn.minomex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

import camera.core.AdTypes;
import camera.core.Colors;
import camera.core.DrawableRes;
import androidx.fragment.app.Fragment;

import app.camera.prefs.GamelyPlayManager;
import app.camera.prefs.ShowType;
import app.camera.ui.MenuView;
import app.recommend.dialog.RecommendDialog;
import app.camera.ui.adapter.CameraPagerAdapter;
import app.camera.binding.ActivityMainBinding;
import common.ui.widget.helper.Analytics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 主界面Activity
 * 包含主页、作品、设置等Tab页面
 */
public final class MainActivity extends AdTypes<ActivityMainBinding> {

	public static final Companion Companion = new Companion();
	
	/**
	 * Read once, by setupPager, as the initial pager item. selectTab never updates it, and
	 * setupPager then calls selectTab(0) anyway.
	 */
	public int currentPage = 0;
	public CameraPagerAdapter pagerAdapter;
	
	// 双击退出相关变量
	public long lastBackPressTime = 0;
	/**
	 * Milliseconds, compared with the gap between two System.currentTimeMillis readings in
	 * onBackPressed.
	 */
	public final int EXIT_APP_INTERVAL = 2000; // 2秒内双击退出
	
	@Override
	public ActivityMainBinding inflateBinding(LayoutInflater inflater) {
		return ActivityMainBinding.inflate(inflater);
	}
	
	@Override
	public boolean isBackEnabled() {
		return true;
	}
	
	@Override
	public void onBindingCreated(ActivityMainBinding binding, Bundle savedInstanceState) {
		Analytics.register(this);
		Analytics.init(this);
		setupPager();
		// The fun-feature recommendation, when its home-page turn has come.
		if (GamelyPlayManager.INSTANCE.canShowAd(this, ShowType.TYPE_FIRST_PAGE)) {
			// Shown with the tag "recommend" through the support fragment manager, after the pager
			// is already set up.
			RecommendDialog.Companion.newInstance().show(getSupportFragmentManager(), "recommend");
		}
	}
	
	/**
	 * 设置ViewPager
	 */
	public final void setupPager() {
		pagerAdapter = new CameraPagerAdapter(this);
		getBinding().mainViewPager.setAdapter(pagerAdapter);
		// With three pages, a limit of 2 keeps every page created whichever one is current.
		getBinding().mainViewPager.setOffscreenPageLimit(2);
		getBinding().mainViewPager.setCurrentItem(currentPage);
		// Swiping is disabled, so only the tab listeners below move the pager.
		getBinding().mainViewPager.setUserInputEnabled(false);

		// 设置Tab点击事件
		getBinding().llMain.setOnClickListener(v -> selectTab(0));
		getBinding().llWorks.setOnClickListener(v -> selectTab(1));
		getBinding().llSet.setOnClickListener(v -> selectTab(2));

		// Styles the bar and moves to page 0 whatever currentPage held.
		selectTab(0);
	}

	/**
	 * 选择Tab
	 */
	public final void selectTab(int index) {
		// The default branch covers index 0 and any out-of-range value, so selectTab(5) shows the
		// home page. Each branch sets all three labels and icons, so no earlier tab's highlight is
		// left behind.
		switch (index) {
			default: // 主页
				getBinding().tvMain.setTextColor(getResources().getColor( Colors.nc_camera_base_color_4CCB76));
				getBinding().tvWorks.setTextColor(getResources().getColor( Colors.nc_camera_base_color_586274));
				getBinding().tvSet.setTextColor(getResources().getColor( Colors.nc_camera_base_color_586274));
				getBinding().ivMain.setImageResource(DrawableRes.nc_camera_home_h);
				getBinding().ivWorks.setImageResource(DrawableRes.nc_camera_works_n);
				getBinding().ivSet.setImageResource(DrawableRes.nc_camera_set_n);
				getBinding().mainViewPager.setCurrentItem(0);
				break;
			case 1: // 作品
				getBinding().tvMain.setTextColor(getResources().getColor( Colors.nc_camera_base_color_586274));
				getBinding().tvWorks.setTextColor(getResources().getColor( Colors.nc_camera_base_color_4CCB76));
				getBinding().tvSet.setTextColor(getResources().getColor( Colors.nc_camera_base_color_586274));
				getBinding().ivMain.setImageResource(DrawableRes.nc_camera_home_n);
				getBinding().ivWorks.setImageResource(DrawableRes.nc_camera_works_h);
				getBinding().ivSet.setImageResource(DrawableRes.nc_camera_set_n);
				getBinding().mainViewPager.setCurrentItem(1);
				break;
			case 2: // 设置
				getBinding().tvMain.setTextColor(getResources().getColor( Colors.nc_camera_base_color_586274));
				getBinding().tvWorks.setTextColor(getResources().getColor( Colors.nc_camera_base_color_586274));
				getBinding().tvSet.setTextColor(getResources().getColor( Colors.nc_camera_base_color_4CCB76));
				getBinding().ivMain.setImageResource(DrawableRes.nc_camera_home_n);
				getBinding().ivWorks.setImageResource(DrawableRes.nc_camera_works_n);
				getBinding().ivSet.setImageResource(DrawableRes.nc_camera_set_h);
				getBinding().mainViewPager.setCurrentItem(2);
				break;
		}
	}

	/**
	 * Reloads the works tab's list, for a work saved while this screen stayed below.
	 */
	public final void refreshContent() {
		// Walks every fragment the activity's manager holds. Fragments that are not MenuView are
		// ignored, and a MenuView whose viewModel is still null is skipped rather than refreshed.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MenuView && ((MenuView) fragment).viewModel != null) {
				((MenuView) fragment).viewModel.refreshData();
			}
		}
	}

	/**
	 * 处理返回键事件，实现双击返回键退出应用的功能
	 */
	@Override
	public void onBackPressed() {
		// Example: lastBackPressTime 0 and a press at 10000 give a gap of 10000 > 2000, so the
		// hint shows and 10000 is stored. A press at 11500 gives a gap of 1500 and exits. A gap of
		// exactly 2000 also exits, because the test is strictly greater than.
		long currentTime = System.currentTimeMillis();
		if ((currentTime - lastBackPressTime) > EXIT_APP_INTERVAL) {
			// 第一次按返回键，显示提示
			Toast.makeText(this, "再按一次退出本程序", Toast.LENGTH_SHORT).show();
			lastBackPressTime = currentTime;
		} else {
			// 在指定时间间隔内第二次按返回键，退出应用
			super.onBackPressed();
		}
	}

	// 伴生对象
	public static final class Companion {
		public Companion() {}

		/**
		 * 启动MainActivity
		 */
		public final void start(Context context, Function1<? super Intent, Unit> intentBlock) {
			Intent intent = new Intent(context, MainActivity.class);
			// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
			// Activity callers keep the current task.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// The block is optional and runs before startActivity, so any extras or flags it adds
			// reach the launched MainActivity. Its Unit result is ignored.
			if (intentBlock != null) {
				intentBlock.invoke(intent);
			}
			context.startActivity(intent);
		}
	}
}
