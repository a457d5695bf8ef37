/*
 * Runs a photo picker screen: it loads photo items in the background, lets the user select some,
 * and passes their paths to PuzzleEditActivity. A selection goes from onPhotoSelected through
 * ActivityHandler to loadThumbnail, whose Glide callback adds the photo to four collections kept
 * in step: bitmapCache, bitmaps, photos and selectedPaths. Deselecting, from the grid or from the
 * strip's remove button, takes the photo out of all four. onNextClick picks the first layout item
 * for the selected count and opens the editor. wasPaused links onPause, onResume and startLoading
 * so pages reload only after a pause.
 */
package app.sticker

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bolts.Task
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.lang.ref.WeakReference
import com.bramerel.collage.base.CacheEntry
import com.filter.camera.task.ResultCallback
import com.filter.camera.common.device.DeviceInfo
import app.permission.dialog.PermissionUtils
import photo.adapter.MediaUtils
import com.filter.camera.lite.puzzle.OnTabListener
import photo.adapter.PageItem
import photo.adapter.Photo
import photo.adapter.PhotoAdapter
import com.filter.camera.lite.puzzle.R
import com.filter.camera.lite.puzzle.TrackerProvider
import com.filter.camera.lite.puzzle.adapter.AdSlot
import photo.adapter.PhotoLoader
import app.sticker.GraffitiItem
import com.filter.camera.lite.puzzle.template.grid.GridItem
import com.filter.camera.lite.puzzle.theme.ThemeItem
import app.ui.widget.toast.ToastUtils

class PuzzleActivityV2 : CacheEntry(), PhotoAdapter.EditDisplayListener {

    private val TAG = "PuzzleActivityV2"
    /**
     * ActivityHandler compares msg.what against the literal 120, so this value and that check must
     * change together.
     */
    private val MSG_LOAD_THUMBNAIL = 120 // 0x78

    private var selectPicLayout: RelativeLayout? = null
    private var photoDisplay: EditDisplayView? = null
    private var recyclerView: RecyclerView? = null
    private var selectedSheetsView: TextView? = null
    private var nextStepView: TextView? = null

    private var selectedAdapter: AdSlot? = null
    private var puzzleBoard: PhotoAdapter? = null

    /**
     * Same list object handed to AdSlot in setupRecyclerView; updateSelectedCount calls
     * notifyDataSetChanged after each change to it.
     */
    private val bitmaps = ArrayList<Bitmap>()
    /**
     * photos and selectedPaths gain entries only together in onResourceReady, so one index names
     * the same photo in both, which removeSelectedAt relies on.
     */
    private val photos = ArrayList<Photo>()
    /**
     * Maps a path to its thumbnail so a deselection can find which Bitmap to remove from bitmaps.
     */
    private val bitmapCache = ArrayMap<String, Bitmap>()
    private val selectedPaths = ArrayList<String>()
    /**
     * Paths selected whose thumbnail has not yet arrived; deselecting clears the path here, so a
     * late Glide result for it is dropped.
     */
    private val pendingPaths = HashSet<String>()

    /**
     * Set in onPause so onResume reloads the selected page; startLoading clears it when it begins
     * a fresh load.
     */
    private var wasPaused = false
    private var isDebug = false
    private var isFromLocker = false

    private var formSource: String? = null
    private var screenWidth = 0

    private val prefsHelper = PermissionUtils()
    private var handler: ActivityHandler? = null

    override fun getLayoutId(): Int = R.layout.activity_puzzle_v2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built on the main thread, so its messages, and so loadThumbnail, run on the main looper.
        handler = ActivityHandler(this)
        screenWidth = resources.getDisplayMetrics().widthPixels
        
        formSource = getIntent().getStringExtra("form_source")
        // isFromLocker is set before handleIntentData, so a deeplink that changes formSource
        // leaves it unchanged.
        if ("lock_page" == formSource) {
            isFromLocker = true
        }
        if (isDebug) {
            Log.d(TAG, "onCreate:fromSource = $formSource , isFromLocker = $isFromLocker")
        }

