package app.reward.ui;

import android.content.Context;
import android.widget.TextView;

import app.sticker.LottieView;

import app.reward.bridge.util.ext.CacheEntry;
import app.reward.bridge.base.ResultCallback;

import u797u791u799u7a5u795u795u7a5u78f.u78du791_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u78fu791u78f.u791u78fu7a5u7a5u791u78f;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u791u799u7b1u78fu791u78du797u7a5u799_2;

/**
 * Shows a loading animation with a description, and tells the listener when the dialog starts and
 * stops.
 */
public final class PhotoTransitionDialog extends ResultCallback {
    public final TransitionListener listener;
    public LottieView animationView;

    public TextView descView;

    public PhotoTransitionDialog(Context context, TransitionListener listener) {
        super(context);
        this.listener = listener;
        // Must run before the findViewById calls, or both views come back null.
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
            // Set before the animation so its images are looked up in the anim assets folder.
            animationView.setImageAssetsFolder("anim");
            animationView.setAnimation(ResourceIds.face_recognition);
            // A repeated onStart leaves an animation that is already running untouched.
            if (!animationView.isPlaying()) {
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
        if (animationView!=null) animationView.ޕޗ();
    }

    public final void setDescription(String desc) {
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(desc, "desc");
        if (descView != null) {
            descView.setText(desc);
        }
    }

    // Back presses are ignored.
    @Override
    public void onBackPressed() {
    }

    // Runs the callback, then dismisses this dialog.
    public final void dismissThen(u791u78fu7a5u7a5u791u78f<u78du791_2> listener) {
        // A null callback still dismisses the dialog.
        if (listener != null) {
            listener.invoke();
        }
        CacheEntry.response(this);
    }
}
