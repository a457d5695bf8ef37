/*
 * Home screen fragment that hosts a tab widget and overlays a floating promotional image and a
 * countdown on top of it. In onCreate it builds a CacheManager from a remote flag, binds it as
 * presenter and registers for permission events. onViewCreated styles the status bar, binds the
 * views and asks the presenter to refresh. Presenter callbacks about tabs, banners, formats, feed
 * and recommendations are forwarded to the tab widget. When the tab list is ready, the current ad
 * from AppConfig is laid out and loaded with Glide; with no visible ad, or when the image fails,
 * the CountdownPrefs deadlines are adjusted and a one-second poll starts. Two main-looper handlers
 * carry the delayed work: uiHandler for the ad's dim and restore steps and mainHandler for the
 * poll, and onDestroy clears both.
 */
package app.feed.banner;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.solnotra.cameraaccts.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.sticker.PageLauncher;

import app.bar.core.StatusBarHelper;
import app.base.core.common.FlavorUtils;
import guard.runtime.system.text.StringDecoder;
import app.camera.prefs.ClickUtils;
import app.camera.prefs.PermissionEventBus;
import app.config.remote.RemoteFlags;
import app.base.core.common.model.ClassifyItem;
import app.base.core.common.model.TabModel;
import app.base.core.common.mvp.home.contract.HomeView;
import app.base.core.common.mvp.home.presenter.CacheManager;
import app.deeplink.DeepLinkNavigator;
import app.common.core.base.stats.StatsReporter;
import app.base.core.config.UserFlags;
import app.base.core.ui.BaseFragment;
import app.common.base.core.device.DisplayUtils;
import app.base.core.util.web.WebLauncher;
import app.feed.core.home.contract.RefreshableView;
import app.feed.core.home.page.FormatItem;
import app.feed.core.home.page.HomeCallback;
import app.feed.core.home.page.HomeCustomizer;
import app.feed.core.home.page.HomeErrorHandler;
import app.feed.core.home.page.HomeParser;
import app.feed.core.home.tab.view.widget.HomeTabView;
import app.feed.core.home.tab.view.widget.HomeTabViewFactory;
import app.feed.core.home.tab.view.widget.TabListener;
import app.countdown.store.CountdownPrefs;
import app.feed.core.launch.page.PageConfig;
import promo.core.data.banner.BannerInfo;

import org.greenrobot.eventbus.Subscribe;
import lib.context.core.AppContextHolder;

public class HomeFragment extends BaseFragment implements HomeView, PermissionEventBus.Subscriber, RefreshableView, TabListener {

    /**
     * Created in onCreate; setLoadingState and refreshAdState use it without a null check, so they
     * must only run after onCreate.
     */
    public CacheManager cacheManager;
    /**
     * Built in bindViews, so it stays null until the view exists, which is why every forwarding
     * callback checks it first.
     */
    public HomeTabView tabController = null;

    /**
     * applyAdLayout casts this view's layout params to RelativeLayout.LayoutParams, so the layout
     * must place it directly inside a RelativeLayout or the cast throws.
     */
    public android.widget.RelativeLayout adView;
    public android.widget.ImageView adImage;
    public android.widget.ImageView closeButton;

    public TextView titleView;
    public ViewGroup clickContainer;
    public ImageView badgeIcon;

    /**
     * Epoch milliseconds at which the countdown ends, taken from CountdownPrefs.getStartTime() in
     * refreshCountdown and compared against the clock by isExpired.
     */
    public long expireTime;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public boolean featureEnabled = false;
    /**
     * True while the ad is dimmed; dimAd and restoreAd flip it before anything else, so a second
     * call in the same direction does nothing.
     */
    public boolean isHidden = false;
    /**
     * Both animations are built lazily on first use, reused afterwards, and cancelled and nulled
     * in onDestroy.
     */
    public android.view.animation.Animation showAnim = null;
    public android.view.animation.Animation hideAnim = null;

