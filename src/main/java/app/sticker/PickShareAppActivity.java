/*
 * Shows a share-target picker: it reads the share payload from the launching Intent, has a
 * CacheEntry show the text or images, and hands the image paths to the presenter. The presenter
 * reports the target apps back through showShareApps, which fills a 4-by-2 grid, turning the
 * eighth cell into a "more" button when there are over eight targets. A tap on a cell goes back to
 * the presenter, either to share to that app or to show the full list. The content panel slides up
 * once after its first layout, and a tap on the background closes the page with a fade.
 */
package app.sticker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.camera.prefs.ClickUtils;
import app.sticker.common.social.share.StringLookup;
import app.sticker.common.social.share.AdSlot;
import app.sticker.common.social.share.DeepLinkRouter;
import app.sticker.common.social.share.ResultCallback;
import app.sticker.common.social.share.CacheEntry;
import app.sticker.common.social.share.AbstractRequest;
import app.sticker.common.social.share.Analytics;
import app.sticker.common.social.share.BaseFragment;
import app.sticker.common.social.share.Builder;
import app.sticker.common.social.share.model.CacheManager;
import app.ui.widget.list.BaseActivity;
import app.ui.widget.toast.ToastUtils;
import app.common.base.core.device.DisplayUtils;

/**
 * 分享的选择页面
 */
public class PickShareAppActivity extends BaseActivity implements ResultCallback, View.OnClickListener {

    /**
     * Filled from the "share_images_file_path" extra; when it is null and the share is not
     * text-only, readIntent closes the page.
     */
    public ArrayList<String> imagePaths;

    /**
     * Kept as a field so onStop can end an animation that is still running.
     */
    public ObjectAnimator slideAnimator;
    public GridLayout gridLayout;
    /**
     * Assigned only through setPresenter; onCreate, showAllApps and shareApp dereference it, so it
     * must be set before onCreate calls setImages.
     */
    public AbstractRequest presenter;

    // share data
    public boolean fromMoment;
    public String text = null;
    public boolean singleImage = true;
    public Uri h5Url;
    public boolean onlyText = false;
    public View shareContent;
    /**
     * The list last given to showShareApps; onClick finds a tapped cell's position in it with
     * indexOf, so duplicate entries resolve to the first match.
     */
    public ArrayList<CacheManager> shareApps;

    /**
     * 打开分享面板
     *
     * @param context     context
     * @param imagePaths  图片路径
     * @param singleImage 是否是单图分享
     * @param text        分享时除了图片外带的文本描述
     */
    public static Intent createIntent(final Activity context, final ArrayList<String> imagePaths, final boolean singleImage, final String text) {
        // Extras this builder does not set fall back to readIntent's defaults: not text-only, no
        // H5 URL, not from moment.
        Intent intent = new Intent(context, PickShareAppActivity.class);
        intent.putExtra("text_to_show", text);
        intent.putStringArrayListExtra("share_images_file_path", imagePaths);
        intent.putExtra("share_single_image", singleImage);
        return intent;
    }

    public int getLayoutId() {
        return Analytics.activity_pick_share_app;
    }

