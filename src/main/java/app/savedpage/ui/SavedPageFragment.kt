/*
 * Drives a saved-result page where the user shares a saved image, removes its watermark and
 * browses feed records with native ads mixed in. The host hands over the watermarked path and the
 * no-watermark cache path through setPaths. reportExposure then chooses the page style from remote
 * config and, for the feed style, builds the banner loader and starts an async feed load. Removing
 * the watermark (free by remote flag, after a rewarded ad, or through a dialog) sets unlocked and
 * copies the clean file into the gallery, after which getImagePath returns that copy. Shares,
 * exposure and duration are logged with the current page's fields and style.
 */
package app.savedpage.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import app.camera.main.common.DimenUtil
import app.camera.main.common.mvp.base.BaseFragment
import app.camera.main.feature.ad.AdLauncher
import app.camera.main.feature.ad.AdLoader
import app.ads.nativead.AdCache
import app.camera.main.feature.ad.AdTypes
import client.core.ads.feed.nativead.AdConfig as FeedAdConfig
import app.ads.nativead.AdConfig
import app.camera.main.feature.ad.item.NativeAdData
import app.camera.main.feature.cache.SavedCache
import app.camera.main.feature.config.RemoteConfig
import app.camera.main.feature.feed.FeedRepository
import app.camera.main.feature.feed.model.Record
import app.camera.main.feature.saved.PageType
import app.camera.main.feature.saved.activity.SavedPageActivity
import app.camera.main.feature.saved.background.SavedPagePresenter
import app.camera.main.feature.saved.page.SavedPageContract
import app.camera.main.feature.share.ShareHelper
import app.camera.main.feature.share.adapter.ShareAdapter
import app.camera.main.feature.share.model.ShareTarget
import app.camera.main.feature.stat.Analytics
import app.ads.nativead.Builder
import app.camera.main.feature.util.EB
import app.camera.prefs.FileUtils
import app.camera.main.feature.util.SystemShare
import app.camera.prefs.ClickUtils
import app.config.remote.RemoteFlags
import app.shared.core.common.model.Page
import com.solnotra.cameraaccts.R
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import com.bramerel.edit.free.vip.VipBuyActivity
import org.greenrobot.eventbus.Subscribe
import lib.context.core.AppContextHolder
import sdk.mediation.api.model.error.ResultCallback
import app.ads.nativead2.AdContainer

class SavedPageFragment : BaseFragment(), SavedPageContract, ShareAdapter.OnItemClickListener, EB.Subscriber {
    // set once the watermark has been removed (reward ad or free removal)
    private var unlocked = false
    /**
     * No-watermark cache path from setPaths, used as the copy source in saveNoWatermark; an unset
     * value becomes an empty string there.
     */
    private var handler: String? = null
    /**
     * Watermarked path from setPaths; getImagePath falls back to it when the host gives no file
     * path, and it is posted alongside the new gallery path after a save.
     */
    private var view: String? = null
    /**
     * Created on the first loadAndShowAd and reused afterwards, so preloadAd does nothing before
     * that first call.
     */
    private var adPlacementId: AdLoader? = null
    /**
     * Set only after a successful copy.
     */
    private var savedPath: String? = null
    private var resumeTime = 0L
    /**
     * Elapsed-realtime stamp of the last feed load, passed to loadSavedPageFeed; it stays 0 until
     * the first load finishes.
     */
    private var pageId = 0L

    /**
     * Read from Builder when the fragment is constructed.
     */
    override var isPremium: Boolean = Builder.getInstance().isVip()

    private var presenter: SavedPagePresenter? = SavedPagePresenter()

    init {
        // Registered at construction and unregistered in release.
        EB.register(this)
    }

    override fun onPause() {
        banner?.pause()
    }

    override fun onResume() {
        resumeTime = SystemClock.elapsedRealtime()
        banner?.resume()
    }

    /**
     * Destroys the banner, then releases and nulls the presenter so isSetBgEnabled returns false
     * and set-background calls do nothing, then unregisters and clears SavedCache.
     */
    override fun release() {
        super.release()
        banner?.destroy()
        presenter?.release()
        presenter = null
        EB.unregister(this)
        SavedCache.getInstance().clear()
    }

    override fun isUnlocked(): Boolean {
        return isPremium || unlocked
    }