    /**
     * Each run re-posts this same runnable one second later through postIfNotExpired, so it ticks
     * once a second until expireTime passes and then stops scheduling itself.
     */
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            runPollLater(HomeFragment.this, this);
        }
    };

    static {
        StringDecoder.decode("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cacheManager = new CacheManager();
        // The flag is stored and handed to the presenter before the presenter is bound, so it is
        // already configured when binding happens.
        boolean enabled = featureEnabled = RemoteFlags.isFeatureTwentySevenOn();
        cacheManager.setFeatureEnabled(enabled);
        bindCacheManager(cacheManager);
        // Paired with the unregister in onDestroy.
        PermissionEventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabController != null) {
            tabController.clear();
        }
        PermissionEventBus.unregister(this);
        // Drops pending restoreAd steps and poll ticks, so no queued runnable reaches the fragment
        // after it is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);

        if (adView != null) {
            adView.clearAnimation();
        }
        if (hideAnim != null) {
            hideAnim.cancel();
            hideAnim = null;
        }
        if (showAnim != null) {
            showAnim.cancel();
            showAnim = null;
        }
    }

    public void onTabListChanged(List<ClassifyItem> response) {
        if (tabController != null) {
            tabController.onTabListChanged(response);
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setLayoutRes(R.layout.po);
    }

    /**
     * Although it is declared among the methods, Java initialises it with the other instance
     * fields at construction, so onDestroy and the poll can always use it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PermissionEventBus.AbstractRequest event) {
        // Only event code 5 with a Boolean payload reaches the tab widget; the Boolean is not
        // read, so true and false both make the classify tabs visible.
        if (event.getCode() == 5 && event.getValue() instanceof Boolean && tabController != null) {
            tabController.setTabClassifyVisible(true);
        }
    }

    @Override
    public void onRefresh() {
        showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        if (tabController != null) {
            tabController.onResume();
        }

        if (cacheManager != null) {
            cacheManager.onResume();
        }

        // Re-checked on every resume so a change in the remote flag applies when the user returns;
        // clickContainer comes from bindViews, so this needs the view to exist.
        if (RemoteFlags.isEntryEnabled()) {

            clickContainer.setVisibility(View.VISIBLE);
        } else {
            clickContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (tabController != null) {
            tabController.onStop();
        }
    }

    @Override
    public void onBannerListChanged(@Nullable List<BannerInfo> bannerInfoModels) {
        if (tabController != null) {
            tabController.onBannerListChanged(bannerInfoModels);
        }
    }

    @Override
    public void onListReady(ArrayList<TabModel> response) {
        if (tabController != null) {
            tabController.onListReady(response);
        }

        // After the tabs arrive, exactly one path runs: a visible ad is laid out and loaded,
        // otherwise the countdown is refreshed.
        AdLoader ad = AppConfig.Companion.getInstance().getCurrentAd();
        if (ad != null && ad.isVisible()) {
            applyAdLayout(ad);
        } else {
            refreshCountdown();
        }
    }

    @Override
    public void onAdListChanged(List<ClassifyItem> adInfoModels) {
        // Ad items come as ClassifyItems and take the same route as the tab list.
        onTabListChanged(adInfoModels);
    }

    @Override
    public void onAdFormatChanged(@Nullable List<FormatItem> endFormats) {
        if (tabController == null) {
            return;
        }
        tabController.onAdFormatChanged(endFormats);
    }

    @Override
    public void onFeedLoaded(@Nullable List<BannerInfo> response) {
        if (tabController == null) {
            return;
        }
        tabController.onFeedLoaded(response);
    }

    @Override
    public void onRecommendListChanged(@Nullable List<BannerInfo> response) {
        if (tabController != null) {
            tabController.onRecommendListChanged(response);
        }
    }

    @Override
    public void onAdListUpdated(List<BannerInfo> bannerInfoModels) {
        if (tabController != null) {
            tabController.onAdListUpdated(bannerInfoModels);
        }
    }

    @Override
    public void onEntryVisibilityChanged(boolean visible) {
        // Does nothing until a host calls setListener.
        if (listener != null) {
            listener.onVisibilityChanged(visible);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StatusBarHelper statusBar = StatusBarHelper.getInstance(this);
        // Dark status-bar font and dark navigation bar apply only to those two flavors, while the
        // white status-bar colour applies to all.
        statusBar.setDarkFont(FlavorUtils.isAnyOf(FlavorUtils.Flavor.NIPAI, FlavorUtils.Flavor.HUAHAI));
        statusBar.setDarkNavigationBar(FlavorUtils.isAnyOf(FlavorUtils.Flavor.NIPAI, FlavorUtils.Flavor.HUAHAI));
        statusBar.setStatusBarColor(org.hulk.mediation.ssp.R.color.white);
        statusBar.apply();

        bindViews(view);
        // Runs after bindViews so the tab widget and views exist before the presenter starts
        // delivering data.
        refreshAdState();
    }

    public final void bindViews(View view) {
        FrameLayout tabsHost = view.findViewById(R.id.r6);
        // The tab widget is built in code and added to the host frame; it gets the child fragment
        // manager so its pages are nested under this fragment.
        tabController = HomeTabViewFactory.create(view.getContext());
        tabController.setFragmentManager(getChildFragmentManager());
        tabController.setListener(this);
        tabsHost.addView(tabController);

        titleView = view.findViewById(R.id.b1o);
        clickContainer = view.findViewById(R.id.abp);
        badgeIcon = view.findViewById(R.id.a38);
        // Records that the entry was clicked, then opens the page built by loadAds.
        clickContainer.setOnClickListener(v -> {
            UserFlags.INSTANCE.setEntryClicked(true);
            loadAds();
        });

        adView = view.findViewById(R.id.ajt);
        adImage = view.findViewById(R.id.xd);
        closeButton = view.findViewById(R.id.xc);

        adView.setOnClickListener(v -> {
            // The click goes on only when ClickUtils.isFastClick(2000L) returns true; any other
            // click is dropped before anything is logged.
            if (!ClickUtils.isFastClick(2000L)) {
                return;
            }
            AdLoader ad = AppConfig.Companion.getInstance().getCurrentAd();
            if (ad == null) {
                return;
            }

            StatsReporter.logEventWithValue(StringDecoder.decode(""), StringDecoder.decode(""), ad.getAdId());
            
            // Action 0 opens the target URL in a web page and action 1 routes it as a deep link;
            // any other value only logs the click.
            int action = ad.getAction();
            if (action == 0) {
                WebLauncher.INSTANCE.open(v.getContext(), ad.getTargetUrl(), ad.getAdId());
            } else if (action == 1) {
                DeepLinkNavigator.navigate(ad.getTargetUrl(), v.getContext(), StringDecoder.decode(""));
            }
        });
        // The close button hides the ad only when an ad is current, and the ad stays hidden for
        // the rest of this view's life.
        closeButton.setOnClickListener(v -> {
            if (adView == null) {
                return;
            }
            AdLoader ad = AppConfig.Companion.getInstance().getCurrentAd();
            if (ad == null) {
                return;
            }

            StatsReporter.logEventWithValue(StringDecoder.decode(""), StringDecoder.decode(""), ad.getAdId());
            
            // Removes any queued restoreAd so it cannot flip isHidden or animate after the ad is
            // gone.
            uiHandler.removeCallbacksAndMessages(null);
            adView.clearAnimation();
            adView.setVisibility(View.GONE);
        });

    }

    /**
     * Changes only the presenter's loading flag; no view is touched here.
     */
    public final void setLoadingState(boolean loading) {
        cacheManager.setLoading(loading);
    }

    public final void showLoading() {
        setLoadingState(true);
    }

    /**
     * Disabling also turns the reset bar off, while onEnableReset only sets its status flag.
     */
    public void onDisableReset() {
        if (tabController != null) {
            tabController.resetBarOff();
            tabController.setResetBarStatus(false);
        }
    }

    public void onEnableReset() {
        if (tabController != null) {
            tabController.setResetBarStatus(true);
        }
    }

    /**
     * Builds a cancelable, cached page request that shows a loading indicator, retries up to 4
     * times and uses the home callback, error handler, customizer and parser; nothing happens
     * while detached from an activity.
     */
    public final void loadAds() {
        
        if (getActivity() == null) {
            return;
        }
        
        PageLauncher.Companion launcher = PageLauncher.Companion;
        FragmentActivity activity = getActivity();
        PageConfig.Builder req = new PageConfig.Builder();
        req.setCancelable(true);
        req.setShowLoading(true);
        req.setCallback(new HomeCallback(StringDecoder.decode(""), false));
        req.setTitle(StringDecoder.decode(""));
        req.setCache(true);
        req.setErrorHandler(new HomeErrorHandler());
        req.setCustom(new HomeCustomizer());
        req.setParser(new HomeParser());
        req.setMaxRetries(4);
        launcher.launch(activity, req.build());

    }

    /**
     * An exact match with the deadline counts as not expired; e.g. expireTime 10000 and now 9500
     * give a difference of 500 and false.
     */
    public final boolean isExpired() {
        long currentTime = System.currentTimeMillis();
        long difference = expireTime - currentTime;
        return difference < 0;
    }

    /**
     * Once the deadline has passed nothing is posted, which ends the pollRunnable chain.
     */
    public final void postIfNotExpired(Runnable runnable) {
        if (!isExpired()) {
            logRemaining();
            mainHandler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Splits the remaining milliseconds into hours, minutes and seconds using the CountdownPrefs
     * formatters.
     */
    public final void logRemaining() {
        long t = expireTime - System.currentTimeMillis();
        new StringBuilder()
                .append(CountdownPrefs.formatHours(t))
                .append(StringDecoder.decode(""))
                .append(CountdownPrefs.formatMinutes(t))
                .append(StringDecoder.decode(""))
                .append(CountdownPrefs.formatSeconds(t));
    }

    /**
     * Static bridge that lets the anonymous pollRunnable reach postIfNotExpired.
     */
    public static void runPollLater(HomeFragment homeFragment, Runnable runnable) {
        homeFragment.postIfNotExpired(runnable);
    }

    // Moves the saved deadlines along when the configured durations change, then starts polling.
    public final void refreshCountdown() {
        // getNextTime holds the recorded cycle length, not a timestamp. On the first run (start
        // time 0) the deadline is set to now plus the cycle; later, a changed cycle moves the
        // deadline by the difference. E.g. stored 3600000 and configured 5400000 push the deadline
        // 1800000 ms later and record the new length, so the next call does not shift it again.
        long now = System.currentTimeMillis();

        long cycleCfg = CountdownPrefs.getCycleMillis();
        long cycleStored = CountdownPrefs.getNextTime();
        if (CountdownPrefs.getStartTime() == 0) {
            CountdownPrefs.setStartTime(now + cycleCfg);
            CountdownPrefs.setNextTime(cycleCfg);
        } else {
            if (cycleCfg != cycleStored) {
                CountdownPrefs.setStartTime(CountdownPrefs.getStartTime() + (cycleCfg - cycleStored));
                CountdownPrefs.setNextTime(cycleCfg);
            }
        }
        // The daily deadline lastActive and its recorded length lastTick follow the same first-run
        // and shift rules as the cycle.
        long dayCfg = CountdownPrefs.getDayMillis();
        long dayStored = CountdownPrefs.getLastTick();
        if (CountdownPrefs.getLastActive() == 0) {
            CountdownPrefs.setLastActive(now + CountdownPrefs.getDayMillis());
            CountdownPrefs.setLastTick(dayCfg);
        } else {
            if (dayCfg != dayStored) {
                CountdownPrefs.setLastActive(CountdownPrefs.getLastActive() + (dayCfg - dayStored));
                CountdownPrefs.setLastTick(dayCfg);
            }
        }

        // Only the cycle deadline drives the poll, which starts only if that deadline is still in
        // the future.
        expireTime = CountdownPrefs.getStartTime();
        postIfNotExpired(pollRunnable);

        if (CountdownPrefs.isReminderDue()) {
            isCountdownRunning();
        }
    }

    /**
     * Cancels any queued restore and dims the ad, which stays dimmed until a dismiss or a later
     * pause schedules a restore.
     */
    @Override
    public void onAdPaused() {
        uiHandler.removeCallbacksAndMessages(null);
        dimAd();
    }

    @Override
    public void onAdDismissed() {
        uiHandler.removeCallbacksAndMessages(null);
        // Clearing first leaves at most one restore queued, one second after the last dismissal.
        uiHandler.postDelayed(this::restoreAd, 1000);
    }

    @Override
    public void onAdEvent(@Nullable ClassifyItem item, int eventType) {
        if (cacheManager != null) {
            cacheManager.onAdEvent(item, eventType);
        }
    }

    @Override
    public void onAdPausedAgain() {
        uiHandler.removeCallbacksAndMessages(null);
        dimAd();
        // Dims at once and queues a restore one second later.
        uiHandler.postDelayed(this::restoreAd, 1000);
    }

    public final void dimAd() {
        // isHidden is set before the visibility check, so dimming a hidden ad still marks it
        // hidden and the next restoreAd just clears the flag without animating.
        if (isHidden) {
            return;
        }
        isHidden = true;
        if (adView == null || adView.getVisibility() != View.VISIBLE) {
            return;
        }

        // The ad drops to half opacity and the close button becomes INVISIBLE, which keeps its
        // layout space but means it cannot be tapped while dimmed.
        adView.setAlpha(0.5f);
        closeButton.setVisibility(View.INVISIBLE);

        adView.clearAnimation();
        android.graphics.Rect loc = new android.graphics.Rect();
        adView.getGlobalVisibleRect(loc);
        
        if (hideAnim == null) {
            // Slides the ad 50 dp to the right over 300 ms, and fillAfter keeps it at that offset
            // when the animation ends.
            hideAnim = new android.view.animation.TranslateAnimation(
                0, DisplayUtils.dpToPx(adView.getContext(), 50.0F), 0, 0);
            hideAnim.setDuration(300);
            hideAnim.setFillEnabled(true);
            hideAnim.setFillAfter(true);
        }
        adView.startAnimation(hideAnim);
    }

    public final void restoreAd() {
        if (!isHidden) {
            return;
        }
        // As in dimAd, the flag is cleared even when the ad is not visible.
        isHidden = false;
        
        if (adView == null || adView.getVisibility() != View.VISIBLE) {
            return;
        }

        adView.setAlpha(1.0f);
        closeButton.setVisibility(View.VISIBLE);

        adView.clearAnimation();
        android.graphics.Rect loc = new android.graphics.Rect();
        adView.getGlobalVisibleRect(loc);

        if (showAnim == null) {
            // Starts at an X offset of the ad's left edge minus 50 dp and slides back to zero.
            // E.g. a left edge of 900 px with 50 dp = 150 px starts it 750 px right of its place.
            // The offset is fixed at the first restore because the animation is reused.
            showAnim = new android.view.animation.TranslateAnimation(
                loc.left - DisplayUtils.dpToPx(adView.getContext(), 50.0F), 0, 0, 0);
            showAnim.setDuration(300);
            showAnim.setFillEnabled(true);
            showAnim.setFillAfter(true);
        }
        adView.startAnimation(showAnim);
    }

    public final void applyAdLayout(@NonNull AdLoader ad) {
        
        if (adView == null || adImage == null) {
            return;
        }

        final float screenWidth = DisplayUtils.getScreenWidth(adView.getContext());
        float screenHeight = DisplayUtils.getScreenHeight(adView.getContext());
        final int bannerHeight = DisplayUtils.dpToPx(adView.getContext(), 50.0F);
        float ratio = ad.getRatio();
        
        // A ratio of 0 falls back to 0.123, and negative results are clamped to 0. E.g. a 2000 px
        // screen with 50 dp = 150 px gives 0.123*2000-150 = 96 px of bottom margin.
        int bottom = (int) ((ratio == 0 ? 0.123f : ratio) * screenHeight - bannerHeight);
        bottom = (bottom < 0) ? 0 : bottom;
        // Width is a fraction of the screen width, e.g. 1080*0.3 = 324 px.
        int width = (int) (screenWidth * ad.getScale());

        int height = width;
        // The height stays square unless both numerator and denominator are nonzero; e.g. 324*16/9
        // = 576, multiplied before the integer division.
        if (ad.getDenominator() != 0 && ad.getNumerator() != 0) {
            height = (width * ad.getNumerator() / ad.getDenominator());
        }

        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
        containerParams = containerParams != null ? containerParams : new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.bottomMargin = bottom;
        containerParams.width = width;
        adView.setLayoutParams(containerParams);

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
        imageParams = imageParams != null ? imageParams : new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.width = width;
        imageParams.height = height;
        adImage.setLayoutParams(imageParams);
        // Loads with the app-wide context rather than the fragment and caches the source data on
        // disk; both listener methods return false, so Glide still sets the image itself.
        Glide.with(AppContextHolder.getContext())
                .load(ad.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .addListener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        StatsReporter.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                        // A failed image falls back to the countdown, the same path onListReady
                        // takes when there is no ad.
                        onAdLoadFailed(HomeFragment.this);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        StatsReporter.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                        // The container becomes visible only once the image has arrived.
                        if (getAdView(HomeFragment.this) != null) {
                            getAdView(HomeFragment.this).setVisibility(View.VISIBLE);
                        }
                        if (getAdImage(HomeFragment.this) != null) {
                            getAdImage(HomeFragment.this).setImageDrawable(resource);
                        }
                        return false;
                    }
                })
                .into(adImage);
    }

    /**
     * Static bridge used by the Glide listener.
     */
    public static void onAdLoadFailed(HomeFragment homeFragment) {
        homeFragment.refreshCountdown();
    }

    /**
     * Accessor used by the Glide listener to reach the fragment's views.
     */
    public static ImageView getAdImage(HomeFragment adView) {
        return adView.adImage;
    }

    public static android.widget.RelativeLayout getAdView(HomeFragment adView) {
        return adView.adView;
    }

    /**
     * Returns true once the stored daily deadline lastActive is in the past.
     */
    public final boolean isCountdownRunning() {
        long currentTime = System.currentTimeMillis();
        return CountdownPrefs.getLastActive() - currentTime < 0;
    }

    /**
     * Clears the loading flag, then asks the presenter to reload.
     */
    public final void refreshAdState() {
        setLoadingState(false);
        cacheManager.refresh();
    }

    /**
     * Host callback told when the entry's visibility changes.
     */
    public interface Listener {
        void onVisibilityChanged(boolean visible);
    }

    public Listener listener;

    /**
     * Holds one listener, so each call replaces the previous one and null stops notifications.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