    @Override
    public void finish() {
        super.finish();
        // Placed in finish so every way of closing, such as a background tap or missing files,
        // uses the fade instead of the default exit animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(DeepLinkRouter.social_mask_color);
        setContentView(getLayoutId());
        initViews();
        // Runs after initViews so the views exist, and before setImages so imagePaths is read from
        // the Intent first.
        readIntent();
        presenter.setImages(imagePaths);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onClick(final View view) {
        // Drops the click entirely when ClickUtils reports clicks disabled.
        if (!ClickUtils.isEnabled()) {
            return;
        }

        Object tag = view.getTag();
        if (tag != null && tag instanceof CacheManager) {
            int index = shareApps.indexOf(tag);// 点击的item下标
            // Slot 7 is the "more" cell only with more than eight apps: with 10 apps, tapping
            // index 7 opens the full list, while with exactly 8 apps index 7 shares to that app.
            if (shareApps.size() > 8 && index >= 7) {
                showAllApps();
            } else {
                shareApp((CacheManager) tag);
            }
        }
    }

    /**
     * 读取传入的参数、初始化
     */
    public final void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            onlyText = intent.getBooleanExtra("share_only_text", false);
            singleImage = intent.getBooleanExtra("share_single_image", true);
            h5Url = intent.getParcelableExtra("share_h5_url");
            imagePaths = intent.getStringArrayListExtra("share_images_file_path");
            text = intent.getStringExtra("text_to_show");
            fromMoment = intent.getBooleanExtra("share_from_moment", false);

            // from-moment is set on the CacheEntry before it shows any content.
            CacheEntry cacheEntry = new CacheEntry(this);
            cacheEntry.setFromMoment(fromMoment);
            if (onlyText) {
                cacheEntry.showText(text);
            } else {
                if (imagePaths != null) {
                    cacheEntry.showImages(singleImage, h5Url);
                } else {
                    // Reached when the share is neither text-only nor carries image paths; the
                    // page closes and a no-file toast is shown.
                    finish();
                    ToastUtils.show(getApplicationContext(), getString(AdSlot.error_msg_no_file_information));
                }
            }
        }
    }

    public final void initViews() {
        shareContent = findViewById(StringLookup.shareContent);
        shareContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first callback so the enter animation
                        // plays once; older platforms only offer the deprecated removal method.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            shareContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            //noinspection deprecation
                            shareContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        // Skips the animation if the page began closing before its first layout.
                        if (!isFinishing()) {
                            playEnterAnimation();
                        }
                    }
                }
        );

        ((FrameLayout) findViewById(StringLookup.act_pick_share_background)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A tap on the backdrop outside the share panel closes the page.
                finish();
            }
        });

        gridLayout = (GridLayout) findViewById(StringLookup.gridLayout);
    }

    @Override
    public void showShareApps(final ArrayList<CacheManager> shareApps) {
        this.shareApps = shareApps;
        gridLayout.removeAllViews();
        // Four columns by two rows give eight cells, matching the cap of eight in the loop below.
        gridLayout.setColumnCount(4);
        gridLayout.setRowCount(2);

        // Builds at most min(8, size) cells, e.g. 5 cells for 5 apps and 8 cells for 12 apps.
        for (int i = 0, j = Math.min(8, shareApps.size()); i < j; i++) {
            View item = createAppView(i, shareApps);
            if (item == null) {
                break;
            }
            gridLayout.addView(item);
        }
    }

    public final View createAppView(final int clickIndex, final ArrayList<CacheManager> shareApps) {
        // Returns null when the index is past the end of the list, which makes the caller's loop
        // stop.
        if (clickIndex >= shareApps.size()) {
            return null;
        }
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item = inflater.inflate(Analytics.share_apps_grid_item, null, false);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        final int marginHorizontal = (int) this.getResources().getDimension(BaseFragment.dimen_10dp);
        // Each cell gets a quarter of the screen width minus both side margins; with a 1080 px
        // screen and a 30 px margin that is (1080 - 60) / 4 = 255 px.
        params.width = (DisplayUtils.getScreenWidth(this) - marginHorizontal * 2) / 4;
        params.height = GridLayout.LayoutParams.WRAP_CONTENT;
        item.setLayoutParams(params);

        View root = item.findViewById(StringLookup.item_root);
        ImageView appIcon = (ImageView) item.findViewById(StringLookup.appIcon);
        TextView appName = (TextView) item.findViewById(StringLookup.appName);
        // The listener and the tag both go on the root view, so onClick's getTag returns the
        // CacheManager.
        root.setOnClickListener(this);

        CacheManager shareApp = shareApps.get(clickIndex);
        root.setTag(shareApp);

        //显示"更多"按钮
        if (clickIndex == 7 && shareApps.size() > 8) {
            appIcon.setImageResource(Builder.common_icon_more);
            appIcon.setColorFilter(DeepLinkRouter.social_mask_color);
            appName.setText(AdSlot.store_more);
        } else {
            // 显示app图标和名称
            if (shareApp.getPackageName() != null) {
                // If the activity icon cannot be found, the inflated layout's default image stays,
                // and the label is still set.
                try {
                    ComponentName name = new ComponentName(shareApp.getPackageName(), shareApp.getActivityName());
                    appIcon.setImageDrawable(getPackageManager().getActivityIcon(name));
                } catch (PackageManager.NameNotFoundException ignore) {
                }
            }
            appName.setText(shareApp.getLabel());
        }
        return item;
    }

    public void showAllApps() {
        presenter.showAll(text, true);
    }

    public void shareApp(CacheManager shareApp) {
        presenter.shareTo(shareApp, text, true);
    }

    public final void playEnterAnimation() {
        // Moves the panel from one panel-height below its resting place up to 0 over 300 ms; the
        // height is only known after layout, so initViews starts this from the layout callback.
        slideAnimator = ObjectAnimator
                .ofFloat(shareContent, "translationY", shareContent.getHeight(), 0)
                .setDuration(300);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                super.onAnimationStart(animation);
                // The listener removes itself after one start; if the page is already finishing,
                // end jumps to the final value and the panel is never made visible.
                slideAnimator.removeListener(this);
                if (isFinishing()) {
                    slideAnimator.end();
                    return;
                }

                // The panel becomes visible only once the slide has started.
                shareContent.setVisibility(View.VISIBLE);
            }
        });

        slideAnimator.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (slideAnimator != null && slideAnimator.isRunning()) {
            // Ending a running slide jumps the panel to its final position rather than leaving it
            // part-way.
            slideAnimator.end();
        }
    }

    @Override
    public void setPresenter(AbstractRequest presenter) {
        // Callback through which the presenter registers itself with this page.
        this.presenter = presenter;
    }

}
