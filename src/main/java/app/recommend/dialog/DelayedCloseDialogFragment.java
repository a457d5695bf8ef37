/*
 * A bottom-placed dialog fragment that shows a Lottie animation and an AdView. At first it can't
 * be closed: outside taps are off, and the back key is consumed but ignored. A delayed task posted
 * on the close button after 3000 ms shows the button and sets closeEnabled, which turns on
 * outside-tap cancel and lets back dismiss. A tap on the ad calls the confirm listener and then
 * dismisses. Both dismiss paths cancel the animation and clear its field, and onStart/onStop load
 * or pause the ad.
 */
package app.recommend.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;

import org.hulk.mediation.ssp.R;

import app.sticker.AdView;
import app.sticker.LottieView;

import app.common.base.core.device.DisplayUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DelayedCloseDialogFragment extends DialogFragment {
    /**
     * Static holder whose newInstance() creates the fragment with no arguments.
     */
    public static final Companion handler = new Companion((DefaultConstructorMarker) null);
    public LottieView animationView;
    public AdView adView;
    public ConstraintLayout rootLayout;
    public LinearLayout closeButton;
    public LinearLayout contentLayout;
    public OnConfirmListener confirmListener;
    /**
     * Starts false. Only enableClose sets it true, and the back-key handler reads it to decide
     * whether to dismiss.
     */
    public boolean closeEnabled;

    public static final void onCloseClick(DelayedCloseDialogFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.dismiss();
    }

    /**
     * Runs from the delayed task in onViewCreated. It makes the close button visible and lets
     * outside taps cancel the dialog. Each step checks for null, since the view or dialog may
     * already be gone.
     */
    public static final void enableClose(DelayedCloseDialogFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        LinearLayout button = fragment.closeButton;
        if(button != null){
            button.setVisibility(View.VISIBLE);
        }
        fragment.closeEnabled = true;
        Dialog dialog = fragment.getDialog();
        if(dialog != null){
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    // Swallows clicks on the content area.
    public static final void onBlankClick(View view) {
    }

    /**
     * A null listener still leads to dismissal; only the callback is skipped.
     */
    public static final void onConfirmClick(DelayedCloseDialogFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        OnConfirmListener listener = fragment.confirmListener;
        if(listener != null) {
            listener.onConfirm();
        }
        fragment.dismiss();
    }

    // Swallows clicks on the root layout.
    public static final void onRootClick(View view) {
    }

    /**
     * Static accessor that lets the anonymous key listener read closeEnabled.
     */
    public static final boolean isCloseEnabled(DelayedCloseDialogFragment fragment) {
        return fragment.closeEnabled;
    }

    @Override
    public void dismiss() {
        // The base dismiss may trigger onDismiss, which also cancels the animation and clears the
        // field. After the field is cleared, a second pass finds nothing to cancel.
        super.dismiss();
        LottieAnimationView view = animationView;
        Boolean animating = view == null?null:Boolean.valueOf(view.isAnimating());
        if(Intrinsics.areEqual(animating, Boolean.valueOf(true))) {
            view = (LottieAnimationView)animationView;
            if(view != null){
                view.cancelAnimation();
            }
        }

        // Dropping the reference stops later lifecycle calls from touching the animation view.
        animationView = (LottieView)null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Dialog dialog = this.getDialog();
        if(dialog != null){
            // The no-title feature has to be requested before any content is inflated into the
            // dialog.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        dialog = this.getDialog();
        Object dialogWindow;
        if(dialog == null) {
            dialogWindow = null;
        } else {
            Window window = dialog.getWindow();
            dialogWindow = window;
        }

        // With no dialog window the fragment returns no view, so onViewCreated and its setup don't
        // run.
        if((Window)dialogWindow == null) {
            return null;
        } else {
            Window window = (Window)dialogWindow;
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.Animation_Design_BottomSheetDialog;
            // -2 is WRAP_CONTENT for both width and height, and gravity 80 is Gravity.BOTTOM, so
            // the dialog sizes to its content and sits at the bottom.
            params.width = -2;
            params.height = -2;
            params.gravity = 80;
            int screenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
            // x is half the width left beside a 170dp block. For example, on a 1080px-wide screen
            // at density 3, 170dp is 510px, so x = (1080 - 510) / 2 = 285.
            params.x = (screenWidth - DisplayUtils.dpToPx(this.requireContext(), 170.0F)) / 2;
            // A dim of zero and a transparent ColorDrawable leave the screen behind the dialog
            // fully visible, with no dark overlay or window background.
            window.setDimAmount(0.0F);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setAttributes(params);
            return inflater.inflate(com.solnotra.cameraaccts.R.layout.n1, container, false);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        LottieAnimationView view = animationView;
        Boolean animating = view == null?null:Boolean.valueOf(view.isAnimating());
        if(Intrinsics.areEqual(animating, Boolean.valueOf(true))) {
            view = (LottieAnimationView)animationView;
            if(view != null){
                view.cancelAnimation();
            }
        }

        animationView = (LottieView)null;
        // The animation is cancelled before the base class handles the dismissal.
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null){
            // Each onStart sets outside-tap cancel back to off. Only enableClose turns it back on.
            dialog.setCanceledOnTouchOutside(false);
        }
        AdView ad = adView;
        // The ad is loaded only if it isn't loaded yet, so returning to the screen doesn't reload
        // an ad that is already there.
        if(ad != null && !ad.isLoaded()) {
            ad.load();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AdView ad = adView;
        Boolean loaded = ad == null?null:Boolean.valueOf(ad.isLoaded());
        // Pausing is skipped when the ad is missing or not loaded, because null and false both
        // fail the areEqual check.
        if(Intrinsics.areEqual(loaded, Boolean.valueOf(true))) {
            ad = adView;
            if(ad != null){
                ad.pause();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.animationView = (LottieView)view.findViewById(com.solnotra.cameraaccts.R.id.a9g);
        this.adView = (AdView)view.findViewById(com.solnotra.cameraaccts.R.id.ajo);
        this.rootLayout = (ConstraintLayout)view.findViewById(com.solnotra.cameraaccts.R.id.jx);
        this.contentLayout = (LinearLayout)view.findViewById(com.solnotra.cameraaccts.R.id.a70);
        this.closeButton = (LinearLayout)view.findViewById(com.solnotra.cameraaccts.R.id.a61);
        LinearLayout layout = this.closeButton;
        if(layout != null){
            layout.setOnClickListener(clicked -> onCloseClick(this, clicked));
        }

        // The close button appears after 3 seconds.
        layout = this.closeButton;
        if(layout != null){
            // The task is posted on the close button, so it runs on that view's UI thread after
            // 3000 ms.
            layout.postDelayed(() -> enableClose(this), 3000L);
        }

        AdView ad = this.adView;
        if(ad != null){
            ad.load();
        }

        LottieAnimationView lottie = this.animationView;
        Boolean animating = lottie == null?null:Boolean.valueOf(lottie.isAnimating());
        // The animation is set up and played only when the view exists and isn't already
        // animating. It uses the "anim" assets folder, the raw animation and an interrupt wait of
        // 1500.
        if(Intrinsics.areEqual(animating, Boolean.valueOf(false)) && this.animationView != null) {
            lottie = (LottieAnimationView)this.animationView;
            if(lottie != null){
                lottie.setImageAssetsFolder("anim");
            }

            lottie = (LottieAnimationView)this.animationView;
            if(lottie != null){
                lottie.setAnimation(com.solnotra.cameraaccts.R.raw.l);
            }

            LottieView guide = this.animationView;
            if(guide != null){
                guide.setInterruptWaitTime(1500);
            }

            guide = this.animationView;
            if(guide != null){
                guide.play();
            }
        }

        ad = this.adView;
        if(ad != null){
            // A tap anywhere on the ad counts as confirmation: the confirm listener fires and then
            // the dialog is dismissed.
            ad.setOnClickListener(clicked -> onConfirmClick(this, clicked));
        }

        layout = this.contentLayout;
        if(layout != null){
            layout.setOnClickListener(DelayedCloseDialogFragment::onBlankClick);
        }

        ConstraintLayout root = this.rootLayout;
        if(root != null){
            root.setOnClickListener(DelayedCloseDialogFragment::onRootClick);
        }

        Dialog fragmentDialog = this.getDialog();
        if(fragmentDialog != null){
            // The key listener is set on the dialog itself, so it sees back-key events before the
            // default cancel handling.
            fragmentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean handled = false;
                    // Back key: only closes once closing is enabled, but is always consumed.
                    if(keyCode == 4) {
                        if(DelayedCloseDialogFragment.isCloseEnabled(DelayedCloseDialogFragment.this)) {
                            DelayedCloseDialogFragment.this.dismiss();
                        }

                        handled = true;
                    }

                    return handled;
                }
            });
        }

    }

    public final void setConfirmListener(OnConfirmListener onConfirmListener) {
        // Null is rejected here, so the only way to have no listener is to never call this setter.
        Intrinsics.checkNotNullParameter(onConfirmListener, "onConfirmListener");
        this.confirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public static final class Companion {
        public Companion() {
        }

        public final DelayedCloseDialogFragment newInstance() {
            return new DelayedCloseDialogFragment();
        }

        /**
         * Extra constructor that takes the marker and only delegates to the no-argument one.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
