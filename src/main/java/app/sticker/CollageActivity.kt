/*
 * Lets the user pick gallery photos, shows collage layouts for the picked set and opens the editor
 * for a tapped layout. PhotoAdapter reports each selection, which posts message 120 to
 * PuzzleHandler, which calls loadBitmap. When Glide delivers the bitmap, it is stored in
 * bitmapCache, bitmaps and photoPaths, and message 119 rebuilds the layout list through
 * scheduleRefresh. Deselection removes the photo from all three collections and refreshes
 * directly. The gallery list loads on a background executor after a permission check and is bound
 * on the UI thread.
 */
package app.sticker

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bolts.Continuation
import bolts.Task
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import com.bramerel.collage.base.CacheEntry
import com.filter.camera.task.ResultCallback
import com.filter.camera.common.device.DeviceInfo
import app.permission.dialog.PermissionUtils
import com.bramerel.collage.module.puzzle.AdManager
import photo.adapter.MediaUtils
import com.filter.camera.lite.puzzle.TrackerProvider
import photo.adapter.PageItem
import photo.adapter.Photo
import photo.adapter.PhotoAdapter
import com.bramerel.collage.module.puzzle.PhotoListAdapter
import com.filter.camera.lite.puzzle.OnTabListener
import com.bramerel.collage.module.puzzle.R
import com.filter.camera.lite.puzzle.template.grid.GridItem
import app.ui.widget.toast.ToastUtils

class CollageActivity : CacheEntry(), PhotoAdapter.EditDisplayListener {

    private var displayView: EditDisplayView? = null
    private var pieceAdapter: PhotoAdapter? = null
    private var photoAdapter: PhotoListAdapter? = null
    private var handler: PuzzleHandler? = null
    private var screenWidth: Int = 0
    private var puzzleList: RecyclerView? = null
    private var emptyContainer: View? = null
    private var formSource: String? = null
    /**
     * Keyed by path, so a second delivery for the same path is dropped in onResourceReady.
     */
    private var bitmapCache = ArrayMap<String, Bitmap>()
    /**
     * Filled in the order bitmaps arrive, matching the order of bitmaps; this order is what the
     * editor receives.
     */
    private val photoPaths = ArrayList<String>()
    /**
     * Updated as soon as the user picks or drops a photo, before any decode finishes.
     */
    private val selectedPaths = HashSet<String>()
    private var bitmaps = ArrayList<Bitmap>()
    private val permissionHelper: PermissionUtils = PermissionUtils()

