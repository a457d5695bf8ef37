/*
 * Implements the ad callback with empty handlers, so item selection and deselection events are
 * ignored.
 */
package app.sticker

import app.common.lib.core.ad.AdTypes
import app.ad.nativead.NativeAdBean

class NoOpSelectionListener : AdTypes.AdCallback {
    override fun onItemSelected(position: Int, bean: NativeAdBean?, isNativeAd: Boolean) {
        // No-op implementation
    }
    override fun onItemDeselected(position: Int, bean: NativeAdBean?) {
        // No-op implementation
    }
}
