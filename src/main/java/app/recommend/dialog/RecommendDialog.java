/*
 * Shows a centered dialog with an endless, auto-advancing carousel of recommended items taken from
 * GamelyPlayManager, plus a get button, a Lottie animation, a close button and, when allowed, a
 * banner ad. onViewCreated sets up the window and click handlers, records the show, lays out the
 * ad after the image area is measured, and then calls setupPager, which builds the adapter and
 * fills the texts from the first item. The pager reports a huge virtual count that the adapter
 * wraps with a modulo, and handler message 10000 moves it one page every 5 seconds, rescheduled on
 * each page selection. The source field always holds the current page's item id and feeds every
 * tracking call, while clicked tells a user action apart from a plain dismissal. onDismiss and
 * onDestroy both drop pending pager messages and the home-key receiver, and onDestroy also frees
 * the banner and clears the complete flag that onViewCreated set.
 */
package app.recommend.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.filter.camera.lite.R;
import com.bramerel.edit.free.CameraApp;

import java.util.List;
import java.util.Objects;

import app.sticker.IndicatorView;
import app.sticker.LottieView;

import app.common.base.core.device.DisplayUtils;
import base.common.core.page.NetworkUtils;
import app.core.main.feature.ImageLoader;
import app.core.main.feature.ads.AdBanner;
import app.ads.interstitial.AdSettings;
import app.core.main.feature.ads.interstitial.DeepLinkRouter;
import app.deeplink.DeepLinkNavigator;
import app.camera.prefs.ClickUtils;
import app.camera.prefs.GamelyPlayManager;
import app.camera.prefs.RecommendItem;
import app.camera.prefs.ShowType;
import app.core.main.feature.stats.EventTracker;
import app.core.main.feature.widget.indicator.option.IndicatorOptions;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * Dialog fragment whose view, back key and touch handling are driven by BaseDialogFragment, with
 * the shared GamelyPlayManager complete flag marking the span from view creation to destroy.
 */
public final class RecommendDialog extends BaseDialogFragment {

    /**
     * Factory holder; newInstance only calls the no-argument constructor, so every field starts at
     * its default except handler and adHidden.
     */
    public static final Companion Companion = new Companion();
    /**
     * Null until setupPager finds both a context and a non-null item list; every reader treats a
     * null adapter as having no current item.
     */
    public PageAdapter adapter;
    /**
     * Id of the item on the current page, set after setupPager in onViewCreated and again in each
     * onPageSelected; the tracking calls and isSceneStore read it.
     */
    public String source;
    /**
     * Registered at the end of onViewCreated and released by unregisterHomeKeyReceiver.
     */
    public HomeKeyReceiver homeKeyReceiver;
    /**
     * Set by the close, get, Lottie and item-image paths; onDismiss tracks an outside dismissal
     * only while it is still false.
     */
    public boolean clicked;
    /**
     * setupPager hands the current value to the adapter, so a listener set after the view is
     * created reaches the get button and Lottie view but not the item images; onDismiss clears it.
     */
    public View.OnClickListener clickListener;
    /**
     * Created lazily inside the posted ad layout step and reused if already present; onDestroy
     * destroys and clears it.
     */
    public AdBanner adLoader;
    /**
     * Only the close button invokes this; the item images use the adapter's own callback built in
     * setupPager.
     */
    public Function0<Unit> dismissCallback;
    /**
     * Main-looper handler for the auto-advance message; set to null in onDestroy so later page
     * callbacks schedule nothing.
     */
    public Handler handler;
    /**
     * Read once in onViewCreated to choose between hiding the ad layout and loading a banner into
     * it.
     */
    public boolean adHidden;

