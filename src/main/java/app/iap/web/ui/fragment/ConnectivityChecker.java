/*
 * Hosts a store web page in a fragment and routes the page's store requests to a ResultListener
 * presenter. onViewCreated finds the web view, creates and attaches the presenter, builds the page
 * address from the host plus adPlacementId as its source, and then calls setupWebView.
 * setupWebView attaches a WebBridge with the two plugins and registers a GoodsApi whose methods
 * answer the page's goods, purchase, VIP status, custom action and free trial requests through the
 * presenter, and loads the address unless extraType is set. The formSource callback, which
 * getRetryCallback also returns, is what purchases, ad loads and the unsubscribe flow run once
 * they finish. onDestroyView releases the presenter and the web view and clears their fields.
 */
package app.iap.web.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;

import cn.credit.account.login.ThirdLoginActivity;
import com.chaos.plugin.iap.IAPPlugin;
import com.chaos.plugin.iap.api.GoodsApi;
import com.chaos.plugin.iap.api.IAPCommonApi;
import com.chaos.plugin.iap.model.IAPResult;
import com.filter.camera.lite.R;
import com.l.camera.lite.business.newcomer.NewcomerGuideAdsManager;

import org.alex.alexplugin.AlexChaosPlugin;
import org.json.JSONException;
import org.json.JSONObject;
import org.tercel.libexportedwebview.webview.TercelWebView;

import app.sticker.CircleProgressLayout;
import app.sticker.WebActivity;

import app.bridge.core.web.plugin.WebBridge;
import app.camera.core.session.SessionStore;
import app.base.core.ui.BaseFragment;
import guard.runtime.system.text.StringDecoder;
import app.config.remote.RemoteFlags;
import app.net.hosts.UrlConfig;
import app.iap.web.stats.time.PageTimeTracker;
import app.vip.equity.ResultListener;
import app.iap.web.ui.fragment.support.IapWebFragmentSupport;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import android.os.Build;
import android.webkit.WebView;
import com.filter.camera.lite.utils.VipGoods;
import java.util.List;
import app.sticker.CircleProgressBar;
import app.core.common.service.loader.AdLoader;
import app.ads.core.modules.tracking.EventTracker;
import android.os.Bundle;
import android.webkit.ValueCallback;
import kotlin.jvm.internal.Lambda;
import app.ui.widget.toast.ToastUtils;
import app.iap.web.network.NetworkState;
import app.iap.web.ui.fragment.contract.CloudinaryUtil;
import lib.sdk.common.model.error.ErrorInfo;

/**
 * Web page fragment that hosts the IAP plugin and forwards its calls to the result listener.
 */
public final class ConnectivityChecker extends BaseFragment implements IapWebFragmentSupport, CloudinaryUtil {
    /**
     * Shared instance whose flag customActions reads; while isCached returns true, the unsubscribe
     * action returns at once and does nothing.
     */
    public static final Companion hasCategory = new Companion();

    /**
     * When true, setupWebView wires everything but returns before loadUrl, so this fragment never
     * loads the page itself.
     */
    public boolean extraType;
    /**
     * The web view found in onViewCreated; setupWebView needs it non-null, since checkNotNull
     * throws otherwise.
     */
    public TercelWebView onComplete;
    /**
     * The presenter, created in onViewCreated and released and nulled in onDestroyView; each
     * GoodsApi method null-checks it, so page calls that arrive after the view is destroyed do
     * nothing.
     */
    public ResultListener extraFlag1;
    /**
     * Page address built in onViewCreated; reading it while null throws an uninitialized property
     * exception.
     */
    public String useImageLoader;
    public String adView;
    /**
     * Page source; it must be set through setAdPlacementId before onViewCreated, because both the
     * address and the timing choice in setupWebView read it there. The default "" matches no case
     * in that timing switch, so no time is recorded.
     */
    public String adPlacementId = "";
    public boolean adPosition;
    /**
     * Runs after an ad loads or fails with an error, and is handed to the presenter as the retry
     * callback before a purchase.
     */
    public Function0<Unit> formSource;
    /**
     * Run by freeTrial when the trial type matches neither of the two known values.
     */
    public Function0<Unit> adDismissed;
    public WebBridge view;

