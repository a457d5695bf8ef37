/*
 * Exposes hiding a TricksLoadingView's progress as a no-argument function value.
 */
package app.reward.ui

class HideProgressCallback(private val loadingView: TricksLoadingView) : () -> Unit {
    override fun invoke() = loadingView.hideProgress()
}
