/*
 * Places native ads into a list view, usually a RecyclerView, at positions worked out from
 * AdSettings counts, the layout's span count and a start position the caller supplies. Ads come
 * from two paths: a scene ad requested through AdLoader (adType, sceneId) that arrives in fillAd,
 * and cached ads taken from AdCache by formKey (layoutType, adTag) in generateNativeAd. Both paths
 * end by passing a NativeAdBean to the DeepLinkRouter on the UI thread, or by putting the ad back
 * in AdCache. Calls share state through onComplete (the last placed position, -1 when none),
 * pendingPosition (-1 until setStartPosition), the host list of used positions, and pollState,
 * which the scroll listener toggles. Callers construct the object, call loadAds, supply
 * setStartPosition, and call release at the end.
 */
package client.core.ads.feed.nativead;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.ad.nativead.NativeAdBean;
import client.core.ads.feed.nativead.config.AdKeys;
import app.ads.interstitial.AdSettings;
import client.core.ads.feed.nativead.util.AdUtils;
import client.core.ads.feed.stats.EventTracker;

import sdk.mediation.api.listener.AdLoadListener;
import sdk.mediation.api.listener.NativeAdView;
import sdk.mediation.api.model.error.ResultCallback;
import sdk.mediation.api.source.SourceType;
import app.cache.model.ContentRecord;
import app.ads.nativead2.AdContainer;
import app.ads.nativead2.AdLoader;
import app.ads.nativead2.AdRequestBuilder;