    /**
     * The remote value is used as an ordinal, so it must lie within PageType's constant count; 0
     * selects the first declared constant.
     */
    override fun getPageType(): PageType = PageType.values()[RemoteConfig.savedPageStyle()]

    override fun getContentHeight(): Float = contentHeight
    override fun setPage(page: Page) {
        this.page = page
    }

    private var page: Page? = null
    private var contentHeight = 0F

    /**
     * The banner is built before unlockAsync because insertNativeAds reads it when the feed
     * arrives. The AD style only drops two cached native ads, and any other style reports a null
     * style.
     */
    override fun reportExposure() {
        val pageType = getPageType()
        val watermarkType = when (pageType) {
            PageType.FEED -> {
                setupBanner()
                unlockAsync()
                "feed"
            }
            PageType.AD -> {
                AdCache.remove("PICKU2_Result_NativeBanner_50_VC92")
                AdCache.remove("PICKU2_ResultRemoveDialog_NativeBanner_50_VC88")
                "banner"
            }
            else -> null
        }

        Analytics.show("saved_page", page?.source, page?.sourceId,
                type = page?.locationId, style = watermarkType)
        contentHeight = makeContentHeight(pageType)

        (host as? SavedPageActivity)?.showRecords(listOf(Record(1792, null)), false)
    }

    /**
     * Uses the same style mapping as reportExposure, and mode is "free" once isUnlocked is true.
     */
    override fun onEvent(category: String, value: String?) {
        val watermarkType = when (getPageType()) {
            PageType.FEED -> "feed"
            PageType.AD -> "banner"
            else -> null
        }
        Analytics.share("saved_page", page?.source, category, page?.sourceId,
                style = watermarkType, type = page?.locationId,
                mode = if (isUnlocked()) "free" else "watermark", target = value)
    }

    /**
     * Clicks pass the host/context check and the ClickUtils gate first. Set-background targets go
     * straight to the presenter with no ad. All other targets start an ad, share, then log.
     */
    override fun onShareItemClicked(target: ShareTarget?) {
        val activity = host ?: return
        val context = activity.context ?: return
        if (!ClickUtils.isEnabled()) {
            return
        }
        if (target?.needSetBg() == true) {
            onEvent("setbg")
            presenter?.shareToWallSet(context, getImagePath(true))
            return
        }
        AdLauncher.startAds(context, 78)

        val time = System.currentTimeMillis()
        shareToJustNow(target, "")
        onEvent("share", target?.resPackageName)

        val page = page
        if (page != null) {
            Analytics.contentSaved("content_saved", page.locationId, page.pageType,
                    page.pageName, "saved_page", page.adLoadX, page.adLoadY,
                    "share", target?.resPackageName, page.statusBarStyle)
        }
    }

    override fun onMoreClicked() {
        val context = host?.context ?: return
        if (!ClickUtils.isEnabled()) {
            return
        }
        AdLauncher.startAds(context, 78)
        onEvent("share", "more")

        val page = page
        if (page != null) {
            Analytics.contentSaved("content_saved", page.locationId, page.pageType,
                    page.pageName, "saved_page", page.adLoadX, page.adLoadY,
                    "share", "more", page.statusBarStyle)
        }
        shareToJustNow()
    }

    /**
     * Shares whatever getImagePath returns, which is the gallery copy once unlocked. Exceptions
     * are caught here.
     */
    fun shareToJustNow(target: ShareTarget? = null, text: String? = null) {
        try {
            val context = host?.context ?: return
            ShareHelper.share(context, target, text, null, listOf(getImagePath(true)), false)
        } catch (e: Exception) {
        }
    }

    /**
     * Edits the list from SystemShare in place: it removes one entry and swaps labels and icons on
     * entries matching two package names. Then it copies the list, so null or empty input gives an
     * empty list.
     */
    override fun getShareTargets(): List<ShareTarget> {
        val shareTagets = SystemShare.getInstance().getShareTargets()
        val result = ArrayList<ShareTarget>()
        if (shareTagets != null) {
            val iterator = shareTagets.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if ("com.tencent.mm" == item.resPackageName) {
                    if ("com.tencent.mm.ui.tools.AddFavoriteUI" == item.className) {
                        // 排除微信收藏
                        iterator.remove()
                    } else if ("com.tencent.mm.ui.tools.ShareToTimeLineUI" == item.className) {
                        // 朋友圈特殊处理...
                        item.sourceName = host?.context?.getString(R.string.au8)
                        item.resId = R.drawable.amf
                    } else {
                        item.sourceName = host?.context?.getString(R.string.au5)
                        item.resId = R.drawable.akh
                    }
                } else if ("com.tencent.mobileqq" == item.resPackageName) {
                    // QQ 特殊处理...
                    item.sourceName = host?.context?.getString(R.string.aft)
                    item.resId = R.drawable.akg
                }
            }
        }
        if (!shareTagets.isNullOrEmpty()) {
            result.addAll(shareTagets)
        }

