/*
 * Shows the stored ad request; with a null request, invoke does nothing.
 */
package app.reward.ui

class ShowPopupCallback(private val request: AdManager.AbstractRequest?) : () -> Unit {
    override fun invoke() {
        request?.show()
    }
}
