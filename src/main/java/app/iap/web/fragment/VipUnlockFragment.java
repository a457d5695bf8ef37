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
import app.base.lib.ads.nativead.AdLoader;
import app.base.lib.ads.nativead.AdPlacementHelper;
import app.base.lib.ads.prefs.AdSlot;
import app.base.lib.ads.tracking.EventTracker;
import app.base.lib.ui.BaseFragment;

import app.bridge.web.web.functions.WebBridge;
import app.iap.web.callback.WebCallbacks;
import app.vip.equity.ResultListener;
import app.iap.web.ui.fragment.support.IapWebFragmentSupport;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class VipUnlockFragment extends BaseFragment
        implements IapWebFragmentSupport {

    public static long exchangeGender;
    public static final CacheManager CACHE_MANAGER;
    public String adView;
    public TercelWebView onComplete;
    public String useImageLoader;
    public AdLoader imagePath;
    public String handler;
    public WebBridge view;
    public Function0<Unit> formSource;
    public boolean extraType;
    public String pollState;
    public boolean extraFlag;
    public ResultListener extraFlag1;
    public String rewardScene;
    public boolean keyStr;
    public String host;
    public String videoTag;
    public Function0<Unit> adDismissed;
    public String adPlacementId = "";
    public final int maxCount;
    public final Lazy extraFlag2;
    public String extraId;

    static {
        StringDecoder.items("");
        CACHE_MANAGER = new CacheManager(null);
    }

    public VipUnlockFragment() {
        maxCount = 100000;
        extraFlag2 = LazyKt.lazy(VipUnlockFragment$3.INSTANCE);
        extraId = StringDecoder.items("");
    }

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

        AdPlacementHelper.onVipUnlock(fragment.extraId);

        View root = fragment.getView();
        ((ConstraintLayout)
                (root == null ? null : root.findViewById(R.id.clRewardContainer))
        ).setVisibility(View.GONE);

        TercelWebView webView = fragment.onComplete;
        if (webView != null) {
            String url = fragment.useImageLoader;
            // The page url must have been set before the fragment is used
            if (url == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.items(""));
                throw null;
            }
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

    public static final void setExchangeGender(long value) {
        exchangeGender = value;
    }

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

    // ================= 生命周期 =================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == maxCount
                && AdSlot.instance.getRewardCount() > -1) {

            FragmentActivity activity = getActivity();

            if (activity != null) {
                AdSlot adSlot = AdSlot.instance;
                String adViewValue = adView;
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

        TercelWebView webView = onComplete;
        if (webView != null) {
            webView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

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
            webView.releaseWebView();
        }

        AdLoader loader = imagePath;
        if (loader != null) {
            loader.release(extraId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        TercelWebView webView = onComplete;
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Intrinsics.areEqual(
                AdConfig.instance.getShowPrompt(),
                Boolean.TRUE)) {
            String url = useImageLoader;
            if (url == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.items(""));
                throw null;
            }
            if (StringsKt.contains(
                    url,
                    StringDecoder.items(""),
                    false)) {
                EventTracker.trackAd(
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
            webView.onResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        if (extraType) {
            EventTracker.trackAd(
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
        return (Boolean) extraFlag2.getValue();
    }

    public final Function0<Unit> getAdDismissed() {
        return adDismissed;
    }
}
