package photo.adapter

/** A collage layout known by an id: its place in the list of layouts for its piece count. */
interface PhotoLoader {
    fun getId(): Int
}
