/*
 * Hosts a web page of VIP offers in a fragment, with an optional reward choice in front of it: the
 * user either unlocks through the page or watches a rewarded ad. onCreateContent decides from two
 * remote flags whether that choice is shown. onViewCreated then calls setupWebView, which builds
 * the page URL from adPlacementId and either loads it at once or leaves it for the "VIP unlock"
 * click. The nested RetryWebClient drives the progress bar, the cancel text and a retry layout
 * from page events, and its click handlers reload the page or close it through closeCallback.
 * checkPair shows an ad for one of three guide steps and moves GuideManager forward when that ad
 * is dismissed.
 */
package app.iap.web.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import com.filter.camera.lite.R;
import org.tercel.libexportedwebview.webview.TercelWebView;

import app.base.lib.ads.AdConfig;
import guard.runtime.system.text.StringDecoder;
import app.core.common.service.loader.AdLoader;
import app.base.lib.ads.nativead.AdPlacementHelper;
import app.base.lib.ads.prefs.AdSlot;
import app.ads.core.modules.tracking.EventTracker;
import app.base.core.ui.BaseFragment;
import app.core.bridge.net.ConnectionState;
import app.net.hosts.UrlConfig;
import app.config.remote.RemoteFlags;
import com.l.camera.lite.business.newcomer.NewcomerGuideAdsManager;
import app.ad.util.RewardAdCounter;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.bridge.core.web.plugin.WebBridge;
import app.iap.web.callback.WebCallbacks;
import app.vip.equity.ResultListener;
import app.iap.web.ui.fragment.support.IapWebFragmentSupport;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import android.app.Activity;
import android.content.Context;
import cn.minomex.userguide.GuideDialog;
import app.sticker.PopupLauncher;
import app.ads.core.kit.ad.PointUtils;
import app.iap.web.fragment.listener.Analytics2;
import app.iap.web.fragment.listener.Builder;
import app.iap.web.fragment.listener.ShowConfig;
import app.ui.overlay.LoadingOverlay;
import app.iap.web.guide.popup.PopupOptions;
import app.iap.web.guide.state.GuideLevel;
import app.iap.web.guide.state.GuideManager;
import sdk.ad.core.listener.AdCallback;
import app.ads.nativead2.AdTypeInfo;
import lib.context.core.AppContextHolder;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.sticker.CircleProgressBar;
import app.ui.widget.util.PageState;
import app.webview.BrowserWebClient;
import app.router.web.link.handler.UrlRouter;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VipUnlockFragment extends BaseFragment
        implements IapWebFragmentSupport {

    /**
     * Time in milliseconds of the last click seen by ClickGuard. It is static, so every instance
     * shares one value, and it starts at 0.
     */
    public static long exchangeGender;
    /**
     * Shared ClickGuard instance, created once when the class loads.
     */
    public static final ClickGuard CACHE_MANAGER;
    /**
     * adView, rewardScene, videoTag, pollState and host are filled through the static setters
     * below. All five must be non-null by the time onActivityResult handles request code maxCount,
     * or its null checks throw.
     */
    public String adView;
    /**
     * The page's web view. It stays null until setupWebView runs, and every user of it checks for
     * null first.
     */
    public TercelWebView onComplete;
    /**
     * Page URL built by setupWebView. The VIP unlock click, the retry click and onResume each
     * throw if it is still null when they read it.
     */
    public String useImageLoader;
    public AdLoader imagePath;
    public String handler;
    /**
     * Bridge created in setupWebView. onDestroy releases it and sets this back to null.
     */
    public WebBridge view;
    public Function0<Unit> formSource;
    /**
     * True when both remote flags are on. The reward choice is then shown first and the page waits
     * for the VIP unlock click before loading.
     */
    public boolean extraType;
    public String pollState;
    public boolean extraFlag;
    public ResultListener extraFlag1;
    public String rewardScene;
    public boolean keyStr;
    public String host;
    public String videoTag;
    public Function0<Unit> adDismissed;
    /**
     * Starts as "", so a page built without setSource gets a URL ending in "?source=".
     */
    public String adPlacementId = "";
    /**
     * Request code that onActivityResult matches before it shows the AdSlot ad.
     */
    public final int maxCount;
    /**
     * Connectivity, read lazily on first access to isExtraFlag2 and then cached.
     */
    public final Lazy extraFlag2;
    /**
     * Placement key used for the reward ad in finishReward, for AdPlacementHelper, and for
     * releasing the loader in onDestroy.
     */
    public String extraId;

    static {
        StringDecoder.items("");
        CACHE_MANAGER = new ClickGuard(null);
    }

    public VipUnlockFragment() {
        maxCount = 100000;
        // The lambda runs only once, on the first getValue. Later reads return that first result
        // even if connectivity changes.
        extraFlag2 = LazyKt.lazy(() -> ConnectionState.isConnected());
        extraId = StringDecoder.items("");
    }

    /**
     * Handles the "VIP unlock" button. It records an event, tells AdPlacementHelper, hides the
     * reward choice and loads the offers page that setupWebView held back.
     */
    public static final void onVipUnlockClick(VipUnlockFragment fragment, View view) {

        EventTracker.track(
                StringDecoder.items(""),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                131070,
                null
        );

        // Reports the unlock for extraId before the UI changes.
        AdPlacementHelper.onVipUnlock(fragment.extraId);

        View root = fragment.getView();
        ((ConstraintLayout)
                (root == null ? null : root.findViewById(R.id.clRewardContainer))
        ).setVisibility(View.GONE);

        // If the web view was never set up, the choice is still hidden but nothing loads.
        TercelWebView webView = fragment.onComplete;
        if (webView != null) {
            String url = fragment.useImageLoader;
            // The page url must have been set before the fragment is used
            if (url == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.items(""));
                throw null;
            }
            // When extraType is true this is the first load of the page, since setupWebView
            // skipped loading it.
            webView.loadUrl(url);
        }
    }

    // Static accessors for the fragment's state
    public static final ResultListener getExtraFlag1(VipUnlockFragment fragment) {
        return fragment.extraFlag1;
    }

    public static final String getUseImageLoader(VipUnlockFragment fragment) {
        return fragment.useImageLoader;
    }

    public static final String getHandler(VipUnlockFragment fragment) {
        return fragment.handler;
    }

    /**
     * videoTag is one of the five values onActivityResult passes to AdSlot.show.
     */
    public static final void setVideoTag(VipUnlockFragment fragment, String value) {
        fragment.videoTag = value;
    }

    public static final void setRewardScene(VipUnlockFragment fragment, String value) {
        fragment.rewardScene = value;
    }

    public static final int getMaxCount(VipUnlockFragment fragment) {
        return fragment.maxCount;
    }

    public static final TercelWebView getOnComplete(VipUnlockFragment fragment) {
        return fragment.onComplete;
    }

    public static final void setAdView(VipUnlockFragment fragment, String value) {
        fragment.adView = value;
    }

    public static final void setHost(VipUnlockFragment fragment, String value) {
        fragment.host = value;
    }

    /**
     * Handles the "watch video" button. It records an event and then runs the same reward flow as
     * finishReward.
     */
    public static final void onWatchVideoClick(VipUnlockFragment fragment, View view) {

        EventTracker.track(
                StringDecoder.items(""),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                131070,
                null
        );

        fragment.finishReward();
    }

    public static final void invokeFinishReward(VipUnlockFragment fragment) {
        fragment.finishReward();
    }

    public static final void setHandler(VipUnlockFragment fragment, String value) {
        fragment.handler = value;
    }

    /**
     * Used by ClickGuard to record the time of the latest click.
     */
    public static final void setExchangeGender(long value) {
        exchangeGender = value;
    }

    /**
     * Lets outside callers run the guide-step ad flow. The result is whatever checkPair returns.
     */
    public static final boolean invokeCheckPair(VipUnlockFragment fragment, String s, String s1) {
        return fragment.checkPair(s, s1);
    }

    public static final long getExchangeGender() {
        return exchangeGender;
    }

    public static final void setPollState(VipUnlockFragment fragment, String value) {
        fragment.pollState = value;
    }

    public static final void setKeyStr(VipUnlockFragment fragment, boolean value) {
        fragment.keyStr = value;
    }

    // The page's source: the placement its URL and its ads are asked with.
    public final void setSource(String source) {
        // setupWebView reads this value, so it must be set before the view is created. Example:
        // "banner" yields a URL ending in "?source=banner".
        adPlacementId = source;
    }

    public final void setOnCloseListener(Function0<Unit> listener) {
        // This callback closes the page. Back, a dismissed reward ad and the retry-page buttons
        // all invoke it.
        closeCallback = listener;
    }

    public static final void setGone(VipUnlockFragment fragment, boolean gone) {
        // Sets extraFlag. checkPair sets it to true after guide step two or step three finishes.
        fragment.extraFlag = gone;
    }

    // Back goes back in the page's history; at its first page the host is told to close.
    public final void handleBackPress() {
        TercelWebView page = onComplete;
        if (page != null && page.canGoBack()) {
            page.goBack();
            return;
        }
        // With no close listener set, a back press at the first page does nothing.
        Function0<Unit> callback = closeCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    // "Watch video": the choice goes and a rewarded ad plays; once it has been watched the day's
    // rewarded unlocks are counted and the page closes. Without an ad the choice comes back.
    public final void finishReward() {
        // The choice view is looked up once, and the ad callbacks below reuse that same reference.
        // If the view is gone, nothing is hidden now and nothing is restored later.
        View root = getView();
        View choice = root == null ? null : root.findViewById(R.id.clRewardContainer);
        if (choice != null) {
            choice.setVisibility(View.GONE);
        }
        // Shows the ad for extraId. The first argument is null here, while checkPair passes its
        // callback string in that position.
        PointUtils.adPlacementId(null, extraId, new AdCallback() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdDismissed() {
                // The reward is counted only on dismissal. If the ad is shown but fails
                // afterwards, nothing is counted.
                RewardAdCounter.INSTANCE.recordRewardShow();
                Function0<Unit> callback = closeCallback;
                if (callback != null) {
                    callback.invoke();
                }
            }

            @Override
            public void onAdFailed(AdTypeInfo adTypeInfo) {
                // Brings the choice back so the user can pick again.
                if (choice != null) {
                    choice.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // extraType is computed here because setupWebView and onViewCreated read it later.
        setLayoutRes(R.layout.fragment_vip_unlock);
        extraType = RemoteFlags.isGatedFeatureFour() && RemoteFlags.isGatedFeatureTwo();
    }

    // The offers page: its web view, bridge and retry client; it loads at once unless the reward
    // choice is shown first ("VIP unlock" loads it then).
    public final void setupWebView(View root) {
        // onComplete and webView hold the same view object.
        onComplete = root.findViewById(R.id.vip_web_view);
        webView = onComplete;
        // The bridge is attached to the web view and bound to the activity before load is called.
        // It is kept in view so onDestroy can release it.
        WebBridge bridge = new WebBridge();
        bridge.attach(onComplete);
        bridge.bindActivity(getActivity());
        bridge.load();
        view = bridge;
        // The retry client gets the current adPlacementId, so setSource must run before this
        // point.
        onComplete.setBrowserCallback(new RetryWebClient(requireContext(), adPlacementId));
        // The URL is the VIP host plus "?source=" and the placement id. It is stored even when it
        // is not loaded, so the unlock and retry clicks can load it later.
        useImageLoader = UrlConfig.getViph5Host() + "?source=" + adPlacementId;
        if (!extraType) {
            onComplete.loadUrl(useImageLoader);
        }
    }

    @Override
    public void refresh() {
        // Before setupWebView, refresh does nothing.
        TercelWebView page = onComplete;
        if (page != null) {
            page.reload();
        }
    }

    // ================= 生命周期 =================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code maxCount (100000), combined with a reward count above -1, opens
        // the AdSlot ad. Other results only reach the web view.
        if (requestCode == maxCount
                && AdSlot.instance.getRewardCount() > -1) {

            FragmentActivity activity = getActivity();

            if (activity != null) {
                AdSlot adSlot = AdSlot.instance;
                String adViewValue = adView;
                // Each checkNotNull throws if its setter was never called, so all five values must
                // be set before the activity returns.
                Intrinsics.checkNotNull(adViewValue);
                String scene = rewardScene;
                Intrinsics.checkNotNull(scene);
                String tag = videoTag;
                Intrinsics.checkNotNull(tag);
                String state = pollState;
                Intrinsics.checkNotNull(state);
                String hostValue = host;
                Intrinsics.checkNotNull(hostValue);
                adSlot.show(activity, adViewValue, scene, tag, state, hostValue);
            }
        }

        // Every result, matched or not, is passed on to the web view, which handles it after the
        // AdSlot step.
        TercelWebView webView = onComplete;
        if (webView != null) {
            webView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears all four callbacks on the shared WebCallbacks instance when the fragment is
        // destroyed.
        WebCallbacks.instance.setOnDismissCallback(null);
        WebCallbacks.instance.setOnEventCallback(null);
        WebCallbacks.instance.setOnBackCallback(null);
        WebCallbacks.instance.setOnAdCallback(null);

        WebBridge bridge = view;
        if (bridge != null) {
            bridge.release();
            view = null;
        }

        TercelWebView webView = onComplete;
        if (webView != null) {
            // The web view is released, but onComplete keeps its reference.
            webView.releaseWebView();
        }

        AdLoader loader = imagePath;
        if (loader != null) {
            // Runs only if imagePath was assigned; the loader is released under extraId.
            loader.release(extraId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        TercelWebView webView = onComplete;
        if (webView != null) {
            // Forwards the pause to the web view, if there is one.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The check runs only when showPrompt is exactly TRUE. A null or false value skips it.
        if (Intrinsics.areEqual(
                AdConfig.instance.getShowPrompt(),
                Boolean.TRUE)) {
            // Lifecycle order puts onViewCreated, and so setupWebView, before this, so the URL is
            // normally set here.
            String url = useImageLoader;
            if (url == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.items(""));
                throw null;
            }
            // The start event is recorded only when the page URL contains the marker text. The
            // match is case-sensitive.
            if (StringsKt.contains(
                    url,
                    StringDecoder.items(""),
                    false)) {
                EventTracker.trackStart(
                        StringDecoder.items(""),
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        2046,
                        null
                );
            }
        }

        TercelWebView webView = onComplete;
        if (webView != null) {
            // Resumes the web view after the prompt check.
            webView.onResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The web view and URL are set up first, so both click handlers below can rely on them.
        setupWebView(view);

        // In reward-choice mode, a start event is recorded and the choice container is made
        // visible over the page.
        if (extraType) {
            EventTracker.trackStart(
                    StringDecoder.items(""),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    2046,
                    null
            );

            View reward = getView();
            ((ConstraintLayout)
                    (reward == null ? null : reward.findViewById(R.id.clRewardContainer))
            ).setVisibility(View.VISIBLE);
        }

        // These two listeners are set whether or not the choice is showing.
        View vip = getView();
        ((LinearLayout)
                (vip == null ? null : vip.findViewById(R.id.ll_vip_unlock))
        ).setOnClickListener(v -> onVipUnlockClick(this, v));

        View watch = getView();
        ((LinearLayout)
                (watch == null ? null : watch.findViewById(R.id.ll_watch_video))
        ).setOnClickListener(v -> onWatchVideoClick(this, v));
    }

    public final boolean isExtraFlag2() {
        // The first call triggers the lazy connectivity read; later calls return the same value.
        return (Boolean) extraFlag2.getValue();
    }

    public final Function0<Unit> getAdDismissed() {
        return adDismissed;
    }

    public static final Companion hasCategory = new Companion();

    public String pendingCallback;
    public String extraParam;

    public AdLoader imagePath2;

    // Shows the rewarded ad for the given guide step; each step is matched by its decoded key.
    public final boolean checkPair(String packageName, String callback) {
        // A null key, or one that matches no case, falls through and returns false. No ad is shown
        // then.
        if (packageName != null) {
            // The hash code picks a case, and equals then confirms the key. A different key with
            // the same hash breaks out and returns false.
            switch (packageName.hashCode()) {
                case 49: {
                    if (!packageName.equals(StringDecoder.items(""))) {
                        break;
                    }
                    // Shows the step-one ad, using the caller's callback string. The Boolean it
                    // returns becomes this method's result.
                    final Boolean result = PointUtils.adPlacementId(
                            callback,
                            StringDecoder.items(""),
                            new AdCallback() {
                                @Override
                                public void onAdShown() {
                                    // While the ad is showing, the loading overlay text changes.
                                    LoadingOverlay.instance.setCurrentText(StringDecoder.items(""));
                                }
                                @Override
                                public void onAdDismissed() {
                                    // Tracks the dismissal along with whether step one counts as
                                    // passed, then moves the guide to the second level. This
                                    // happens whether or not step one passed.
                                    common.kt.config.remote.tracking.EventTracker.track(
                                            StringDecoder.items(""),
                                            StringDecoder.items(""),
                                            null,
                                            null,
                                            null,
                                            null,
                                            String.valueOf(GuideManager.INSTANCE.isStepOnePassed()),
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            32700,
                                            null
                                    );

                                    app.ads.nativead.PointUtils.logEvent(StringDecoder.items(""));
                                    GuideManager.INSTANCE.setLevel(GuideLevel.SECOND_LEAVER);
                                    // adDismissed is read at dismissal time, so a listener set
                                    // after the ad started is still called.
                                    Function0<Unit> callback = VipUnlockFragment.this.getAdDismissed();
                                    if (callback != null) callback.invoke();
                                }
                                @Override
                                public void onAdFailed(AdTypeInfo adTypeInfo) {
                                    // Failed
                                    PointUtils.handler(StringDecoder.items(""));
                                    // Marks step one as failed so GuideManager can act on it. The
                                    // level is not changed.
                                    GuideManager.INSTANCE.setStepOneAdFailed(true);
                                }
                                @Override
                                public void onAdClicked() {}
                            }
                    );
                    return result;
                }
                case 50: {
                    if (!packageName.equals(StringDecoder.items(""))) {
                        break;
                    }
                    final Boolean result = PointUtils.adPlacementId(
                            callback,
                            StringDecoder.items(""),
                            new AdCallback() {
                                @Override
                                public void onAdShown() {
                                    LoadingOverlay.instance.setCurrentText(StringDecoder.items(""));
                                }
                                @Override
                                public void onAdDismissed() {
                                    common.kt.config.remote.tracking.EventTracker.track(
                                            StringDecoder.items(""),
                                            StringDecoder.items(""),
                                            null,
                                            null,
                                            null,
                                            null,
                                            String.valueOf(GuideManager.INSTANCE.isStepTwoPassed()),
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            32700,
                                            null
                                    );
                                    // For step two, the level change, popup and close happen only
                                    // if GuideManager reports the step passed. Otherwise the
                                    // dismissal is only tracked.
                                    if (GuideManager.INSTANCE.isStepTwoPassed()) {
                                        GuideManager.INSTANCE.setLevel(GuideLevel.THIRED_LEAVER);
                                        // A FragmentActivity is always an Activity, so this check
                                        // passes whenever the fragment is attached.
                                        if (VipUnlockFragment.this.getActivity() instanceof Activity) {
                                            // The guide is marked in progress before the popup
                                            // opens. Step three sets it back to false.
                                            GuideManager.INSTANCE.setGuideInProgress(true);
                                            PopupLauncher.Companion popupLauncher = PopupLauncher.Companion;
                                            FragmentActivity activity = VipUnlockFragment.this.getActivity();
                                            // The popup can be cancelled by back or by an outside
                                            // touch, dims the background, and is launched with
                                            // priority 4.
                                            PopupOptions.CacheManager cacheManager = new PopupOptions.CacheManager();
                                            cacheManager.setCancelable(true);
                                            cacheManager.setCanceledOnTouchOutside(true);
                                            cacheManager.setShowConfig(new ShowConfig(StringDecoder.items(""), false, 2, null));
                                            cacheManager.setTag(StringDecoder.items(""));
                                            cacheManager.setDimBackground(true);
                                            cacheManager.setAnalytics(new app.iap.web.fragment.listener.Analytics());
                                            cacheManager.setAnalytics2(new Analytics2());
                                            cacheManager.setBuilder(new Builder());
                                            cacheManager.setPriority(4);
                                            popupLauncher.show(activity, cacheManager.build());
                                        }
                                        Function0<Unit> callback = VipUnlockFragment.this.getAdDismissed();
                                        if (callback != null) callback.invoke();
                                        // extraFlag is set only after the close callback has run.
                                        setGone(VipUnlockFragment.this, true);
                                    }
                                }
                                @Override
                                public void onAdFailed(AdTypeInfo adTypeInfo) {
                                    PointUtils.handler(StringDecoder.items(""));
                                    // Marks step two as failed; the level stays where it was.
                                    GuideManager.INSTANCE.setStepTwoAdFailed(true);
                                }
                                @Override
                                public void onAdClicked() {}
                            }
                    );
                    return result;
                }
                case 51: {
                    if (!packageName.equals(StringDecoder.items(""))) {
                        break;
                    }
                    final Boolean result = PointUtils.adPlacementId(
                            callback,
                            StringDecoder.items(""),
                            new AdCallback() {
                                @Override
                                public void onAdShown() {
                                    LoadingOverlay.instance.setCurrentText(StringDecoder.items(""));
                                }
                                @Override
                                public void onAdDismissed() {
                                    common.kt.config.remote.tracking.EventTracker.track(
                                            StringDecoder.items(""),
                                            StringDecoder.items(""),
                                            null,
                                            null,
                                            null,
                                            null,
                                            String.valueOf(GuideManager.INSTANCE.isStepThreePassed()),
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            32700,
                                            null
                                    );
                                    // For step three, the guide dialog, close and end of the guide
                                    // happen only if GuideManager reports the step passed.
                                    if (GuideManager.INSTANCE.isStepThreePassed()) {
                                        // The dialog activity starts only while the fragment has
                                        // an activity. The close and guide reset below run in
                                        // either case.
                                        if (VipUnlockFragment.this.getActivity() != null) {
                                            VipUnlockFragment vipUnlockFragment = VipUnlockFragment.this;
                                            vipUnlockFragment.startActivity(new Intent(vipUnlockFragment.getActivity(), GuideDialog.class));
                                        }
                                        Function0<Unit> callback = VipUnlockFragment.this.getAdDismissed();
                                        if (callback != null) callback.invoke();
                                        setGone(VipUnlockFragment.this, true);
                                        // Ends the in-progress state that step two set.
                                        GuideManager.INSTANCE.setGuideInProgress(false);
                                    }
                                }
                                @Override
                                public void onAdFailed(AdTypeInfo adTypeInfo) {
                                    // Unlike steps one and two, no PointUtils.handler call is made
                                    // before the step is marked failed.
                                    GuideManager.INSTANCE.setStepThreeAdFailed(true);
                                }
                                @Override
                                public void onAdClicked() {}
                            }
                    );
                    return result;
                }
                default:
                    break;
            }
        }
        return false;
    }

    // Click handlers, the web client used by the retry page, and a small click guard
    // (it keeps the last click time in exchangeGender).

    public TercelWebView webView;
    /**
     * Set through setOnCloseListener. When it is null, the close paths only change their own
     * views.
     */
    public Function0<Unit> closeCallback;

    public final Function0<Unit> getCloseCallback() {
        return closeCallback;
    }

    public static final class Companion {
    }

    public static final class ClickGuard {
        public ClickGuard() {
        }

        public static final boolean isFastClick(ClickGuard clickGuard) {
            return clickGuard.checkFastClick();
        }

        // True when the previous click was at most one second ago; records this click's time.
        public final boolean checkFastClick() {
            long currentTimeMillis = System.currentTimeMillis();
            // Example: last click at 10,000 ms and now 10,800 ms gives 800, which is within 1000,
            // so the result is true. A click at 11,200 ms instead gives 1,200 and false. Either
            // way the new time is stored.
            boolean z = currentTimeMillis - VipUnlockFragment.getExchangeGender() <= 1000L;
            VipUnlockFragment.setExchangeGender(currentTimeMillis);
            return z;
        }

        public ClickGuard(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Closes through closeCallback and hides the retry layout. 8 is View.GONE.
     */
    public static final void onIndicateClick(VipUnlockFragment vipUnlockFragment, View view) {
        Intrinsics.checkNotNullParameter(vipUnlockFragment, StringDecoder.items(""));
        Function0<Unit> animationCallback = vipUnlockFragment.getCloseCallback();
        if (animationCallback != null) {
            animationCallback.invoke();
        }
        View view2 = vipUnlockFragment.getView();
        FrameLayout frameLayout = (FrameLayout) (view2 == null ? null : view2.findViewById(R.id.retry_layout));
        if (frameLayout != null) {
            frameLayout.setVisibility(8);
        }
        // PageState is written only when it already reads TRUE. A null or false value is left as
        // it is.
        if (Intrinsics.areEqual(PageState.Companion.getValue(), Boolean.TRUE)) {
            PageState.Companion.setValue(true);
        }
    }

    /**
     * Does the same as onIndicateClick, for the close icon on the retry layout.
     */
    public static final void onCloseClick(VipUnlockFragment vipUnlockFragment, View view) {
        Intrinsics.checkNotNullParameter(vipUnlockFragment, StringDecoder.items(""));
        Function0<Unit> animationCallback = vipUnlockFragment.getCloseCallback();
        if (animationCallback != null) {
            animationCallback.invoke();
        }
        View view2 = vipUnlockFragment.getView();
        FrameLayout frameLayout = (FrameLayout) (view2 == null ? null : view2.findViewById(R.id.retry_layout));
        if (frameLayout != null) {
            frameLayout.setVisibility(8);
        }
        if (Intrinsics.areEqual(PageState.Companion.getValue(), Boolean.TRUE)) {
            PageState.Companion.setValue(true);
        }
    }

    // Reloads the page after a load error and hides the retry layout.
    public static final void onRetryClick(RetryWebClient retryWebClient, VipUnlockFragment vipUnlockFragment, View view) {
        Intrinsics.checkNotNullParameter(retryWebClient, StringDecoder.items(""));
        Intrinsics.checkNotNullParameter(vipUnlockFragment, StringDecoder.items(""));
        // Resetting firstTitle makes the next page title show the progress bar and the cancel text
        // again.
        retryWebClient.firstTitle = true;
        TercelWebView tercelWebView = VipUnlockFragment.getOnComplete(vipUnlockFragment);
        if (tercelWebView != null) {
            // Loads the stored URL rather than calling reload, so a page that failed on its first
            // load still gets fetched.
            String url = VipUnlockFragment.getUseImageLoader(vipUnlockFragment);
            if (url == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.items(""));
                throw null;
            }
            tercelWebView.loadUrl(url);
        }
        View view2 = vipUnlockFragment.getView();
        FrameLayout frameLayout = (FrameLayout) (view2 != null ? view2.findViewById(R.id.retry_layout) : null);
        if (frameLayout != null) {
            frameLayout.setVisibility(8);
        }
    }

    /**
     * Unlike the other retry-page buttons, this one leaves the retry layout as it is and only
     * closes and updates PageState.
     */
    public static final void onCancelClick(VipUnlockFragment vipUnlockFragment, View view) {
        Intrinsics.checkNotNullParameter(vipUnlockFragment, StringDecoder.items(""));
        Function0<Unit> animationCallback = vipUnlockFragment.getCloseCallback();
        if (animationCallback != null) {
            animationCallback.invoke();
        }
        if (Intrinsics.areEqual(PageState.Companion.getValue(), Boolean.TRUE)) {
            PageState.Companion.setValue(true);
        }
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onReset() {
    }

    /**
     * Web client for the offers page. It routes app links, shows progress, and on errors switches
     * to the retry layout whose buttons it wires up.
     */
    public final class RetryWebClient extends BrowserWebClient {
        public Context context;
        /**
         * True until the first title arrives, and set true again by each retry.
         */
        public boolean firstTitle;

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Intrinsics.checkNotNullParameter(webView, StringDecoder.items(""));
            Intrinsics.checkNotNullParameter(url, StringDecoder.items(""));
            // A URL that UrlRouter can parse is handed to the app router, and the web view does
            // not load it. A null or empty parse result leaves loading to the base client.
            String parse = UrlRouter.parse(url);
            if (!TextUtils.isEmpty(parse)) {
                UrlRouter.route(this.context, parse);
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // A finished load hides both the progress bar and the cancel text.
            super.onPageFinished(webView, url);
            View view = VipUnlockFragment.this.getView();
            CircleProgressBar circleProgressBar = (CircleProgressBar) (view == null ? null : view.findViewById(R.id.circle_progress_bar));
            if (circleProgressBar != null) {
                circleProgressBar.hide();
            }
            View view2 = VipUnlockFragment.this.getView();
            TextView textView = (TextView) (view2 != null ? view2.findViewById(R.id.cancel_accident) : null);
            if (textView == null) {
                return;
            }
            textView.setVisibility(8);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            View view = VipUnlockFragment.this.getView();
            CircleProgressBar circleProgressBar = (CircleProgressBar) (view == null ? null : view.findViewById(R.id.circle_progress_bar));
            if (circleProgressBar == null) {
                return;
            }
            // Each page start shows the progress bar, and finish or error hides it. 0 is
            // View.VISIBLE.
            circleProgressBar.show();
        }

        @Override
        public void onReceivedError(WebView webView, int i, String str, String str2) {
            super.onReceivedError(webView, i, str, str2);
            View view = VipUnlockFragment.this.getView();
            CircleProgressBar circleProgressBar = (CircleProgressBar) (view == null ? null : view.findViewById(R.id.circle_progress_bar));
            if (circleProgressBar != null) {
                circleProgressBar.hide();
            }
            View view2 = VipUnlockFragment.this.getView();
            FrameLayout frameLayout = (FrameLayout) (view2 == null ? null : view2.findViewById(R.id.retry_layout));
            if (frameLayout != null) {
                // The retry layout is shown over the page, and its three buttons get listeners.
                // Each new error sets those listeners again.
                frameLayout.setVisibility(0);
            }
            View view3 = VipUnlockFragment.this.getView();
            TextView textView2 = (TextView) (view3 == null ? null : view3.findViewById(R.id.tv_by_hand));
            if (textView2 != null) {
                textView2.setOnClickListener(v -> onRetryClick(this, VipUnlockFragment.this, v));
            }
            View view4 = VipUnlockFragment.this.getView();
            TextView textView3 = (TextView) (view4 == null ? null : view4.findViewById(R.id.tv_to_indicate));
            if (textView3 != null) {
                textView3.setOnClickListener(v -> onIndicateClick(VipUnlockFragment.this, v));
            }
            View view5 = VipUnlockFragment.this.getView();
            ImageView imageView = (ImageView) (view5 != null ? view5.findViewById(R.id.iv_close) : null);
            if (imageView == null) {
                return;
            }
            imageView.setOnClickListener(v -> onCloseClick(VipUnlockFragment.this, v));
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // Only the first title after creation or a retry shows the cancel text. Later titles
            // hide it.
            if (this.firstTitle) {
                View view = VipUnlockFragment.this.getView();
                CircleProgressBar circleProgressBar = (CircleProgressBar) (view == null ? null : view.findViewById(R.id.circle_progress_bar));
                if (circleProgressBar != null) {
                    circleProgressBar.show();
                }
                // The flag is cleared before the cancel view lookup, so it is cleared even if that
                // view is missing.
                this.firstTitle = false;
                View view2 = VipUnlockFragment.this.getView();
                TextView textView = (TextView) (view2 != null ? view2.findViewById(R.id.cancel_accident) : null);
                if (textView == null) {
                    return;
                }
                textView.setVisibility(0);
                // The cancel text closes the page through onCancelClick.
                textView.setOnClickListener(v -> onCancelClick(VipUnlockFragment.this, v));
                return;
            }
            View view3 = VipUnlockFragment.this.getView();
            TextView textView2 = (TextView) (view3 != null ? view3.findViewById(R.id.cancel_accident) : null);
            if (textView2 == null) {
                return;
            }
            textView2.setVisibility(8);
        }

        public final Context getContext() {
            return this.context;
        }

        /**
         * Throws if the context or source is null. Only the context is stored, and firstTitle
         * starts true.
         */
        public RetryWebClient(Context context, String source) {
            Intrinsics.checkNotNullParameter(VipUnlockFragment.this, StringDecoder.items(""));
            Intrinsics.checkNotNullParameter(context, StringDecoder.items(""));
            Intrinsics.checkNotNullParameter(source, StringDecoder.items(""));
            this.context = context;
            this.firstTitle = true;
        }
    }
}
