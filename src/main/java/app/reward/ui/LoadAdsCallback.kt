/*
 * Callback that runs AdManager.loadAds with the stored manager and context when invoked.
 */
package app.reward.ui

import android.content.Context

class LoadAdsCallback(private val adManager: AdManager, private val context: Context) : () -> Unit {
    override fun invoke() = AdManager.loadAds(adManager, context)
}
