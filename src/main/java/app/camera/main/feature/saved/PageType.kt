package app.camera.main.feature.saved

/** The saved page's styles: the template feed with a native banner, a banner only, neither. */
enum class PageType {
    FEED, AD, NONE
}
