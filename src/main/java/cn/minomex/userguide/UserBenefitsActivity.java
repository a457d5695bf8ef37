/*
 * Screen offering a lottery that opens after a rewarded ad. onCreate loads a banner into the ad
 * container, sends taps on the close icon to a give-up dialog and taps on the background image to
 * startLottery, and starts a pulsing scale on the participate label. startLottery shows a circular
 * progress bar and asks a reused AdLoader to load and show the ad under rewardTag. Success opens
 * LuckyDrawActivity and finishes this screen, while close or error only hides the bar. Back press
 * and onDestroy cancel that same tag, and onDestroy also releases the banner.
 */
package cn.minomex.userguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.solnotra.cameraaccts.R;

import app.sticker.CircleProgressBar;
import splash.views.util.MediaUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import app.ads.core.modules.nativead.AdLoader;
import app.ads.core.modules.nativead.PointUtils;
import app.ads.core.modules.nativead.AdBanner;
import app.ads.core.modules.tracking.EventTracker;
import app.camera.prefs.ClickUtils;
import app.ads.core.ui.CacheEntry;
import app.ads.core.modules.nativead.interstitial.DeepLinkRouter;
import lib.context.core.AppContextHolder;
import app.ui.widget.toast.ToastUtils;
import net.config.core.errors.functions.ResultCallback;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class UserBenefitsActivity extends CacheEntry {

    /**
     * Set once the give-up dialog has been shown, so onDestroy skips its own close event for that
     * exit.
     */
    public boolean giveUpShown;

    /**
     * Evaluates to 108 and serves both as the banner's request code and as the key for its size
     * lookup.
     */
    public final int adRequestCode = 107 + 1;

    /**
     * One tag is shared by the record, show and cancel calls, so a cancel targets the request that
     * startLottery started.
     */
    public final String rewardTag = "LOTTERY_Reward";

    /**
     * Created on the first startLottery call and reused by later taps.
     */
    public AdLoader lotteryClient;

    public AdBanner adView;

    public boolean isFromHome;

    public ScaleAnimation pulseAnimation;

    /**
     * Evaluated on the first isLotteryEnabled call, then cached for the rest of the activity's
     * life.
     */
    public final Lazy<Boolean> enabledFlag = LazyKt.lazy(EnabledCheck.INSTANCE);

    public static final void onBackgroundClick(UserBenefitsActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Returns without starting a lottery or tracking anything when ClickUtils reports false.
        if (!ClickUtils.isEnabled()) {
            return;
        }
        this$0.startLottery();
        EventTracker.track("VIP_lottery", null, null, null, null, null, null, null, null,
                null, null, null, null, "become", null, null, null, 122878, null);
    }

    public static final void onCloseClick(UserBenefitsActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        MediaUtils dialog = MediaUtils.Companion.getInstance();
        dialog.setFromUserBenefits(true);
        FragmentManager supportFragmentManager = this$0.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        dialog.show(supportFragmentManager, "GiveUpUserBenefitsDialog");
        this$0.giveUpShown = true;
        EventTracker.track("VIP_lottery", null, null, null, null, null, null, null, null,
                null, null, null, null, "back", null, null, null, 122878, null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bo;
    }

    @Override
    public void applyFullScreenFlags() {
        ImmersionBar bar = ImmersionBar.with(this);
        bar.hideBar(BarHide.FLAG_HIDE_BAR);
        bar.fitsSystemWindows(false);
        bar.init();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Defaults to false when the extra is absent; it chooses which entry source trackStart
        // reports below.
        this.isFromHome = getIntent().getBooleanExtra("isfromhome", false);
        loadAd();
        ((ImageView) findViewById(com.filter.camera.lite.R.id.ivClose)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                onCloseClick(UserBenefitsActivity.this, view);
            }
        });
        ((ImageView) findViewById(com.filter.camera.lite.R.id.ivBg)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                onBackgroundClick(UserBenefitsActivity.this, view);
            }
        });
        // First read of the lazy flag, so the value seen here is fixed for the rest of this
        // screen.
        if ( ! isLotteryEnabled() ) {
            PointUtils.record(rewardTag);
        }
        EventTracker.trackStart("VIP_lottery", this.isFromHome ? "main_interface"
                : "VIP_pay_decline", null, null, null, null, null, null, null, null, null,
                2044, null);
        View view = findViewById(com.filter.camera.lite.R.id.tvParticipate);
        startPulseAnimation((TextView) view);
    }

    @Override
    public void onBackPressed() {
        CircleProgressBar circle_progress_bar = (CircleProgressBar) findViewById(com.filter.camera.lite.R.id.circle_progress_bar);
        // Back acts only while the progress bar is showing: it hides the bar and cancels the
        // pending rewarded request, and otherwise the press does nothing.
        if (circle_progress_bar.isShowing()) {
            ((CircleProgressBar) findViewById(com.filter.camera.lite.R.id.circle_progress_bar)).hide();
            if (lotteryClient != null) {
                AdLoader adManager = lotteryClient;
                adManager.cancel(rewardTag);
            }
        }
    }

    public final boolean isLotteryEnabled() {
        return ((Boolean) this.enabledFlag.getValue()).booleanValue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The close event is logged only when the exit did not go through the give-up dialog.
        if (!this.giveUpShown) {
            EventTracker.track("VIP_lottery", "close", null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, 131068,
                    null);
        }
        // The banner is destroyed and the field cleared so the ended screen keeps no banner.
        if (adView != null) {
            AdBanner adView = this.adView;
            if (adView != null) {
                adView.destroy();
            }
        }
        this.adView = null;
        // Cancels any rewarded request under rewardTag that is still pending when the screen ends.
        if (lotteryClient != null) {
            AdLoader adManager = lotteryClient;
            adManager.cancel(rewardTag);
        }
    }

    public final void loadAd() {
        ((FrameLayout)findViewById(com.filter.camera.lite.R.id.fl_ad_container)).setVisibility(View.VISIBLE);
        // The banner is built only once, and later calls only reload it.
        if (this.adView == null) {
            FrameLayout frameAdContainer = (FrameLayout) findViewById(com.filter.camera.lite.R.id.
                    fl_ad_container);
            AdBanner adView = new AdBanner(AppContextHolder.getContext(),
                    this.adRequestCode,
                    DeepLinkRouter.sizeFor(this.adRequestCode),
                    AdBanner.AdSize.LARGE , frameAdContainer);
            // The finish callback does nothing, so banner completion changes nothing on this
            // screen.
            adView.setOnFinished(UserBenefitsActivity::ignoreResult);
            this.adView = adView;
        }
        if (this.adView != null) {
            AdBanner adView2 = this.adView;
            if (adView2 != null) {
                adView2.load("VIP_lottery");
            }
        }
    }

    // No-op callback for the banner ad.
    public static final void ignoreResult() {}

    public final void startLottery() {
        EventTracker.trackStart("VIP_lottery_loading", null, null, null, null, null, null,
                null, null, null, null, 2046, null);
        ((CircleProgressBar) findViewById(com.filter.camera.lite.R.id.circle_progress_bar)).show();
        // One loader is reused so that every request sits on the same instance that back press and
        // onDestroy cancel.
        if (lotteryClient == null) {
            lotteryClient = new AdLoader();
        }
        AdLoader adManager = lotteryClient;
        // Every outcome except an impression hides the progress bar, and only success leaves this
        // screen, by starting LuckyDrawActivity and finishing.
        AdLoader.AdListener listenerWrapper = new AdLoader.AdListener() {
            @Override
            public void onSuccess() {
                ((CircleProgressBar) UserBenefitsActivity.this.findViewById(com.filter.camera.lite.R.id.circle_progress_bar)).hide();
                UserBenefitsActivity.this.startActivity(new Intent(UserBenefitsActivity.this, LuckyDrawActivity.class));
                UserBenefitsActivity.this.finish();
            }

            @Override
            public void onClosed() {
                ((CircleProgressBar) UserBenefitsActivity.this.findViewById(com.filter.camera.lite.R.id.circle_progress_bar)).hide();
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onError(ResultCallback error) {
                ((CircleProgressBar) UserBenefitsActivity.this.findViewById(com.filter.camera.lite.R.id.circle_progress_bar)).hide();
                ToastUtils.show(UserBenefitsActivity.this, UserBenefitsActivity.this.getString(R.string.are));
            }
        };
        // load registers the listener before show is asked to present the ad for placement
        // VIP_lottery under rewardTag.
        adManager.load(this, listenerWrapper);
        adManager.show("VIP_lottery", rewardTag);
    }

    public final void startPulseAnimation(View target) {
        // A null target is ignored.
        if (target == null) {
            return;
        }
        // Built once, so later calls reuse the same animation.
        if (pulseAnimation == null) {
            // Scales from 100% to 90% about the view's centre; with 600 ms and REVERSE repeat, one
            // shrink-and-grow cycle takes 1200 ms and it repeats forever.
            pulseAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulseAnimation.setDuration(600);
            pulseAnimation.setRepeatMode(Animation.REVERSE);
            pulseAnimation.setRepeatCount(Animation.INFINITE);
        }
        target.startAnimation(pulseAnimation);
    }
}