public class AdTypes {
    /**
     * Position of the most recently placed ad. It is 0 until resetState sets it to -1, and -1
     * means the first slot is still open in loadNativeAd and getNextPosition.
     */
    public int onComplete;
    // number of trailing adapter items that are not part of the data
    public int footerCount;
    /**
     * Uptime in milliseconds of the last fillAd. Zero means no fill yet, which isIntervalElapsed
     * treats as elapsed.
     */
    public long lastFillTime;
    /**
     * Wall-clock time of the last pollAds call that got through, used to drop calls that come less
     * than 100 ms apart.
     */
    public long lastPollTime;
    /**
     * -1 until setStartPosition runs. While it is -1, loadNativeAd only sets pendingFirst and
     * returns, so the load is deferred.
     */
    public int pendingPosition = -1;
    public String adTag;
    /**
     * formKey and sceneKey hold encoded forms of adTag and sceneId; they serve as AdCache keys and
     * as event keys.
     */
    public String formKey;
    public String sceneKey;
    /**
     * Last ad handed to fillAd. Once it is non-null, later fills replace the ad through
     * notifyAdChanged instead of inserting through showAd.
     */
    public AdContainer adPosition;
    /**
     * Only FLOW lets setRecyclerViewDataScrollListener attach keyStr.
     */
    public CacheEntry extraType = CacheEntry.FLOW;
    public int adType;
    public String sceneId;
    public Context context;
    public int layoutType;
    /**
     * True while the list is idle. When it is false, setPollState caches incoming ads instead of
     * placing them.
     */
    public boolean pollState = true;
    /**
     * Cleared on the first loadAds so the scroll listener is attached only once, even though
     * loadAds may run many times.
     */
    public boolean pendingCallback = true;
    public boolean pendingFirst = false;
    /**
     * When true, getSpanCount returns 1 whatever the layout manager reports.
     */
    public boolean maxCount = false;
    /**
     * Set only by onAdDismissed and never cleared here, so after a matching dismissal
     * checkAndRefresh stops requesting scene ads.
     */
    public boolean adDismissed;
    public boolean formSource = false;
    public DeepLinkRouter adView;
    /**
     * On idle, pollState must be set before pollAds runs, because setPollState checks it. Any
     * other scroll state blocks placement until the list settles.
     */
    public RecyclerView.OnScrollListener keyStr = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                pollState = true;
                pollAds();
            } else {
                pollState = false;
            }
        }
    };
    /**
     * Positions already used for ads. isNewPosition rejects these positions, resetState clears the
     * list, and release sets it to null.
     */
    public List<Integer> host;
    public ViewGroup goodsList;

    public AdTypes(Context activity, int type, String sceneId, int layoutType, String adTag, String formKey, DeepLinkRouter set, ViewGroup mView) {
        context = activity;
        adType = type;
        this.sceneId = sceneId;
        this.adTag = adTag;
        this.layoutType = layoutType;
        this.adView = set;
        goodsList = mView;
        host = new ArrayList<>();
        // The keys are encoded before init so that preloading and later cache lookups use the same
        // values.
        sceneKey = AdUtils.getInstance().encode(sceneId);
        this.formKey = AdUtils.getInstance().encode(adTag);
        init();
    }

    /**
     * Preloads each source whose path is enabled: the scene by sceneId and the cached path by
     * adTag.
     */
    public final void init() {
        if (canShowAd()) {
            preload(this.sceneId);
        }
        if (canLoadAd()) {
            preloadAdTag();
        }
    }

    /**
     * The cached path needs ads globally enabled, a nonzero layoutType, a non-empty adTag, and
     * AdSettings enabling that layoutType.
     */
    public final boolean canLoadAd() {
        if (AdConfig.getInstance().isAdDisabled()) {
            return false;
        }
        if (this.layoutType == 0 || TextUtils.isEmpty(this.adTag)) {
            return false;
        }
        boolean selfOperate = AdSettings.getInstance().isEnabled(this.layoutType);
        if (!selfOperate) {
            return false;
        }
        return true;
    }

    /**
     * Same checks as canLoadAd, applied to the scene path's adType and sceneId.
     */
    public final boolean canShowAd() {
        if (AdConfig.getInstance().isAdDisabled()) {
            return false;
        }
        if (this.adType == 0 || TextUtils.isEmpty(this.sceneId)) {
            return false;
        }
        boolean selfOperate = AdSettings.getInstance()
                .isEnabled(this.adType);
        if (!selfOperate) {
            return false;
        }
        return true;
    }

    public static void preload(String tag) {
        AdCache.preload(tag);
    }

    public final void preloadAdTag() {
        preload(this.adTag);
    }

    public final boolean isPreloadEnabled() {
        return AdSettings
                .getInstance()
                .isPreload(adType);
    }

    /**
     * Does nothing when both paths are disabled. Otherwise it resets positions first, so each call
     * starts placement again from the top.
     */
    public void loadAds() {
        if (!canLoadAd() && !canShowAd()) {
            return;
        }
        resetState();
        loadNativeAd("loadNativeAd()");
        if (pendingCallback) {
            pendingCallback = false;
            setRecyclerViewDataScrollListener();
        }
    }

    /**
     * Defers until a start position exists, then skips when the list is too short for the first
     * slot. Example: 10 items with a first position of 12 gives no ad.
     */
    public final void loadNativeAd(String from) {
        if (this.pendingPosition == -1) {
            this.pendingFirst = true;
            return;
        }

        int adCount = getAdjustedItemCount();
        int position = getCurrentPosition();

        if (adCount <= position) {
            return;
        }

        // requestSceneAd completes asynchronously. The next block reserves the computed position
        // in onComplete and host straight away, so later slots are counted after it.
        if (canShowAd() && this.onComplete == -1) {
            requestSceneAd();
        }

        if (this.onComplete == -1 && canShowAd()) {
            this.onComplete = position;
            if (this.host != null) {
                this.host.add(this.onComplete);
            }
        }

        // The cached path runs independently of the scene path, and a cache miss simply ends the
        // call.
        if (!canLoadAd()) {
            return;
        }

        AdContainer nativeAd = generateNativeAd();
        if (nativeAd == null) {
            return;
        }
        setPollState(nativeAd, true);

    }

    public final void requestSceneAd() {
        requestAd(this.adType, this.sceneId, this.sceneKey);
    }

    /**
     * Builds a single-ad request. A fill goes to fillAd and logs code "200"; a failure logs the
     * error code, or "-1" when no error object is passed.
     */
    public final void requestAd(final int adType, final String sceneId, final String sceneKey) {
        if (isHostGone()) {
            return;
        }

        final String placementId = AdUtils.getInstance().getPlacementId(sceneId);
        AdRequestBuilder.Builder builder = new AdRequestBuilder.Builder(SourceType.defaultSource);
        builder.setCount(1);
        builder.setTimeout(40);
        AdRequestBuilder adRequest = builder.build();

        AdLoader adLoader =
                new AdLoader(context.getApplicationContext(), this.formKey, placementId, adRequest);
        adLoader.setListener(new AdLoadListener() {
            @Override
            public void onNativeLoad(@NonNull AdContainer ad, boolean isFromCache) {
                fillAd(ad, adType);

                logAdEvent(sceneId, sceneKey, "ad_fill_code", ad, "200");
            }

            @Override
            public void onAdFailLast(@NonNull ResultCallback error) {
                String value = (error == null ? "-1" : error.code);

                logAdEvent(sceneId, sceneKey, "ad_fill_code", null, value);
            }

            @Override
            public void onAdClosed(@Nullable ContentRecord callback) {
            }
        });
        adLoader.start();
        // The request event is logged after start, whatever the outcome.
        logAdEvent(sceneId, sceneKey, "ad_request", null, null);
    }

    /**
     * Synchronized because scroll polling and load callbacks both reach it. The ad is placed only
     * when polling is allowed, a start position exists, the host is alive, a router exists and the
     * next position is non-negative and unused. Otherwise an ad whose isLoaded returns false goes
     * back to AdCache.
     */
    public final synchronized void setPollState(AdContainer ad, boolean first) {
        if (ad == null) {
            return;
        }

        if (this.pollState) {
            pendingFirst = pendingPosition == -1;
            if (!pendingFirst) {
                if (isHostGone()) {
                    return;
                }

                if (adView == null) {
                    return;
                }

                boolean initialLoad = false;
                int adPos = getNextPosition();

                // Example: onComplete 5, maxCount 4, span 2 gives 14. If 14 is already in host,
                // nothing is inserted.
                if (adPos >= 0 && isNewPosition(adPos)) {
                    initialLoad = true;
                }

                if (!initialLoad) {
                    if (!ad.isLoaded()) {
                        AdCache.put(formKey, ad);
                    }
                    return;
                }

                NativeAdBean insertAdDate = new NativeAdBean(layoutType, ad);
                showAd(adPos, insertAdDate, first);
                // Advancing onComplete and recording it keeps getNextPosition from offering the
                // same slot twice.
                onComplete = adPos;
                if (host != null) {
                    host.add(this.onComplete);
                }
                return;
            }
        }
        if (!ad.isLoaded()) {
            AdCache.put(formKey, ad);
        }
    }

    /**
     * Linear scan of used positions. A null host, as after release, counts as not new, so nothing
     * is placed.
     */
    public final boolean isNewPosition(int adPos) {
        if (host == null) {
            return false;
        }
        for (int position = 0; position < host.size(); position++) {
            if (adPos == host.get(position)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Attaches event logging under the AdKeys key for the type and stamps lastFillTime. The ad
     * then replaces the current slot when preload is enabled or an earlier ad exists; otherwise it
     * is inserted there.
     */
    public final void fillAd(AdContainer ad, int type) {
        if (ad == null) {
            return;
        }

        if (isHostGone()) {
            return;
        }

        final String key = AdKeys.keyFor(type);
        attachAdListener(ad, key, AdUtils.getInstance().encode(key));
        lastFillTime = SystemClock.uptimeMillis();
        if (shouldPreload() || adPosition != null) {
            adPosition = ad;
            NativeAdBean nativeAdBean = new NativeAdBean(type, ad);

            notifyAdChanged(getCurrentPosition(), nativeAdBean);
        } else {
            adPosition = ad;

            NativeAdBean nativeAdBean = new NativeAdBean(type, ad);

            showAd(getCurrentPosition(), nativeAdBean, true);
        }
    }

    /**
     * Each call with a context makes a new empty container and stores it in adPosition. Without a
     * context it returns whatever adPosition already holds.
     */
    public AdContainer getAdContainer() {
        if (context != null)
            adPosition = new AdContainer(context, null);
        return adPosition;
    }

    /**
     * A cache miss starts a preload so a later poll can find an ad, and logs fill code "-1".
     */
    public final AdContainer generateNativeAd() {
        logAdEvent(this.adTag, this.formKey, "ad_request", null, null);
        AdContainer adListener = AdCache.get(this.formKey);

        if (adListener == null) {
            preloadAdTag();

            logAdEvent(this.adTag, this.formKey, "ad_fill_code", null, "-1");
            return null;
        }
        attachAdListener(adListener, this.adTag, this.formKey);

        logAdEvent(this.adTag, this.formKey, "ad_fill_code", adListener, "200");

        return adListener;
    }

    public boolean shouldPreload() {
        return this.canShowAd() && isPreloadEnabled();
    }

    /**
     * The first slot is (firstAdPosition − 1) when the scene path is on, otherwise maxCount,
     * multiplied by the span and offset by pendingPosition. Example: firstAdPosition 3, span 2,
     * pendingPosition 1 gives 5. With the scene off, maxCount 4, span 1 and pendingPosition 0 give
     * 4.
     */
    public int getCurrentPosition() {
        int position = (canShowAd() ? AdSettings
                .getInstance()
                .getFirstAdPosition(adType) - 1 : AdSettings
                .getInstance()
                .getMaxCount(layoutType)) * getSpanCount() + this.pendingPosition;
        return position;
    }

    /**
     * Returns 0 once the host is gone, which collapses the position products to pendingPosition. A
     * non-grid layout gives 1.
     */
    public final int getSpanCount() {
        if (isHostGone()) {
            return 0;
        }

        int spanCount = 1;
        if (goodsList instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) goodsList).getLayoutManager();
            if (layoutManager != null) {
                if (layoutManager instanceof GridLayoutManager) {
                    spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
                }
            }
        }

        return maxCount ? 1 : spanCount;
    }

    /**
     * Logs impressions and clicks under the given scene id and key; dismissals are ignored here.
     */
    public final void attachAdListener(final AdContainer ad, final String sceneId, final String key) {
        if (ad == null) {
            return;
        }

        ad.setListener(new NativeAdView() {
            @Override
            public void onAdImpression() {
                logAdEvent(sceneId, key, "ad_impression", ad, null);
            }

            @Override
            public void onAdClicked() {
                logAdEvent(sceneId, key, "ad_click", ad, null);
            }

            @Override
            public void onAdDismissed() {

            }
        });
    }

    /**
     * The ad id is sent only when an ad is passed.
     */
    public final void logAdEvent(String sceneId, String key, String eventName, AdContainer ad, String code) {
        EventTracker.track("operation_native_ad", null, eventName, sceneId, key, null, "native", null, code, ad == null ? null : ad.getAdId());
    }

    /**
     * False before a start position. Also false when the last ad sits within maxCount × span of
     * the end: for 30 items, maxCount 4 and span 2, no more ads once onComplete reaches 22.
     */
    public final boolean needsMoreAds() {
        if (this.pendingPosition == -1) {
            return false;
        }

        int maxCount = AdSettings.getInstance().getMaxCount(this.layoutType);
        if (this.onComplete >= getAdjustedItemCount() - maxCount * getSpanCount()) {
            return false;
        }

        int lastVisiblePosition = getLastVisiblePosition();
        // schedule load new ad for visible position
        return this.onComplete < lastVisiblePosition ? true : false;
    }

    /**
     * Only a RecyclerView in FLOW mode gets the listener.
     */
    public final void setRecyclerViewDataScrollListener() {
        if (isHostGone()) {
            return;
        }

        if (goodsList instanceof RecyclerView && this.extraType == CacheEntry.FLOW) {
            ((RecyclerView) goodsList).addOnScrollListener(keyStr);
        }
    }

    public final void removeScrollListener() {
        if (isHostGone()) {
            return;
        }

        if (goodsList instanceof RecyclerView) {
            ((RecyclerView) goodsList).removeOnScrollListener(keyStr);
        }
    }

    /**
     * Uses the absolute difference, so a clock moved backwards by more than 100 ms still lets the
     * call through.
     */
    public final void pollAds() {
        long now = System.currentTimeMillis();
        long dst = Math.abs(now - lastPollTime);
        if (dst < 100) {
            return;
        }

        lastPollTime = now;
        if (needsMoreAds() && canLoadAd()) {
            AdContainer nativeAd = generateNativeAd();
            if (nativeAd == null) {
                return;
            }
            setPollState(nativeAd, true);
        }
    }

    /**
     * Checks the stored context first. The view's own context is consulted only when the stored
     * one is not an Activity.
     */
    public final boolean isHostGone() {
        if (this.context == null || goodsList == null) {
            return true;
        }

        if (this.context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }

        if (goodsList.getContext() instanceof Activity) {
            return ((Activity) goodsList.getContext()).isFinishing();
        }

        return false;
    }

    /**
     * Returns the input list itself when it is null, start is negative, or the cached path is off.
     * Otherwise it returns a new list with one placeholder bean.
     */
    public List<Object> insertAdInto(List<Object> items, int start) {
        if (items == null || start < 0 || !canLoadAd()) {
            return items;
        }

        // Copy list for safety
        List<Object> list = new ArrayList<>(items);
        // Find insert position
        int insertPos = start + AdSettings
                .getInstance()
                .getMaxCount(this.layoutType);
        // Example: 5 items, start 3 and maxCount 4 give 7, which is clamped to 5, so the
        // placeholder is appended.
        if (insertPos > list.size()) {
            insertPos = list.size();
        }
        // Build native ad placeholder
        AdContainer empty = new AdContainer(context, null);
        NativeAdBean bean = new NativeAdBean(layoutType, empty);
        // Insert the object
        list.add(insertPos, bean);
        return list;
    }

    /**
     * An empty or missing adapter gives 0. Otherwise footer rows are subtracted, so placement
     * never counts them.
     */
    public final int getAdjustedItemCount() {
        if (goodsList instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) goodsList).getAdapter();
            if (adapter != null && adapter.getItemCount() > 0) {
                return adapter.getItemCount() - footerCount;
            }
        }
        return 0;
    }

    /**
     * The first ad goes at getCurrentPosition; each later one goes maxCount × span + 1 past
     * onComplete. Example: onComplete 5, maxCount 4, span 2 gives 14. With the last visible item
     * at 16 it becomes 17. With only 15 items it falls back to 5, which setPollState rejects when
     * 5 is already in host.
     */
    public final int getNextPosition() {
        getFirstVisiblePosition();
        int last = getLastVisiblePosition();
        int span = getSpanCount();
        int nextPosition;
        if (this.onComplete == -1) {
            nextPosition = getCurrentPosition();
        } else {
            int index = AdSettings
                    .getInstance().getMaxCount(this.layoutType);
            nextPosition = onComplete + index * span + 1;
        }
        // calc next position
        if (nextPosition <= last && this.onComplete != -1) {
            nextPosition = last + 1;
        }

        // last is negative when nothing is visible, because RecyclerView reports -1 then.
        if (nextPosition > getAdjustedItemCount() || last < 0) {
            nextPosition = this.onComplete;
        }

        return nextPosition;
    }

    public final int getFirstVisiblePosition() {
        if (isHostGone()) {
            return 0;
        }

        int position = 0;
        if (goodsList instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) goodsList).getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] positions = ((StaggeredGridLayoutManager) layoutManager)
                        .findFirstVisibleItemPositions(null);
                if (positions.length > 0) {
                    position = positions[0];
                }
            }
        }
        return position;
    }

    /**
     * GridLayoutManager is checked before LinearLayoutManager, which it extends. For staggered
     * grids the last span's value is used.
     */
    public final int getLastVisiblePosition() {
        if (isHostGone()) {
            return 0;
        }

        int position = 0;
        if (goodsList instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) goodsList).getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                position = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] positions = ((StaggeredGridLayoutManager) layoutManager)
                        .findLastVisibleItemPositions(null);
                if (positions.length > 0) {
                    position = positions[positions.length - 1];
                }
            }
        }
        return position;
    }

    /**
     * Ignores dismissals from other ad types.
     */
    public void onAdDismissed(int fromAdType) {
        if (fromAdType != this.adType) {
            return;
        }

        adDismissed = true;
    }

    public void enableFormSource() {
        formSource = true;
    }

    /**
     * Runs only when the list is long enough for the first slot. formSource is cleared after
     * checkAndRefresh, which itself needs formSource to be true, so the order matters.
     */
    public void onHostResume() {
        if (isHostGone()) {
            return;
        }

        int adCount = getAdjustedItemCount();
        int position = getCurrentPosition();
        if (formSource && adCount > position) {
            checkAndRefresh();
            formSource = false;
        }
    }

    public final void checkAndRefresh() {
        if (!canShowAd() || this.pendingPosition == -1 || !formSource || adDismissed) {
            return;
        }

        // Check for time interval
        if (isIntervalElapsed()) {
            requestSceneAd();
        }
    }

    /**
     * An interval of 0 disables refresh. Example: lastFillTime 10000 and an interval of 30000
     * allow a refresh from uptime 40000.
     */
    public final boolean isIntervalElapsed() {
        if (this.lastFillTime == 0) {
            return true;
        }

        long interval = AdSettings
                .getInstance()
                .getIntervalMs(this.adType);
        if (interval == 0) {
            return false;
        }

        return SystemClock.uptimeMillis() >= (this.lastFillTime + interval);
    }

    /**
     * Posts the insertion to the UI thread through bolts Task, then logs "ad_show" under the key
     * for the bean's index.
     */
    public final void showAd(final int adPos, final NativeAdBean adLayout, final boolean First) {
        if (adView == null) {
            return;
        }

        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                adView.onAdInserted(adPos, adLayout, First);
                String viewKey = AdKeys
                        .keyFor(adLayout.getIndex());
                logAdEvent(viewKey, AdUtils
                        .getInstance().encode(viewKey), "ad_show", adLayout.getNativeAd(), null);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Same as showAd, but tells the router to replace the item at the position instead of
     * inserting one.
     */
    public final void notifyAdChanged(final int position, final NativeAdBean adLayout) {
        if (adView == null) {
            return;
        }

        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                adView.onAdChanged(position, adLayout);
                String viewKey = AdKeys
                        .keyFor(adLayout.getIndex());
                logAdEvent(viewKey, AdUtils
                        .getInstance().encode(viewKey), "ad_show", adLayout.getNativeAd(), null);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Replays the load that loadNativeAd deferred while pendingPosition was -1.
     */
    public void setStartPosition(int position) {
        this.pendingPosition = position;
        if (!this.pendingFirst) {
            return;
        }
        this.pendingFirst = false;
        loadNativeAd("setRecyclerViewDataStartPosition");
    }

    public void setFooterCount(int count) {
        this.footerCount = count;
    }

    public void resetContainer() {
        adPosition = null;
    }

    /**
     * Falls back to an empty container on a cache miss, so a bean is always returned. Each bean is
     * marked GALLERY.
     */
    public NativeAdBean createAdBean() {
        AdContainer adListener = generateNativeAd();
        if (adListener == null) {
            adListener = new AdContainer(context, null);
        }
        NativeAdBean bean = new NativeAdBean(layoutType, adListener);
        bean.setFlowType(CacheEntry.GALLERY);
        return bean;
    }

    public void setMaxCount(boolean flag) {
        this.maxCount = flag;
    }

    /**
     * The new value is recorded in host while the old one stays, so both positions count as used.
     */
    public void decrementPosition() {
        onComplete--;
        if (host != null && onComplete >= 0) {
            host.add(onComplete);
        }
    }

    /**
     * resetState and removeScrollListener run before goodsList and context are nulled, because
     * isHostGone would otherwise block the listener removal.
     */
    public void release() {
        resetState();
        removeScrollListener();
        goodsList = null;
        if (host != null) {
            host.clear();
            host = null;
        }
        adPosition = null;
        adView = null;
        formKey = null;
        adTag = null;
        context = null;
    }

    /**
     * Leaves adPosition, lastFillTime, adDismissed and formSource unchanged.
     */
    public final void resetState() {
        pollState = true;
        onComplete = -1;
        pendingPosition = -1;
        if (host != null) {
            host.clear();
        }
    }

    public interface DeepLinkRouter {
        /**
         * isCache receives the flag passed to showAd.
         */
        void onAdInserted(int pos, NativeAdBean list, boolean isCache);

        void onAdChanged(int pos, NativeAdBean list);
    }

    /**
     * FLOW enables scroll polling; GALLERY marks beans from createAdBean.
     */
    public enum CacheEntry {
        FLOW,
        GALLERY
    }
}
