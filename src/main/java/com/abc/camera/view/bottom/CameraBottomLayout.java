/*
 * Bottom camera control bar: a FrameLayout that inflates the shutter, the filter toggle, hints and
 * side controls, plus a horizontal RecyclerView filter strip that slides in from the right while a
 * container animates its height and padding. loadFilters fills the strip in the background and
 * selects the default filter. Item clicks, selectNextFilter and scrollToPreviousFilter all lead to
 * updateFilterSelection, which either reports a ready filter to the CameraStateListener at once or
 * downloads it first and shows progress through the adapter. Open state lives in shown and
 * expanded, and each show or hide animation cancels the opposite one before it starts. State
 * numbers go out through updateState, which reports only changes.
 */
package com.abc.camera.view.bottom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolts.Task;

import com.bramerel.edit.free.CameraApp;
import com.solnotra.cameraaccts.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.common.base.core.device.DisplayUtils;
import app.common.core.util.FeatureSwitch;
import core.common.base.util.adapter.item.CacheManager;
import app.camera.prefs.CameraPreferences;
import app.camera.prefs.ClickUtils;
import app.camera.prefs.ImageLoader;
import app.config.pref.DefaultPrefs;
import app.common.core.base.stats.StatsReporter;
import app.camera.common.helper.CacheEntry;
import app.download.common.common.DownloadError;
import core.filter.data.local.store.model.AdSlot;
import core.filter.data.local.store.model.Analytics;
import core.filter.data.local.store.model.FilterManager;
import core.filter.data.local.store.view.LayoutIndexHelper;
import core.ui.camera.filter.list.adapter.FilterAdapter;

import kotlin.io.FilesKt;

public class CameraBottomLayout extends FrameLayout {
    /**
     * Shown on the shutter button while the bar is set INVISIBLE, in place of the normal shutter
     * image.
     */
    public final Drawable placeholderDrawable;
    /**
     * Static, so it is shared by every instance; starting at 0 means a first setCurrentIndex(0)
     * changes nothing.
     */
    public static int lastLayoutIndex = 0;
    public final Context context;

    public RecyclerView recyclerView;
    public View containerView;
    public View emptyView;
    public ImageView filterButton;
    public ImageView indicatorImage;
    public View pageIndicator;
    public ImageView shootButton;
    public ImageView ringImage;
    public View dismissView;
    public View filterPanel;
    public View cancelHint;
    public View multiCameraIndicator;
    public View filterHint;
    public View tipView;
    public View closeButton;
    public TextView topLabel;
    public TextView bottomLabel;
    public FilterAdapter adapter;
    public CameraStateListener cameraListener;

    /**
     * Container heights in pixels: 72dp and 120dp, set in bindClickListeners. Their difference is
     * the divisor for animation durations and padding, so the two must differ.
     */
    public int collapsedHeight;
    public int expandedHeight;
    /**
     * Half the screen width in pixels: the hidden strip's translationX and the scale for slide
     * durations.
     */
    public int halfScreenWidth;
    public ValueAnimator expandAnimator;
    public ValueAnimator collapseAnimator;
    public AnimatorSet showAnimatorSet;
    public AnimatorSet hideAnimatorSet;

    public ImageView adView;
    public int selectedFilterIndex = 0;
    public List<CacheManager> filterItems;
    public boolean shown;
    public boolean expanded;
    public boolean filterPanelShown = false;
    public boolean cancelHintShown = false;

    /**
     * Position whose filter was last requested; -1 lets the first selection through. currentIndex
     * is updated on every call, even a repeated one.
     */
    public int currentPosition = -1;
    public int currentIndex;
    /**
     * Starts at -1 so the first reported state always differs and reaches the listener.
     */
    public int lastState = -1;
    public int retryCount;
    public boolean growOldUI;

    public OnShootListener shootListener;
    public OnConfirmListener deleteListener;

