/*
 * Shows one editing fragment, chosen by an int extra, and saves its result when the complete
 * button is tapped. The save takes a bitmap from the fragment tagged "EditFragment", writes it
 * with PhotoSaver on an IO coroutine, stores the path in savedPath, and passes it to
 * viewModel.insertWorks. The Boolean from viewModel.loading is then treated as the outcome: the
 * activity shows a message, opens the result page on success, and finishes. On API 28 and below,
 * the save runs only after a callback that is given the storage-write permission.
 */
package solraRa

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import noncommercial.camerax.PhotoGenerator
import app.photo.model.Photo
import app.sticker.ResultPage
import noncommercial.camerax.data.PhotoSaver
import noncommercial.camera.R
import app.camera.binding.PhotoEditBinding
import app.cache.ui.BrushEraserFragment
import app.cache.ui.CropFragment
import noncommercial.camera.edit.OnTabListener
import app.cache.ui.PhotoEnhanceFragment
import app.cache.ui.StickerFragment
import noncommercial.camera.vm.WorkViewModel
import app.ResourceListener.AbstractRequest
import app.ResourceListener.ext.setOnClick
import common.tracking.core.ktx.Analytics
import collage.common.ui.toast.AdTypes
import u791u7b1u791u797u78du795u7a5u799.u799u799u7a5u791.u791u78fu7a5u7a5u791u78f.u78fu78d_2
import u791u7b1u791u797u78du795u7a5u799.u799u799u7a5u791.u791u78fu7a5u7a5u791u78f.u795u78fu78du7a5u791u799u78fu791_2

class PhotoEditActivity : AbstractRequest<PhotoEditBinding>() {

    val viewModel = WorkViewModel(this)

    /** The file the complete button saved; the result page opens on it. */
    @Volatile
    private var savedPath: String? = null

    /**
     * Opens ResultPage only when result is true and savedPath is non-null. A false result, or true
     * with no path, only shows the message. Either way the activity finishes.
     */
    private fun onSaveResult(result: Boolean) {
        val info = if (result) getString(R.string.nc_camera_works_success)
        else getString(R.string.nc_camera_works_failure)
        savedPath?.takeIf { result }?.let { ResultPage.show(this, it, 0) }
        showMessageAndFinish(info)
    }

    private fun showMessageAndFinish(text: String) {
        AdTypes.show(text)
        finish()
    }

    override fun createBinding(inflater: LayoutInflater): PhotoEditBinding {
        return PhotoEditBinding.inflate(inflater)
    }

    override fun onContentViewCreated(binding: PhotoEditBinding, savedInstanceState: Bundle?) {
        Analytics.attach(this)
        Analytics.loadDataWorks(this)

        // Runs only on first creation, since after recreation the FragmentManager restores the
        // added fragment and adding another would duplicate the tag. The !! throws if the "Photo"
        // extra is absent.
        if (savedInstanceState == null) intent.getParcelableExtra<Photo>("Photo")!!.let {
            val type = intent.getIntExtra("edit_type", 0)
            // A missing "edit_type" reads as 0 and falls to the else branch. For example, 3 shows
            // BrushEraserFragment.
            when (type) {
                1 -> showFragment(StickerFragment.Companion().newInstance(it))
                2 -> showFragment(CropFragment.Companion().newInstance(it))
                3 -> showFragment(BrushEraserFragment.Companion().newInstance(it))
                4 -> showFragment(PhotoEnhanceFragment.goodsList.newInstance(it))
                else -> showFragment(OnTabListener.newInstance(it))
            }
        }

        binding.closeView.setOnClick {
            finish()
        }
        binding.completeButton.setOnClick {
            binding.progressLayout.visibility = View.VISIBLE
            // SDK_INT 28 or lower takes the callback path before saving; newer versions save
            // directly.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                u795u78fu78du7a5u791u799u78fu791_2.ޥޏޙޏޙ(this).apply {
                        ޕޕލޏލޱ(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ޏލ(object : u78fu78d_2 {
                            override fun ޙޏޗޙލޑޑޏ(permissions: List<String>, all: Boolean) {
                                // Saves only when the Boolean argument is true. Otherwise it
                                // reports failure and finishes.
                                if (all) {
                                    // Whatever fragment showFragment added under this tag must
                                    // implement PhotoGenerator, or this cast throws.
                                    val photoFragment = supportFragmentManager.findFragmentByTag("EditFragment") as PhotoGenerator
                                    photoFragment.let {
                                        // A null bitmap skips the save, reports failure and
                                        // finishes.
                                        it.getBitmap()?.apply {
                                            MainScope().launch(Dispatchers.IO) {
                                                val image = PhotoSaver.save(this@PhotoEditActivity, this@apply)
                                                // savedPath is set before insertWorks so that
                                                // onSaveResult can read it once the outcome arrives.
                                                savedPath = image
                                                viewModel.insertWorks(image)
                                            }
                                        } ?: showMessageAndFinish(getString(R.string.nc_camera_works_failure))
                                    }
                                } else {
                                    showMessageAndFinish(getString(R.string.nc_camera_works_failure))
                                }
                            }

                            // This second callback always reports failure and finishes.
                            override fun ޑޏޥޥޑޏ(denied: List<String>, quick: Boolean) {
                                showMessageAndFinish(getString(R.string.nc_camera_works_failure))
                            }
                        })
                }
            } else {
                val photoFragment = supportFragmentManager.findFragmentByTag("EditFragment") as PhotoGenerator
                photoFragment.let {
                    it.getBitmap()?.apply {
                        MainScope().launch(Dispatchers.IO) {
                            val image = PhotoSaver.save(this@PhotoEditActivity, this@apply)
                            savedPath = image
                            viewModel.insertWorks(image)
                        }
                    } ?: showMessageAndFinish(getString(R.string.nc_camera_works_failure))
                }
            }
        }
        // Observing with the activity as lifecycle owner delivers each outcome on the main thread.
        viewModel.loading.observe(this) { result -> onSaveResult(result) }
    }

    private fun showFragment(fragment: Fragment) {
        // The "EditFragment" tag is what the complete button uses to find the fragment.
        supportFragmentManager.beginTransaction()
            .add(requireBinding().container.id, fragment, "EditFragment")
            .commit()
    }

    companion object Launcher {
        /**
         * The extra keys must match the ones read in onContentViewCreated.
         */
        fun start(context: Context, data: Photo, type: Int) {
            context.startActivity(Intent(context, PhotoEditActivity::class.java).apply {
                putExtra("Photo", data)
                putExtra("edit_type", type)
            })
        }
    }

}
