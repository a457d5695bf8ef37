/*
 * Triggers AdManager.loadAds with the stored manager and context each time it is invoked.
 */
package app.reward.ui

import android.content.Context

class LoadAdsCallbackAlt(
    private val adManager: AdManager,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        AdManager.loadAds(adManager, context)
    }
}
