package app.camera.main.feature.ad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ads.nativead.NativeAdManager
import app.ads.nativead2.AdContainer
import app.camera.main.feature.ad.item.NativeAdData
import sdk.mediation.api.listener.NativeAdView

/**
 * The result page's native banner: the ad of the first unit, or of the backup unit when only that
 * one comes, shown in the page's banner container. The page may take the ad into its feed at the
 * banner's row (freeAlreadyAdHeight, setAdHeight(0)); the callback hears the ad be seen and
 * clicked with that row. With updates on, a resumed page whose ad has expired or closed loads anew.
 */
class AdTypes(
    private val context: Context,
    private val primaryIndex: Int,
    private val primaryId: String,
    private val backupIndex: Int,
    private val backupId: String,
    private val source: String,
    private val callback: AdCallback,
    private var container: ViewGroup?
) {
    abstract class AdCallback {
        open fun onImpression(position: Int, data: NativeAdData, fromCache: Boolean) {
        }

        open fun onClicked(position: Int, data: NativeAdData) {
        }
    }

    private var primary: NativeAdManager? = null
    private var backup: NativeAdManager? = null
    private var ad: AdContainer? = null
    private var canUpdate = false
    private var paused = false

    init {
        load()
    }

    private fun load() {
        ad = null
        primary = start(primaryIndex, primaryId)
        backup = start(backupIndex, backupId)
    }

    private fun start(index: Int, unitId: String): NativeAdManager {
        val manager = NativeAdManager(context, index, unitId, source)
        manager.setAdLoadedListener { loaded -> onLoaded(manager, index, loaded) }
        manager.loadNativeAd()
        return manager
    }

    private fun onLoaded(manager: NativeAdManager, index: Int, loaded: AdContainer?) {
        if (loaded == null || (ad != null && manager !== primary) || container == null) return
        ad = loaded
        val data = NativeAdData(index, loaded)
        loaded.setListener(object : NativeAdView {
            override fun onAdClicked() {
                manager.onAdClicked()
                callback.onClicked(ROW, data)
            }

            override fun onAdImpression() {
                manager.onAdImpression()
                callback.onImpression(ROW, data, false)
            }

            override fun onAdDismissed() {
                manager.onAdDismissed()
            }
        })
        container?.removeAllViews()
        (loaded.parent as? ViewGroup)?.removeView(loaded)
        // an ad that comes after the feed took the banner's height shows in the banner again
        setAdHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        container?.addView(manager.showNativeAd())
    }

    fun canUpdat(update: Boolean) {
        canUpdate = update
    }

    fun isLoaded(): Boolean = ad != null

    fun nativeAd(): AdContainer? = ad

    /** The feed row the ad takes when the page moves it into its feed. */
    fun getAdIndex(): Int = ROW

    /** Takes the ad out of the banner container, so that a feed row can show it. */
    fun freeAlreadyAdHeight() {
        container?.removeAllViews()
    }

    fun setAdHeight(height: Int) {
        val box = container ?: return
        box.layoutParams = box.layoutParams?.apply { this.height = height }
    }

    fun setVisibility(visibility: Int) {
        container?.visibility = visibility
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        val current = ad
        if (paused && canUpdate && current != null && (current.isExpired || current.isClosed)) load()
        paused = false
    }

    fun destroy() {
        container?.removeAllViews()
        container = null
        primary = null
        backup = null
        ad = null
    }

    companion object {
        /** The ad's row in the feed: after its first template. */
        const val ROW = 1
    }
}
