/*
 * Hosts a web page in a fragment and connects the page's JavaScript bridge to native actions.
 * onCreate builds the page URL from the home URL and the placement given to setSource, finds the
 * web view and loads it with the shared ResultCallback bridge. It then gives that bridge a gate
 * check, a dialog prompt, two image-saving handlers and handlers for rewarded ads, server requests
 * and sharing. The handlers write the page's arguments and the last saved image path into instance
 * fields through static accessors, and the dialog prompt reads that path back. A placement set
 * after onCreate never reaches the URL, and onDestroy releases both the bridge and the web view.
 */
package app.iap.web.fragment.webpage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.l.camera.lite.business.newcomer.NewcomerGuideAdsManager;
import com.solnotra.cameraaccts.R;
import org.tercel.libexportedwebview.webview.TercelWebView;
import app.sticker.NotificationHelper;

import app.bridge.core.web.plugin.WebBridge;
import app.common.base.ui.BaseFragment;
import guard.runtime.system.text.StringDecoder;
import app.common.base.util.dialog.PredictItem;
import app.camera.prefs.FileUtils;
import app.base.lib.ads.prefs.AdSlot;
import app.common.core.data.storage.image.ImageSaver;
import app.ads.core.kit.ad.PointUtils;
import app.config.remote.RemoteFlags;
import app.net.hosts.UrlConfig;

import app.iap.request.AbstractRequest;
import app.iap.request.RequestDispatcher;
import app.iap.share.ShareContent;
import app.iap.share.manager.ShareManager;
import app.iap.web.bridge.ResultCallback;
import app.iap.web.bridge.WebActionListener;
import app.iap.web.check.RequestInterceptor;
import app.iap.web.fragment.WebCallback;
import app.iap.web.bridge.WebEventListener;
import app.iap.web.ui.fragment.support.IapWebFragmentSupport;
import app.vip.equity.ResultListener;

import support.permission.core.PermissionHelper;
import lib.context.core.AppContextHolder;
import store.contact.state.CacheManager;
import store.contact.state.ContactStore;
import support.lib.CacheManager.util.UiHelper;

import java.util.Arrays;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;

public final class ConnectivityChecker extends BaseFragment implements IapWebFragmentSupport {

    /**
     * Read only in onCreate, as one of three conditions that must all hold for extraType.
     */
    public boolean keyStr;

    public WebBridge view;

    /**
     * The ResultListener made in onCreate, kept here as well as passed to setResultListener.
     */
    public ResultListener extraFlag1;

    /**
     * Stays null until onCreate finds the view, which is why onDestroy checks it.
     */
    public TercelWebView onComplete;

    /**
     * The full page URL, built in onCreate just before setupWebView loads it.
     */
    public String useImageLoader;

    public String adPlacementId = "";

    /**
     * True only when keyStr and both remote flags are on; it picks which id goes into extraId.
     */
    public boolean extraType;

    /**
     * Stays null when shouldSkipGuide is true, because it is only assigned inside that branch.
     */
    public String extraId;

    /**
     * A Kotlin lazy value, so ConnectedCheck runs on first access and the result is reused
     * afterwards.
     */
    public final Lazy extraFlag2;

    public String handler;

    // The picture the page saved last, and what it asked a rewarded-ad group with.
    public String imagePath;
    public String adView;
    public String rewardScene;
    public String videoTag;
    public String pollState;
    public String host;
    /**
     * Passed as the request code of the permission request in onPermission.
     */
    public final int maxCount = 100000;

    public ConnectivityChecker() {
        // The lazy value is created per fragment but always wraps the one shared ConnectedCheck.
        extraFlag2 = LazyKt.lazy(ConnectedCheck.INSTANCE);
    }

    // The placement the page's URL and its ads are asked with.
    public final void setSource(String source) {
        adPlacementId = source;
    }

    /**
     * These static accessors let the anonymous handlers in onCreate reach the fragment's fields;
     * each one only stores or returns a single field.
     */
    public static final void setImagePath(ConnectivityChecker fragment, String path) {
        fragment.imagePath = path;
    }

    public static final String getInstanceKey(ConnectivityChecker fragment) {
        return fragment.imagePath;
    }

    /**
     * Stores the page's evt_all argument from onPermission.
     */
    public static final void fetchWatermark(ConnectivityChecker fragment, String value) {
        fragment.adView = value;
    }

    public static final void setPrompt(ConnectivityChecker fragment, String value) {
        fragment.rewardScene = value;
    }

    public static final void readArguments(ConnectivityChecker fragment, String value) {
        fragment.videoTag = value;
    }

    public static final void setExtraKey(ConnectivityChecker fragment, String value) {
        fragment.pollState = value;
    }

    public static final void loadConfig(ConnectivityChecker fragment, String value) {
        fragment.host = value;
    }

    /**
     * Always returns 100000.
     */
    public static final int getRequestCode(ConnectivityChecker fragment) {
        return fragment.maxCount;
    }

