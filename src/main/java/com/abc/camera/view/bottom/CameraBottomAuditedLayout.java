/*
 * A FrameLayout that builds the camera screen's bottom bar: it inflates its children, wires their
 * clicks and animates a horizontal filter list that slides in from the right while an expandable
 * container shrinks from its maximum to its minimum height, and the reverse. showFilterList and
 * hideFilterList own the listShown flag and call collapsePanel and expandPanel, which own the
 * collapsed flag. Each of them cancels the opposite animator first, so a reversed tap continues
 * from the current translation or height. Durations scale by the distance left over a 200 ms full
 * run. Toggle, capture and state events go to a FilterListener, which must be set through
 * setListener before toggle or capture taps, since those calls use it directly; shutter and cancel
 * taps go to optional listeners.
 */
package com.abc.camera.view.bottom;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.edit.free.CameraApp;
import com.solnotra.cameraaccts.R;

import app.ui.core.camera.filter.adapter.CacheManager;
import app.common.core.base.stats.StatsReporter;
import app.permission.dialog.PermissionUtils;
import app.camera.prefs.CameraPreferences;
import app.camera.prefs.ClickUtils;
import app.camera.prefs.ImageLoader;
import app.config.pref.DefaultPrefs;
import app.common.base.core.device.DisplayUtils;

public class CameraBottomAuditedLayout extends FrameLayout {

    public View multiCameraIndicator;
    public ImageView cameraHintIcon;
    public View emptyState;
    public RecyclerView filterList;
    public ImageView filterButton;
    public ImageView toggleButton;
    public ImageView switchButton;
    public ImageView shutterButton;
    public View expandContainer;

    /**
     * Bounds of expandContainer's height in pixels, set to 72dp and 120dp in setupListeners. The
     * animations and paddingForHeight divide by their difference.
     */
    public int minHeight;
    public int maxHeight;
    /**
     * Set at the start of the show and hide calls, so it holds the target state even while the
     * slide animation is still running.
     */
    public boolean listShown;
    public ValueAnimator expandAnimator;
    public ValueAnimator collapseAnimator;
    /**
     * Starts false, so the panel counts as expanded and the first showFilterList collapses it.
     */
    public boolean collapsed;
    public AnimatorSet showAnimatorSet;
    public AnimatorSet hideAnimatorSet;
    public FilterListener listener;
    /**
     * Starts at -1 so the first dispatchState(0) is not filtered out as a repeat.
     */
    public int lastState = -1;
    public View filterIndicator;
    public Context context;
    /**
     * Off-screen translationX of the filter list; a 1080 px wide display gives 540.
     */
    public int screenHalfWidth;
    public View cancelButton;
    public View growOldTitle;
    public View growOldBar;
    public View growOldBadge;
    public boolean growOldUi;
    public boolean cancelButtonVisible;
    public boolean badgeVisible;
    public OnShutterListener shutterListener;
    public OnCancelListener cancelListener;
    public CacheManager filterAdapter;
    /**
     * Item that scrollOffsetFor centres each time the list is shown.
     */
    public int selectedPosition = 0;