    public RecommendDialog() {
        // Bound to the main looper so the pager is only touched on the UI thread, whichever thread
        // sends the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // advance the pager to the next page
                if (msg.what == 10000) {
                    View root = getView();
                    ViewPager2 pager = root == null ? null : root.findViewById(R.id.vp_img);
                    // With no view, current falls back to 0 but nextPager is also null, so nothing
                    // moves.
                    int current = pager == null ? 0 : pager.getCurrentItem();
                    View nextRoot = getView();
                    ViewPager2 nextPager = nextRoot == null ? null : nextRoot.findViewById(R.id.vp_img);
                    if (nextPager != null) {
                        // This smooth scroll triggers onPageSelected, which schedules the next
                        // message, keeping the 5 second cycle going.
                        nextPager.setCurrentItem(current + 1);
                    }
                }
            }
        };
        // Evaluated once, at construction. The ad area is hidden when there is no network or
        // AdSettings has slot 94 disabled.
        adHidden = !NetworkUtils.isNetworkAvailable(CameraApp.getGlobalContext()) || !AdSettings.faces().isEnabled(94);
    }

    public static final class Companion {
        public final RecommendDialog newInstance() {
            return new RecommendDialog();
        }
    }

    /**
     * Returns "scene_store" or null and is passed as the scene argument of the dialog's tracking
     * calls.
     */
    public final String getSceneName() {
        return isSceneStore() ? "scene_store" : null;
    }

    public final boolean isSceneStore() {
        // Objects.equals treats two nulls as equal, so a null source matches a null current id.
        return Objects.equals(source, GamelyPlayManager.INSTANCE.getCurrentId());
    }

    /**
     * Must be called before the view is created to also cover taps on the carousel images.
     */
    public final void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public final void setDismissCallback(Function0<Unit> callback) {
        this.dismissCallback = callback;
    }

    public final Function0<Unit> getDismissCallback() {
        return dismissCallback;
    }

    @Override
    public int getLayoutId() {
        // Supplies the content layout to BaseDialogFragment.
        return com.solnotra.cameraaccts.R.layout.mu;
    }

    @Override
    public boolean onBackPressed() {
        // Negation of the complete flag, so this returns false from onViewCreated until onDestroy
        // resets the flag.
        return !GamelyPlayManager.INSTANCE.isCompleteFlag();
    }

    /**
     * Inner class so it can read source and getSceneName of the dialog that registered it.
     */
    public final class HomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                // Only the "homekey" and "recentapps" reasons are tracked; other system-dialog
                // closes and a missing reason are ignored.
                String reason = intent.getStringExtra("reason");
                if (reason != null && (reason.equals("homekey") || reason.equals("recentapps"))) {
                    // 按下 Home 键或切换到最近应用
                    EventTracker.track("func_rec_guide", "startup", "home", null, source, null, null,
                            null, null, getSceneName(), "home_page", null, null, null,
                            null, null, null, 129512, null);
                }
            }
        }
    }

    /**
     * One carousel page; bind replaces item, so the click handler always acts on the model bound
     * at tap time.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public RecommendItem item;
        public final ImageView image;

        public ItemViewHolder(View view, Function0<Unit> dismissCallback, View.OnClickListener clickListener) {
            super(view);
            // The image may be absent from the layout, in which case neither a click handler nor
            // image loading happens.
            image = view.findViewById(com.solnotra.cameraaccts.R.id.a15);
            if (image != null) {
                image.setOnClickListener(it -> {
                    // The tap goes on only when isFastClick returns true.
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    // A missing item or link becomes "" so canHandle always gets a non-null
                    // string.
                    String link = item == null ? null : item.getLink();
                    if (link == null) {
                        link = "";
                    }
                    if (DeepLinkNavigator.canHandle(link)) {
                        // Navigation uses the tapped view's context.
                        DeepLinkNavigator.DeepLinkHelper.navigate$default(DeepLinkNavigator.companion, link, it.getContext(),
                                null, 4, null);
                    }
                    // The external listener runs after any navigation and before the id is
                    // recorded.
                    if (clickListener != null) {
                        clickListener.onClick(it);
                    }
                    GamelyPlayManager.INSTANCE.addRecommendId(CameraApp.getGlobalContext(),
                            item == null ? null : item.getId());
                    // An item or id that is missing is tracked as "", and the scene is computed
                    // from that same value.
                    EventTracker.track("func_rec_guide", "startup", "picture", null,
                            item == null || item.getId() == null ? "" : item.getId(), null, null, null, null,
                            sceneNameFor(item == null || item.getId() == null ? "" : item.getId()), "home_page",
                            null, null, null, null, null, null, 129512, null);
                    // This is the adapter callback from setupPager, which marks the dialog clicked
                    // and dismisses it.
                    if (dismissCallback != null) {
                        dismissCallback.invoke();
                    }
                });
            }
        }

        /**
         * Same rule as getSceneName, but for an explicit id, because this static holder has no
         * access to the dialog's source.
         */
        public final String sceneNameFor(String source) {
            return Objects.equals(source, GamelyPlayManager.INSTANCE.getCurrentId()) ? "scene_store" : null;
        }

        public final void bind(RecommendItem model) {
            String imgUrl = model.getImageUrl();
            // Stored before the URL check so a placeholder page still taps through to its own
            // item.
            item = model;
            // Without an image URL the holder shows the placeholder in place of any earlier image.
            if (imgUrl == null) {
                if (image != null) {
                    // Clearing cancels any load still headed for this recycled view so it cannot
                    // overwrite the placeholder.
                    Glide.with(image.getContext()).clear(image);
                    image.setImageResource(com.solnotra.cameraaccts.R.drawable.a4n);
                }
                return;
            }
            ImageView imageView = image;
            if (imageView != null) {
                // Case-insensitive suffix test, so "a.GIF?format=webp" and "b.WEBP" both take the
                // animated WebP path.
                if (StringsKt.endsWith(imgUrl, ".gif?format=webp", true)
                        || StringsKt.endsWith(imgUrl, ".webp", true)) {
                    // Skips the memory cache and keeps only the source data on disk;
                    // optionalTransform applies center crop to WebP drawables while keeping them
                    // animated.
                    Glide.with(imageView.getContext())
                            .load(imgUrl)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .optionalTransform(
                                    WebpDrawable.class,
                                    new WebpDrawableTransformation(new CenterCrop())
                            )
                            .placeholder(com.solnotra.cameraaccts.R.drawable.a4n)
                            .error(com.solnotra.cameraaccts.R.drawable.a4n)
                            .into(imageView);
                } else {
                    // Any other URL goes through ImageLoader with the same drawable as placeholder
                    // and error and with all disk caching enabled.
                    ImageLoader.load(imageView, imgUrl,
                            com.solnotra.cameraaccts.R.drawable.a4n,
                            com.solnotra.cameraaccts.R.drawable.a4n,
                            DiskCacheStrategy.ALL, false, false, 96, null);
                }
            }
        }
    }

    /**
     * Hands each holder the same listener and dismiss callback and maps virtual positions onto the
     * real list.
     */
    public static final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<RecommendItem> list;
        public final View.OnClickListener clickListener;
        public final Function0<Unit> dismissCallback;

        public PageAdapter(List<RecommendItem> list, View.OnClickListener clickListener,
                Function0<Unit> dismissCallback) {
            this.list = list;
            this.clickListener = clickListener;
            this.dismissCallback = dismissCallback;
        }

        @Override
        public int getItemCount() {
            // With two or more items the pager sees Integer.MAX_VALUE pages for endless swiping;
            // zero or one item gives the real count, so one item cannot scroll.
            return list.size() > 1 ? Integer.MAX_VALUE : list.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // All holders are ItemViewHolder, and a null item from an empty list is never bound
            // because the count is then 0.
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bind(getItem(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the view itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(com.solnotra.cameraaccts.R.layout.ql, parent, false);
            return new ItemViewHolder(v, dismissCallback, clickListener);
        }

        public final RecommendItem getItem(int position) {
            // Yields null for an empty list. The virtual position wraps onto the list, e.g. position
            // 1073741821 with 4 items gives index 1.
            if (list.isEmpty()) {
                return null;
            }
            // The index is always within the list, since positions are never negative.
            int index = position % list.size();
            return list.get(index);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host saved its state;
        // any exception is swallowed, so a failed show leaves no dialog and no error.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    /**
     * Runs from both onDismiss and onDestroy; clearing the field makes the second call a no-op
     * instead of unregistering twice.
     */
    public final void unregisterHomeKeyReceiver() {
        if (homeKeyReceiver != null) {
            Context context = getContext();
            if (context != null) {
                context.unregisterReceiver(homeKeyReceiver);
            }
            homeKeyReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag set in onViewCreated, so onBackPressed returns true again afterwards.
        GamelyPlayManager.INSTANCE.setCompleteFlag(false);
        Handler currentHandler = handler;
        if (currentHandler != null) {
            // Drops any pending auto-advance before the handler is released, so no message fires
            // against a destroyed view.
            currentHandler.removeCallbacksAndMessages(null);
        }
        handler = null;
        AdBanner banner = adLoader;
        if (banner != null) {
            // The banner is destroyed only if the posted ad step ever created it.
            banner.destroy();
        }
        adLoader = null;
        dismissCallback = null;

        unregisterHomeKeyReceiver();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (clickListener != null) {
            // Releases the host's listener; the adapter still holds the value it was given.
            clickListener = null;
        }

        // Stops the carousel as soon as the dialog is dismissed, before onDestroy runs.
        Handler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.removeCallbacksAndMessages(null);
        }

        unregisterHomeKeyReceiver();

        // No control path set clicked, so the dismissal is tracked as "outside".
        if (!clicked) {
            EventTracker.track("func_rec_guide", "startup", "outside", null, source, null, null, null, null,
                    getSceneName(), "home_page", null, null, null, null, null, null, 129512, null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Avoids restarting the animation on a dialog already marked dismissed.
        if (isDismissed()) {
            return;
        }
        View root = getView();
        LottieAnimationView lottie = root == null ? null : root.findViewById(R.id.lottieView);
        // Plays only when not already running, so a restart does not restart a running animation.
        if (lottie == null || !lottie.isAnimating()) {
            View playRoot = getView();
            LottieView lottieView = playRoot == null ? null : playRoot.findViewById(R.id.lottieView);
            if (lottieView != null) {
                lottieView.playAnimation();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        View root = getView();
        LottieAnimationView lottie = root == null ? null : root.findViewById(R.id.lottieView);
        // Pauses only a running animation, and onStart resumes it on return.
        if (lottie != null && lottie.isAnimating()) {
            View pauseRoot = getView();
            LottieView lottieView = pauseRoot == null ? null : pauseRoot.findViewById(R.id.lottieView);
            if (lottieView != null) {
                lottieView.pauseAnimation();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Neither the back key nor an outside tap cancels the dialog, so only its own controls
            // and the back listener below act on it.
            dialog.setCancelable(false);
        }
        Dialog touchDialog = getDialog();
        if (touchDialog != null) {
            touchDialog.setCanceledOnTouchOutside(false);
        }
        Dialog attrDialog = getDialog();
        Window attrWindow = attrDialog == null ? null : attrDialog.getWindow();
        WindowManager.LayoutParams params = attrWindow == null ? null : attrWindow.getAttributes();
        if (params != null) {
            params.windowAnimations = org.hulk.mediation.ssp.R.style.Animation_Design_BottomSheetDialog;
            // Leaves 48dp on each side; for example a 1080px screen at density 3 gives 1080 - 288
            // = 792px.
            params.width = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dpToPx(getContext(), 96F);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
        }
        Dialog backgroundDialog = getDialog();
        if (backgroundDialog != null) {
            Window backgroundWindow = backgroundDialog.getWindow();
            if (backgroundWindow != null) {
                backgroundWindow.setBackgroundDrawable(
                        new ColorDrawable(
                                Color.TRANSPARENT
                        )
                );
            }
        }
        Dialog paramsDialog = getDialog();
        Window paramsWindow = paramsDialog == null ? null : paramsDialog.getWindow();
        if (paramsWindow != null) {
            // setAttributes pushes the edited params, animation, width, height and gravity, to the
            // window.
            paramsWindow.setAttributes(params);
        }
        // Stays true until onDestroy, and onBackPressed reads it.
        GamelyPlayManager.INSTANCE.setCompleteFlag(true);

        View closeRoot = getView();
        FrameLayout closeButton = closeRoot == null ? null : closeRoot.findViewById(R.id.ivClose);
        if (closeButton != null) {
            // Order: track with the current source, dismiss, run the host callback, then mark
            // clicked.
            closeButton.setOnClickListener(it -> {
                EventTracker.track("func_rec_guide", "startup", "close", null, source, null, null, null, null,
                        getSceneName(), "home_page", null, null, null, null, null, null, 129512, null);
                dismissAllowingStateLoss();
                Function0<Unit> callback = getDismissCallback();
                if (callback != null) {
                    callback.invoke();
                }
                clicked = true;
            });
        }
        View getRoot = getView();
        TextView getButton = getRoot == null ? null : getRoot.findViewById(R.id.tvGet);
        if (getButton != null) {
            // The get button and the image area share performGet and so act on the same current
            // item.
            getButton.setOnClickListener(it -> performGet(it));
        }
        View imageRoot = getView();
        ConstraintLayout imageLayout = imageRoot == null ? null : imageRoot.findViewById(R.id.cl_img);
        imageLayout.setOnClickListener(it -> performGet(it));

        View lottieRoot = getView();
        LottieView lottieView = lottieRoot == null ? null : lottieRoot.findViewById(R.id.lottieView);
        if (lottieView != null) {
            // Same flow as performGet, but tracked as "lottie" and with the Lottie view's context
            // used to record the id.
            lottieView.setOnClickListener(it -> {
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                PageAdapter pageAdapter = adapter;
                RecommendItem item;
                if (pageAdapter == null) {
                    item = null;
                } else {
                    View pagerRoot = getView();
                    ViewPager2 pager = pagerRoot == null ? null : pagerRoot.findViewById(R.id.vp_img);
                    item = pageAdapter.getItem(pager == null ? 0 : pager.getCurrentItem());
                }
                String link = item == null ? null : item.getLink();
                if (link == null) {
                    link = "";
                }
                if (DeepLinkNavigator.canHandle(link) && lottieView.getContext() != null) {
                    DeepLinkNavigator.DeepLinkHelper.navigate$default(DeepLinkNavigator.companion, link, it.getContext(),
                            null, 4, null);
                }
                View.OnClickListener listener = clickListener;
                if (listener != null) {
                    listener.onClick(it);
                }
                Context lottieContext = lottieView.getContext();
                GamelyPlayManager.INSTANCE.addRecommendId(
                        lottieContext == null ? CameraApp.getGlobalContext() : lottieContext,
                        item != null ? item.getId() : null);
                EventTracker.track("func_rec_guide", "startup", "lottie", null, source, null, null, null, null,
                        getSceneName(), "home_page", null, null, null, null, null, null, 129512, null);
                dismissAllowingStateLoss();
                clicked = true;
            });
            // Image assets are taken from the "anim" assets folder, and the animation comes from a
            // raw resource.
            lottieView.setVisibility(View.VISIBLE);
            View assetsRoot = getView();
            ((LottieView) (assetsRoot == null ? null : assetsRoot.findViewById(R.id.lottieView)))
                    .setImageAssetsFolder("anim");
            View animationRoot = getView();
            ((LottieView) (animationRoot == null ? null : animationRoot.findViewById(R.id.lottieView)))
                    .setAnimation(com.solnotra.cameraaccts.R.raw.g);
        }

        Context configContext = getContext();
        // Same fallback to the application context as the increment below.
        if (configContext == null) {
            configContext = CameraApp.getGlobalContext();
        }
        // The show time and a show are recorded for TYPE_FIRST_PAGE. When the fragment has no
        // context, the application context is used instead.
        GamelyPlayManager.INSTANCE.saveLastTime(configContext, ShowType.TYPE_FIRST_PAGE);
        Context showContext = getContext();
        if (showContext == null) {
            showContext = CameraApp.getGlobalContext();
        }
        GamelyPlayManager.INSTANCE.incrementShownCount(showContext, ShowType.TYPE_FIRST_PAGE);
        // Both the back and back-key callbacks from the base class track the same "back" event.
        setBackListener(new BaseDialogFragment.CacheManager() {
            @Override
            public void onBack() {
                EventTracker.track("func_rec_guide", "startup", "back", null, source, null, null, null,
                        null, getSceneName(), "home_page", null, null, null, null, null,
                        null, 129512, null);
            }

            @Override
            public void onBackKey() {
                EventTracker.track("func_rec_guide", "startup", "back", null, source, null, null, null,
                        null, getSceneName(), "home_page", null, null, null, null, null,
                        null, 129512, null);
            }
        });

        View adRoot = getView();
        FrameLayout adLayout = adRoot == null ? null : adRoot.findViewById(R.id.ad_view_layout);
        if (adLayout != null) {
            // adHidden reflects network and slot state at construction, not at this point.
            if (adHidden) {
                adLayout.setVisibility(View.GONE);
            } else {
                View postRoot = getView();
                ConstraintLayout postLayout = postRoot == null ? null : postRoot.findViewById(R.id.cl_img);
                if (postLayout != null) {
                    // Posting to the image area defers sizing until it has been measured, so
                    // getWidth returns a real value.
                    postLayout.post(() -> {
                        adLayout.setVisibility(View.VISIBLE);
                        // Fallback width, screen minus 96dp, used only when the image area is not
                        // found.
                        int screenWidth = DisplayUtils.getScreenWidth(adLayout.getContext())
                                - DisplayUtils.dpToPx(adLayout.getContext(), 48F)
                                - DisplayUtils.dpToPx(adLayout.getContext(), 48F);
                        View sizeRoot = getView();
                        ConstraintLayout sizeLayout = sizeRoot == null ? null : sizeRoot.findViewById(R.id.cl_img);
                        int viewWidth = (sizeLayout != null ? sizeLayout.getWidth() : screenWidth)
                                + DisplayUtils.dpToPx(adLayout.getContext(), 24F);
                        // Example: an 800px image area, with dpToPx giving 48 for 24dp and 116 for
                        // 58dp, gives width 848 and height 848 * 349 / 672 = 440 (integer
                        // division) + 116 = 556.
                        int viewHeight = viewWidth * 349 / 672 + DisplayUtils.dpToPx(adLayout.getContext(), 58F);

                        adLayout.getLayoutParams().width = viewWidth;
                        adLayout.getLayoutParams().height = viewHeight;

                        AdBanner banner = adLoader;
                        // Reuses an earlier banner if this step already ran.
                        if (banner == null) {
                            banner = new AdBanner(adLayout.getContext(), 94, DeepLinkRouter.getPlacementId(94),
                                    AdBanner.AdSize.LARGE2, adLayout);
                            adLoader = banner;
                        }
                        // Only ad clicks are tracked; load success and failure do nothing here.
                        banner.setAdListener(new AdBanner.AdListener() {
                            @Override
                            public void onAdClick() {
                                EventTracker.track("func_rec_guide", "startup", "ad", null, source, null, null,
                                        null, null, getSceneName(), "home_page", null, null, null, null, null,
                                        null, 129512, null);
                            }

                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdFailed() {
                            }
                        });
                        banner.load();
                    });
                }
            }
        }

        View indicatorRoot = getView();
        IndicatorView indicatorView = indicatorRoot == null ? null : indicatorRoot.findViewById(R.id.indicator_view);
        if (indicatorView != null) {
            // Gap 4dp, normal and checked colors, and slider widths 4dp and 12dp; page size and
            // position are set later in setupPager.
            IndicatorOptions indicatorOptions = new IndicatorOptions();
            indicatorOptions.setSliderGap(DisplayUtils.dpToPx(indicatorView.getContext(), 4F));
            indicatorOptions.setSliderColor(
                    ContextCompat.getColor(indicatorView.getContext(), com.solnotra.cameraaccts.R.color.d6),
                    ContextCompat.getColor(indicatorView.getContext(), com.solnotra.cameraaccts.R.color.dy)
            );
            indicatorOptions.setSliderWidth(
                    DisplayUtils.dpToPx(
                            indicatorView.getContext(), 4F
                    ), DisplayUtils.dpToPx(indicatorView.getContext(), 12F)
            );
            indicatorOptions.setOrientation(0);
            indicatorOptions.setSlideMode(4);
            indicatorView.setIndicatorOptions(indicatorOptions);
        }
        // Must run before the lines below, which read the adapter and the pager position it sets.
        setupPager();
        PageAdapter pageAdapter = adapter;
        RecommendItem item;
        if (pageAdapter == null) {
            item = null;
        } else {
            View pagerRoot = getView();
            ViewPager2 pager = pagerRoot == null ? null : pagerRoot.findViewById(R.id.vp_img);
            // Right after setupPager, the position is the starting one, so source becomes the
            // first item's id, or null with no adapter or list.
            item = pageAdapter.getItem(pager != null ? pager.getCurrentItem() : 0);
        }
        this.source = item != null ? item.getId() : null;
        String scene = getSceneName();
        // Impression event, tracked once source and scene are known.
        EventTracker.trackSimple("func_rec_guide", "startup", null, this.source, null, null, null, "home_page",
                scene, null, null, 1652, null);
        // Registered last, after source is set, so home-key events report the current item.
        homeKeyReceiver = new HomeKeyReceiver();
        Context receiverContext = getContext();
        if (receiverContext != null) {
            receiverContext.registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    public final void setupPager() {
        Context ctx = getContext();
        if (ctx == null) {
            // Without a context or list the adapter stays null, the pager stays empty and no texts
            // are filled.
            return;
        }
        List<RecommendItem> list = GamelyPlayManager.INSTANCE.selectRecommendItems(ctx);
        if (list == null) {
            return;
        }
        // Marks clicked before dismissing so onDismiss does not track an outside dismissal; the
        // dismissCallback field is not called here.
        adapter = new PageAdapter(list, clickListener, () -> {
            clicked = true;
            dismissAllowingStateLoss();
            return Unit.INSTANCE;
        });
        View root = getView();
        ViewPager2 pager = root == null ? null : root.findViewById(R.id.vp_img);
        if (pager != null) {
            pager.setAdapter(adapter);
            // 使用中间位置起始
            pager.setCurrentItem(list.size() > 1
                    ? Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % list.size() : 0, false);

            // 监听滑动
            pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);

                    Handler currentHandler = handler;
                    if (currentHandler != null) {
                        currentHandler.removeMessages(10000);
                    }

                    PageAdapter pageAdapter = adapter;
                    RecommendItem item = pageAdapter == null ? null : pageAdapter.getItem(position);
                    // Keeps source on the visible item so clicks and tracking report it.
                    source = item == null ? null : item.getId();
                    View contentRoot = getView();
                    TextView content = contentRoot == null ? null : contentRoot.findViewById(R.id.tvContent);
                    if (content != null) {
                        String title = item == null ? null : item.getTitle();
                        // A missing title is formatted as "".
                        content.setText(getString(com.solnotra.cameraaccts.R.string.aal,
                                title == null ? "" : title));
                    }
                    String subtitle = item == null ? null : item.getSubtitle();
                    // An empty subtitle or button text leaves the previous text in place rather
                    // than blanking it.
                    if (!TextUtils.isEmpty(subtitle == null ? "" : subtitle)) {
                        View giftRoot = getView();
                        TextView giftTitle = giftRoot == null ? null : giftRoot.findViewById(R.id.tvGiftTitle);
                        if (giftTitle != null) {
                            giftTitle.setText(item == null ? null : item.getSubtitle());
                        }
                    }
                    String buttonText = item == null ? null : item.getButtonText();
                    if (!TextUtils.isEmpty(buttonText == null ? "" : buttonText)) {
                        View getRoot = getView();
                        TextView getButton = getRoot == null ? null : getRoot.findViewById(R.id.tvGet);
                        if (getButton != null) {
                            getButton.setText(item == null ? null : item.getButtonText());
                        }
                    }
                    View indicatorRoot = getView();
                    IndicatorView indicator = indicatorRoot == null ? null
                            : indicatorRoot.findViewById(R.id.indicator_view);
                    if (indicator != null) {
                        // Uses the real index, for example position 1073741821 with 4 items gives
                        // 1.
                        indicator.onPageSelected(position % list.size());
                    }

                    Handler nextHandler = handler;
                    if (nextHandler != null) {
                        nextHandler.sendEmptyMessageDelayed(10000, 5000L);
                    }
                }
            });
        }

        // Indicator and auto-advance only apply with two or more items; otherwise the indicator is
        // hidden and no advance is scheduled.
        if (list.size() > 1) {
            View visibleRoot = getView();
            IndicatorView visibleIndicator = visibleRoot == null ? null : visibleRoot.findViewById(R.id.indicator_view);
            if (visibleIndicator != null) {
                visibleIndicator.setVisibility(View.VISIBLE);
            }
            View sizeRoot = getView();
            IndicatorView sizeIndicator = sizeRoot == null ? null : sizeRoot.findViewById(R.id.indicator_view);
            IndicatorOptions sizeOptions = sizeIndicator == null ? null : sizeIndicator.getIndicatorOptions();
            if (sizeOptions != null) {
                sizeOptions.setPageSize(list.size());
            }
            View positionRoot = getView();
            IndicatorView positionIndicator = positionRoot == null ? null
                    : positionRoot.findViewById(R.id.indicator_view);
            IndicatorOptions positionOptions = positionIndicator == null ? null
                    : positionIndicator.getIndicatorOptions();
            if (positionOptions != null) {
                // Position 0 matches the starting virtual position, which wraps to index 0.
                positionOptions.setCurrentPosition(0);
            }
            View refreshRoot = getView();
            IndicatorView refreshIndicator = refreshRoot == null ? null : refreshRoot.findViewById(R.id.indicator_view);
            if (refreshIndicator != null) {
                refreshIndicator.refresh();
            }
            Handler currentHandler = handler;
            if (currentHandler != null) {
                // First advance; later ones come from onPageSelected.
                currentHandler.sendEmptyMessageDelayed(10000, 5000L);
            }
        } else {
            View hiddenRoot = getView();
            IndicatorView hiddenIndicator = hiddenRoot == null ? null : hiddenRoot.findViewById(R.id.indicator_view);
            if (hiddenIndicator != null) {
                hiddenIndicator.setVisibility(View.GONE);
            }
        }

        // The first item matches the starting page because the start position wraps to index 0, so
        // the initial texts fit what is shown.
        RecommendItem item = CollectionsKt.firstOrNull(list);
        Context clickContext = getContext();
        if (clickContext == null) {
            clickContext = CameraApp.getGlobalContext();
        }
        // Records the first item's id as soon as the pager is set up.
        GamelyPlayManager.INSTANCE.addRecommendId(clickContext, item == null ? null : item.getId());
        View contentRoot = getView();
        TextView content = contentRoot == null ? null : contentRoot.findViewById(R.id.tvContent);
        if (content != null) {
            content.setText(getString(com.solnotra.cameraaccts.R.string.aal,
                    item == null ? null : item.getTitle()));
        }
        // As on page changes, empty subtitle or button text keeps the layout's default.
        String subtitle = item == null ? null : item.getSubtitle();
        if (!TextUtils.isEmpty(subtitle == null ? "" : subtitle)) {
            View giftRoot = getView();
            TextView giftTitle = giftRoot == null ? null : giftRoot.findViewById(R.id.tvGiftTitle);
            if (giftTitle != null) {
                giftTitle.setText(item == null ? null : item.getSubtitle());
            }
        }
        String buttonText = item == null ? null : item.getButtonText();
        if (!TextUtils.isEmpty(buttonText == null ? "" : buttonText)) {
            View getRoot = getView();
            TextView getButton = getRoot == null ? null : getRoot.findViewById(R.id.tvGet);
            if (getButton != null) {
                getButton.setText(item != null ? item.getButtonText() : null);
            }
        }
    }

    /**
     * Acts on the item on the pager's current page: optional navigation, the host listener,
     * recording the id, tracking "button", then dismissing and marking clicked.
     */
    public final void performGet(View view) {
        // The action goes on only when isFastClick returns true.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        PageAdapter pageAdapter = adapter;
        RecommendItem item;
        if (pageAdapter == null) {
            item = null;
        } else {
            View pagerRoot = getView();
            ViewPager2 pager = pagerRoot == null ? null : pagerRoot.findViewById(R.id.vp_img);
            item = pageAdapter.getItem(pager == null ? 0 : pager.getCurrentItem());
        }
        String link = item == null ? null : item.getLink();
        if (link == null) {
            link = "";
        }
        // Navigation also needs the fragment to still have a context.
        if (DeepLinkNavigator.canHandle(link)
                && getContext() != null
        ) {
            DeepLinkNavigator.DeepLinkHelper.navigate$default(DeepLinkNavigator.companion, link, view.getContext(), null, 4, null);
        }
        View.OnClickListener listener = clickListener;
        if (listener != null) {
            // The host listener is called even when no link could be handled.
            listener.onClick(view);
        }
        Context context = getContext();
        if (context == null) {
            context = CameraApp.getGlobalContext();
        }
        GamelyPlayManager.INSTANCE.addRecommendId(context, item != null ? item.getId() : null);
        EventTracker.track("func_rec_guide", "startup", "button", null, source, null, null, null, null,
                getSceneName(), "home_page", null, null, null, null, null, null, 129512, null);
        dismissAllowingStateLoss();
        clicked = true;
    }
}
