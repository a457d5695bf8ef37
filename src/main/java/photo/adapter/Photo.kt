package photo.adapter

/** An image of an album page: its file, whether it is picked, and the page it was picked on. */
class Photo(val path: String) {
    var isSelected = false
    var page = 0
}
