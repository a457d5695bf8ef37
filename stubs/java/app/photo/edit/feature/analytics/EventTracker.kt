package app.photo.edit.feature.analytics

/**
 * Stand-in for the analytics SDK behind the photo editor's events: it keeps nothing and sends
 * nothing.
 */
object EventTracker {
    @JvmStatic
    fun track(name: String, action: String? = null, label: String? = null, imageId: String? = null) {
    }
}
