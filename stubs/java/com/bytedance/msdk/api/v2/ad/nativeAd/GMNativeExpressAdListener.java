package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

/** Stand-in for the GroMore SDK's template (express) native-ad listener: also the render result. */
public interface GMNativeExpressAdListener extends GMNativeAdListener {
    void onRenderFail(View view, String errorMsg, int errorCode);

    void onRenderSuccess(float width, float height);
}
