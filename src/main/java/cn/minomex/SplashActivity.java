/*
 * Splash screen that decides whether it was opened by the app returning to the foreground,
 * attaches a SplashFragment, and waits for that fragment's SplashViewModel to signal readiness
 * before routing onward and finishing. The startedByEnterForeground flag is set in onCreate from
 * restored state or the launching intent, and the ready observer registered in onStart reads it. A
 * foreground start just closes the screen. Otherwise the current user attribution is published and
 * chooses between opening MainActivity and running a connectivity check. The companion builds the
 * two kinds of launch intent.
 */
package cn.minomex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.filter.camera.common.pref.CommonSharedPrefs;
import com.gyf.immersionbar.NotchUtils;
import com.solnotra.cameraaccts.R;

import app.splash.SplashFragment;
import app.splash.AttributionBus;
import app.splash.UserAttribution;

import app2.net.ConnectivityChecker;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import app.ui.widget.shared.dialog.RecommendDialog;
import app.ui.widget.shared.prefs.NotchPrefs;
import app.ui.widget.shared.ads.NativeAdHelper;
import app.core.bridge.vm.SplashViewModel;
import app.ui.widget.list.CacheEntry;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

public final class SplashActivity extends CacheEntry {
    /**
     * Serves as both the intent extra key and the key inside the saved-state bundle.
     */
    private static final String STARTED_BY_ENTER_FOREGROUND = "STARTED_BY_ENTER_FOREGROUND";
    public static final Companion Companion = new Companion();
    public SplashFragment splashFragment;
    public boolean startedByEnterForeground;

    /**
     * Passed to NativeAdHelper.showAd when the ad is shown before MainActivity.
     */
    public final int requestCode = 107;

