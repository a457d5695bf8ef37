/*
 * Reads image paths from the external MediaStore images table to build album tabs and their
 * contents. getPhotos groups the images by parent folder, and each PageItem.path it returns is the
 * folder path that getThumb takes.
 */
package photo.adapter

import android.content.Context
import android.provider.MediaStore
import java.io.File

object MediaUtils {
    /** The gallery's albums: each folder holding images, newest first, named after the folder. */
    fun getPhotos(context: Context): List<PageItem> {
        // Insertion order puts the folder of the newest image first; getOrPut keeps one item per
        // folder.
        val folders = LinkedHashMap<String, PageItem>()
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val folder = File(cursor.getString(0) ?: continue).parentFile ?: continue
                folders.getOrPut(folder.path) { PageItem(folder.name, folder.path) }
            }
        }
        return ArrayList(folders.values)
    }

    /** The gallery's images directly in the folder, newest first. */
    fun getThumb(context: Context, folderPath: String): List<Photo> {
        val photos = ArrayList<Photo>()
        val folder = File(folderPath).absolutePath
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            MediaStore.Images.Media.DATA + " LIKE ?", arrayOf("$folder/%"),
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val path = cursor.getString(0) ?: continue
                // LIKE also matches files in subfolders, so only files whose parent is exactly
                // this folder are kept.
                if (File(path).parent == folder) photos.add(Photo(path))
            }
        }
        return photos
    }
}
