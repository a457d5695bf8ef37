/*
 * Top camera menu with three image buttons (close, flash and flip), inflated once in the
 * constructor and all routed through one shared click listener. The actions come from the
 * AppConfig passed to bind(). Its flash option drives both the flash action and the flash icon,
 * and its swap option drives the flip. Until bind() runs, activity and filterSource are null, so
 * the handlers skip the actions that need them. When setContainer has given a non-empty string,
 * each button press also reports a page event tagged with it.
 */
package com.abc.camera.view.menu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solnotra.cameraaccts.R;

import app.preview.core.fragment.source.AppConfig;
import app.preview.core.fragment.source.option.callback.ResultCallback;
import app.common.core.base.stats.StatsReporter;
import app.camera.prefs.ClickUtils;

/**
 * 描述 相机顶部菜单按钮
 */
public class CameraTopMenuLayout2 extends FrameLayout {
    public Context context;
    public ImageView                      goodsList;
    public ImageView                      flashView;
    public ImageView                      flipView;
    /**
     * Null until bind(); every handler and updateFlashIcon check it before use.
     */
    public AppConfig                      filterSource;
    public Activity                       activity;
    public String                         container;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks for which isFastClick(500) returns false are dropped before any action or
            // report happens.
            if (!ClickUtils.isFastClick(500)) {
                return;
            }
            switch (v.getId()) {
                case R.id.sc:
                    if (filterSource != null && filterSource.getFlashOption() != null) {
                        filterSource.getFlashOption().onClick();
                        // The icon is refreshed after onClick, so it shows the item the flash
                        // option has just selected.
                        updateFlashIcon();
                    }
                    // Page events are sent only when setContainer gave a non-empty value; null or
                    // empty skips them while the button action still runs.
                    if (!TextUtils.isEmpty(container)) {
                        StatsReporter.reportPageEvent("photograph_page", "fun_unlock_guide", "flash", null, null, container);
                    }
                    break;
                case R.id.dl:
                    if (!TextUtils.isEmpty(container)) {
                        StatsReporter.reportPageEvent("photograph_page", "fun_unlock_guide", "close", null, null, container);
                    }
                    StatsReporter.reportEvent("camera_filter", "back", null);
                    if (activity != null) {
                        // Without a bound activity the close button only reports its events and
                        // the screen stays open.
                        activity.finish();
                    }
                    break;
                case R.id.arr:
                    if (filterSource != null) {
                            // The swap runs first, then flash visibility is re-read from
                            // isHidden(), so the flash button follows whatever state the swap left
                            // in the flash option.
                            ResultCallback swapCallback = filterSource.getSwapOption();
                            if (swapCallback != null) {
                                swapCallback.onClick();
                            }
                        ResultCallback callback = filterSource.getFlashOption();
                        if (callback != null) {
                            hideFlash(callback.isHidden());
                        }
                    }
                    StatsReporter.reportEvent("camera_filter", "flip", null);
                    if (!TextUtils.isEmpty(container)) {
                        StatsReporter.reportPageEvent("photograph_page", "fun_unlock_guide", "flip", null, null, container);
                    }
                    break;
            }
        }
    };

    public CameraTopMenuLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public void hideFlash(boolean hide) {
        if (flashView != null) {
            // Visibility and icon are changed together; nothing happens before initViews has set
            // flashView.
            flashView.setVisibility(hide ? View.GONE : View.VISIBLE);
            updateFlashIcon();
        }
    }

    public void bind(AppConfig cameraFragment, Activity activity) {
        this.activity=activity;
        this.filterSource = cameraFragment;
        updateFlashIcon();
        // cameraFragment must be non-null, because getSwapOption() is called on it without a
        // check. The flip button is only ever hidden here, never shown again, so binding later to
        // a config that has a swap option leaves it GONE.
        if (filterSource.getSwapOption() == null) {
            flipView.setVisibility(GONE);
        }
    }

    public final void initViews() {
        // Must run before any click or bind, since the three button fields are only assigned here.
        inflate(context, R.layout.d8, this);
        goodsList = (ImageView) findViewById(R.id.dl);
        flashView = (ImageView) findViewById(R.id.sc);
        flipView = (ImageView) findViewById(R.id.arr);
        goodsList.setOnClickListener(clickListener);
        flashView.setOnClickListener(clickListener);
        flipView.setOnClickListener(clickListener);
    }

    public final void updateFlashIcon() {
        if (filterSource == null) {
            return;
        }
        ResultCallback callback = filterSource.getFlashOption();
        if (callback == null) {
            return;
        }
        // Shows the icon of the flash option's item at its selected index; that index must be
        // within getItems(), or get() throws.
        int iconId = callback.getItems().get(callback.getSelectedIndex()).getIconRes();
        flashView.setImageResource(iconId);
    }
}
