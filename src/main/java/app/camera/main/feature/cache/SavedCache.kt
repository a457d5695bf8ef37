package app.camera.main.feature.cache

import app.camera.main.feature.share.model.ShareTarget

/** What the saved page keeps while it is open: the phone's share targets; cleared when it closes. */
class SavedCache private constructor() {
    var shareTargets: MutableList<ShareTarget>? = null

    fun clear() {
        shareTargets = null
    }

    companion object {
        private val INSTANCE = SavedCache()

        @JvmStatic
        fun getInstance(): SavedCache = INSTANCE
    }
}