        return result
    }

    /**
     * Proceeds only when the host context is an Activity.
     */
    override fun onPayClicked() {
        Analytics.click("wm_x", action = "pay", page = "saved_page")
        val context = host?.context
        val activity = context as? Activity ?: return
        VipBuyActivity.start(activity, 1021, "saved_page", page?.locationId, "wm_x", page?.sourceId)
    }

    override fun isSetBgEnabled(): Boolean {
        return presenter?.canSetBg(getImagePath()) ?: false
    }

    override fun reportDuration() {
        // Measures from the last onResume.
        Analytics.show("done_page_duration", duration = SystemClock.elapsedRealtime() - resumeTime)
    }

    /**
     * Screen height minus a top dimension, a 204dp action area and a bottom reserve. With 3px per
     * dp, a 2400px screen and a 72px top, a non-NONE style gives 2400 - 72 - 612 - 218 (two thirds
     * of 327) = 1498. Returns 0 without a context.
     */
    fun makeContentHeight(pageType: PageType): Float {
        val activity = host
        val context = activity?.context ?: return 0F
        val screenHeight = context.resources.displayMetrics.heightPixels.toFloat()
        val top = context.resources.getDimensionPixelSize(R.dimen.ps)
        val actionBar = DimenUtil.dp2px(context, 204F)
        var bottom = 0F
        if (pageType != PageType.NONE) {
            bottom = DimenUtil.dp2px(context, 109F) / 3F * 2F
        } else {
            bottom = DimenUtil.dp2px(context, 20F)
        }
        return screenHeight - top.toFloat() - actionBar - bottom
    }

    /**
     * Returns the list unchanged when feed ads are disabled or no banner exists. Otherwise it
     * resets the ad height and inserts one ad record at the banner's index only if an ad is loaded
     * and the index is below the size. With index 3, five records move the ad into slot 3; with
     * index 5 and five records nothing is added.
     */
    private fun insertNativeAds(records: MutableList<Record>): MutableList<Record> {
        if (FeedAdConfig.getInstance().isAdDisabled()) return records
        banner?.freeAlreadyAdHeight()
        banner?.setAdHeight(0)

        var index = banner?.getAdIndex() ?: return records

        if (banner?.isLoaded() == true
                && records.size > index) {
            // Falls back to an empty AdContainer if the banner yields no native ad.
            val nativeAd = banner?.nativeAd() ?: AdContainer(AppContextHolder.getContext(), null)
            val adItem = NativeAdData(60, nativeAd)
            records.add(index, Record(768, adItem))
        }

        return records
    }

    /**
     * Puts the set-as-background entry first when the presenter allows it; unlike getShareTargets,
     * no entries are removed or relabeled.
     */
    override fun getDefaultShareTargets(): List<ShareTarget> {
        val defaultData = SystemShare.getInstance().getShareTargets()
        val resultData = ArrayList<ShareTarget>()
        if (isSetBgEnabled()) {
            val saveAsWallSet = ShareTarget()
            saveAsWallSet.sourceName = (host?.context?.getString(R.string.aom))
            saveAsWallSet.resId = (R.drawable.akc)
            saveAsWallSet.setNeedSetBg(true)
            resultData.add(saveAsWallSet)
        }

        if (!defaultData.isNullOrEmpty()) resultData.addAll(defaultData)

        return resultData
    }

    override fun onRewarded() {
        unlockAsync(true)
    }

    /**
     * A forced reload passes 0 instead of the last stamp and flags showRecords with false. The
     * stamp is updated only after the load returns.
     */
    fun unlockAsync(force: Boolean = false) {
        launch {
            val records = FeedRepository.loadSavedPageFeed(if (force) 0L else pageId)
            pageId = SystemClock.elapsedRealtime()
            (host as? SavedPageActivity)?.showRecords(insertNativeAds(records), !force)
        }
    }

    /**
     * Once unlocked, returns the gallery copy, or an empty string if the copy never succeeded.
     */
    override fun getImagePath(isRenamed: Boolean): String {
        val path = (host as? SavedPageActivity)?.getFilePath() ?: view ?: ""
        if (unlocked) {
            return savedPath ?: ""
        }
        return path
    }

    /**
     * Reuses the stored loader. A loaded ad unlocks and saves the clean copy, a failure shows a
     * tip on the host, and closing only hides the loading view.
     */
    override fun loadAndShowAd(adId: String) {
        host?.showLoading()
        val context = host?.context ?: return
        val loader = adPlacementId ?: AdLoader()
        adPlacementId = loader
        loader.require(context, object : AdLoader.AdCallback() {
            override fun onAdLoaded() {
                host?.dismissLoading()
                unlocked = true
                saveNoWatermark()
            }

            override fun onAdFailed(e: ResultCallback) {
                host?.dismissLoading()
                val ctx = host?.context
                if (ctx != null) {
                    (host as? SavedPageActivity)?.let {
                        val tip = ctx.getString(R.string.abq)
                        it.setDownloadFailedView(tip, true)
                    }
                }
            }

            override fun onAdClosed() {
                host?.dismissLoading()
            }
        })

        loader.load("saved_page", adId)
    }

    // copies the image without watermark into the gallery
    private fun saveNoWatermark() {
        val context = host?.context ?: return
        val source = handler ?: ""
        // A .png source keeps .png; every other source gets .jpg.
        val target = FileUtils.getImagePath(context, if (!source.endsWith(".png")) ".jpg" else ".png")
        try {
            val success = FileUtils.copyScopedFile(context, source, target)
            if (success) {
                savedPath = target
                // The media-scanner broadcast makes the new file visible to the gallery before the
                // event announces the old and new paths.
                context.sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.fromFile(File(target))))
                EB.post(EB.Event(4, arrayOf(view, target)))
            }
            (host as? SavedPageActivity)?.onImageSaved(success)
        } catch (e: Exception) {
            (host as? SavedPageActivity)?.onImageSaved(false)
        }
    }

    override fun setPaths(path: String, pathNoWatermarkInCache: String) {
        this.view = path
        this.handler = pathNoWatermarkInCache
    }

    /**
     * The remote flag removes the watermark for free. Otherwise a button tap loads a rewarded ad,
     * and the other path opens the watermark dialog.
     */
    override fun onRemoveWatermark(byAd: Boolean, adId: String) {
        onEvent(if (byAd) "wm_btn" else "wm_x")
        if (RemoteFlags.isFeatureEightOn()) {
            unlocked = true
            saveNoWatermark()
        } else if (byAd) {
            loadAndShowAd(adId)
        } else {
            (host as? SavedPageActivity)?.showWatermarkDialog()
            Analytics.close("wm_x", page = "saved_page")
        }
    }

    override fun preloadAd(adUnitId: String) {
        adPlacementId?.preload(adUnitId)
    }

    fun setupBanner() {
        val activity = host
        val context = activity?.context ?: return
        // Requires a SavedPageActivity that supplies a container; otherwise banner stays null and
        // every banner call is skipped.
        val bannerContainer = (host as? SavedPageActivity)?.getBannerContainer() ?: return
        val banner = AdTypes(context, 60, AdConfig.PRIMARY_ID, 61, AdConfig.BACKUP_ID,
                page?.source ?: "", object : AdTypes.AdCallback() {
            override fun onImpression(position: Int, data: NativeAdData, fromCache: Boolean) {
                val host = this@SavedPageFragment.host as? SavedPageActivity
                // Impressions and clicks update the ad record at its position with codes 1 and 2.
                host?.updateRecord(Record(768, data), position, 1)
            }

            override fun onClicked(position: Int, data: NativeAdData) {
                val host = this@SavedPageFragment.host as? SavedPageActivity
                host?.updateRecord(Record(768, data), position, 2)
            }
        }, bannerContainer)
        banner.canUpdat(true)
        this.banner = banner
    }

    override fun setBannerVisibility(visible: Int) {
        banner?.setVisibility(visible)
    }

    /**
     * EventBus needs an annotated method to accept registration, even though this body is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(event: EB.Event<*>) {
    }

    override fun rewriteSharedFeature() {

    }

    /**
     * Null until setupBanner runs, so non-feed styles never pause, resume or insert ads.
     */
    private var banner: AdTypes? = null
}
