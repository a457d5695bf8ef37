/*
 * Shows a looping-hint overlay whose visibility follows the state of an optional
 * CutoutGuideFragment. On construction it inflates its layout and loads a Lottie animation.
 * Callers pass the fragment into each method, and every call on the fragment is gated by the null
 * check in hasTarget. show only makes the view visible while the fragment reports a running
 * cutout. hide collapses this view and two caller-supplied views, then tells the fragment to
 * finish the cutout.
 */
package app.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.solnotra.cameraaccts.R;

import app.cutout.guide.CutoutGuideFragment;

public class LottieHintView extends FrameLayout {
    public LottieHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs from the three-argument constructor, so each instance inflates its layout once; images
     * the animation refers to are looked up in the "anim" assets folder.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.nz, this);
        final LottieAnimationView lottieAnimationView = findViewById(R.id.a9g);
        lottieAnimationView.setImageAssetsFolder("anim");
        lottieAnimationView.setAnimation(R.raw.d);
    }

    public boolean isActive(@Nullable CutoutGuideFragment cutoutGuideFragment) {
        return hasTarget(cutoutGuideFragment) && cutoutGuideFragment.isCutoutRunning();
    }

    public void onShow(@Nullable CutoutGuideFragment cutoutGuideFragment) {
        if (hasTarget(cutoutGuideFragment)) {
            cutoutGuideFragment.updateGuide();
        }
    }

    /**
     * isShown is false if this view or any ancestor is not visible or the view is detached, so in
     * those cases the other views stay as they are and finishCutout is not called.
     */
    public void hide(@Nullable CutoutGuideFragment cutoutGuideFragment, @NonNull View bigPicView, @NonNull View magnifierView) {
        if  (isShown()) {
            setVisibility(GONE);
            bigPicView.setVisibility(View.GONE);
            magnifierView.setVisibility(View.GONE);
            if (hasTarget(cutoutGuideFragment)) {
                cutoutGuideFragment.finishCutout();
            }
        }
    }

    public void show(@Nullable CutoutGuideFragment cutoutGuideFragment, int guideState, @NonNull View bigPicView,
                     @NonNull View magnifierView) {
        // The !isShown check makes repeated calls a no-op once the hint is on screen.
        if (hasTarget(cutoutGuideFragment) && cutoutGuideFragment.isCutoutRunning() && !isShown()) {
            setVisibility(VISIBLE);
        }
    }

    public LottieHintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * A null fragment makes every fragment-dependent method fall through without effect.
     */
    public final boolean hasTarget(@Nullable CutoutGuideFragment cutoutGuideFragment) {
        return cutoutGuideFragment != null;
    }
}
