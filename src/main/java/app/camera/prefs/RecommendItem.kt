package app.camera.prefs

/** One promoted fun feature of gamely_play.json: its page link, picture and texts. */
data class RecommendItem(
    val id: String,
    val link: String,
    val title: String,
    val imageUrl: String,
    val subtitle: String,
    val buttonText: String
)
