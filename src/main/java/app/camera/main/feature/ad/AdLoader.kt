package app.camera.main.feature.ad

import android.content.Context
import adapter.nativead.RequestFactory
import adapter.nativead.mediation.base.request.AbstractRequest
import app.ad.util.RewardAdCounter
import app.ads.nativead.loader.AdListener
import sdk.mediation.api.model.error.ResultCallback

/**
 * A page's rewarded ad through the mediation SDK: require() keeps the page and its callback,
 * load() requests the placement's ad and shows it at once, preload() readies one in the SDK's
 * cache. The callback hears onAdLoaded once the shown ad has been watched to its close, onAdClosed
 * when it closes without having been shown, onAdFailed when it fails to load or show.
 */
class AdLoader {
    abstract class AdCallback {
        open fun onAdLoaded() {
        }

        open fun onAdFailed(e: ResultCallback) {
        }

        open fun onAdClosed() {
        }
    }

    private var context: Context? = null
    private var callback: AdCallback? = null
    private var request: AbstractRequest? = null

    fun require(context: Context, callback: AdCallback) {
        this.context = context
        this.callback = callback
    }

    fun load(scene: String, adId: String) {
        val target = callback ?: return
        if (context == null) return
        request?.dispose()
        request = RequestFactory.INSTANCE.scheduleBatchRequest(adId, adId, adId, TIMEOUT_MILLIS, true, { ad ->
            ad.setListener(object : AdListener {
                private var shown = false

                override fun onAdShowFailed() {
                    target.onAdFailed(ResultCallback("show_failed", scene))
                }

                override fun onAdImpression() {
                    shown = true
                    RewardAdCounter.INSTANCE.recordRewardShow()
                }

                override fun onAdClicked() {
                }

                override fun onAdDismissed() {
                    if (shown) target.onAdLoaded() else target.onAdClosed()
                }
            })
        }, { error ->
            target.onAdFailed(ResultCallback("load_failed", error.toString()))
        })
    }

    fun preload(adId: String) {
        RequestFactory.INSTANCE.dispatchDelete(adId, adId, adId, TIMEOUT_MILLIS)
    }

    companion object {
        const val TIMEOUT_MILLIS = 8000L
    }
}
