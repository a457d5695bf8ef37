package app.reward.ui.process

import android.content.Context
import android.graphics.Bitmap
import app.camera.core.net.ui.FaceInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** The face check before a trick: a usable picture, then the faces the server finds on it. */
object FaceCheck {
    /** What the tricks ask the check for. */
    private object TrickProcess : AbsGeneralImageProcess(setOf(Option.AGE, Option.GENDER))

    /** Hands the faces found to onResult on the main thread: none for an unusable picture or a failed check. */
    @JvmStatic
    fun run(context: Context, bitmap: Bitmap, onResult: (List<FaceInfo>) -> Unit) {
        MainScope().launch {
            val faces = if (hasFace(bitmap)) {
                runCatching { faceCheckData(context, bitmap, TrickProcess) }.getOrDefault(emptyList())
            } else {
                emptyList()
            }
            onResult(faces)
        }
    }
}
