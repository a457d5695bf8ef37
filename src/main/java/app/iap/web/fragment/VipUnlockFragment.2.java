package app.iap.web.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import cn.minomex.userguide.GuideDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.sticker.PopupLauncher;

import app.ads.core.fragment.BaseFragment;
import guard.runtime.system.text.StringDecoder;
import app.ads.core.kit.ad.AdLoader;
import app.ads.core.kit.ad.PointUtils;
import app.ads.core.kit.stat.EventTracker;
import app.iap.web.fragment.listener.Analytics2;
import app.iap.web.fragment.listener.Builder;
import app.iap.web.fragment.listener.ShowConfig;
import app.ui.overlay.LoadingOverlay;
import app.iap.web.guide.popup.PopupOptions;
import app.iap.web.guide.state.GuideLevel;
import app.iap.web.guide.state.GuideManager;

import sdk.ad.core.listener.AdCallback;
import app.ads.nativead2.AdTypeInfo;
import sdk.runtime.core.ContextHolder;

public final class VipUnlockFragment extends BaseFragment
        implements app.iap.web.fragment.vip.api.IapWebFragmentSupport {

    public static final Companion hasCategory;

    public static long exchangeGender;
    public String adPlacementId = "";

    public String handler;
    public String pendingCallback;
    public String pollState;
    public String extraParam;

    public AdLoader imagePath;

    // Shows the rewarded ad for the given guide step; each step is matched by its decoded key.
    public final boolean handleAction(String packageName, String callback) {
        if (packageName != null) {
            switch (packageName.hashCode()) {
                case 49: {
                    if (!packageName.equals(StringDecoder.items(""))) {
                        break;
                    }
                    final Boolean result = PointUtils.adPlacementId(
                            callback,
                            StringDecoder.items(""),
                            new AdCallback() {
                                @Override
                                public void onAdShown() {
                                    LoadingOverlay.instance.onAdShown(StringDecoder.items(""));
                                }
                                @Override
                                public void onAdDismissed() {
                                    EventTracker.track(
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

                                    Context context = ContextHolder.getContext();
                                    EventReporter.onEvent(context, StringDecoder.items(""));
                                    GuideManager.INSTANCE.setLevel(GuideLevel.SECOND_LEAVER);
                                    Function0<Unit> callback = VipUnlockFragment.this.isActivityGone();
                                    if (callback != null) callback.invoke();
                                }
                                @Override
                                public void onAdFailed(AdTypeInfo adTypeInfo) {
                                    // Failed
                                    PointUtils.handler(StringDecoder.items(""));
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
                                    LoadingOverlay.instance.onAdShown(StringDecoder.items(""));
                                }
                                @Override
                                public void onAdDismissed() {
                                    EventTracker.track(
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
                                    if (GuideManager.INSTANCE.isStepTwoPassed()) {
                                        GuideManager.INSTANCE.setLevel(GuideLevel.THIRED_LEAVER);
                                        if (VipUnlockFragment.this.getActivity() instanceof Activity) {
                                            GuideManager.INSTANCE.setGuideInProgress(true);
                                            PopupLauncher.Companion popupLauncher = PopupLauncher.Companion;
                                            FragmentActivity activity = VipUnlockFragment.this.getActivity();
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
                                        Function0<Unit> callback = VipUnlockFragment.this.isActivityGone();
                                        if (callback != null) callback.invoke();
                                        setGone(VipUnlockFragment.this, true);
                                    }
                                }
                                @Override
                                public void onAdFailed(AdTypeInfo adTypeInfo) {
                                    PointUtils.handler(StringDecoder.items(""));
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
                                    LoadingOverlay.instance.onAdShown(StringDecoder.items(""));
                                }
                                @Override
                                public void onAdDismissed() {
                                    EventTracker.track(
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
                                    if (GuideManager.INSTANCE.isStepThreePassed()) {
                                        if (VipUnlockFragment.this.getActivity() != null) {
                                            VipUnlockFragment vipUnlockFragment = VipUnlockFragment.this;
                                            vipUnlockFragment.startActivity(new Intent(vipUnlockFragment.getActivity(), GuideDialog.class));
                                        }
                                        Function0<Unit> callback = VipUnlockFragment.this.isActivityGone();
                                        if (callback != null) callback.invoke();
                                        setGone(VipUnlockFragment.this, true);
                                        GuideManager.INSTANCE.setGuideInProgress(false);
                                    }
                                }
                                @Override
                                public void onAdFailed(AdTypeInfo adTypeInfo) {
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

}
