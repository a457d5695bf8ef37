package app.gallery.data

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import app.photo.model.Photo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** One folder (bucket) of the gallery with its images, newest first. */
class Album(val id: Long, val name: String?, val photos: List<Photo>)

object CacheManager {

    /** Reads the gallery's images off the main thread and groups them by bucket, in first-seen order. */
    suspend fun fetchAlbums(context: Context): List<Album> = withContext(Dispatchers.IO) {
        val albums = LinkedHashMap<Long, Pair<String?, MutableList<Photo>>>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        )
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))
                albums.getOrPut(cursor.getLong(1)) { cursor.getString(2) to mutableListOf() }.second.add(Photo(uri))
            }
        }
        albums.map { (id, album) -> Album(id, album.first, album.second) }
    }
}
