package app.iap.web.fragment.webpage;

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

import app.browser.core.impl.bridge.WebBridge;
import app.common.base.core.GateChecks;
import app.common.base.ui.BaseFragment;
import app.common.base.util.RemoteSwitches;
import app.common.base.util.StringLookup;
import app.common.base.util.dialog.PredictItem;
import app.common.base.util.feature.ImagePathProvider;
import app.ads.nativead.RewardGroupStore;
import app.common.base.util.media.image.ImageSaver;
import app.common.base.util.point.PointUtils;
import app.config.remote.RemoteFlags;
import app.net.hosts.UrlConfig;

import app.iap.request.AbstractRequest;
import app.iap.request.RequestDispatcher;
import app.iap.share.ShareContent;
import app.iap.share.manager.ShareManager;
import app.iap.web.bridge.ResultCallback;
import app.iap.web.bridge.WebActionListener;
import app.iap.web.fragment.WebCallback;
import app.webview.WebEventListener;
import app.iap.web.fragment.webpage.contract.WebPageHost;
import app.vip.equity.ResultListener;

import support.permission.core.PermissionHelper;
import lib.context.core.AppContextHolder;

import u797u791u799u7a5u795u795u7a5u78f.u795u795u78du78fu78du7b1_2;

public final class ConnectivityChecker extends BaseFragment implements WebPageHost {

    public boolean keyStr;

    public WebBridge view;

    public ResultListener extraFlag1;

    public TercelWebView onComplete;

    public String useImageLoader;

    public String adPlacementId = "";

    public boolean extraType;

    public String extraId;

    public final u795u795u78du78fu78du7b1_2 extraFlag2;

    public String handler;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.an);
        ResultListener observe = new ResultListener();
        setResultListener(observe);
        extraFlag1 = observe;
        extraType = keyStr && RemoteFlags.isGatedFeatureFour() && GateChecks.isGatedFeatureTwo();
        if (!shouldSkipGuide()) {
            extraId = extraType ? StringLookup.items("") : StringLookup.items("");
            PointUtils.loadConfig(extraId);
        }
        useImageLoader = UrlConfig.getViph5Host() + StringLookup.items("") + adPlacementId + StringLookup.items("");
        onComplete = (TercelWebView) findViewById(R.id.a5z);
        setupWebView();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ResultCallback.INSTANCE.onReceive(new ConnectivityChecker$9(activity));
            ResultCallback.INSTANCE.onPrompt(new WebCallback() {
                @Override
                public void decode(String flag, String f, String id, String type, String checkbox) {
                    PredictItem dialog = new PredictItem(flag, ConnectivityChecker.getInstanceKey(ConnectivityChecker.this), f, id, type, checkbox);
                    dialog.show(activity);
                }
            });
            ResultCallback.INSTANCE.setCallback(new WebEventListener() {
                @Override
                public boolean decode(String key) {
                    try {
                        ConnectivityChecker.setImagePath(ConnectivityChecker.this,
                                ImagePathProvider.getImagePath(activity, StringLookup.items("")));
                        Bitmap b = Glide.with(activity).asBitmap().load(key).submit(Target.SIZE_ORIGINAL,
                                Target.SIZE_ORIGINAL).get();
                        if (b == null) {
                            return false;
                        }
                        ImageSaver.INSTANCE.save(activity, b, ConnectivityChecker.getInstanceKey(ConnectivityChecker.this));
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }

                @Override
                public boolean onSave(String key) {
                    try {
                        Bitmap b = ImageSaver.INSTANCE.decode(key);
                        if (b == null) {
                            return false;
                        }
                        ConnectivityChecker.setImagePath(ConnectivityChecker.this,
                                ImagePathProvider.getImagePath(activity, StringLookup.items("")));
                        ImageSaver.INSTANCE.save(activity, b, ConnectivityChecker.getInstanceKey(ConnectivityChecker.this));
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
                    ConnectivityChecker.setExtraKey(ConnectivityChecker.this, priority);
                    ConnectivityChecker.setPrompt(ConnectivityChecker.this, from);
                    ConnectivityChecker.readArguments(ConnectivityChecker.this, key);
                    ConnectivityChecker.loadConfig(ConnectivityChecker.this, extra);
                    ConnectivityChecker.fetchWatermark(ConnectivityChecker.this, evt_all);

                    if (RewardGroupStore.INSTANCE.getPriority() < 0) {
                        if (!AppContextHolder.isReady()) {
                            FragmentActivity activity = ConnectivityChecker.this.getActivity();
                            if (activity != null) {
                                NotificationHelper.show(activity, 4, "", true);
                            }
                        } else {
                            PermissionHelper.with(activity).requestPermissions(activity,
                                    new String[]{StringLookup.items(""), StringLookup.items("")},
                                    ConnectivityChecker.getRequestCode(ConnectivityChecker.this));
                        }
                        return false;
                    }
                    return RewardGroupStore.INSTANCE.show(activity, evt_all, from, key, priority, extra);
                }

                @Override
                public void onRequest(String all, String from, String to, String index, String user, String mode, String offset,
                                      String size) {
                    RequestDispatcher.INSTANCE.load(activity, new AbstractRequest(StringLookup.items(""),
                            StringLookup.items(""), StringLookup.items(""),
                            from, to, index, user, mode, offset, size),
                            new ConnectivityChecker$2$1(activity));
                }

                @Override
                public void onShare(String bookmark, String from, String extra) {
                    Bitmap rootBitmap = BitmapFactory.decodeResource(ConnectivityChecker.this.getResources(), R.mipmap.b);
                    ShareManager.Companion.getInstance().share(activity, ShareContent.create(false, extra, rootBitmap, bookmark, from),
                            new ConnectivityChecker$2$1_(activity));
                }

            });
        }
        if (Boolean.TRUE.equals(RemoteSwitches.INSTANCE.isFeatureTwoOn())) {
            NewcomerGuideAdsManager.INSTANCE.preloadNativeBenefitsAd();
            NewcomerGuideAdsManager.INSTANCE.preloadInterstitialHome();
        }
    }
}
