/*
 * Declares the saved page's logic: the paths and Page it is set up with, the picture's state and
 * share targets, watermark removal by rewarded ad or purchase, ad loading, and the exposure and
 * duration reports.
 */
package app.camera.main.feature.saved.page

import app.camera.main.feature.saved.PageType
import app.camera.main.feature.share.model.ShareTarget
import app.shared.core.common.model.Page

/** What the saved page's screen asks of its logic. */
interface SavedPageContract {
    var isPremium: Boolean

    fun isUnlocked(): Boolean

    fun getPageType(): PageType

    fun getContentHeight(): Float

    fun setPage(page: Page)

    fun reportExposure()

    fun onEvent(category: String, value: String? = null)

    fun getShareTargets(): List<ShareTarget>

    fun getDefaultShareTargets(): List<ShareTarget>

    fun onPayClicked()

    fun isSetBgEnabled(): Boolean

    fun reportDuration()

    fun onRewarded()

    /**
     * isRenamed defaults to false, the form the activity calls.
     */
    fun getImagePath(isRenamed: Boolean = false): String

    fun loadAndShowAd(adId: String)

    fun setPaths(path: String, pathNoWatermarkInCache: String)

    fun onRemoveWatermark(byAd: Boolean, adId: String)

    fun preloadAd(adUnitId: String)

    fun setBannerVisibility(visible: Int)

    fun rewriteSharedFeature()
}
