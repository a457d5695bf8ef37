package app.camera.prefs

/** Where the fun-feature recommendation shows: the home page, leaving cutout, leaving grow-old. */
enum class ShowType {
    TYPE_FIRST_PAGE,
    TYPE_EXIT_CUTOUT,
    TYPE_EXIT_GROW_OLD
}
