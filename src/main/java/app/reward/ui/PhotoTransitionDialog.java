/*
 * Shows a dialog that plays a Lottie animation and tells a listener when the dialog starts and
 * stops. The constructor inflates the layout and finds the animation and description views.
 * onStart notifies the listener, then loads the animation and plays it. onStop notifies the
 * listener and cancels the animation. Back presses do nothing, so the dialog is closed through
 * dismissThen, which runs its callback before dismissing.
 */
package app.reward.ui;

import android.content.Context;
import android.widget.TextView;

import app.sticker.LottieView;

import app.main.ui.base.BaseDialog;
import app.main.ui.common.utils.DialogUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PhotoTransitionDialog extends BaseDialog {
    /**
     * This can be null; every callback checks it first.
     */
    public final TransitionListener listener;
    public LottieView animationView;

    public TextView descView;

    public PhotoTransitionDialog(Context context, TransitionListener listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.dialog_photo_transition);
        this.animationView = (LottieView) findViewById(R.id.full_screen_loading);
        this.descView = (TextView) findViewById(R.id.desc);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.start(getContext());
        }
        if (animationView != null) {
            // The image folder is set before the animation is loaded so that the animation's
            // images are read from "anim".
            animationView.setImageAssetsFolder("anim");
            animationView.setAnimation(ResourceIds.face_recognition);
            // Playback starts only if the animation is not already running.
            if (!animationView.isAnimating()) {
                animationView.play();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listener != null) {
            listener.stop(getContext());
        }
        if (animationView!=null) animationView.cancelAnimation();
    }

    public final void setDescription(String desc) {
        // A null description throws here instead of being ignored.
        Intrinsics.checkNotNullParameter(desc, "desc");
        if (descView != null) {
            descView.setText(desc);
        }
    }

    // Back presses are ignored.
    @Override
    public void onBackPressed() {
    }

    // Runs the callback, then dismisses this dialog.
    public final void dismissThen(Function0<Unit> listener) {
        if (listener != null) {
            listener.invoke();
        }
        DialogUtils.dismiss(this);
    }
}