    @Override
    public int getLayoutResId() {
        return R.layout.av;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar bar = ImmersionBar.with(this);
        bar.statusBarColor(R.color.ss);
        bar.statusBarDarkFont(false);
        bar.hideBar(BarHide.FLAG_HIDE_BAR);
        bar.navigationBarColor(R.color.ss);
        bar.navigationBarDarkIcon(false);
        bar.init();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Restored state takes precedence over the intent, so a recreated activity keeps its flag;
        // on a first creation savedState is null and the intent decides.
        Bundle savedState = getSavedStateRegistry().consumeRestoredStateForKey(SplashActivity.class.getName() + ".key");
        Boolean savedStarted = savedState == null ? null : savedState.getBoolean(STARTED_BY_ENTER_FOREGROUND, false);
        this.startedByEnterForeground = savedStarted == null ? Companion.checkStartedByEnterForeground(getIntent()) : savedStarted;
        // The key must match the one consumed above, or the flag would be lost on recreation.
        getSavedStateRegistry().registerSavedStateProvider(SplashActivity.class.getName() + ".key", () -> {
            return BundleKt.bundleOf(TuplesKt.to(SplashActivity.STARTED_BY_ENTER_FOREGROUND, Boolean.valueOf(this.startedByEnterForeground)));
        });
        if (handleShortcut()) {
            return;
        }
        // Reuses an existing fragment rather than creating a new one on each call.
        if (null == this.splashFragment) {
            this.splashFragment = new SplashFragment();
        }
        SplashFragment it = this.splashFragment;
        if (it != null) {
            // The commit is asynchronous, so the fragment is attached after this method returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.sn, it, "SplashFragment_").commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Fragment fragment = this.splashFragment;
        if (fragment != null) {
            if (fragment.isDetached()) {
                return;
            }
            // The view model is scoped to the fragment, so its ready signal belongs to that
            // fragment instance.
            ViewModel viewModel = new ViewModelProvider(fragment).get(SplashViewModel.class);
            SplashViewModel splashViewModel = (SplashViewModel) viewModel;
            // onStart runs on every return to the foreground; this guard stops a second observer
            // being added each time.
            if (!splashViewModel.readyLiveData().hasObservers()) {
                splashViewModel.readyLiveData().observe(this, result -> {
                    // A foreground-return launch only covers the screen until ready, then closes
                    // without routing.
                    if (this.startedByEnterForeground) {
                        finish();
                        return;
                    }

                    UserAttribution.AttributionType attribution = UserAttribution.instance.getCurrentAttribution(this);
                    // Routing cannot continue without an attribution, so a null result fails
                    // loudly here.
                    if (attribution == null) throw new IllegalStateException("User attribution yet to be determined.");
                    AttributionBus.instance.publish(attribution);
                    switch (attribution) {
                        case UNNATURAL:
                            // first_in defaults to true, so on a fresh install the ad is skipped
                            // and only later starts show it.
                            if (!CommonSharedPrefs.getBoolean("new_user", this, "first_in", true)) {
                                NativeAdHelper.showAd(this, this.requestCode);
                            }
                            startActivity(new Intent(this, MainActivity.class));
                            break;

                        case NATURAL:
                            // Kotlin default-argument bridge: the second argument takes its default value
                            ConnectivityChecker.check$default(ConnectivityChecker.INSTANCE, this, null, 2, null);
                            break;
                    }
                    // the first start ends here: a later start is no longer the new user's first
                    CommonSharedPrefs.putBoolean("new_user", this, "first_in", false);

                    finish();
                });
            }
        }
    }

    public final boolean handleShortcut() {
        String shortcutTag = (getIntent() == null ? null : getIntent().getStringExtra("shortcutTag"));
        // The XOR with true negates the emptiness test, so only a non-null, non-empty shortcutTag
        // gets past this check.
        if (!(shortcutTag != null && (shortcutTag.length() == 0) ^ true)) {
            return false;
        }
        RecommendDialog recommendDialog = RecommendDialog.INSTANCE;
        // Whether or not the dialog shows, the method still returns false.
        boolean tryShow = recommendDialog.tryShow(this);
        if (tryShow) {
            return false;
        }
        FragmentContainerView findViewById = (FragmentContainerView) findViewById(com.filter.camera.lite.R.id.fragment_container);
        // Posting defers notch detection until the container view has been laid out and attached.
        findViewById.post(() -> {
            NotchPrefs instance = NotchPrefs.INSTANCE;
            FragmentContainerView findViewById2 = (FragmentContainerView) findViewById(com.filter.camera.lite.R.id.fragment_container);
            instance.setNotch(NotchUtils.hasNotchScreen(findViewById2));
        });
        // Every path returns false, so callers always go on to attach the splash fragment.
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (handleShortcut()) {
            return;
        }
        if (null == this.splashFragment) {
            this.splashFragment = new SplashFragment();
        }
        SplashFragment it = this.splashFragment;
        if (it != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.sn, it, "SplashFragment_").commit();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Marks the launch as a foreground return, so the new screen finishes as soon as it is
         * ready.
         */
        public final void start(Context context) {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtras(BundleKt.bundleOf(TuplesKt.to(SplashActivity.STARTED_BY_ENTER_FOREGROUND, true)));
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context requires the new-task flag.
                intent.addFlags(268435456);
            }
            context.startActivity(intent);
        }

        public final boolean checkStartedByEnterForeground(Intent intent) {
            Bundle extras = intent == null ? null : intent.getExtras();
            // A null intent, absent extras or a missing key all yield false.
            return Intrinsics.areEqual(extras == null ? null : Boolean.valueOf(extras.getBoolean(SplashActivity.STARTED_BY_ENTER_FOREGROUND, false)), true);
        }

        /**
         * Sends no foreground extra, so the normal routing path runs.
         */
        public final void launch(Context context) {
            Intent intent = new Intent(context, SplashActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            context.startActivity(intent);
        }
    }

    /**
     * The empty body never calls super, so the back button does nothing while the splash is
     * showing.
     */
    @Override
    public void onBackPressed() {
    }
}