    fun loadBitmap(path: String) {
        // Thumbnails are requested at 300 by 300 pixels in RGB_565, not at full size.
        Glide.with(this)
            .asBitmap()
            .load(path)
            .override(300, 300)
            .format(DecodeFormat.PREFER_RGB_565)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Drops late or repeated results. Example: select A, then deselect A before
                    // its decode ends; A is no longer in selectedPaths, so nothing is stored.
                    if (!selectedPaths.contains(path) || bitmapCache.containsKey(path)) {
                        return
                    }
                    bitmapCache[path] = resource
                    bitmaps.add(resource)
                    photoPaths.add(path)
                    // 119: refresh the puzzle list
                    handler?.sendEmptyMessage(119)
                }
            })
    }

    fun scheduleRefresh() {
        // Posting runs the update on the UI thread. Layout items are requested for the current
        // bitmap count, so the list matches what has loaded, not what is selected.
        puzzleList?.post { photoAdapter?.updateBitmaps(OnTabListener.getItems(bitmaps.size), bitmaps) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 9000: returning from the permission request
        if (requestCode == 9000 && !permissionHelper.isDenied(this)) {
            reloadPhotos()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = PuzzleHandler(this)
        screenWidth = resources.displayMetrics.widthPixels
        formSource = intent.getStringExtra("form_source")
        initViews()
        setListeners()
        // parseIntent runs after the default formSource is read, so a deeplink value replaces it
        // before onStart reports the page view.
        reloadPhotos()
        parseIntent()
    }

    override fun onDestroy() {
        super.onDestroy()
        bitmapCache.clear()
        bitmaps.clear()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so parseIntent reads the new data, not the launch intent.
        setIntent(intent)
        parseIntent()
    }

    override fun onStart() {
        super.onStart()
        reportPageView()
    }

    override fun getLayoutId(): Int = R.layout.activity_puzzle

    fun initViews() {
        displayView = findViewById(R.id.photo_display)
        puzzleList = findViewById(R.id.puzzle_list)
        emptyContainer = findViewById(R.id.fl_empty_container)
        (findViewById<TextView>(R.id.tv_empty_desc)).text = getString(R.string.select_tip)

        photoAdapter = PhotoListAdapter()
        puzzleList?.adapter = photoAdapter
        puzzleList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        puzzleList?.addItemDecoration(AdManager(this))
        puzzleList?.setHasFixedSize(true)
        // The layout list stays hidden until the first photo is selected.
        setEmptyState(true)
    }

    fun setEmptyState(isEmpty: Boolean) {
        emptyContainer?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        puzzleList?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    fun setListeners() {
        photoAdapter?.setOnItemClickListener { item, index ->
            val intent = Intent(this, PuzzleEditActivity::class.java)
            intent.putExtra("form_source", "collage_page")
            // Only photos whose bitmaps have loaded are passed, and piece_size is their count.
            intent.putStringArrayListExtra("photo_path", photoPaths)
            // Grid items open the editor with type 0, and all other items with type 1.
            if (item is GridItem) {
                intent.putExtra("type", 0)
            } else {
                intent.putExtra("type", 1)
            }
            intent.putExtra("piece_size", photoPaths.size)
            // The clicked position in the layout list is sent as the theme id.
            intent.putExtra("theme_id", index)
            intent.putExtra("version", "v1")
            startActivity(intent)
        }
        displayView?.setReloadOnclickListener { reloadPhotos() }
    }

    fun parseIntent() {
        // Intents without data leave formSource as it is.
        val uri = intent?.data ?: return
        if (TextUtils.equals(uri.scheme, "xapplink")) {
            formSource = "deeplink"
        }
    }

    override fun onPhotoSelected(photo: Photo, position: Int) {
        val message = Message.obtain()
        // 120: load the bitmap of the selected photo
        message.what = 120
        message.obj = photo.path
        // Must be added before the message is handled, or the check in onResourceReady would
        // discard the bitmap.
        selectedPaths.add(photo.path)
        handler?.sendMessage(message)
        // The list is shown at once, even though its content appears only after the bitmap loads.
        setEmptyState(false)
        Glide.with(this).load(photo.path).preload(screenWidth, screenWidth)
    }

    override fun onPhotoDeselected(photo: Photo, position: Int) {
        selectedPaths.remove(photo.path)
        // The result is null if the decode has not finished yet; removing null from bitmaps then
        // changes nothing.
        val bitmap = bitmapCache.remove(photo.path)
        bitmaps.remove(bitmap)
        photoPaths.remove(photo.path)
        // Based on loaded bitmaps, so the list hides when none have arrived, even if selections
        // are still pending.
        setEmptyState(bitmaps.size == 0)
        scheduleRefresh()
    }

    override fun onMaxCountReached() {
        ToastUtils.showToast(this, R.string.already_reached_limit)
    }

    fun reloadPhotos() {
        val pageName = "collage_page"
        // A true result stops the load here. The load is retried in onActivityResult for request
        // code 9000.
        if (permissionHelper.checkAndRequest(this, pageName, true)) {
            return
        }
        displayView?.setEditDisplayStatus(EditDisplayView.EditDisplayStatus.LOADING)
        Task.call(Callable {
            MediaUtils.getPhotos(this)
        }, ResultCallback.getExecutor()).continueWith(Continuation<List<PageItem>, Unit> { task ->
            if (isFinishing) {
                return@Continuation
            }
            // A failed query shows the error state, whose reload button calls reloadPhotos again.
            if (task.isFaulted) {
                displayView?.setEditDisplayStatus(EditDisplayView.EditDisplayStatus.ERROR)
            } else {
                val photos = task.result
                displayView?.setFragmentManager(supportFragmentManager)
                // Each reload builds a fresh adapter, while selectedPaths, bitmaps and photoPaths
                // keep their contents.
                val adapter = PhotoAdapter()
                pieceAdapter = adapter
                adapter.setEditDisplayListener(this)
                adapter.items = photos
                // Exceeding this count triggers onMaxCountReached, which shows a toast.
                adapter.maxCount = resources.getInteger(R.integer.max_pictures_count)
                displayView?.setEditDisplayAdapter(adapter)
                if (photos.isEmpty()) {
                    displayView?.setEditDisplayStatus(EditDisplayView.EditDisplayStatus.EMPTY)
                } else {
                    displayView?.setEditDisplayStatus(EditDisplayView.EditDisplayStatus.DATA)
                }
            }
        }, Task.UI_THREAD_EXECUTOR)
    }

    fun reportPageView() {
        val pageName = "collage_page"
        // A null formSource is reported as an empty string.
        TrackerProvider.getTracker()
            ?.trackPage(pageName, formSource ?: "", null, null, 0,
                DeviceInfo.getAppContext(applicationContext).getDeviceId(), null)
    }

    class PuzzleHandler(activity: CollageActivity) : Handler() {
        /**
         * The weak reference lets a destroyed activity be collected even while messages are still
         * queued. Such messages find null and do nothing.
         */
        private val activityRef: WeakReference<CollageActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 119) {
                activityRef.get()?.scheduleRefresh()
            } else if (msg.what == 120) {
                // obj always holds the path string set in onPhotoSelected.
                activityRef.get()?.loadBitmap(msg.obj as String)
            }
        }
    }
}
