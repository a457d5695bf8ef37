package app.camera.main.feature.feed.model

/** One row of the saved page's feed: its type (TYPE_*) and what it shows. */
class Record(val type: Int, val data: Any?) {
    companion object {
        /** The saved picture with its share targets. */
        const val TYPE_RESULT = 1792

        /** A native ad (NativeAdData). */
        const val TYPE_AD = 768

        /** A template (CutoutTemplate). */
        const val TYPE_TEMPLATE = 512
    }
}
