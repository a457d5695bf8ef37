package app.reward.ui

import android.graphics.Bitmap
import app.camera.core.net.ui.FaceApi
import app.camera.core.net.ui.FaceInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import lib.context.core.AppContextHolder

/** The face-trick pages' calls to the face-trick server (FaceApi), off the main thread. */
object ChangeFaceApi {
    /** The magic-face picture of the bitmap: uploaded, its record's first result downloaded; blocks. */
    fun changeFace(bitmap: Bitmap): Bitmap? {
        val context = AppContextHolder.getContext()
        val path = TrickImages.INSTANCE.saveBitmap(context, bitmap, false) ?: return null
        val id = FaceApi.INSTANCE.changeFace("1", path, null, 0, true)
        val url = FaceApi.INSTANCE.getRecordResult(id, 1).items.firstOrNull()?.url ?: return null
        return Glide.with(context).asBitmap().load(url).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
    }

    /** The faces the server finds on the picture (the small upload for a check); request names the asker. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    fun submit(sourcePath: String, isCheck: Boolean, options: Int): Deferred<List<FaceInfo>> =
        GlobalScope.async(Dispatchers.IO) {
            FaceApi.INSTANCE.scoreAppearance(sourcePath, null, isCheck, options).items
        }
}
