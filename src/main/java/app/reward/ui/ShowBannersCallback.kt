/*
 * On invoke, gets banners from the AdManager and passes them to the loading view.
 */
package app.reward.ui

class ShowBannersCallback(
    private val loadingView: TricksLoadingView,
    private val adManager: AdManager
) : () -> Unit {
    override fun invoke() = loadingView.showBanners(AdManager.loadBanners(adManager))
}