        initViews()
        setupListeners()
        startLoading()
        handleIntentData()
    }

    private fun initViews() {
        photoDisplay = findViewById(R.id.photo_display)
        recyclerView = findViewById(R.id.rcv_selected_pictures)
        selectedSheetsView = findViewById(R.id.tv_selected_sheets)
        nextStepView = findViewById(R.id.tv_next_step)
        selectPicLayout = findViewById(R.id.rl_select_pic)

        setEmptyVisibility(true)
        setupRecyclerView()
    }

    override fun onDestroy() {
        super.onDestroy()
        bitmapCache.clear()
        bitmaps.clear()
        photos.clear()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // handleIntentData reads getIntent(), so the new intent must be stored first.
        setIntent(intent)
        handleIntentData()
    }

    private fun handleIntentData() {
        val intent = getIntent()
        val data = intent?.data ?: return
        if (TextUtils.equals(data.scheme, "xapplink")) {
            formSource = "deeplink"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code triggers a reload, and only when prefsHelper.isDenied returns
        // false.
        val shouldReload = requestCode == 0x2328
        if (!shouldReload) return

        if (!prefsHelper.isDenied(this)) {
            startLoading()
        }
    }

    override fun onPhotoSelected(photo: Photo, position: Int) {
        val message = Message.obtain()
        message.what = MSG_LOAD_THUMBNAIL
        message.obj = photo
        // Marked pending before the message is sent, so the callback in loadThumbnail accepts the
        // bitmap when it comes.
        pendingPaths.add(photo.path)
        handler?.sendMessage(message)
        
        setEmptyVisibility(false)

        // Warms Glide for a square of the screen width while the 300 by 300 thumbnail loads
        // separately.
        val request = Glide.with(this).load(photo.path)
        request.preload(screenWidth, screenWidth)
    }

    override fun onPhotoDeselected(photo: Photo, position: Int) {
        // Lookup is by path, so a photo deselected before its thumbnail arrived finds nothing and
        // only its pending mark is cleared.
        val bitmap = bitmapCache.remove(photo.path)
        bitmaps.remove(bitmap)
        photos.remove(photo)
        selectedPaths.remove(photo.path)
        pendingPaths.remove(photo.path)

        setEmptyVisibility(bitmaps.isEmpty())
        updateSelectedCount()
        onSelectionUpdated()
    }

    override fun onMaxCountReached() {
        ToastUtils.showToast(this, R.string.already_reached_limit)
    }

    private fun onSelectionUpdated() {
    }

    private fun setupListeners() {
        photoDisplay?.setReloadOnclickListener { view -> onReloadClick(view) }
        nextStepView?.setOnClickListener { view -> onNextClick(view) }
    }

    private fun setupRecyclerView() {
        selectedAdapter = AdSlot(this, bitmaps)
        recyclerView?.apply {
            adapter = selectedAdapter
            layoutManager = LinearLayoutManager(this@PuzzleActivityV2, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
        }
        selectedAdapter?.setRemoveListener { position -> removeSelectedAt(position) }
    }

    private fun removeSelectedAt(position: Int) {
        // An out-of-range position falls back to index 0; the same index is then used for
        // selectedPaths and photos.
        val safeIndex = if (position < 0 || position > selectedPaths.lastIndex) 0 else position
        val path = selectedPaths[safeIndex]
        
        val bitmap = bitmapCache.remove(path)
        bitmaps.remove(bitmap)
        val photo = photos.removeAt(safeIndex)
        selectedPaths.remove(path)

        // Keeps the grid's check state in line with the strip after a removal made from the strip.
        puzzleBoard?.deselectPhoto(photo)

        setEmptyVisibility(bitmaps.isEmpty())
        updateSelectedCount()
        onSelectionUpdated()
    }

    private fun loadThumbnail(photo: Photo) {
        Glide.with(this)
            .asBitmap()
            .load(photo.path)
            .override(300, 300)
            .format(DecodeFormat.PREFER_RGB_565)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Example: select A, then deselect A before Glide returns; pendingPaths.remove
                    // is false, so A's bitmap never enters the lists. The contains check blocks a
                    // second entry for a path already stored.
                    if (pendingPaths.remove(photo.path) && !selectedPaths.contains(photo.path)) {
                        bitmapCache[photo.path] = resource
                        bitmaps.add(resource)
                        photos.add(photo)
                        selectedPaths.add(photo.path)
                        updateSelectedCount()
                        onSelectionUpdated()
                    }
                }
            })
    }

    private fun onReloadClick(view: View) {
        startLoading()
    }

    private fun onNextClick(view: View) {
        if (bitmaps.isEmpty()) return
        
        // Layout items are looked up for the current count, for example 3 when three thumbnails
        // are held.
        val layouts = OnTabListener.getItems(bitmaps.size)
        if (layouts.isEmpty()) return

        val firstItem = layouts[0]
        var itemId = 0

        if (firstItem is ThemeItem) {
            // The id comes from themeId or getId() by item type; any other type sends 0.
            itemId = firstItem.themeId
        } else if (firstItem is PhotoLoader) {
            itemId = firstItem.getId()
        }
        openCollageActivity(firstItem, itemId)
    }

    private fun openCollageActivity(item: GraffitiItem, id: Int) {
        val intent = Intent(this, PuzzleEditActivity::class.java)
        intent.putExtra("form_source", "collage_page")
        intent.putStringArrayListExtra("photo_path", selectedPaths)

        val isGrid = (item is GridItem)
        // The editor gets 0 for a GridItem and 1 for any other item.
        intent.putExtra("type", if (isGrid) 0 else 1)

        intent.putExtra("piece_size", selectedPaths.size)
        intent.putExtra("theme_id", id)
        intent.putExtra("version", "v2")
        intent.putExtra("is_locker", isFromLocker)
        startActivity(intent)

        if (isFromLocker) {
            // Opened from the lock page, this screen closes so Back does not return to it.
            finish()
        }
    }

    private fun startLoading() {
        wasPaused = false
        // A true result from checkAndRequest skips loading altogether. Resetting wasPaused stops
        // onResume from reloading pages that this load replaces.
        val isSplash = prefsHelper.checkAndRequest(this, "collage_page", true)
        if (isSplash) return

        // Shows the loading state before the background query starts.
        photoDisplay?.setEditDisplayStatus(EditDisplayView.EditDisplayStatus.LOADING)

        // MediaUtils.getPhotos runs on ResultCallback's executor; onPhotosLoaded runs on the UI
        // thread, where views may be changed.
        Task.call({ MediaUtils.getPhotos(this) }, ResultCallback.getExecutor())
            .continueWith({ task -> onPhotosLoaded(task) }, Task.UI_THREAD_EXECUTOR)
    }

    private fun onPhotosLoaded(task: Task<List<PageItem>>) {
        // Results that arrive after finish() are ignored.
        if (isFinishing) return

        if (task.isFaulted) {
            photoDisplay?.setEditDisplayStatus(EditDisplayView.EditDisplayStatus.ERROR)
        } else {
            val photosList = task.result
            val fm = supportFragmentManager
            photoDisplay?.setFragmentManager(fm)

            val adapter = PhotoAdapter()
            // Each load builds a new PhotoAdapter and wires its select callback to its own
            // removePhoto.
            adapter.selectCallback = { index, itemId, checked -> adapter.removePhoto(index, itemId, checked) }
            adapter.setEditDisplayListener(this)

            puzzleBoard = adapter
            puzzleBoard?.items = photosList
            // The selection limit comes from resources; exceeding it calls onMaxCountReached.
            puzzleBoard?.maxCount = resources.getInteger(R.integer.max_pictures_count)
            photoDisplay?.setEditDisplayAdapter(adapter)

            // An empty result shows EMPTY_NO_TRY instead of the data state.
            if (photosList.isEmpty()) {
                photoDisplay?.setEditDisplayStatus(EditDisplayView.EditDisplayStatus.EMPTY_NO_TRY)
            } else {
                photoDisplay?.setEditDisplayStatus(EditDisplayView.EditDisplayStatus.DATA)
            }
        }
    }

    private fun updateSelectedCount() {
        // Uses !!, so this must only run after onCreate has bound the views and built
        // selectedAdapter.
        selectedSheetsView!!.text = bitmaps.size.toString()
        selectedAdapter!!.notifyDataSetChanged()
    }

    private fun trackPageView() {
        val tracker = TrackerProvider.getTracker()
        if (tracker != null) {
            val pageId = "collage_page"
            val source = formSource ?: ""
            val deviceId = DeviceInfo.getAppContext(getApplicationContext()).getDeviceId()
            // Reported only when TrackerProvider supplies a tracker, with formSource as the source
            // and a device id from DeviceInfo.
            tracker.trackPage(pageId, source, null, null, 0, deviceId, null)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so each return to the screen reports another page view.
        trackPageView()
    }

    override fun onResume() {
        super.onResume()
        if (wasPaused) {
            photoDisplay?.loadSelectedPage()
        }
    }

    override fun onPause() {
        super.onPause()
        photoDisplay?.pauseAllPages()
        wasPaused = true
    }

    // Both the selected list and its container are hidden while nothing is selected.
    private fun setEmptyVisibility(isEmpty: Boolean) {
        recyclerView?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        selectPicLayout?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed activity alive; a
     * cleared reference drops the message.
     */
    private class ActivityHandler(activity: PuzzleActivityV2) : Handler() {
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 120) {
                val activity = activityRef.get() ?: return
                val photo = msg.obj as Photo 
                activity.loadThumbnail(photo)
            }
        }
    }
}
