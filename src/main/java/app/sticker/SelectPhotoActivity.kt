/*
 * Shows every photo from every album returned by CacheManager.fetchAlbums in a three-column
 * staggered grid, and on a tap hands that photo and the incoming edit type to Launcher.start and
 * closes. The storage read permission is requested first, and the grid is built only inside a
 * coroutine launched once the callback reports that all permissions were granted; any denial
 * closes the screen. Below API 29 thumbnails load through Glide. From API 29 they load through the
 * content resolver on a shared fixed thread pool, and each view's tag holds its bound position so
 * that late results for reused views are dropped.
 */
package app.sticker

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ResourceListener.AbstractRequest
import app.ResourceListener.ext.setOnClick
import app.camera.binding.AlbumListItemBinding
import app.camera.binding.SelectPhotoActivityBinding
import app.gallery.R
import app.gallery.data.CacheManager
import app.photo.model.Photo
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import java.io.IOException
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import u791u7b1u791u797u78du795u7a5u799.u799u799u7a5u791.u791u78fu7a5u7a5u791u78f.u78fu78d_2
import u791u7b1u791u797u78du795u7a5u799.u799u799u7a5u791.u791u78fu7a5u7a5u791u78f.u795u78fu78du7a5u791u799u78fu791_2

class SelectPhotoActivity : AbstractRequest<SelectPhotoActivityBinding>() {

    /**
     * Read from the "edit_type" intent extra, defaulting to 0, and passed unchanged to
     * Launcher.start when a photo is tapped.
     */
    private var editType: Int = 0
    /**
     * Main-thread scope that hosts the album fetch; onDestroy cancels it, so unfinished work
     * launched here is stopped when the activity goes away.
     */
    private val scope = MainScope()

    override fun createBinding(inflater: LayoutInflater): SelectPhotoActivityBinding = SelectPhotoActivityBinding.inflate(inflater)

    override fun onContentViewCreated(binding: SelectPhotoActivityBinding, savedInstanceState: Bundle?) {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        editType = intent.getIntExtra("edit_type", 0)
        val permissionRequest = u795u78fu78du7a5u791u799u78fu791_2.ޥޏޙޏޙ(this)
        permissionRequest.ޕޕލޏލޱ(Manifest.permission.READ_EXTERNAL_STORAGE)
        permissionRequest.ޏލ(object : u78fu78d_2 {
            override fun ޙޏޗޙލޑޑޏ(permissions: List<String>, allGranted: Boolean) {
                if (allGranted)
                    scope.launch {
                        // Albums are flattened in their returned order, so a photo listed in two
                        // albums appears twice, and an empty result leaves an empty grid.
                        val albums = CacheManager.fetchAlbums(this@SelectPhotoActivity)
                        val photos = mutableListOf<Photo>()
                        albums.forEach { photos.addAll(it.photos) }
                        binding.recyclerView.apply {
                            layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                            adapter = object : RecyclerView.Adapter<ThumbnailViewHolder>() {

                                override fun getItemCount(): Int = photos.size

                                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder = ThumbnailViewHolder.create(this@apply.context)

                                override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
                                    // Each cell is a square one third of the screen width, so a
                                    // 1080 px wide screen gives 360 px cells; the same value is
                                    // the requested thumbnail size.
                                    val imageSize = (ScreenUtils.getScreenWidth() / 3f).toInt()
                                    holder.binding.content.apply {
                                        val layoutParams = this.layoutParams as FrameLayout.LayoutParams
                                        layoutParams.width = imageSize
                                        layoutParams.height = imageSize
                                        this.layoutParams = layoutParams
                                    }
                                    val photo = photos[position]
                                    holder.bind(this@apply.context, photo.uri, imageSize, position)
                                    // The listener is replaced on every bind, so a reused view
                                    // opens the photo it was last bound to.
                                    holder.itemView.setOnClick {
                                        Launcher.start(this@apply.context, photo, editType)
                                        finish()
                                    }
                                }

                                // Clears any pending Glide load on older API levels, so a reused
                                // view does not receive an image meant for an earlier position.
                                override fun onViewRecycled(holder: ThumbnailViewHolder) {
                                    holder.recycle()
                                    super.onViewRecycled(holder)
                                }
                            }
                        }
                    }
                else
                    finish()
            }

            // This second callback, which receives the neverAskAgain flag, closes the screen
            // whichever way that flag is set.
            override fun ޑޏޥޥޑޏ(permissions: List<String>, neverAskAgain: Boolean) = finish()
        })
        binding.backButton.setOnClickListener {
            onBackClicked(it)
        }
    }

    private fun onBackClicked(@Suppress("unused") view: View) {
        finish()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    class ThumbnailViewHolder(val binding: AlbumListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {

            /**
             * A single pool shared by all holders and sized to the processor count, for example 8
             * threads on an eight-core device.
             */
            val executor: ExecutorService = ThreadUtils.getFixedPool(Runtime.getRuntime().availableProcessors())

            /**
             * Runs on a pool thread. On IOException it returns early and the view keeps its
             * previous image; otherwise the bitmap is posted to the UI thread before it touches
             * the view.
             */
            private fun loadThumbnail(context: Context, uri: Uri, width: Int, holder: ThumbnailViewHolder, position: Int) {
                val thumbnail = try {
                    context.contentResolver.loadThumbnail(uri, Size(width, width), null)
                } catch (e: IOException) {
                    return
                }
                ThreadUtils.runOnUiThread {
                    holder.setThumbnail(position, thumbnail)
                }
            }

            fun create(context: Context) = ThumbnailViewHolder(AlbumListItemBinding.inflate(LayoutInflater.from(context)))
        }

        // Only applies the bitmap if the view has not been rebound to another position meanwhile
        private fun setThumbnail(position: Int, thumbnail: Bitmap) {
            if (position == binding.media.getTag(R.id.nc_camerax_list_thumbnail).toString().toInt()) binding.media.setImageBitmap(thumbnail)
        }

        fun bind(context: Context, uri: Uri, width: Int, position: Int) {
            // ContentResolver.loadThumbnail exists only from API 29. The tag is set before the
            // task is queued so that setThumbnail compares the result against the latest bind.
            if (Build.VERSION.SDK_INT >= 29) {
                binding.media.setTag(R.id.nc_camerax_list_thumbnail, position)
                executor.execute {
                    loadThumbnail(context, uri, width, this, position)
                }
            } else {
                Glide.with(binding.media).load(uri).into(binding.media)
            }
        }

        /**
         * Only the Glide path needs clearing; results from the executor path are filtered by the
         * position tag instead.
         */
        fun recycle() {
            if (Build.VERSION.SDK_INT < 29) {
                Glide.with(binding.media).clear(binding.media)
            }
        }
    }
}
