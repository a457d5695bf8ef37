package sdk.ad.core.listener;

import app.ads.nativead2.AdTypeInfo;

/** What a rewarded ad tells its caller: shown, dismissed (watched), failed, clicked. */
public interface AdCallback {
    void onAdShown();

    void onAdDismissed();

    void onAdFailed(AdTypeInfo adTypeInfo);

    void onAdClicked();
}
