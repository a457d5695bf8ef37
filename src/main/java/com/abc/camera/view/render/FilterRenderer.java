/*
 * Overlay that shows the current filter's name with a slide-and-fade transition, then hides it
 * again. displayFilter shows the label and starts hideTimer, which is built with hideRunnable;
 * that runnable hides the labels and notifies the Listener. The view sizes itself to an optional
 * CacheManager aspect ratio, and it rotates only its inner layout to 0, 90 or -90 degrees. At
 * construction, if the filter tutorial flag is set, restoreTimer is started with a runnable that
 * clears that flag. hideMenu clears the same flag at once.
 */
package com.abc.camera.view.render;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotra.cameraaccts.R;

import app.filter.core.core.core.model.Analytics;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;
import app.preview.callback.CallbackBase;
import app.camera.prefs.CameraPreferences;
import app.common.core.base.util.DelayedToggle;
import app.camera.core.size.ratio.CacheManager;

/**
 * 描述 展示滤镜名称
 */
public class FilterRenderer extends LinearLayout {
    public LinearLayout rotatingLayout;
    public               int                   rotation    = 0;
    public TextView nameView;
    public TextView hintView;
    public CacheManager     aspectRatio = null;
    public Listener         listener    = null;
    public                 int                   lastListClicked   = -1;
    public                 boolean               supportSwipe      = true;

    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideLabels();
            // listener is called without a null check, so setListener must have supplied one
            // before hideTimer runs this.
            listener.onTimeout();
        }
    };

    public Runnable restoreRunnable = new Runnable() {
        @Override
        public void run() {
            CameraPreferences.getInstance().setTutFilter(false);
        }
    };

    public final DelayedToggle<Boolean> hideTimer    = new DelayedToggle<>(true, false, 2000, hideRunnable);
    public final DelayedToggle<Boolean> restoreTimer = new DelayedToggle<>(true, false, 5000, restoreRunnable);

    public FilterRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context, attrs);
        // Only the outer view is set GONE here; the methods of this class change only the
        // visibility of the two labels inside it.
        setVisibility(GONE);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        // Example with ratio 3:4: for 1080x1920, 1080 < 1920*3/4 = 1440, so height becomes
        // 1080*4/3 = 1440. For 1080x1200, 1200*3/4 = 900 and 1080 is not less, so width becomes
        // 900. Each product is computed before the integer division.
        if (aspectRatio == null) {
            setMeasuredDimension(width, height);
        } else if (width < height * aspectRatio.getWidth() / aspectRatio
                .getHeight()) {
            height = width * aspectRatio.getHeight() / aspectRatio
                    .getWidth();
            setMeasuredDimension(width, height);
        } else {
            width = height * aspectRatio.getWidth() / aspectRatio
                    .getHeight();
            setMeasuredDimension(width, height);
        }
        // Measuring again with EXACTLY specs lays the children out at the adjusted size, not at
        // the size that came in.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }


    // =============================================================================================
    // PUBLIC API
    // =============================================================================================

    public void setAspectRatio(CacheManager ratio) {
        if (ratio == null) {
            // A null ratio is rejected with an exception and the current ratio is kept.
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        aspectRatio = ratio;
        // requestLayout makes the next onMeasure use the new ratio.
        requestLayout();
    }

    public void setCurrentRotation(int currentRotation) {
        // Only 0, 90 and -90 are matched. Any other value leaves the previous rotation, which is
        // still applied again below.
        switch (currentRotation) {
            case 0:
                rotation = 0;
                break;
            case 90:
                rotation = 90;
                break;
            case -90:
                rotation = -90;
                break;
        }
        rotatingLayout.setRotation(rotation);
    }

    public void setSupportSwipe(boolean supportSwipe) {
        this.supportSwipe = supportSwipe;
    }

    public void setListener(CallbackBase callback, Listener listener) {
        this.listener = listener;
    }

    // =============================================================================================
    // LOGIC
    // =============================================================================================


    public final void initViews(Context context, AttributeSet attrs) {
        inflate(context, R.layout.a0q, this);
        rotatingLayout = (LinearLayout) findViewById(R.id.aoo);
        hintView =  (TextView) findViewById(R.id.aop);
        nameView = (TextView) findViewById(R.id.aon);

        // restoreTimer is started only while the tutorial flag is set.
        if (CameraPreferences.getInstance().isTutFilter()) {
            // 滤镜介绍
            restoreTimer.start();
        }
    }


    public final void showLabel(Analytics filter) {
        // Show title of the new filter
        if ("Original".equals(filter.name)) {
            // The filter named "Original" shows a string resource instead of its raw name.
            nameView.setText(R.string.a9d);
        } else {
            nameView.setText(filter.name);
        }

        // nameView goes INVISIBLE before beginDelayedTransition and VISIBLE after it, so the
        // transition animates that change. endTransitions first finishes any transition still
        // running on rotatingLayout so the two do not overlap.
        nameView.setVisibility(INVISIBLE);
        TransitionSet anim = new TransitionSet();
        //设置改变属性动画，传入为需要改变的布局
        Transition slide = new Slide(Gravity.BOTTOM);
        // The slide is limited to hintView; the Fade has no target, so it applies to every view
        // that changes.
        slide.addTarget(hintView);
        anim.addTransition(slide);
        anim.addTransition(new Fade());

        //开启动画
        TransitionManager.endTransitions(rotatingLayout);
        TransitionManager.beginDelayedTransition(rotatingLayout, anim);
        nameView.setVisibility(VISIBLE);
    }


    public void displayFilter(Analytics filter) {
        showLabel(filter);
        // hideTimer is started again after each label is shown; it carries hideRunnable.
        hideTimer.start();
    }

    public void saveState(Bundle outState) {
        // Bundle keys are lastListClicked and isSupportSwipe.
        outState.putInt("lastListClicked", lastListClicked);
        outState.putBoolean("isSupportSwipe", supportSwipe);
    }

    public final void hideLabels() {
        // Same pattern as showLabel: end any running transition, then animate both labels to
        // INVISIBLE with the default transition.
        TransitionManager.endTransitions(rotatingLayout);
        TransitionManager.beginDelayedTransition(rotatingLayout);
        hintView.setVisibility(INVISIBLE);
        nameView.setVisibility(INVISIBLE);
    }

    public void hideMenu() {
        // Clears the tutorial flag at once, the same effect restoreRunnable has.
        CameraPreferences.getInstance().setTutFilter(false);
    }

    public interface Listener {
        void onTimeout();
    }

}
