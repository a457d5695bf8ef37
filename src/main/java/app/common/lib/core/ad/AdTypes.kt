package app.common.lib.core.ad

import app.ad.nativead.NativeAdBean

/**
 * Ad item types of a list; AdCallback hears when an item is selected or deselected.
 */
class AdTypes private constructor() {
    interface AdCallback {
        fun onItemSelected(position: Int, bean: NativeAdBean?, isNativeAd: Boolean)
        fun onItemDeselected(position: Int, bean: NativeAdBean?)
    }
}
