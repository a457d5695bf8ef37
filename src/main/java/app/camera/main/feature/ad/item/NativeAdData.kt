package app.camera.main.feature.ad.item

import app.ads.nativead2.AdContainer

/** A loaded native ad of an ad index, as a row of the result feed shows it. */
class NativeAdData(val adIndex: Int, val ad: AdContainer)
