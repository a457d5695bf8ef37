/*
 * Manages one native ad slot. It first checks whether a load is allowed, based on VIP status, a
 * nonzero index, a non-empty unit id and the switch config. It then either reuses an ad from
 * AdCache or requests a new one through AdLoader, and reports each step to EventTracker. Both
 * paths store the ad in nativeAd, register this object as its click and impression listener, and
 * notify adLoadedListener only on the first delivery, guarded by loaded. Callers set the listener,
 * call loadNativeAd, read the ad with showNativeAd, and finally call release, which detaches the
 * ad and returns a still-usable one to the cache under the position id.
 */
package app.ads.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.core.ads.manager.nativead.config.AdSwitchConfig;
import app.core.ads.manager.stats.EventTracker;
import app.core.ads.util.ToastUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import lib.context.core.AppContextHolder;
import app.cache.model.ContentRecord;
import sdk.mediation.api.listener.AdLoadListener;
import sdk.mediation.api.listener.NativeAdView;
import app.ads.nativead2.AdContainer;
import app.ads.nativead2.AdLoader;
import app.ads.nativead2.AdRequestBuilder;
import sdk.mediation.api.model.error.ResultCallback;
import sdk.mediation.api.source.SourceType;

public final class NativeAdManager implements NativeAdView {
    public final String tag;
    public final Context context;
    public final int adIndex;
    public final String adUnitId;

    /**
     * Guards the first-delivery callback. Once true, later deliveries still replace nativeAd and
     * log ad_fill_code, but adLoadedListener is not called again unless setLoaded(false) is used.
     */
    public boolean loaded;
    /**
     * Gates every Log call and the empty-id toast. It is public and starts false.
     */
    public boolean debug;
    public AdContainer nativeAd;
    public AdLoadedListener adLoadedListener;

    public final Lazy<String> adPositionLazy;


    public NativeAdManager(Context context, int adIndex, String mAdUnitId, String mFromSource) {

        super();

        this.context = context;
        this.adIndex = adIndex;
        this.adUnitId = mAdUnitId;

        // This runs during construction, while debug still holds its default false, so setting
        // debug afterwards does not change the tag.
        this.tag = this.debug ? "BannerAdManger" : "";

        // Kotlin's lazy runs the supplier once, on the first getAdPositionId call, and returns the
        // cached value after that.
        this.adPositionLazy = LazyKt.lazy(new AdPositionSupplier());
    }


    //点击统计
    @Override
    public void onAdClicked() {

        // The event carries the current nativeAd, so the logged adSource is its source name, or
        // null if no ad is held.
        logEvent(
                this.adUnitId, this.getAdPositionId(),
                "ad_click", this.nativeAd, null
        );
    }

    @Override
    public void onAdImpression() {
        logEvent(
                this.adUnitId, this.getAdPositionId(),
                "ad_impression", this.nativeAd, null
        );
    }

    @Override
    public void onAdDismissed() {

    }


    public final boolean isAdAvailable() {

        // True only when nativeAd exists and is neither expired, errored nor closed.
        return nativeAd != null && !(Boolean.TRUE.equals(nativeAd.isExpired()) ||
                Boolean.TRUE.equals(nativeAd.hasError()) ||
                Boolean.TRUE.equals(nativeAd.isClosed()));

    }

