/*
 * A camera screen that first makes sure camera and audio permission are held, plus storage
 * permission on Android 9 and earlier, and then starts a picture preview through CameraController.
 * A tap takes a picture, saves it, hands the saved path to HostActivity and closes the screen. A
 * long press switches the camera to video and records, and the next long press stops it. The
 * recording flag is the only state that the long-press handler and the recording callbacks share.
 */
package app.sticker

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ResourceListener.AbstractRequest
import app.camera.capture.CameraController
import app.camera.capture.model.CaptureMode
import app.camera.capture.model.FlashMode
import app.camera.capture.model.LensFacing
import app.camera.storage.popup
import app.photo.R
import app.camera.binding.TakePhotoBinding
import app2.camera.model.VideoInfo
import app2.camera.video.editor.ui.EditVideoFragment
import collage.common.ui.toast.AdTypes
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class TakePhotoActivity : AbstractRequest<TakePhotoBinding>() {

    private val initialBack = LensFacing.BACK
    /**
     * The preview view is reached through a lambda, so the binding is read only when the
     * controller calls it, not while the activity is being constructed.
     */
    private val controller = CameraController(this, this) { requireBinding().previewView }
    private val flashMode = FlashMode.OFF
    private val captureMode = CaptureMode.PICTURE
    /**
     * Set by the recording-start callback and cleared by the finish callback; onRecordClick reads
     * it to choose between starting and stopping.
     */
    private var recording = false

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 10) {
            // granted all permissions.
            if (hasPermissions()) {
                launchCamera()
            } else {
                Toast.makeText(this, resources.getString(R.string.nc_camera_select_no_permission), Toast.LENGTH_SHORT)
                    .show()
                finish()
            }
        }
    }

    override fun onContentViewCreated(binding: TakePhotoBinding, savedInstanceState: Bundle?) {
        binding.captureButton.setOnClickListener(::onPickClick)
        // onRecordClick always returns true, so the long press is always consumed.
        binding.captureButton.setOnLongClickListener { onRecordClick() }
        binding.previewView.grid = CameraPreviewView.Grid.DRAW_PHI
        if (hasPermissions()) {
            launchCamera()
        } else {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 10)
        }
    }

    private fun onPickClick(view: View) {
        controller.takePicture({

        }, { uri ->
            MainScope().launch {
                val path = popup.savePhoto(this@TakePhotoActivity, uri)
                if (path !== null) {
                    HostActivity.startCameraResult(this@TakePhotoActivity, path)
                } else {
                    AdTypes.showMessage(R.string.nc_camera_works_failure)
                }
                finish()
            }
        })
    }


    /**
     * A long press records a video and the next one stops it; the recorded video opens in the
     * video editor, and the camera goes back to pictures.
     */
    private fun onRecordClick(): Boolean {
        if (recording) {
            // With a recording going on, the same call stops it; the video comes to the callback
            // given when it started.
            controller.startRecording({}, {}, {})
            return true
        }
        // The camera restarts in VIDEO mode with the same lens and flash, and recording is
        // requested in the lambda passed to that restart.
        controller.startCamera(CaptureMode.VIDEO, initialBack, flashMode) {
            controller.startRecording({}, { recording = true }) { uri ->
                recording = false
                // Only the uri is filled in; every other VideoInfo argument is zero or empty.
                val editor = EditVideoFragment.companion.newInstance(VideoInfo(0, 0, "", 0, 0, uri, 0, 0))
                // HostActivity receives the fragment class and the editor's arguments, not the
                // fragment instance.
                HostActivity.start(this, EditVideoFragment::class.java, editor.requireArguments())
                // Restarts the camera in the mode held in captureMode, which is PICTURE.
                launchCamera()
            }
        }
        return true
    }

    private fun launchCamera() {
        controller.startCamera(captureMode, initialBack, flashMode) {

        }
    }

    private fun hasPermissions(): Boolean {
        // A single missing permission makes this false, which sends onContentViewCreated down the
        // requestPermissions path.
        return REQUIRED_PERMISSIONS.all {
            ContextCompat.checkSelfPermission(baseContext, it) ==
                    PackageManager.PERMISSION_GRANTED
        }
    }

    override fun createBinding(inflater: LayoutInflater): TakePhotoBinding {
        return TakePhotoBinding.inflate(inflater)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TakePhotoActivity::class.java))
        }
        /**
         * This is a getter, so the list is rebuilt on each access.
         */
        private val REQUIRED_PERMISSIONS: Array<String>
            get() {
                val permissions: MutableList<String> = ArrayList()
                permissions.add(Manifest.permission.CAMERA)
                permissions.add(Manifest.permission.RECORD_AUDIO)
                // On versions after P, only camera and audio permission are requested.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                return permissions.toTypedArray()
            }
    }
}