    public CameraBottomAuditedLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ImageLoader.splashAd(CameraApp.getGlobalContext(), R.drawable.a6p, org.hulk.mediation.ssp.R.color.black);
        // Must come before initViews, which inflates the layout with this context.
        this.context = context;
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        CameraPreferences.getInstance().getCurrentMode();
        // Reaches the listener only if one is already set; otherwise lastState stays -1 and a
        // later dispatchState(0) still fires.
        dispatchState(0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Only stores the flag and hides the title and bar; the flag takes effect on the next
     * setVisibilityWithoutTakePicBtn(View.VISIBLE).
     */
    public void setGrowOldUI(boolean growOldUi) {
        this.growOldUi = growOldUi;
        growOldTitle.setVisibility(View.INVISIBLE);
        growOldBar.setVisibility(View.INVISIBLE);
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    public void setMultiCameraIndicateShow(boolean show) {
        if (multiCameraIndicator != null) {
            multiCameraIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Handles only VISIBLE and INVISIBLE; GONE or any other value changes nothing, and the shutter
     * button is never touched. The list or the empty state is shown depending on listShown.
     */
    public void setVisibilityWithoutTakePicBtn(int visibility) {
        if (visibility == View.VISIBLE) {
            if (isListShown()) {
                filterList.setVisibility(View.VISIBLE);
            } else {
                emptyState.setVisibility(View.VISIBLE);
            }
            // Plain mode shows the title and bar; in the other mode the badge and cancel button
            // are shown only when their flags are set.
            if (!growOldUi) {
                growOldTitle.setVisibility(View.VISIBLE);
                growOldBar.setVisibility(View.VISIBLE);
            } else {
                if (badgeVisible) {
                    growOldBadge.setVisibility(View.VISIBLE);
                }

                if (cancelButtonVisible) {
                    cancelButton.setVisibility(View.VISIBLE);
                    // The cancel button hides itself 5000 ms later, and only when its context is
                    // an Activity; any other context leaves it visible.
                    cancelButton.postDelayed(() -> {
                        if (cancelButton == null || cancelButton.getContext() == null) return;
                        if (cancelButton.getContext() instanceof Activity) {
                            Activity activity = (Activity) cancelButton.getContext();
                            // 避免Activity已被销毁的异常
                            if (!activity.isDestroyed() && !activity.isFinishing()) {
                                cancelButton.setVisibility(View.GONE);
                            }
                        }
                    }, 5_000);
                }
            }
        } else if (visibility == View.INVISIBLE) {
            if (isListShown()) {
                filterList.setVisibility(View.INVISIBLE);
            } else {
                emptyState.setVisibility(View.INVISIBLE);
            }

            growOldTitle.setVisibility(View.INVISIBLE);
            growOldBar.setVisibility(View.INVISIBLE);
        }
    }

    public int dpToPx(float dp) {
        // Rounds half up: at density 3, 72dp gives 216 and 120dp gives 360.
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public final void setupListeners() {
        // These bounds are set here, and initViews calls this method, so they exist before any
        // animation divides by maxHeight minus minHeight.
        minHeight = dpToPx(72);
        maxHeight = dpToPx(120);
        toggleButton.setOnClickListener(v -> {
            requestToggle();
        });
        filterButton.setOnClickListener(v -> {
            // Without the CAMERA permission the filter button does nothing.
            if (hasCameraPermission()) {
                if (listShown) {
                    hideFilterList();
                } else {
                    StatsReporter.reportEvent("camera_filter", "filter", null);
                    // On the first opening the indicator is hidden and false is stored under
                    // key_filter_indicate_show.
                    if (filterIndicator.getVisibility() == View.VISIBLE){
                        setFilterIndicateShow(false);
                        DefaultPrefs.setBoolean("key_filter_indicate_show",false);
                    }
                    showFilterList();
                }
            }
        });
        // The title and the switch button both raise the same trigger action on the listener.
        growOldTitle.setOnClickListener(v -> requestCapture());
        switchButton.setOnClickListener(v -> requestCapture());
        shutterButton.setOnClickListener(view -> {
            // Forwards only when ClickUtils.isFastClick(1000L) passes. The listener is
            // optional.
            if(ClickUtils.isFastClick(1000L)){
                if(shutterListener != null){
                    shutterListener.onClick();
                }
            }
        });
        cancelButton.setOnClickListener(view -> {
            if(ClickUtils.isFastClick(1000L)) {
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
            }
        });
    }

    /**
     * Suppresses repeats of the last state. With no listener the state is not recorded, so it is
     * sent again once a listener exists.
     */
    public void dispatchState(int state) {
        if (state != lastState && listener != null) {
            listener.onStateChanged(state);
            lastState = state;
        }
    }

    public final void collapsePanel() {
        // Already collapsed means nothing happens, which also keeps repeated calls from restarting
        // the animation.
        if (collapsed) {
            return;
        }
        if (expandAnimator != null) {
            expandAnimator.cancel();
        }
        collapsed = true;

        ViewGroup.LayoutParams params = expandContainer.getLayoutParams();
        int startHeight = params.height;
        // Scales 200 ms by the distance still to shrink: with min 216 and max 360, a height of 360
        // takes 200 ms and 288 takes 100 ms.
        long duration = (long) ((float) (startHeight - minHeight)
                / (float) (maxHeight - minHeight) * 200);
        collapseAnimator = ValueAnimator.ofInt(startHeight, minHeight);
        collapseAnimator.addUpdateListener(valueAnimator -> {
            int animatedValue = (int) valueAnimator.getAnimatedValue();
            params.height = animatedValue;
            expandContainer.setLayoutParams(params);
            // Padding follows the height on every frame, so the content stays spaced in proportion
            // while it shrinks.
            expandContainer.setPadding(0, paddingForHeight(animatedValue), 0,
                    paddingForHeight(animatedValue));
        });
        collapseAnimator.setDuration(Math.abs(duration)).start();
        collapseAnimator.start();
    }

    public void setFilterIndicateShow(boolean show) {
        if (filterIndicator != null) {
            filterIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isListShown() {
        return listShown;
    }

    public final void initViews() {
        // Inflates the layout into this view first, because every findViewById below searches
        // those children.
        inflate(context, R.layout.cs, this);

        emptyState = findViewById(R.id.gj);
        filterList = findViewById(R.id.gh);
        expandContainer = findViewById(R.id.gi);
        filterButton = findViewById(R.id.gn);
        switchButton = findViewById(R.id.gq);
        growOldBar = findViewById(R.id.go);
        toggleButton = findViewById(R.id.ase);
        growOldTitle = findViewById(R.id.gr);
        shutterButton = findViewById(R.id.xh);
        cameraHintIcon = findViewById(R.id.a06);
        growOldBadge = findViewById(R.id.ajz);
        cancelButton = findViewById(R.id.a7y);
        multiCameraIndicator = findViewById(R.id.aks);
        filterIndicator = findViewById(R.id.a75);
        screenHalfWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        // The list starts off to the right and transparent, which matches listShown being false.
        filterList.setTranslationX(screenHalfWidth);
        filterList.setAlpha(0f);
        // Posted so the filter button has been laid out before its on-screen bounds are read.
        filterButton.post(() -> {
            Rect location = new Rect();
            filterButton.getGlobalVisibleRect(location);
            // The indicator's layout params must be RelativeLayout.LayoutParams, or this cast
            // throws.
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) filterIndicator.getLayoutParams();
            // Right margin equals screen width minus the button's right edge minus 18dp: on a 1080
            // px screen, a right edge of 900 and density 3 give 1080 - 900 - 54 = 126.
            int offset = (int) (DisplayUtils.getScreenWidth(context) - location.right - DisplayUtils.dpToPx(context, 18F));
            layout.rightMargin = offset;
            filterIndicator.setLayoutParams(layout);
        });
        // Runs last because the click handlers need every view to be found first.
        setupListeners();
    }

    /** 计算把选中项滚动到屏幕中间所需的水平偏移 */
    public final int scrollOffsetFor(int selectedPosition) {
        // Assumes every item is 72dp wide.
        int itemWidthDp = 72;
        float itemWidthPx = dpToPx(itemWidthDp);
        int maxOffset = (int) (selectedPosition * itemWidthPx);
        // At density 3 and a 1080 px screen, position 5 gives 1080 - 540 + 108 = 648; with the
        // list already scrolled 200 px, 448 is returned for scrollBy.
        int centerOffset = (int) (
                maxOffset
                        - getContext().getResources().getDisplayMetrics().widthPixels / 2
                        + (float) (itemWidthPx / 2f)
        );
        return centerOffset - filterList.computeHorizontalScrollOffset();
    }

    public void showFilterList() {
        if (listShown) {
            return;
        }
        // The hide animation must be cancelled before the list is made visible, because cancelling
        // fires its end callback, which sets the list to GONE.
        if (hideAnimatorSet != null) {
            hideAnimatorSet.cancel();
        }
        listShown = true;
        filterList.setVisibility(View.VISIBLE);
        filterAdapter.notifyDataSetChanged();

        // Scales 200 ms by the distance left to slide: a translation of 540 out of 540 takes 200
        // ms, and 270 takes 100 ms.
        long duration = (long) (((float) filterList.getTranslationX() / (float) screenHalfWidth)
                * 200);
        showAnimatorSet = new AnimatorSet();
        showAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(filterList, "translationX", filterList.getTranslationX(),
                        0),
                ObjectAnimator.ofFloat(filterList, "alpha", filterList.getAlpha(), 1)
        );
        showAnimatorSet.setDuration(Math.abs(duration));
        // If the panel is still expanded it starts collapsing now, and the list waits out its own
        // slide duration before moving in.
        if (!collapsed) {
            collapsePanel();
            showAnimatorSet.setStartDelay(Math.abs(duration));
        }
        showAnimatorSet.start();

        // Posted so the scroll runs after the list, now visible, has been laid out.
        filterList.post(() -> filterList.scrollBy(scrollOffsetFor(selectedPosition), 0));
    }

    public void hideFilterList() {
        if (!listShown) {
            return;
        }
        if (showAnimatorSet != null) {
            showAnimatorSet.cancel();
        }
        listShown = false;
        // The mirror of the show timing: from a translation of 0, 540 out of 540 remains, which
        // takes 200 ms.
        long duration = (long) (((float) (screenHalfWidth - filterList.getTranslationX())
                / (float) screenHalfWidth)
                * 200);
        hideAnimatorSet = new AnimatorSet();
        hideAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(filterList, "translationX", filterList.getTranslationX(),
                        (float) screenHalfWidth),
                ObjectAnimator.ofFloat(filterList, "alpha", filterList.getAlpha(), 0));
        hideAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Also runs when a later showFilterList cancels this set, which is why that method
                // sets the list visible only after cancelling.
                filterList.setVisibility(View.GONE);
            }
        });
        hideAnimatorSet.setDuration(Math.abs(duration)).start();

        // Delays the panel's growth by the hide duration, so it expands after the list has slid
        // out.
        expandPanel((int) Math.abs(duration));
    }

    public final void expandPanel(int delay) {
        // Does nothing unless the panel is collapsed, so the hide path only grows a panel that the
        // show path shrank.
        if (!collapsed) {
            return;
        }
        if (collapseAnimator != null) {
            collapseAnimator.cancel();
        }
        collapsed = false;

        ViewGroup.LayoutParams params = expandContainer.getLayoutParams();
        int startHeight = params.height;
        // Starting at 216 with min 216 and max 360, the panel takes the full 200 ms to grow.
        long duration = (long) ((float) (maxHeight - startHeight)
                / (float) (maxHeight - minHeight) * 200);
        expandAnimator = ValueAnimator.ofInt(startHeight, maxHeight);
        expandAnimator.addUpdateListener(valueAnimator -> {
            int animatedValue = (int) valueAnimator.getAnimatedValue();
            params.height = animatedValue;
            expandContainer.setLayoutParams(params);
            expandContainer.setPadding(0, paddingForHeight(animatedValue), 0,
                    paddingForHeight(animatedValue));
        });
        expandAnimator.setDuration(Math.abs(duration)).setStartDelay(delay);
        expandAnimator.start();
    }

    /**
     * Maps height linearly from 6dp of padding at minHeight to 24dp at maxHeight. At density 3, a
     * height of 288 gives 18 + 54 × 72/144 = 45.
     */
    public final int paddingForHeight(int height) {
        int totalPadding = 6;
        int paddingRange = dpToPx(24) - dpToPx(totalPadding);

        int dp6 = dpToPx(totalPadding);

        return (int) (dp6 + paddingRange *
                ((float) (height - minHeight)
                        / (float) (maxHeight - minHeight)));
    }

    public void requestCapture() {
        listener.onTriggerAction();
    }

    public final boolean hasCameraPermission() {
        return PermissionUtils.hasPermission(getContext(), Manifest.permission.CAMERA);
    }

    public void requestToggle() {
        listener.onToggleClicked();
    }

    /**
     * Receives the toggle button's tap, the title and switch taps, and each new value from
     * dispatchState.
     */
    public interface FilterListener {

        void onToggleClicked();

        void onTriggerAction();

        void onStateChanged(int state);

    }

    /**
     * 拍照按钮点击事件
     */
    public interface OnShutterListener {
        void onClick();
    }

    /**
     * 取消按钮点击事件
     */
    public interface OnCancelListener {
        void onClick();
    }

    /**
     * Hands out the live list view itself, so callers act on the same instance this layout
     * animates.
     */
    public static RecyclerView getFilterList(CameraBottomAuditedLayout cameraBottomAuditedLayout) {
        return cameraBottomAuditedLayout.filterList;
    }
}