    /**
     * Sends the fixed event name operation_native_ad with the given category, unit, position and
     * sourceCode used as the result code, the literal "native", and the ad's source name when an
     * ad is passed.
     */
    public final void logEvent(
            String unitId, String positionID, String category,
            AdContainer nativeAd, String sourceCode
    ) {
        String source = nativeAd == null ? null : nativeAd.getSourceName();
        // 31744 为未传入参数的默认值掩码
        EventTracker.logEvent("operation_native_ad", null, category, unitId, positionID, null, "native", null, sourceCode, source,
                null, null, null, null, null, 31744, null);
        // In debug mode the same fields are echoed to logcat, so events can be checked without the
        // tracker backend.
        if (debug) {
            Log.d(this.tag, "FlowAdLogEvent:name=operation_native_ad;unitId=" + unitId + ";positionId=" + positionID + "" +
                    ";category=" + category + ";adSource=" + source + ";resultCode=" + sourceCode);
        }
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Checks run in order: VIP, then index and unit id, then the switch config. For example,
     * adIndex 0 returns false without ever consulting AdSwitchConfig.
     */
    public final boolean shouldLoadNativeAd() {
        if (Builder.getInstance().isVip()) {
            if (debug) {
                Log.d(this.tag, " shouldLoadNativeAd:购买去广告商品或者vip");
            }
            return false;
        }

        if (adIndex == 0 || TextUtils.isEmpty(adUnitId)) {
            return false;
        }

        boolean isEnabled = AdSwitchConfig.getInstance().isEnabled(adIndex);



        if (!isEnabled) {
            if (debug) {
                Log.i(this.tag, "shouldLoadNativeAd:广告未启用,开关为关");
            }
            return false;
        }
        return true;
    }

    public final void loadNativeAd() {
        if (!shouldLoadNativeAd()) {
            return;
        }

        if (debug) {
            Log.d(this.tag, "loadNativeAd:mAdIndex = " + adIndex + " -- mAdUnitId = " + adUnitId + " -- mAdPositionID = " + getAdPositionId());
        }

        // Inside loadFlowNativeAd the unit id arrives as adIndexStr and the position id as
        // adUnitIdStr.
        String unitId = adUnitId;

        String positionId = this.getAdPositionId();

        loadFlowNativeAd(unitId, positionId);
    }

    /**
     * A null context counts as finishing, so loading aborts. A context that is not an Activity is
     * never treated as finishing.
     */
    public final boolean isActivityFinishing2() {
        if (this.debug) {
            Log.d(tag, "isActivityFinishing() called");
        }

        Context mContext = this.context;
        if (mContext == null) {
            if (this.debug) Log.d(tag, "isActivityFinishing : mContext = " + this.context + " ");

            return true;
        }
        if (mContext instanceof Activity) {
            if (this.debug) {
                Log.d(tag, "isActivityFinishing() = " + ((Activity) mContext).isFinishing());

            }
            return (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed());
        } else {
            return false;
        }
    }

    /**
     * Each call with a held ad logs another ad_show. The result may be null when nothing has
     * loaded.
     */
    public final AdContainer showNativeAd() {
        if (nativeAd != null) {
            this.logEvent(
                    this.adUnitId, this.getAdPositionId(),
                    "ad_show", this.nativeAd, null
            );
        }
        return nativeAd;
    }

    /**
     * adIndexStr selects the strategy and labels failure logs. adUnitIdStr is the cache key, the
     * emptiness check, and the failure log's position.
     */
    public final void loadFlowNativeAd(String adIndexStr, String adUnitIdStr) {
        if (this.isActivityFinishing2()) {
            if (this.debug) {
                Log.d(this.tag, "loadFlowNativeAd: activity is finished");
            }

            return;
        }
        if (TextUtils.isEmpty(adUnitIdStr)) {
            if (this.debug) {
                ToastUtils.show(
                        AppContextHolder.getContext(),
                        "广告id空：" + adIndexStr,
                        10000
                );
            }
            return;
        }

        String adStrategy =
                StrategyManager.Companion.getInstance().getStrategy(adIndexStr);

        // Called from loadNativeAd, this key is the position id, which is the same key release
        // uses for AdCache.put. A returned ad is therefore picked up here on the next load.
        AdContainer cachedNativeAd = AdCache.get(adUnitIdStr);
        if (cachedNativeAd != null) {
            nativeAd = cachedNativeAd;
            if (cachedNativeAd != null) {
                cachedNativeAd.setListener(this);
            }
            // ad_show is logged only on first delivery and only when a listener exists to display
            // the ad.
            if (!loaded) {
                loaded = true;
                if (this.adLoadedListener != null) {
                    this.adLoadedListener.onAdLoaded(cachedNativeAd);
                }

                if (this.debug) {
                    Log.d(this.tag, "loadFlowNativeAd:已有数据，回调mAdLoadedListener?.adLoad");
                }

                if (this.adLoadedListener != null) {
                    this.logEvent(
                            this.adUnitId, this.getAdPositionId(),
                            "ad_show", cachedNativeAd, null
                    );
                }
            }
            // ad_fill_code 200 is logged on every cache hit, including repeat hits after loaded is
            // already true.
            this.logEvent(
                    this.adUnitId, this.getAdPositionId(),
                    "ad_fill_code", cachedNativeAd, "200"
            );
            return;
        }

        if (this.debug) {
            Log.d(this.tag, "loadFlowNativeAd: adStrategy = " + adStrategy);

        }

        SourceType sourceType = SourceType.defaultSource;
        // The request asks for a single ad with a timeout of 40 and uses the default source type.
        AdRequestBuilder.Builder builder = new AdRequestBuilder.Builder(sourceType);
        builder.setCount(1);
        builder.setTimeout(40);

        AdRequestBuilder requestBuilder = builder.build();

        Context atx = this.context;
        // The loader receives the application context rather than the Activity held in context.
        Context applicationContext = atx.getApplicationContext();
        String adId = this.getAdPositionId();

        AdLoader adLoader = new AdLoader(applicationContext, adId, adStrategy, requestBuilder);
        if (this.debug) {
            Log.d(this.tag, "loadFlowNativeAd: 真正开始加载广告");

        }
        // The callbacks capture adIndexStr and adUnitIdStr, so failure logs use the values passed
        // to this call, not the fields.
        adLoader.setListener(new AdLoadListener() {
            @Override
            public void onNativeLoad(AdContainer nativeAd1, boolean isPriority) {
                if (NativeAdManager.this.debug) {
                    Log.d(NativeAdManager.this.tag, "loadFlowNativeAd: onNativeLoad(),unitId = " + adIndexStr);
                }

                // A new delivery overwrites any ad held before, and the old ad keeps this object
                // as its listener.
                NativeAdManager.this.nativeAd = nativeAd1;
                if (nativeAd != null) {
                    nativeAd.setListener(NativeAdManager.this);
                }
                if (!NativeAdManager.this.loaded) {
                    NativeAdManager.this.setLoaded(true);
                    if (NativeAdManager.this.adLoadedListener != null) {
                        adLoadedListener.onAdLoaded(nativeAd1);
                    }

                    if (NativeAdManager.this.debug) {
                        Log.d(NativeAdManager.this.tag, "loadFlowNativeAd:已有数据，回调mAdLoadedListener?.adLoad");

                    }

                    if (NativeAdManager.this.adLoadedListener != null) {
                        NativeAdManager.this.logEvent(
                                NativeAdManager.this.adUnitId, NativeAdManager.this.getAdPositionId(),
                                "ad_show", nativeAd1, null
                        );

                    }
                }

                NativeAdManager.this.logEvent(
                        NativeAdManager.this.adUnitId, NativeAdManager.this.getAdPositionId(),
                        "ad_fill_code", nativeAd1, "200"
                );
            }

            // Intermediate failures are only logged to logcat, and the tracker is not told.
            @Override
            public void onAdFail(ResultCallback errorMessage, ContentRecord listener) {
                if (NativeAdManager.this.debug) {
                    Log.d(NativeAdManager.this.tag, "onAdFail:加载广告失败，错误码 = " + errorMessage + " -- unitId = " + adIndexStr);

                }
            }

            // Only this final failure reaches the tracker, as ad_fill_code with a null ad and the
            // error's code.
            @Override
            public void onAdFailLast(ResultCallback errorMessage) {
                if (NativeAdManager.this.debug) {
                    Log.d(NativeAdManager.this.tag, "onAdFailLast:加载广告失败，错误码 = " + errorMessage + " -- unitId = " + adIndexStr);
                }

                NativeAdManager.this.logEvent(
                        adIndexStr, adUnitIdStr,
                        "ad_fill_code", null, errorMessage.code
                );
            }

            @Override
            public void onAdEmpty(ContentRecord listener) {

            }
        });

        // ad_request is recorded after start, with no ad attached.
        adLoader.start();
        this.logEvent(
                this.adUnitId, this.getAdPositionId(),
                "ad_request", null, null
        );
    }

    public final void setAdLoadedListener(AdLoadedListener adLoadedListener) {
        this.adLoadedListener = adLoadedListener;
    }

    public final String getAdPositionId() {
        return this.adPositionLazy.getValue();
    }

    public final void release() {
        // Availability is read before the listener is detached, so the decision reflects the ad's
        // state at release time.
        boolean isAdAvailable = this.isAdAvailable();
        if (this.nativeAd != null) {
            nativeAd.setListener(null);
        }
        if (isAdAvailable) {
            // A usable ad goes back into the pool keyed by the position id, where a later
            // loadFlowNativeAd with the same id finds it.
            AdCache.put(this.getAdPositionId(), this.nativeAd);

            if (this.debug) {
                Log.d(this.tag, "release : 广告未展示，将广告塞回缓存池");
            }
            this.logEvent(
                    this.adUnitId, this.getAdPositionId(),
                    "ad_return_cache", this.nativeAd, ""
            );
        }
        // Clearing the listener means a load that completes after release still stores nativeAd
        // but notifies no one.
        this.adLoadedListener = null;
    }

    /**
     * Called with the delivered ad, whether it came from the cache or from the network, at most
     * once while loaded stays true.
     */
    public interface AdLoadedListener {
        void onAdLoaded(AdContainer nativeAd);
    }

    // 根据广告单元ID懒加载广告位ID
    private class AdPositionSupplier extends Lambda<String> implements Function0<String> {
        AdPositionSupplier() {
            super(0);
        }

        @Override
        public final String invoke() {
            // Asks the strategy manager for the position mapped to this unit id. The result is
            // fixed for the object's lifetime through adPositionLazy.
            return StrategyManager.Companion.getInstance().getPositionId(NativeAdManager.this.adUnitId);
        }
    }
}