    /**
     * Order matters: the page timing is recorded first, then the browser callback, the bridge and
     * its plugins, the presenter's message sender and the GoodsApi are set up, and only after all
     * of that is the address loaded, so the page finds every hook in place. It needs onComplete
     * set and, when an activity exists, useImageLoader too.
     */
    public final void setupWebView() {
        TercelWebView webView = onComplete;
        Intrinsics.checkNotNull(webView);
        String str = this.adPlacementId;
        // records the open time for the page source
        switch (str.hashCode()) {
            // The hash only narrows the choice; equals then confirms the exact text, so a
            // different source with the same hash still records nothing.
            case 639024093:
                if (str.equals(StringDecoder.items(""))) {
                    PageTimeTracker.INSTANCE.onComplete(System.currentTimeMillis());
                    break;
                }
                break;
            case 1948404263:
                if (str.equals(StringDecoder.items(""))) {
                    PageTimeTracker.INSTANCE.markShown(System.currentTimeMillis());
                    break;
                }
                break;
            case 1961295070:
                if (str.equals(StringDecoder.items(""))) {
                    PageTimeTracker.INSTANCE.markOpened(System.currentTimeMillis());
                    break;
                }
                break;
        }
        // Without an activity no ResultCallback is made, the browser callback is set to null, and
        // the address is not checked here.
        FragmentActivity activity = getActivity();
        ResultCallback tercelBrowserCallback;
        if (activity == null) {
            tercelBrowserCallback = null;
        } else {
            String url = this.useImageLoader;
            if (url == null) {
                // This helper always throws, so the line after it is never reached.
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.items(""));
                throw null;
            }
            tercelBrowserCallback = new ResultCallback(activity, url);
        }
        webView.setBrowserCallback(tercelBrowserCallback);
        // Lets the page start audio or video without a tap first.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // The bridge takes over the web view's own clients so its plugins see page events; both
        // plugins must be added before load().
        WebBridge it = new WebBridge();
        it.attach(webView);
        it.bindActivity(getActivity());
        it.setClient(webView.getTercelWebViewCient());
        it.setChromeClient(webView.getTercelWebChromeClient());
        it.addPlugin(StringDecoder.items(""), IAPPlugin.class);
        it.addPlugin(StringDecoder.items(""), AlexChaosPlugin.class);
        it.load();
        // The presenter gets a sender wrapping the web view and the bridge, so it can push VIP
        // status to the page.
        ResultListener resultListener = this.extraFlag1;
        if (resultListener != null) {
            resultListener.onReady(new MessageSender(webView, it));
        }
        // The GoodsApi below is registered on IAPPlugin as a whole and holds on to this fragment,
        // reaching its presenter only through getResultListener.
        IAPPlugin.registerApi(new GoodsApi() {
            private void finishPage(ConnectivityChecker fragment) {
                Intrinsics.checkNotNullParameter(fragment, StringDecoder.items(""));
                ConnectivityChecker.finishSession(fragment);
            }

            private void runAdDismissed(ConnectivityChecker fragment) {
                Intrinsics.checkNotNullParameter(fragment, StringDecoder.items(""));
                Function0<Unit> dismissed = fragment.getAdDismissed();
                if (dismissed != null) {
                    dismissed.invoke();
                }
            }

            // Reports the store as supported regardless of device.
            @Override
            public boolean isSupport() {
                return true;
            }

            // Reports the store as installed regardless of device.
            @Override
            public boolean isInstalled() {
                return true;
            }

            @Override
            public void godsList(JSONObject args, IAPCommonApi.IAPCallback callback) {
                Intrinsics.checkNotNullParameter(callback, StringDecoder.items(""));
                ResultListener resultListener2 = ConnectivityChecker.getResultListener(ConnectivityChecker.this);
                if (resultListener2 != null) {
                    resultListener2.fetchGods(callback);
                }
                ResultListener resultListener3 = ConnectivityChecker.getResultListener(ConnectivityChecker.this);
                if (resultListener3 != null) {
                    resultListener3.refreshGods();
                }
            }

            @Override
            public void buyGoods(int goodsIndex, String obtainPay, IAPCommonApi.IAPCallback result) {
                Intrinsics.checkNotNullParameter(obtainPay, StringDecoder.items(""));
                Intrinsics.checkNotNullParameter(result, StringDecoder.items(""));
                if (RemoteFlags.isFeatureTwoOn()) {
                    // Picks the event source label: when goodsIndex as text equals neither of the
                    // two compared values, the first label is used, otherwise the second.
                    String webEventFrom = !Intrinsics.areEqual(String.valueOf(goodsIndex), StringDecoder.items(""))
                            && !Intrinsics.areEqual(String.valueOf(goodsIndex), StringDecoder.items(""))
                            ? StringDecoder.items("")
                            : StringDecoder.items("");
                    EventTracker.track(StringDecoder.items(""), null, null, obtainPay, null, null, webEventFrom, null, null, null, null, null, null, null, null, null, null, 130998, null);
                }
                // A user who is not logged in while this flag is on is sent to the login screen,
                // and the purchase is not started.
                if (!SessionStore.INSTANCE.isLoggedIn() && RemoteFlags.isGatedFeatureFour()) {
                    FragmentActivity loginActivity = ConnectivityChecker.this.getActivity();
                    if (loginActivity != null) {
                        ConnectivityChecker.this.startActivity(new Intent(loginActivity, ThirdLoginActivity.class));
                    }
                    return;
                }
                FragmentActivity buyActivity = ConnectivityChecker.this.getActivity();
                if (buyActivity == null) {
                    return;
                }
                ConnectivityChecker fragment = ConnectivityChecker.this;
                ResultListener resultListener2 = ConnectivityChecker.getResultListener(fragment);
                if (resultListener2 != null) {
                    // The retry callback is set before purchase so that the presenter can run
                    // formSource once the purchase finishes.
                    resultListener2.setOnComplete(fragment.getRetryCallback());
                }
                // The progress bar is shown before the purchase starts; hideProgressBar, called
                // from onGoodsLoaded and onNetworkRetry, hides it again.
                ConnectivityChecker.setLoading(fragment, true);
                ResultListener resultListener3 = ConnectivityChecker.getResultListener(fragment);
                if (resultListener3 != null) {
                    resultListener3.purchase(buyActivity, goodsIndex, obtainPay, result);
                }
            }

            @Override
            public void vipStatus(JSONObject args, IAPCommonApi.IAPCallback callback) {
                Intrinsics.checkNotNullParameter(callback, StringDecoder.items(""));
                ResultListener resultListener2 = ConnectivityChecker.getResultListener(ConnectivityChecker.this);
                if (resultListener2 != null) {
                    resultListener2.checkRights(false, callback);
                }
            }

            @Override
            public void customActions(String type, JSONObject args, IAPCommonApi.IAPCallback result) {
                Intrinsics.checkNotNullParameter(result, StringDecoder.items(""));
                String value = "";
                switch (type == null ? -1 : type.hashCode()) {
                    case -1667015793:
                        if (type.equals(StringDecoder.items(""))) {
                            // With the shared flag set, the unsubscribe request is dropped without
                            // an answer.
                            if (Companion.isCached(hasCategory)) {
                                return;
                            }
                            // With the flag on, the next rewarded ad is preloaded and the
                            // unsubscribe ad shown; UnsubscribeRewarded then runs the retry
                            // callback. With the flag off, the retry callback runs at once.
                            if (RemoteFlags.isFeatureTwoOn()) {
                                NewcomerGuideAdsManager.INSTANCE.preloadExperienceRewardedAd();
                                NewcomerGuideAdsManager.INSTANCE.showUnsubscribeRewardedAd(ConnectivityChecker.this.getActivity(),
                                        new UnsubscribeRewarded(ConnectivityChecker.this));
                                return;
                            }
                            Function0<Unit> retryCallback = ConnectivityChecker.this.getRetryCallback();
                            if (retryCallback == null) {
                                return;
                            }
                            retryCallback.invoke();
                            return;
                        }
                        return;
                    case -1064646974:
                        if (type.equals(StringDecoder.items(""))) {
                            // value starts as "" and becomes null when args is null; a missing key
                            // makes getString throw, so value stays "". In both cases handleResult
                            // returns false and the page gets a failure. extra stays null only
                            // when args is null, and a fixed default title is then used.
                            String extra = null;
                            if (args == null) {
                                value = null;
                            } else {
                                try {
                                    value = args.getString(StringDecoder.items(""));
                                } catch (Exception e) {
                                    // value stays empty when the key is missing
                                }
                            }
                            if (args != null) {
                                try {
                                    extra = args.getString(StringDecoder.items(""));
                                } catch (Exception e) {
                                    extra = StringDecoder.items("");
                                }
                            }
                            common.kt.config.remote.tracking.EventTracker.track(StringDecoder.items(""), null, null, null, null, null, value, null, null, null, null, null, null, null, null, 32702, null);
                            // Success means handleResult opened a page; otherwise the page is told
                            // it failed and the page timer is cleared.
                            if (ConnectivityChecker.handleResult(ConnectivityChecker.this, value, extra == null ? StringDecoder.items("") : extra)) {
                                result.onResult(IAPResult.success());
                                return;
                            }
                            result.onResult(IAPResult.fail(StringDecoder.items("")));
                            PageTimeTracker.INSTANCE.clear();
                            return;
                        }
                        return;
                    case -660582174:
                        if (type.equals(StringDecoder.items(""))) {
                            Intent intent = new Intent(ConnectivityChecker.this.getContext(), WebActivity.class);
                            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, so the web screen opens
                            // in a new task.
                            intent.addFlags(268435456);
                            intent.putExtra(StringDecoder.items(""), false);
                            intent.putExtra(StringDecoder.items(""), false);
                            intent.putExtra(StringDecoder.items(""), false);
                            // The address to open comes from remote config, not from args.
                            intent.putExtra(StringDecoder.items(""), RemoteFlags.getStringConfigA());
                            ConnectivityChecker.this.startActivity(intent);
                            result.onResult(IAPResult.success());
                            return;
                        }
                        return;
                    case -423303348:
                        if (type.equals(StringDecoder.items(""))) {
                            // Logged in gives success; otherwise the page gets a failure first and
                            // the login screen opens when a context is still there.
                            if (SessionStore.INSTANCE.isLoggedIn()) {
                                result.onResult(IAPResult.success());
                                return;
                            } else {
                                result.onResult(IAPResult.fail(""));
                                Context context = ConnectivityChecker.this.getContext();
                                if (context == null) {
                                    return;
                                }
                                ThirdLoginActivity.startActivity(context, StringDecoder.items(""), true);
                                return;
                            }
                        }
                        return;
                    case 63284083:
                        if (type.equals(StringDecoder.items(""))) {
                            // Only in mode 2; any other mode returns without an answer.
                            if (RemoteFlags.getModeA() != 2) {
                                return;
                            }
                            Context context = ConnectivityChecker.this.getContext();
                            // The login screen is started when needed, yet the loading bar and the
                            // retry callback still run at once, without waiting for the login
                            // result.
                            if (context != null && !SessionStore.INSTANCE.isLoggedIn()) {
                                ThirdLoginActivity.startActivity(context, StringDecoder.items(""), true);
                            }
                            ConnectivityChecker.setLoading(ConnectivityChecker.this, true);
                            Function0<Unit> retryCallback = ConnectivityChecker.this.getRetryCallback();
                            if (retryCallback == null) {
                                return;
                            }
                            retryCallback.invoke();
                            return;
                        }
                        return;
                    case 191722137:
                        if (type.equals(StringDecoder.items(""))) {
                            // Same as the earlier web screen case, with one extra flag and the
                            // second remote address.
                            Intent intent = new Intent(ConnectivityChecker.this.getContext(), WebActivity.class);
                            intent.addFlags(268435456);
                            intent.putExtra(StringDecoder.items(""), false);
                            intent.putExtra(StringDecoder.items(""), RemoteFlags.getStringConfigB());
                            ConnectivityChecker.this.startActivity(intent);
                            result.onResult(IAPResult.success());
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void freeTrial(JSONObject args, IAPCommonApi.IAPCallback callback) throws JSONException {
                Intrinsics.checkNotNullParameter(callback, StringDecoder.items(""));
                String trialType = StringDecoder.items("");
                View noView = null;
                if (Intrinsics.areEqual(trialType, args == null ? null : args.getString(StringDecoder.items("")))) {
                    View rootView = ConnectivityChecker.this.getView();
                    FrameLayout layout = (CircleProgressLayout) (rootView != null ? rootView.findViewById(R.id.circle_progress_bar) : noView);
                    final ConnectivityChecker connectivityChecker = ConnectivityChecker.this;
                    // Posting on the progress layout defers closing until the current UI work is
                    // done.
                    layout.post(() -> finishPage(connectivityChecker));
                } else if (Intrinsics.areEqual(StringDecoder.items(""), args == null ? null : args.getString(StringDecoder.items("")))) {
                    if (RemoteFlags.canStartFreeTrial()) {
                        callback.onResult(IAPResult.success());
                    } else {
                        callback.onResult(IAPResult.fail(StringDecoder.items("")));
                    }
                } else {
                    View rootView = ConnectivityChecker.this.getView();
                    FrameLayout layout = (CircleProgressLayout) (rootView != null ? rootView.findViewById(R.id.circle_progress_bar) : noView);
                    final ConnectivityChecker connectivityChecker = ConnectivityChecker.this;
                    // Posted the same way, so adDismissed runs on the UI thread after this call
                    // returns.
                    layout.post(() -> runAdDismissed(connectivityChecker));
                }
            }
        });
        // Everything above is set up even when the page is not loaded here.
        if (this.extraType) {
            return;
        }
        String url = this.useImageLoader;
        if (url == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.items(""));
            throw null;
        }
        // Loads the address from onViewCreated, e.g. host plus "?source=" plus adPlacementId.
        webView.loadUrl(url);
    }

    /**
     * Second reference to the same web view, used by handleBack; onDestroyView clears it along
     * with onComplete.
     */
    public TercelWebView webView;
    /**
     * Created on the first loadAd and reused by later calls.
     */
    public AdLoader adLoader;
    public boolean keyStr;
    public boolean active;
    public int mode;
    /**
     * Passed to showAd together with the fixed placement key.
     */
    public String adTag;

    /** Hides the progress bar while the page's view is still there. */
    private void hideProgressBar() {
        // Once the view is destroyed getView returns null, and the hide is skipped.
        View view = getView();
        CircleProgressBar progressBar = (CircleProgressBar) (view == null ? null : view.findViewById(com.filter.camera.lite.R.id.circle_progress_bar));
        if (progressBar != null) {
            progressBar.hide();
        }
    }

    @Override
    public void onGoodsLoaded(List<VipGoods> list) {
        hideProgressBar();
        if (NetworkState.Monitor.INSTANCE.isConnected()) {
            NetworkState.Monitor.INSTANCE.reconnect();
        }
    }

    /**
     * Also changes what getRetryCallback returns, since both use formSource.
     */
    public final void setFormSource(Function0<Unit> callback) {
        formSource = callback;
    }

    public final void setAdDismissed(Function0<Unit> callback) {
        adDismissed = callback;
    }

    @Override
    public void onNetworkRetry() {
        hideProgressBar();
        if (NetworkState.Monitor.INSTANCE.isConnected()) {
            NetworkState.Monitor.INSTANCE.reconnect();
        }
    }

    public final Function0<Unit> getFormSource() {
        return formSource;
    }

    /**
     * Needs an activity, else nothing happens. It shows the progress bar, starts loading and then
     * calls showAd right away; a loaded ad or an error hides the bar and runs formSource, while a
     * plain failure only hides the bar.
     */
    public final void loadAd() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        View view = getView();
        ((CircleProgressBar) (view == null ? null : view.findViewById(com.filter.camera.lite.R.id.circle_progress_bar))).show();
        AdLoader loader = adLoader;
        if (loader == null) {
            loader = new AdLoader();
        }
        adLoader = loader;
        loader.load(activity, new AdLoader.AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                hideProgressBar();
                Function0<Unit> callback = ConnectivityChecker.this.getFormSource();
                if (callback != null) {
                    callback.invoke();
                }
            }

            @Override
            public void onAdFailed() {
                hideProgressBar();
            }

            @Override
            public void onAdError(ErrorInfo error) {
                hideProgressBar();
                Function0<Unit> callback = ConnectivityChecker.this.getFormSource();
                if (callback != null) {
                    callback.invoke();
                }
                // Only the error path also tells the user, through a toast.
                ToastUtils.show(activity, activity.getString(com.solnotra.cameraaccts.R.string.abq));
            }
        });
        loader.showAd(StringDecoder.items(""), adTag);
    }

    public final void setAdPlacementId(String s) {
        adPlacementId = s;
    }

    /**
     * Goes back in page history when possible; otherwise, or with no web view, tracks a back event
     * with the page source. Either way, on API 19 and above, where evaluateJavascript exists, a
     * script then runs in the page.
     */
    public final void handleBack() {
        TercelWebView view = webView;
        if (view != null) {
            if (view.canGoBack()) {
                view.goBack();
            } else {
                // all parameters after the first two take their defaults
                EventTracker.track(StringDecoder.items(""), adPlacementId, null, null,
                        null, null, null, null, null, null, null, null, null, null, null, null, null, 131068, null);
            }
        } else {
            EventTracker.track(StringDecoder.items(""), adPlacementId, null, null,
                    null, null, null, null, null, null, null, null, null, null, null, null, null, 131068, null);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            WebView view1 = webView;
            if (view1 != null) {
                view1.evaluateJavascript(StringDecoder.items(""), new BackResult());
            }
        }
    }

    public final void setKeyStr(boolean value) {
        keyStr = value;
    }
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout set here holds the web view and the progress bar that the other methods look
        // up.
        setLayoutRes(R.layout.fragment_iap_store);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        onComplete = root.findViewById(R.id.iap_web_view);
        webView = onComplete;
        ResultListener presenter = new ResultListener();
        presenter.attachView(this);
        extraFlag1 = presenter;
        useImageLoader = UrlConfig.getViph5Host() + "?source=" + adPlacementId;
        setupWebView();
        presenter.checkLogin();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (extraFlag1 != null) {
            extraFlag1.release();
            extraFlag1 = null;
        }
        if (view != null) {
            view.release();
            view = null;
        }
        if (onComplete != null) {
            onComplete.releaseWebView();
            onComplete = null;
            webView = null;
        }
    }

    /**
     * Static accessor through which the GoodsApi reaches the presenter, which may be null after
     * onDestroyView.
     */
    public static final ResultListener getResultListener(ConnectivityChecker fragment) {
        return fragment.extraFlag1;
    }

    public final Function0<Unit> getAdDismissed() {
        return adDismissed;
    }

    // What the page runs again once the VIP state has been checked (a purchase, an unsubscribe).
    public final Function0<Unit> getRetryCallback() {
        // Same field as getFormSource, so setFormSource changes both.
        return formSource;
    }

    // The free trial is over for this page: its host closes.
    public static final void finishSession(ConnectivityChecker fragment) {
        // After the fragment is detached there is no activity and nothing is closed.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Shows or hides the progress bar; with no view or no bar, nothing happens.
     */
    public static final void setLoading(ConnectivityChecker fragment, boolean loading) {
        View root = fragment.getView();
        CircleProgressBar progressBar = root == null ? null : root.findViewById(R.id.circle_progress_bar);
        if (progressBar == null) {
            return;
        }
        if (loading) {
            progressBar.show();
        } else {
            progressBar.hide();
        }
    }

    // A page the store asks to open (its link, its title): a link that leaves the web opens in its
    // app, any other in the web page screen. Nothing is opened without a link.
    public static final boolean handleResult(ConnectivityChecker fragment, String link, String title) {
        // The link goes through UrlRouter.parse: a non-empty target is routed in the app, and an
        // empty one opens the link and title in WebActivity. A null or empty link, or no context,
        // returns false.
        Context context = fragment.getContext();
        if (context == null || link == null || link.isEmpty()) {
            return false;
        }
        String target = app.router.web.link.handler.UrlRouter.parse(link);
        if (!target.isEmpty()) {
            app.router.web.link.handler.UrlRouter.route(context, target);
            return true;
        }
        fragment.startActivity(WebActivity.createIntent(context, title, link));
        return true;
    }

    /**
     * Holds one private flag, read only through isCached.
     */
    public static final class Companion {
        private boolean cached;

        public static final boolean isCached(Companion companion) {
            return companion.cached;
        }
    }

    // Hands the VIP status to the page where it is told instead of retried (mode 2).
    public static final class MessageSender implements ResultListener.MessageHandler {
        public final app.vip.equity.web.js.ResultCallback listener;
        public final TercelWebView webView;

        /**
         * setupWebView passes the WebBridge here as the listener, so replies go to the page
         * through the bridge.
         */
        public MessageSender(TercelWebView webView, app.vip.equity.web.js.ResultCallback listener) {
            this.webView = webView;
            this.listener = listener;
        }

        /**
         * Sends the JSON under a fixed name; ignore serves as the reply handler, so replies are
         * dropped.
         */
        public static final void dispatch(app.vip.equity.web.js.ResultCallback listener, JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(listener, StringDecoder.items(""));
            Intrinsics.checkNotNullParameter(jsonObject, StringDecoder.items(""));
            // 通过回调发送JSON数据，返回结果不做处理
            listener.send(StringDecoder.items(""), jsonObject, MessageSender::ignore);
        }

        public static final void ignore(String s) {
        }

        @Override
        public void onMessage(String value) {
            try {
                Intrinsics.checkNotNullParameter(value, StringDecoder.items(""));
                // 模式为 2 时，构造JSON对象并在WebView线程中发送
                if (RemoteFlags.getModeA() == 2) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecoder.items(""), value);
                    jsonObject.put(StringDecoder.items(""), RemoteFlags.getModeA());
                    webView.post(() -> MessageSender.dispatch(listener, jsonObject));
                }
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // 不声明受检异常而直接重新抛出
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is unchecked, so any Throwable leaves unwrapped; the declared return
            // type lets callers write throw rethrow(...).
            throw (T) thrown;
        }
    }

    // After the unsubscribe rewarded ad: the VIP state is marked and the page's callback runs.
    public static final class UnsubscribeRewarded extends Lambda<Unit> implements Function0<Unit> {
        public final ConnectivityChecker this$0;

        public UnsubscribeRewarded(ConnectivityChecker connectivityChecker) {
            super(0);
            this.this$0 = connectivityChecker;
        }

        /**
         * The flag is set before the callback so that the callback already sees the new state.
         */
        public final void invokeAction() {
            // 设置标志为 true
            app.core.base.util.BaseFragment.iconRes.setValue(true);
            // 获取当前的回调函数
            Function0<Unit> callback = this.this$0.getRetryCallback();
            // 如果回调不为空，执行回调
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public Unit invoke() {
            invokeAction();
            return Unit.INSTANCE;
        }
    }

    // 内部类：接收字符串结果的回调
    public static final class BackResult implements ValueCallback<String> {
        public final String key = StringDecoder.items("");

        @Override
        public void onReceiveValue(String value) {
            Intrinsics.checkNotNullParameter(value, StringDecoder.items(""));
            // 以固定的键交给结果处理
            Intrinsics.areEqual(this.key, value);
        }
    }
}