    public CameraBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        placeholderDrawable = ImageLoader.splashAd(CameraApp.getGlobalContext(),
                R.drawable.a6p, org.hulk.mediation.ssp.R.color.black);
        this.context = context;
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The counter is seeded from the saved picture quality, and then state 0 is reported.
        retryCount = CameraPreferences.getInstance().getCameraPictureQuality();
        updateState(0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    public boolean isFilterListShown() {
        return shown;
    }

    public void updateState(int state) {
        // lastState changes only when a listener exists, so a state set while no listener is
        // attached is reported again once one is attached.
        if (state != lastState && cameraListener != null) {
            cameraListener.onStateChanged(state);
            lastState = state;
        }
    }

    public void setFilterHintVisible(boolean visible) {
        // Once this preference is false the hint stays hidden whatever is passed; the filter
        // button click sets it false the first time it hides a visible hint.
        if (!DefaultPrefs.getBoolean("key_filter_indicate_show", true)) {
            if (filterHint != null) {
                filterHint.setVisibility(GONE);
            }
            return;
        }
        if (filterHint != null) {
            filterHint.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setCurrentIndex(int layoutIndex) {
        // Applies the index to both images and the adapter only when it differs from the shared
        // last index.
        if (layoutIndex != lastLayoutIndex) {
            LayoutIndexHelper.applyToView(filterButton, layoutIndex);
            LayoutIndexHelper.applyToView(indicatorImage, layoutIndex);
            adapter.selectItem(layoutIndex);
            lastLayoutIndex = layoutIndex;
        }
    }

    /**
     * Handles only VISIBLE and INVISIBLE; GONE is ignored. The shutter button keeps its visibility
     * and only its image changes.
     */
    public void setVisibilityWithoutTakePicBtn(int visibility) {
        if (visibility == VISIBLE) {
            // Shows whichever of the filter strip and the empty view is current, so the hidden one
            // stays hidden.
            if (isFilterListShown()) {
                recyclerView.setVisibility(VISIBLE);
            } else {
                emptyView.setVisibility(VISIBLE);
            }
            if (!growOldUI) {
                setFilterHintVisible(true);
                dismissView.setVisibility(VISIBLE);
                pageIndicator.setVisibility(VISIBLE);
            } else {
                // The flags come from setShootListener and setCancelListener, so the panel and
                // hint reappear only if they were enabled there.
                if (filterPanelShown) {
                    filterPanel.setVisibility(VISIBLE);
                }
                if (cancelHintShown) {
                    cancelHint.setVisibility(VISIBLE);
                    cancelHint.postDelayed(() -> {
                        if (cancelHint != null && cancelHint.getContext() != null) {
                            // The hint is hidden only when its context is an Activity that is
                            // still alive; with any other context it stays visible.
                            if (cancelHint.getContext() instanceof Activity) {
                                Activity activity = (Activity) cancelHint.getContext();
                                if (activity.isDestroyed() || activity.isFinishing()) {
                                    return;
                                }
                                cancelHint.setVisibility(GONE); //五秒后自动隐藏
                            }
                        }
                    }, 5000);
                }
            }
            shootButton.setImageResource(R.drawable.a5i);
        } else if (visibility == INVISIBLE) {
            if (isFilterListShown()) {
                recyclerView.setVisibility(INVISIBLE);
            } else {
                emptyView.setVisibility(INVISIBLE);
            }
            setFilterHintVisible(false);
            dismissView.setVisibility(INVISIBLE);
            pageIndicator.setVisibility(INVISIBLE);
            shootButton.setImageDrawable(placeholderDrawable);
        }
    }

    public void setMultiCameraIndicateShow(boolean show) {
        if (multiCameraIndicator != null) {
            multiCameraIndicator.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setGrowOldUI(boolean enable) {
        growOldUI = enable;
        dismissView.setVisibility(INVISIBLE);
        pageIndicator.setVisibility(INVISIBLE);
    }

    public void showFilterPanel() {
        // Guard against a second open. Cancelling the hide set first stops it from running on and
        // hiding the strip this opens.
        if (shown) {
            return;
        }
        if (hideAnimatorSet != null) {
            hideAnimatorSet.cancel();
        }
        shown = true;
        recyclerView.setVisibility(VISIBLE);

        adapter.notifyDataSetChanged();
        // Time scales with how far the strip still has to travel: with halfScreenWidth 540,
        // translationX 540 gives 200 ms and translationX 270 gives 100 ms.
        long duration = (long) ((recyclerView.getTranslationX() / halfScreenWidth) * 200);

        showAnimatorSet = new AnimatorSet();
        showAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(recyclerView, "translationX",
                        recyclerView.getTranslationX(), 0f),
                ObjectAnimator.ofFloat(recyclerView, "alpha",
                        recyclerView.getAlpha(), 1f)
        );
        showAnimatorSet.setDuration(Math.abs(duration));
        // When the container is not yet expanded, it is resized first and the slide waits as long
        // as the slide itself takes.
        if (!expanded) {
            expandPanel();
            showAnimatorSet.setStartDelay(Math.abs(duration));
        }
        showAnimatorSet.start();
        // Posted so the scroll runs after the adapter refresh has laid out the items, centring the
        // selected filter.
        recyclerView.post(() -> recyclerView.scrollBy(computeScrollOffset(selectedFilterIndex), 0));
    }

    public void setListener(CameraStateListener listener) {
        this.cameraListener = listener;
    }

    /**
     * 选中指定位置的滤镜，未下载时先下载
     */
    public void updateFilterSelection(int position) {
        // Precondition: filterItems must be loaded and position in range, or get throws. A
        // repeated position does nothing more, including while its download runs.
        currentIndex = position;
        if (currentPosition != position) {
            currentPosition = position;
            Analytics analytics = filterItems.get(position).analytics;
            // Ready filters (the cache's current key, one with a local path, or one with a cached
            // path) go straight to the listener without a download.
            if (analytics.equals(FilterManager.cache.getFilterKey())
                    || analytics.localPath != null
                    || FilterManager.cache.getCachedPath(analytics) != null) {
                cameraListener.onFilterChanged(analytics);
                return;
            }
            // pending marks the item as downloading until a callback clears it.
            analytics.pending = true;
            FilterManager.cache.fetchAsync(analytics);
            AdSlot adSlot = new AdSlot() {
                @Override
                public void onProgress(int i) {
                    // Each callback looks its item up by the slot's position, so an item already
                    // removed from the cache is skipped.
                    Analytics analytics = FilterManager.cache.getCacheItem(getPosition());
                    if (analytics != null) {
                        analytics.progress = i;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onStart(DownloadError throwable) {
                    recordStartTime(System.currentTimeMillis());
                    reportPage("photograph_page");
                    Analytics analytics = FilterManager.cache.getCacheItem(getPosition());
                    if (analytics != null) {
                        analytics.progress = 0;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onCancel() {
                    onDownloadFailed(getPosition());
                }

                @Override
                public void onError(DownloadError error) {
                    super.onError(error);
                    onDownloadFailed(getPosition());
                }

                @Override
                public void onComplete(File inputFile, File outputFileg) {
                    try {
                        // pending is cleared and the cache entry removed before the checks, so an
                        // item ends up neither pending nor cached even when the checks fail.
                        Analytics mAnalytics = getAnalytics();
                        if (mAnalytics != null) {
                            mAnalytics.pending = false;
                            FilterManager.cache.remove(mAnalytics.path);
                        }
                        if (!inputFile.exists() || !outputFileg.exists() || mAnalytics == null) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            CacheEntry.showError(CameraBottomLayout.this.getContext(),
                                    "filter error");
                            return;
                        }
                        FilterManager.cache.remove(mAnalytics.path);
                        // The downloaded descriptor is parsed as JSON; a "protocol" value above 1
                        // only refreshes the list and the filter is not applied. Read or parse
                        // errors fall to the catch below.
                        if (new JSONObject(FilesKt.readText(inputFile, StandardCharsets.UTF_8)).optInt("protocol") > 1) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            mAnalytics.localPath = outputFileg.getAbsolutePath();
                            if (adapter != null) {
                                // When currentIndex equals the item's path value the adapter moves
                                // from currentPosition to currentIndex; otherwise the whole list
                                // is refreshed.
                                if (currentIndex == mAnalytics.path) {
                                    adapter.moveItem(currentPosition, currentIndex);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            cameraListener.onFilterChanged(analytics);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CacheEntry.showError(CameraBottomLayout.this.getContext(),
                                "filter error");
                    }
                }
            };
            adSlot.load(analytics);
            FilterManager.cache.load(getContext(), analytics, adSlot);
        }
    }

    /**
     * Shared by cancel and error: resets progress and pending, drops the cache entry and
     * refreshes. The error message is shown even when no item is found.
     */
    public final void onDownloadFailed(int position) {
        Analytics analytics = FilterManager.cache.getCacheItem(position);
        if (analytics != null) {
            analytics.progress = 0;
            analytics.pending = false;
            FilterManager.cache.remove(position);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        CacheEntry.showError(getContext(), getContext().getString(R.string.amd));
    }

    /**
     * Counts up only in camera state 3 and when ClickUtils allows; the new count is sent out as
     * the state value.
     */
    public void retryPhoto() {
        if (!ClickUtils.isEnabled()) return;
        if (cameraListener.getCameraState() != 3) return;
        retryCount++;
        updateState(retryCount);
    }

    public void retryPhotoBack() {
        if (!ClickUtils.isEnabled()) return;
        int currentState = cameraListener.getCameraState();
        // State 4 ignores the step back, and only state 3 changes the count. Example: count 0
        // becomes -1, is clamped to 0, and updateState(0) reports only if the last state was not
        // 0.
        if (currentState == 4) return;
        if (currentState == 3) {
            // 减少重试次数（最小为0）
            retryCount--;
            if (retryCount < 0) {
                retryCount = 0;
            }
            updateState(retryCount);
        }
    }

    public void takePhoto() {
        cameraListener.onTakePhotoRequested();
    }

    public void shoot() {
        cameraListener.onShootRequested();
    }

    /**
     * Wraps around: with 10 items, index 9 becomes 10, then 0, and the adapter is told to move
     * from 9 to 0. The strip scrolls only while it is open.
     */
    public void selectNextFilter() {
        if (filterItems == null || filterItems.isEmpty()) return;
        selectedFilterIndex++;
        if (selectedFilterIndex >= filterItems.size()) {
            selectedFilterIndex = 0;
            adapter.moveItem(filterItems.size() - 1, selectedFilterIndex);
        } else {
            adapter.moveItem(selectedFilterIndex - 1, selectedFilterIndex);
        }
        updateFilterSelection(selectedFilterIndex);
        if (shown) {
            recyclerView.smoothScrollBy(computeScrollOffset(selectedFilterIndex), 0);
        }
    }

    /**
     * Mirror of selectNextFilter: from index 0 it wraps to size-1, and the adapter moves from 0 to
     * the last item.
     */
    public void scrollToPreviousFilter() {
        if (filterItems == null || filterItems.isEmpty()) return;
        selectedFilterIndex--;
        if (selectedFilterIndex < 0) {
            selectedFilterIndex = filterItems.size() - 1;
            adapter.moveItem(0, selectedFilterIndex);
        } else {
            adapter.moveItem(selectedFilterIndex + 1, selectedFilterIndex);
        }
        updateFilterSelection(selectedFilterIndex);
        if (shown) {
            recyclerView.smoothScrollBy(computeScrollOffset(selectedFilterIndex), 0);
        }
    }

    /**
     * The flag is stored either way, but the panel is only ever made visible here; false leaves
     * its current visibility as it is.
     */
    public void setShootListener(boolean visible, OnShootListener listener) {
        this.filterPanelShown = visible;
        this.shootListener = listener;
        if (!visible) return;
        filterPanel.setVisibility(VISIBLE);
    }

    /**
     * Shows only the ring image now; the cancel hint itself appears in
     * setVisibilityWithoutTakePicBtn when the flag is set.
     */
    public void setCancelListener(boolean visible, OnConfirmListener listener) {
        this.cancelHintShown = visible;
        this.deleteListener = listener;
        if (!visible) return;
        ringImage.setVisibility(VISIBLE);
    }

    /**
     * takePhoto, shoot, the retry methods and updateFilterSelection call cameraListener without a
     * null check, so they must not run after this.
     */
    public void clearListeners() {
        shootListener = null;
        deleteListener = null;
        cameraListener = null;
    }

    public void setDismissVisible(boolean visible) {
        if (dismissView != null) {
            dismissView.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Unselected gives white labels with a drop shadow; selected sets only the text colour.
     */
    public void setFilterSelected(boolean selected) {
        if (!selected) {
            FilterAdapter mAdapter = adapter;
            if (mAdapter != null) {
                adapter.setVisible(false);
            }
            filterButton.setImageResource(R.drawable.a5h);
            topLabel.setTextColor(ContextCompat.getColor(context, org.hulk.mediation.ssp.R.color.white));
            topLabel.setShadowLayer(1, 0, 2, ContextCompat.getColor(context, R.color.b3));
            bottomLabel.setTextColor(ContextCompat.getColor(context, org.hulk.mediation.ssp.R.color.white));
            bottomLabel.setShadowLayer(1, 0, 2, ContextCompat.getColor(context, R.color.b3));
        } else {
            FilterAdapter mAdapter = adapter;
            if (mAdapter != null) {
                adapter.setVisible(true);
            }
            filterButton.setImageResource(R.drawable.a5g);
            topLabel.setTextColor(ContextCompat.getColor(context, R.color.cn));
            bottomLabel.setTextColor(ContextCompat.getColor(context, R.color.cn));
        }
    }

    public int dpToPx(float dp) {
        // Adds 0.5 before truncating to round: 72dp at density 2.625 gives 189.5, so 189 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Runs from the constructor: inflates the layout, looks up every child, parks the strip off
     * screen, and finally binds the click handlers.
     */
    public final void initViews() {
        inflate(context, R.layout.cu, this);
        emptyView = findViewById(R.id.gj);
        recyclerView = findViewById(R.id.gh);
        containerView = findViewById(R.id.gi);
        filterButton = findViewById(R.id.gn);
        indicatorImage = findViewById(R.id.gq);
        pageIndicator = findViewById(R.id.go);
        shootButton = findViewById(R.id.ase);
        dismissView = findViewById(R.id.gr);
        adView = findViewById(R.id.xh);
        ringImage = findViewById(R.id.a06);
        filterPanel = findViewById(R.id.ajz);
        cancelHint = findViewById(R.id.a7y);
        multiCameraIndicator = findViewById(R.id.aks);
        filterHint = findViewById(R.id.a75);
        tipView = findViewById(R.id.q9);
        closeButton = findViewById(R.id.aip);
        bottomLabel = findViewById(R.id.az1);
        topLabel = findViewById(R.id.b1m);
        halfScreenWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        // Start state for the slide: half a screen to the right and transparent, which
        // showFilterPanel animates back to 0 and 1.
        recyclerView.setTranslationX(halfScreenWidth);
        recyclerView.setAlpha(0f);
        if (FeatureSwitch.isEnabled(FeatureSwitch.Feature.NIPAI)) {
            // Posted so the positions are read after layout. The cast requires filterHint's parent
            // to be a RelativeLayout.
            filterButton.post(() -> {
                Rect rectAdTop = new Rect();
                filterButton.getGlobalVisibleRect(rectAdTop);

                Rect rectPageIndicator = new Rect();
                pageIndicator.getGlobalVisibleRect(rectPageIndicator);
                // Right margin is a quarter of the width difference between the page indicator and
                // the filter button, minus 20dp.
                int marginRight = (rectPageIndicator.width() - rectAdTop.width()) / 4 - DisplayUtils.dpToPx(context, 20);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) filterHint.getLayoutParams();
                params.rightMargin = marginRight;
                filterHint.setLayoutParams(params);
            });
        } else {
            filterButton.post(() -> {
                Rect rectAdTop = new Rect();
                filterButton.getGlobalVisibleRect(rectAdTop);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) filterHint.getLayoutParams();
                // Right margin is the gap from the button's right edge to the screen edge, minus
                // 18dp.
                params.rightMargin = (int) (DisplayUtils.getScreenWidth(context) - rectAdTop.right - DisplayUtils.dpToPx(context, 18));
                filterHint.setLayoutParams(params);
            });
        }

        bindClickListeners();
    }

    public void loadFilters() {
        // Fetches filter group 1 off the UI thread; the continuation runs on the UI thread. On
        // failure the previous filterItems stay as they were.
        Task.callInBackground(() -> FilterManager.cache.fetchFilters(1))
                .continueWith(task -> {
                    if (task.isFaulted()) {
                        return null;
                    }
                    filterItems = new ArrayList<>();
                    // Items keep the order of the group keys, and missing groups are skipped; each
                    // Analytics is wrapped in a CacheManager by its id.
                    for (String type : FilterManager.cache.getFilterKeys(1, false)) {
                        List<Analytics> analyticsList = task.getResult().get(type);
                        if (analyticsList != null) {
                            for (Analytics analytics : analyticsList) {
                                filterItems.add(new CacheManager(analytics.id, analytics, true));
                            }
                        }
                    }
                    adapter.setItems(filterItems);
                    // The default filter is found by equality; when it is absent indexOfFilter
                    // gives 0, so the first item is selected.
                    int defaultIndex = indexOfFilter(FilterManager.cache.getDefaultFilter());
                    selectedFilterIndex = defaultIndex;
                    adapter.moveItem(defaultIndex, defaultIndex);
                    return null;
                }, Task.UI_THREAD_EXECUTOR);

        // The adapter is created in this same call, right after the background fetch is scheduled;
        // the continuation uses it when it runs.
        adapter = new FilterAdapter(context);
        adapter.setOnItemClickListener((view, position) -> {
            // The adapter gets the old and new index before selectedFilterIndex changes, then the
            // strip scrolls the clicked item to the centre.
            adapter.moveItem(selectedFilterIndex, position);
            selectedFilterIndex = position;
            recyclerView.smoothScrollBy(computeScrollOffset(position), 0);
            updateFilterSelection(selectedFilterIndex);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    // 动画控制方法
    public final void expandPanel() {
        // Sets expanded and cancels a running opposite animation. This animates the container from
        // its current height down to collapsedHeight.
        if (expanded) return;
        if (expandAnimator != null) {
            expandAnimator.cancel();
        }
        expanded = true;
        final ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
        int start = layoutParams.height;
        // Duration is proportional to the distance above collapsedHeight: at density 3 the heights
        // are 216 and 360 px, so from 360 it takes 200 ms. Math.abs keeps it non-negative when the
        // start is below 216.
        long duration = (long) (((float) (start - collapsedHeight) / (expandedHeight - collapsedHeight)) * 200);

        collapseAnimator = ValueAnimator.ofInt(start, collapsedHeight);
        collapseAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            layoutParams.height = value;
            containerView.setLayoutParams(layoutParams);
            // 动态调整内边距
            containerView.setPadding(0, calcPanelPadding(value), 0, calcPanelPadding(value));
        });
        collapseAnimator.setDuration(Math.abs(duration)).start();
        collapseAnimator.start();
    }

    public final void collapsePanel(int value) {
        // Clears expanded and grows the container from its current height to expandedHeight; the
        // time is proportional to the distance left, and the argument is the start delay in ms.
        if (!expanded) return;
        if (collapseAnimator != null) {
            collapseAnimator.cancel();
        }
        expanded = false;

        final ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
        int start = expandedHeight;
        int end = layoutParams.height;
        long duration = (long) (((float) (start - end) / (expandedHeight - collapsedHeight)) * 200);

        expandAnimator = ValueAnimator.ofInt(end, start);
        expandAnimator.addUpdateListener(animation -> {
            int value1 = (int) animation.getAnimatedValue();
            layoutParams.height = value1;
            containerView.setLayoutParams(layoutParams);
            // 动态调整内边距
            containerView.setPadding(0, calcPanelPadding(value1), 0, calcPanelPadding(value1));
        });
        expandAnimator.setDuration(Math.abs(duration)).setStartDelay(value);
        expandAnimator.start();
    }

    // 隐藏动画控制
    public void hidePanel() {
        // Guard against a second close; the show set is cancelled so it cannot pull the strip back
        // in.
        if (!shown) {
            return;
        }
        if (showAnimatorSet != null) {
            showAnimatorSet.cancel();
        }
        shown = false;

        // Time grows with the distance left to travel: from translationX 0 it takes the full 200
        // ms.
        long duration = (long) (((halfScreenWidth - recyclerView.getTranslationX()) / halfScreenWidth) * 200);

        hideAnimatorSet = new AnimatorSet();
        hideAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(recyclerView, "translationX",
                        recyclerView.getTranslationX(), (float) halfScreenWidth),
                ObjectAnimator.ofFloat(recyclerView, "alpha",
                        recyclerView.getAlpha(), 0f)
        );

        hideAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The strip is set GONE only once it has fully slid away.
                recyclerView.setVisibility(GONE);
            }
        });
        hideAnimatorSet.setDuration(Math.abs(duration)).start();
        // The container resize waits until the slide ends, because the slide time is passed as its
        // start delay.
        collapsePanel((int) Math.abs(duration));
    }

    /**
     * Linear map from height to padding: 6dp at collapsedHeight up to 24dp at expandedHeight. At
     * density 3, a height of 288 px gives ratio 0.5, so 18 + 54 × 0.5 = 45 px.
     */
    public final int calcPanelPadding(int currentHeight) {
        // 高度在72dp到120dp之间时，内边距在6dp到24dp之间线性变化
        int paddingRange = dpToPx(24) - dpToPx(6);
        float minPadding = dpToPx(6);
        float ratio = (float) (currentHeight - collapsedHeight) /
                (expandedHeight - collapsedHeight);
        return (int) (minPadding + paddingRange * ratio);
    }

    // 辅助方法
    public final int indexOfFilter(Analytics analytics) {
        // Returns 0 both when nothing matches and when either input is null, so callers cannot
        // tell a miss from the first item.
        if (filterItems == null || analytics == null) return 0;
        for (int i = 0; i < filterItems.size(); i++) {
            if (analytics.equals(filterItems.get(i).analytics)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the scroll delta that puts the item's centre at the screen centre, assuming 72dp
     * items. At density 3 on a 1080 px screen, position 5 gives 1080 − 540 + 108 = 648, minus the
     * current scroll.
     */
    public final int computeScrollOffset(int position) {
        float panelWidth = dpToPx(72);
        int totalPanelWidth = (int) (panelWidth * position);
        int centerOffset = (int) ((totalPanelWidth - (getContext().getResources().
                getDisplayMetrics().widthPixels / 2)) + (panelWidth / 2));
        return centerOffset - recyclerView.computeHorizontalScrollOffset();
    }

    public final void bindClickListeners() {
        // 初始化尺寸参数
        collapsedHeight = dpToPx(72);
        expandedHeight = dpToPx(120);

        // 快门按钮点击
        shootButton.setOnClickListener(v -> shoot());

        // 滤镜选择按钮点击
        filterButton.setOnClickListener(v -> {
            // The filter button toggles the strip; opening it reports a stats event and hides the
            // first-use hint for good.
            if (shown) {
                hidePanel();
            } else {
                StatsReporter.reportEvent("camera_filter", "filter", null);
                if (filterHint.getVisibility() == VISIBLE) {
                    setFilterHintVisible(false);
                    DefaultPrefs.setBoolean("key_filter_indicate_show", false);
                }
                showFilterPanel();
            }
        });

        dismissView.setOnClickListener(v -> takePhoto());
        closeButton.setOnClickListener(v -> takePhoto());

        filterPanel.setOnClickListener(v -> {
            // Both handlers act only when ClickUtils.isFastClick(1000) returns true and a listener
            // is attached.
            if (ClickUtils.isFastClick(1000) && shootListener != null) {
                shootListener.onShoot();
            }
        });

        cancelHint.setOnClickListener(v -> {
            if (ClickUtils.isFastClick(1000) && deleteListener != null) {
                deleteListener.onConfirm();
            }
        });
    }

    public interface OnShootListener {
        void onShoot();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Callback to the camera screen: state changes, a ready filter, the two button actions, and
     * the camera state that the retry methods check for 3 and 4.
     */
    public interface CameraStateListener {
        void onStateChanged(int state);

        void onFilterChanged(Analytics analytics);

        void onTakePhotoRequested();

        void onShootRequested();

        int getCameraState();
    }

}
