package adapter.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;

import app.ads.nativead.loader.track.AdEventReporter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Renders a template (express) native ad: a holder view whose listeners the binder sets, then the
 * ad's own render, whose result the binder puts into the holder. An ad that is no longer ready
 * gives no view.
 */
public final class DeepLinkRouter {
    private final GMNativeAd nativeAd;
    private final Function0<String> posId;
    private final Function0<String> describe;

    public DeepLinkRouter(GMNativeAd nativeAd, Function0<String> posId, Function0<String> describe) {
        this.nativeAd = nativeAd;
        this.posId = posId;
        this.describe = describe;
    }

    public View render(Activity activity, ViewGroup container, Function1<? super ViewGroup, Unit> binder) {
        if (!nativeAd.isReady()) return null;
        FrameLayout holder = new FrameLayout(activity);
        binder.invoke(holder);
        AdEventReporter.INSTANCE.reportInfo(posId.invoke(), describe.invoke() + " render");
        nativeAd.render(holder);
        return holder;
    }
}
