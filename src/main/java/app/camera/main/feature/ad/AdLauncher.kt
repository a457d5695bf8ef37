package app.camera.main.feature.ad

import android.content.Context
import app.core.common.ads.base.interstitial.Builder

/**
 * Shows the interstitial of an ad position (interAd.key.N) behind its loading dialog; the page
 * waits for nothing else, so the dialog closes with its timer or the ad.
 */
object AdLauncher {
    @JvmStatic
    fun startAds(context: Context, position: Int) {
        // the position's ad loads while its loading dialog runs (a loaded one is kept)
        Builder.preload(context, position)
        val builder = Builder()
        builder.load(context, "", null, position, null)
        builder.markPollEnded(false)
    }
}
