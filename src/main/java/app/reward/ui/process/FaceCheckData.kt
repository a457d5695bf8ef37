/*
 * Saves the bitmap through ImageProcessor's image operations, then submits its path to
 * ChangeFaceApi in check mode with the encoded options, suspending until the detected faces
 * arrive.
 */
package app.reward.ui.process

import android.content.Context
import android.graphics.Bitmap
import app.reward.ui.ChangeFaceApi
import app.camera.core.net.ui.FaceInfo
import app.reward.ui.ImageProcessor

suspend fun faceCheckData(context: Context, bmp: Bitmap, imageProcess: AbsGeneralImageProcess): List<FaceInfo> {
    return with(ImageProcessor) {
        val imagePath = imageOps?.saveBitmap(context, bmp, false)
        val faceCheck = ChangeFaceApi.submit(
            sourcePath = imagePath.orEmpty(),
            isCheck = true,
            options = encode(imageProcess.options)
        ).await()
        faceCheck
    }
}
