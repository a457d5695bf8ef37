package app.camera.main.feature.config

import lib.prefs.base.PrefsReader

/** Remote settings of the saved page. */
object RemoteConfig {
    /** The saved page's style, an index of PageType: 0 the feed with its banner (the default). */
    @JvmStatic
    fun savedPageStyle(): Int = PrefsReader.getInt("saved_page_style", 0)
}