    // The page with its JS bridge, at its URL.
    public final void setupWebView() {
        // The interface is added before loadUrl so that it is already in place when the page's
        // scripts first run.
        onComplete.addJavascriptInterface(ResultCallback.INSTANCE, ResultCallback.NAME);
        onComplete.loadUrl(useImageLoader);
    }

    @Override
    public void onDestroy() {
        // ResultCallback is a single shared instance, so the handlers this fragment registered on
        // it are released here.
        ResultCallback.INSTANCE.release();
        if (onComplete != null) {
            onComplete.releaseWebView();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before findViewById below can find the web view.
        setContentView(R.layout.an);
        ResultListener observe = new ResultListener();
        setResultListener(observe);
        extraFlag1 = observe;
        // For example, keyStr true with both flags on gives true, and any one of the three false
        // gives false.
        extraType = keyStr && RemoteFlags.isGatedFeatureFour() && RemoteFlags.isGatedFeatureTwo();
        if (!shouldSkipGuide()) {
            extraId = extraType ? StringDecoder.items("") : StringDecoder.items("");
            PointUtils.loadConfig(extraId);
        }
        // The URL is the home URL, a fixed piece, the placement and another fixed piece, and it
        // must be ready before setupWebView.
        useImageLoader = UrlConfig.getHomeUrl() + StringDecoder.items("") + adPlacementId + StringDecoder.items("");
        onComplete = (TercelWebView) findViewById(R.id.a5z);
        setupWebView();
        // The handlers are only registered when the fragment has an activity; without one the page
        // still loads, but this method registers nothing on the bridge.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // StateCheck decides whether a bridge call may go on; see its check method.
            ResultCallback.INSTANCE.onReceive(new StateCheck(activity));
            ResultCallback.INSTANCE.onPrompt(new WebCallback() {
                @Override
                public void decode(String flag, String f, String id, String type, String checkbox) {
                    // The dialog gets the last saved image path, which is null until one of the
                    // save handlers has run.
                    PredictItem dialog = new PredictItem(flag, ConnectivityChecker.getInstanceKey(ConnectivityChecker.this), f, id, type, checkbox);
                    dialog.show(activity);
                }
            });
            ResultCallback.INSTANCE.setCallback(new WebEventListener() {
                @Override
                public boolean decode(String key) {
                    try {
                        // The path is set before the download, so a download that fails or throws
                        // still leaves the new path in imagePath.
                        ConnectivityChecker.setImagePath(ConnectivityChecker.this,
                                FileUtils.getImagePath(activity, StringDecoder.items("")));
                        // submit().get() blocks the calling thread until Glide has loaded the
                        // bitmap at its original size.
                        Bitmap b = Glide.with(activity).asBitmap().load(key).submit(Target.SIZE_ORIGINAL,
                                Target.SIZE_ORIGINAL).get();
                        if (b == null) {
                            return false;
                        }
                        ImageSaver.save(activity, b, ConnectivityChecker.getInstanceKey(ConnectivityChecker.this));
                        return true;
                    } catch (Exception e) {
                        // Any failure, including an interrupted or failed load, is reported to the
                        // page as false.
                        return false;
                    }
                }

                @Override
                public boolean onSave(String key) {
                    try {
                        // Unlike decode above, the path is only replaced once a bitmap has come
                        // back from the key.
                        Bitmap b = ImageSaver.decode(key);
                        if (b == null) {
                            return false;
                        }
                        ConnectivityChecker.setImagePath(ConnectivityChecker.this,
                                FileUtils.getImagePath(activity, StringDecoder.items("")));
                        ImageSaver.save(activity, b, ConnectivityChecker.getInstanceKey(ConnectivityChecker.this));
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
            });

            ResultCallback.INSTANCE.setActionCallback(new WebActionListener() {
                @Override
                public boolean onPermission(String evt_all, String from, String key,
                                            String extra, String priority) {
                    // The five arguments are stored before the reward check, so they are kept even
                    // when this call returns false.
                    ConnectivityChecker.setExtraKey(ConnectivityChecker.this, priority);
                    ConnectivityChecker.setPrompt(ConnectivityChecker.this, from);
                    ConnectivityChecker.readArguments(ConnectivityChecker.this, key);
                    ConnectivityChecker.loadConfig(ConnectivityChecker.this, extra);
                    ConnectivityChecker.fetchWatermark(ConnectivityChecker.this, evt_all);

                    // A negative reward count shows no ad: it either posts a notification or asks
                    // for two permissions, and returns false in both cases; a count of zero or
                    // more returns the result of AdSlot.show.
                    if (AdSlot.instance.getRewardCount() < 0) {
                        if (!AppContextHolder.isReady()) {
                            // This looks up the activity again, and that lookup may return null,
                            // so it is checked before use.
                            FragmentActivity activity = ConnectivityChecker.this.getActivity();
                            if (activity != null) {
                                NotificationHelper.show(activity, 4, "", true);
                            }
                        } else {
                            // The request uses maxCount, 100000, as its request code.
                            PermissionHelper.with(activity).requestPermissions(activity,
                                    new String[]{StringDecoder.items(""), StringDecoder.items("")},
                                    ConnectivityChecker.getRequestCode(ConnectivityChecker.this));
                        }
                        return false;
                    }
                    return AdSlot.instance.show(activity, evt_all, from, key, priority, extra);
                }

                @Override
                public void onRequest(String all, String from, String to, String index, String user, String mode, String offset,
                                      String size) {
                    // The request takes three fixed strings followed by the page's from to size
                    // values, and RequestDone reacts to the outcome.
                    RequestDispatcher.INSTANCE.load(activity, new AbstractRequest(StringDecoder.items(""),
                            StringDecoder.items(""), StringDecoder.items(""),
                            from, to, index, user, mode, offset, size),
                            new RequestDone(activity));
                }

                @Override
                public void onShare(String bookmark, String from, String extra) {
                    // The bundled bitmap is decoded from resources again on every share.
                    Bitmap rootBitmap = BitmapFactory.decodeResource(ConnectivityChecker.this.getResources(), R.mipmap.b);
                    ShareManager.Companion.getInstance().share(activity, ShareContent.create(false, extra, rootBitmap, bookmark, from),
                            new ShareDone(activity));
                }

            });
        }
        // Boolean.TRUE.equals treats a null result the same as false.
        if (Boolean.TRUE.equals(RemoteFlags.isFeatureTwoOn())) {
            NewcomerGuideAdsManager.INSTANCE.preloadNativeBenefitsAd();
            NewcomerGuideAdsManager.INSTANCE.preloadInterstitialHome();
        }
    }

    // Whether the phone is online, asked once.
    public static final class ConnectedCheck extends Lambda<Boolean> implements Function0<Boolean> {
        /**
         * The one instance that every fragment's lazy value wraps.
         */
        public static final ConnectedCheck INSTANCE = new ConnectedCheck();

        public final boolean check() {
            return app.core.bridge.net.ConnectionState.isConnected();
        }

        public ConnectedCheck() {
            // Zero is the arity of this Kotlin function.
            super(0);
        }

        @Override
        public Boolean invoke() {
            return check() ? Boolean.TRUE : Boolean.FALSE;
        }
    }

    // 内部类：继续执行前进行状态检查
    public static final class StateCheck implements RequestInterceptor {
        /**
         * Used both for the store lookup and for the notification.
         */
        public final FragmentActivity activity;

        public StateCheck(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean check() {
            // 按键查询当前状态
            CacheManager stareState = ContactStore.forContext(activity).getContactInfo(StringDecoder.items(""));

            // 状态为 NONE 时继续执行
            if (CacheManager.NONE == stareState) return true;

            // 否则交给 NotificationHelper.show 处理，并返回 false
            NotificationHelper.show(activity, 1, "", true);
            return false;
        }
    }

    // 请求回调实现类
    public static final class RequestDone implements app.iap.nav.AbstractRequest {
        /**
         * The activity that both outcomes open the formatted URL from.
         */
        public final FragmentActivity activity;

        public RequestDone(final FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess() {
            // 无论成功还是失败，处理方式相同
            Activity activity = this.activity;
            StringCompanionObject instance = StringCompanionObject.INSTANCE;
            // Formats resource aka with the text of au6 as its only argument, then opens the
            // result through UiHelper.requestUrl.
            final String string = activity.getString(R.string.aka);
            // Throws if the resource text is null, before the result reaches String.format.
            Intrinsics.checkNotNullExpressionValue(string, StringDecoder.items(""));
            final String format = String.format(string, Arrays.copyOf(new Object[]{this.activity.getString(R.string.au6)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, StringDecoder.items(""));

            UiHelper.requestUrl(activity, format);

        }

        @Override
        public void onFailure() {
            // 无论成功还是失败，处理方式相同
            onSuccess();
        }
    }

    /**
     * Run once the share finishes, and opens the same formatted URL as RequestDone.
     */
    public static final class ShareDone extends Lambda<Unit> implements Function0<Unit> {
        public final FragmentActivity $activity;

        public final void invokeAction() {
            Activity activity = this.$activity;
            StringCompanionObject instance = StringCompanionObject.INSTANCE;
            String string = activity.getString(com.solnotra.cameraaccts.R.string.aka);
            Intrinsics.checkNotNullExpressionValue(string, StringDecoder.items(""));
            String format = String.format(string, Arrays.copyOf(new Object[]{this.$activity.getString(com.solnotra.cameraaccts.R.string.au6)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, StringDecoder.items(""));

            UiHelper.requestUrl(activity, format);
        }

        public ShareDone(FragmentActivity fragmentActivity) {
            // Zero is the arity of this Kotlin function.
            super(0);
            this.$activity = fragmentActivity;
        }

        @Override
        public Unit invoke() {
            // Returns Unit so that this can be used as a Kotlin function with no result.
            invokeAction();
            return Unit.INSTANCE;
        }
    }
}
