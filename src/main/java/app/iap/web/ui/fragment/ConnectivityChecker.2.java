package app.iap.web.ui.fragment;

import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import androidx.fragment.app.FragmentActivity;
import com.filter.camera.lite.utils.VipGoods;
import com.solnotra.cameraaccts.R;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.tercel.libexportedwebview.webview.TercelWebView;

import app.sticker.CircleProgressBar;

import app.core.common.base.BaseFragment;
import guard.runtime.system.text.StringDecoder;
import app.core.common.service.loader.AdLoader;
import app.core.common.service.tracking.EventTracker;
import app.core.common.utils.ToastUtils;
import app.iap.web.network.NetworkState;
import app.iap.web.ui.fragment.contract.CloudinaryUtil;
import lib.sdk.common.model.error.ErrorInfo;

public final class ConnectivityChecker extends BaseFragment implements CloudinaryUtil {
    public TercelWebView webView;
    public AdLoader adLoader;
    public Function0<Unit> formSource;
    public boolean keyStr;
    public boolean active;
    public Function0<Unit> adDismissed;
    public String adPlacementId = "";
    public final int mode;
    public String adTag;

    @Override
    public void onGoodsLoaded(List<VipGoods> list) {
        View view = getView();
        CircleProgressBar progressBar = (CircleProgressBar) (view == null ? null : view.findViewById(com.filter.camera.lite.R.id.circle_progress_bar));
        if (progressBar != null) {
            progressBar.hide();
        }
        if (NetworkState.Monitor.INSTANCE.isConnected()) {
            NetworkState.Monitor.INSTANCE.reconnect();
        }
    }

    public final void setFormSource(Function0<Unit> callback) {
        formSource = callback;
    }

    public final void setAdDismissed(Function0<Unit> callback) {
        adDismissed = callback;
    }

    @Override
    public void onNetworkRetry() {
        View view = getView();
        CircleProgressBar progressBar = (CircleProgressBar) (view == null ? null : view.findViewById(com.filter.camera.lite.R.id.circle_progress_bar));
        if (progressBar != null) {
            progressBar.hide();
        }
        if (NetworkState.Monitor.INSTANCE.isConnected()) {
            NetworkState.Monitor.INSTANCE.reconnect();
        }
    }

    public final Function0<Unit> getFormSource() {
        return formSource;
    }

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
                View view = ConnectivityChecker.this.getView();
                ((CircleProgressBar) (view == null ? null : view.findViewById(com.filter.camera.lite.R.id.circle_progress_bar))).hide();
                Function0<Unit> callback = ConnectivityChecker.this.getFormSource();
                if (callback != null) {
                    callback.invoke();
                }
            }

            @Override
            public void onAdFailed() {
                View view = ConnectivityChecker.this.getView();
                ((CircleProgressBar) (view == null ? null : view.findViewById(com.filter.camera.lite.R.id.circle_progress_bar))).hide();
            }

            @Override
            public void onAdError(ErrorInfo error) {
                View view = ConnectivityChecker.this.getView();
                ((CircleProgressBar) (view == null ? null : view.findViewById(com.filter.camera.lite.R.id.circle_progress_bar))).hide();
                Function0<Unit> callback = ConnectivityChecker.this.getFormSource();
                if (callback != null) {
                    callback.invoke();
                }
                ToastUtils.showToast(activity, R.string.abq);
            }
        });
        loader.showAd(StringDecoder.items(""), adTag);
    }

    public final void setAdPlacementId(String s) {
        adPlacementId = s;
    }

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
                view1.evaluateJavascript(StringDecoder.items(""), value -> {
                });
            }
        }
    }

    public final void setKeyStr(boolean value) {
        keyStr = value;
    }
}
