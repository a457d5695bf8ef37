/*
 * Rewarded-ad dialog. On view creation it prepares the ad placement, wires the watch-ad and close
 * buttons, shows either a static background or a Lottie animation depending on API level, and logs
 * a display event. A watch-ad tap runs showRewardAd, which creates or reuses the AdLoader kept in
 * onComplete and shows a progress bar; a reward or a failure then dismisses the dialog and invokes
 * onResult. Every logged event takes its source label from goodsList, which onViewCreated reads,
 * so setFromInterface must be called before the view is created. onDestroyView releases the loader
 * and stops any running animation.
 */
package app.reward.dialog;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.solnotra.cameraaccts.R;

import app.sticker.CircleProgressBar;
import app.sticker.LottieView;

import app.camera.filter.ui.ads.AdLoader;
import app.camera.filter.ui.ads.AdManager;
import app.camera.filter.ui.analytics.EventTracker;
import app.recommend.dialog.BaseDialogFragment;
import app.camera.filter.ui.common.ClickGuard;
import app.camera.filter.util.UiUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RewardDialogFragment extends BaseDialogFragment {
    /**
     * Shared factory; create() returns a new dialog, so callers configure it through setOnResult
     * and setFromInterface before showing it.
     */
    public static final Companion view = new Companion(null);
    /**
     * Created on the first watch-ad tap and reused on later taps, then released in onDestroyView
     * with the same placement key.
     */
    public AdLoader onComplete;
    /**
     * Written by setFromInterface; true selects the "interface" source label in every tracked
     * event, false selects "saved_page".
     */
    public boolean goodsList;
    /**
     * When true, onDestroyView skips the "close" report.
     */
    public boolean isPermanent;
    /**
     * Runs after a reward is earned and also after an ad failure.
     */
    public Function0<Unit> onResult;
    /**
     * Placement key shared by AdManager.init, AdLoader.showAd and AdLoader.release, so all three
     * refer to the same ad slot.
     */
    public final String pollCount = "PEOPLE_TAKE_PHOTO_Reward";

    public static final class Companion {
        public Companion() {
        }

        public final RewardDialogFragment create() {
            return new RewardDialogFragment();
        }

        /**
         * Accepts the marker only to match the Kotlin synthetic constructor shape and delegates to
         * the no-arg constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Logs "back" after dismissing; dismissal later reaches onDestroyView, so unless isPermanent
     * is set a close tap produces "back" followed by "close".
     */
    public static final void onCloseClicked(final RewardDialogFragment rewardDialogFragment, final View view) {
        rewardDialogFragment.dismissAllowingStateLoss();
        rewardDialogFragment.reportResult("back");
    }

    public static final Function0 getOnResult(final RewardDialogFragment $this) {
        return $this.onResult;
    }

    public static final void onWatchAdClicked(final RewardDialogFragment rewardDialogFragment, final View view) {
        // Ignores the tap while ClickGuard reports not ready, so rapid taps cannot start
        // overlapping ad loads.
        if (!ClickGuard.isReady()) {
            return;
        }
        rewardDialogFragment.showRewardAd();
        rewardDialogFragment.reportResult("reward_try");
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        if (!this.isPermanent) {
            reportResult("close");
        }
        // Releasing here frees the placement even when the dialog closes while an ad is still
        // loading.
        AdLoader adLoader = this.onComplete;
        if (adLoader != null) {
            adLoader.release(this.pollCount);
        }
        // The animation is cancelled only if the view still exists and isAnimating() reports true;
        // a null view or stopped animation is skipped.
        View view = getView();
        LottieAnimationView lottieView = view == null ? null : (LottieView) view.findViewById(com.filter.camera.lite.R.id.lottie_view);
        boolean areEqual = Intrinsics.areEqual(lottieView == null ? null : Boolean.valueOf(lottieView.isAnimating()), Boolean.TRUE);
        if (areEqual) {
            View view2 = getView();
            LottieAnimationView runningLottieView = view2 != null ? (LottieView) view2.findViewById(com.filter.camera.lite.R.id.lottie_view) : null;
            if (runningLottieView != null) {
                runningLottieView.cancelAnimation();
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initialises the placement before the buttons are wired, so showRewardAd never runs
        // against an uninitialised slot.
        AdManager.init(this.pollCount);
        View view6 = getView();
        ((TextView) (view6 == null ? null : view6.findViewById(com.filter.camera.lite.R.id.tvReWardWatchAD))).setOnClickListener(view2 -> {
            onWatchAdClicked(this, view2);
        });
        View view7 = getView();
        ((ImageView) (view7 == null ? null : view7.findViewById(com.filter.camera.lite.R.id.ivClose))).setOnClickListener(view2 -> {
            onCloseClicked(this, view2);
        });
        // Below API 26 a static background is shown instead of the animation
        if (Build.VERSION.SDK_INT < 26) {
            // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden animation still
            // keeps its layout space.
            View view8 = getView();
            ImageView fixBackground = view8 == null ? null : (ImageView) view8.findViewById(com.filter.camera.lite.R.id.fixBkg);
            if (fixBackground != null) {
                fixBackground.setVisibility(0);
            }
            View view9 = getView();
            LottieView lottieView = view9 != null ? (LottieView) view9.findViewById(com.filter.camera.lite.R.id.lottie_view) : null;
            if (lottieView != null) {
                lottieView.setVisibility(4);
            }
        }
        else {
            View view10 = getView();
            LottieView lottieView = view10 == null ? null : (LottieView) view10.findViewById(com.filter.camera.lite.R.id.lottie_view);
            if (lottieView != null) {
                // The assets folder is set before the animation is loaded, so the composition's
                // images resolve from "people".
                lottieView.setImageAssetsFolder("people");
            }
            if (lottieView != null) {
                lottieView.setAnimation((int) R.raw.k);
            }
            if (lottieView != null) {
                lottieView.setInterruptWaitTime(1500);
            }
            if (lottieView != null) {
                // Starts playback only if it is not already running, which avoids restarting it.
                boolean isAnimate = lottieView.isAnimating();
                if (!isAnimate) {
                    lottieView.playAnimation();
                }
            }
        }
        // A back press logs "back"; dismiss falls through to the listener's default behaviour.
        setDialogListener(new 
BaseDialogFragment.Listener() {
            @Override
            public void onBack() {
                RewardDialogFragment.this.reportResult("back");
            }

            @Override
            public void onDismiss() {
                Listener.DefaultImpls.onDismiss(this);
            }
        });
        // Logs the dialog being shown, labelled with the source chosen by goodsList.
        EventTracker.trackEvent$default("multiple_people", this.goodsList ? "interface" : "saved_page", null, null, null, null, null, null, null, null, null, 2044, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // state, where a normal commit would throw.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
        catch (Exception e) {
            // A failed commit leaves the dialog unshown
        }
    }

    public final void setFromInterface(final boolean fromInterface) {
        this.goodsList = fromInterface;
    }

    public final void showRewardAd() {
        final FragmentActivity activity = getActivity();

        // A detached fragment has no activity to host the ad, so the tap does nothing.
        if (activity == null) {
            return;
        }
        View view12 = getView();
        ((CircleProgressBar) (view12 == null ? null : view12.findViewById(com.filter.camera.lite.R.id.circle_progress_bar))).show();
        // Keeps any existing loader, so repeated taps share one instance and onDestroyView
        // releases the one that was actually used.
        AdLoader adLoader = this.onComplete;
        if (adLoader == null) {
            adLoader = new AdLoader();
        }
        this.onComplete = adLoader;
        // The callback is registered before showAd at the end of this method starts the
        // "multiple_people" ad.
        adLoader.load(activity, new AdLoader.Callback() {
            @Override
            public void onRewarded() {
                // Hides the spinner before dismissing, then hands control to the caller through
                // onResult.
                View view22 = RewardDialogFragment.this.getView();
                ((CircleProgressBar) (view22 == null ? null : view22.findViewById(com.filter.camera.lite.R.id.circle_progress_bar))).hide();
                RewardDialogFragment.this.dismissAllowingStateLoss();
                Function0 callback = RewardDialogFragment.getOnResult(RewardDialogFragment.this);
                if (callback != null) {
                    callback.invoke();
                }
            }

            @Override
            public void onCancelled() {
                // Cancelling only hides the spinner, so the dialog stays open and the user can tap
                // watch-ad again.
                View view22 = RewardDialogFragment.this.getView();
                ((CircleProgressBar) (view22 == null ? null : view22.findViewById(com.filter.camera.lite.R.id.circle_progress_bar))).hide();
            }

            @Override
            public void onFailed(sdk.mediation.api.model.error.ResultCallback error) {
                View view22 = RewardDialogFragment.this.getView();
                ((CircleProgressBar) (view22 == null ? null : view22.findViewById(com.filter.camera.lite.R.id.circle_progress_bar))).hide();
                // Dismisses and invokes onResult exactly as onRewarded does, then passes a string
                // resource to UiUtils.cacheEnabled using the captured activity.
                RewardDialogFragment.this.dismissAllowingStateLoss();
                Function0 callback = RewardDialogFragment.getOnResult(RewardDialogFragment.this);
                if (callback != null) {
                    callback.invoke();
                }
                UiUtils.cacheEnabled(activity, R.string.abq);
            }
        });
        adLoader.showAd("multiple_people", this.pollCount);
    }

    public final void setOnResult(Function0<Unit> block) {
        this.onResult = block;
    }

    @Override
    public boolean isBackBlocked() {
        // Returns true while the progress bar is hidden and false while it is showing.
        View view = getView();
        return !((CircleProgressBar) (view == null ? null : view.findViewById(com.filter.camera.lite.R.id.circle_progress_bar))).isShowing();
    }

    public final void reportResult(final String resultCode) {
        // Records resultCode under the same event name and source label as the display event; the
        // callers here pass "back", "reward_try" and "close".
        EventTracker.trackResult$default("multiple_people", this.goodsList ? "interface" : "saved_page", null, null, null, null, null, null, null, null, null, null, null, resultCode, null, null, null, 122876, null);
    }
}
