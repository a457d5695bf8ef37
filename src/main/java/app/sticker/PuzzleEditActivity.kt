/*
 * Collage editor screen. It reads the photo paths and layout choice from its intent, picks a
 * starting layout, and loads every photo through Glide into a PuzzleTarget that shares one array,
 * a counter and the total. The companion functions expose the activity's fields and steps to code
 * holding an activity, and message 0x77 runs onPiecesLoaded, which hides the loading view, enables
 * Save and fills the layout row. Picking a layout sets it on the board and refills the cells; Save
 * renders the board and writes it on a background executor.
 */
package app.sticker

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.core.data.storage.image.ImageSaver
import app.ui.widget.toast.ToastUtils
import bolts.Task
import com.bramerel.collage.base.CacheEntry
import com.bramerel.collage.module.puzzle.AdManager
import com.bramerel.collage.module.puzzle.PhotoListAdapter
import com.bumptech.glide.Glide
import com.filter.camera.lite.puzzle.OnTabListener
import com.filter.camera.lite.puzzle.PuzzleView
import com.filter.camera.lite.puzzle.template.grid.GridItem
import com.filter.camera.task.ResultCallback
import com.solnotra.cameraaccts.R
import kotlin.jvm.internal.Ref
import java.lang.ref.WeakReference

/**
 * The collage editor: loads the photos of "photo_path" into the board in the layout that
 * "type" (0 grid, 1 theme) and "theme_id" name among the layouts for "piece_size"; the row below
 * switches the layout; Save writes the board into the gallery.
 */
class PuzzleEditActivity : CacheEntry() {
    private var puzzleView: PuzzleView? = null
    private var group: View? = null
    private var loadingView: View? = null
    private var saveView: View? = null
    private val layoutAdapter = PhotoListAdapter()
    private var layouts: List<GraffitiItem> = emptyList()
    private var pieceSource: GraffitiItem? = null
    private var pieceIds: ArrayList<String>? = null
    /**
     * Filled by saveBitmaps; it may hold nulls.
     */
    private var bitmaps: List<Bitmap?> = emptyList()
    private var version: String? = null
    private var handler: EditHandler? = null

    override fun getLayoutId(): Int = R.layout.activity_puzzle_edit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = EditHandler(this)
        puzzleView = findViewById(R.id.puzzle_edit_board)
        group = findViewById(R.id.puzzle_edit_group)
        loadingView = findViewById(R.id.puzzle_edit_loading)
        saveView = findViewById(R.id.puzzle_edit_save)
        saveView?.setOnClickListener { save() }
        findViewById<RecyclerView>(R.id.puzzle_edit_layouts).apply {
            adapter = layoutAdapter
            layoutManager = LinearLayoutManager(this@PuzzleEditActivity, RecyclerView.HORIZONTAL, false)
            addItemDecoration(AdManager(this@PuzzleEditActivity))
        }
        layoutAdapter.setOnItemClickListener { item, _ -> switchLayout(item) }

        pieceIds = intent.getStringArrayListExtra("photo_path")
        version = intent.getStringExtra("version")
        val isGrid = intent.getIntExtra("type", 0) == 0
        // piece_size defaults to the number of paths, or 0 when there are none.
        layouts = OnTabListener.getItems(intent.getIntExtra("piece_size", pieceIds?.size ?: 0))
        // Prefers the layout at theme_id if its kind (GridItem or not) matches type, then the
        // first layout of that kind, then the first layout of any kind. With type 1 and a theme_id
        // that points at a GridItem, the first non-GridItem layout wins.
        pieceSource = layouts.getOrNull(intent.getIntExtra("theme_id", 0))?.takeIf { (it is GridItem) == isGrid }
            ?: layouts.firstOrNull { (it is GridItem) == isGrid } ?: layouts.firstOrNull()
        val paths = pieceIds
        // With no layout or no photos there is nothing to edit, so the screen closes before any
        // load starts.
        if (pieceSource == null || paths.isNullOrEmpty()) {
            finish()
            return
        }
        // The first version lays out the board at once; v2 applies its layout once the photos are in.
        if ("v2" != version) puzzleView?.setLayout(pieceSource!!)
        val loaded = arrayOfNulls<Bitmap>(paths.size)
        val pollCount = Ref.IntRef()
        // Each photo is requested at screen width by screen width.
        val side = resources.displayMetrics.widthPixels
        for ((index, path) in paths.withIndex()) {
            Glide.with(this).asBitmap().load(path).override(side, side).into(PuzzleTarget(loaded, index, pollCount, paths.size, this))
        }
    }

    private fun switchLayout(item: GraffitiItem) {
        pieceSource = item
        puzzleView?.setLayout(item)
        fillBoard()
    }

    /** The pieces for every cell of the layout, taking the photos in turn. */
    private fun fillBoard() {
        // isPermanent serves as the cell count, and the cells take the photos in turn: 3 photos
        // over 5 cells give photos 0, 1, 2, 0, 1. Nothing is set while bitmaps is empty.
        val cells = pieceSource?.isPermanent ?: 0
        if (bitmaps.isNotEmpty()) puzzleView?.setBitmaps((0 until cells).map { bitmaps[it % bitmaps.size] })
    }

    private fun onPiecesLoaded() {
        loadingView?.visibility = View.GONE
        saveView?.isEnabled = true
        // The row gets only the photos that loaded.
        layoutAdapter.updateBitmaps(layouts, bitmaps.filterNotNull())
    }

    private fun save() {
        val board = puzzleView ?: return
        if (board.getLayout() == null || bitmaps.isEmpty()) return
        // Stays disabled until the write finishes, so a second tap cannot start another write; it
        // is re-enabled whether or not the save failed.
        saveView?.isEnabled = false
        // Renders at 1080 on the main thread; only the write runs on the executor, and its outcome
        // is handled on the UI thread.
        val picture = board.render(1080)
        Task.call({ ImageSaver.save(applicationContext, picture, true) }, ResultCallback.getExecutor())
            .continueWith({ task ->
                saveView?.isEnabled = true
                if (task.isFaulted) {
                    ToastUtils.showToast(this, R.string.collage_save_failed)
                } else {
                    ToastUtils.show(this, getString(R.string.collage_saved, task.result))
                }
            }, Task.UI_THREAD_EXECUTOR)
    }

    /** 0x77: the photos are in the board. */
    class EditHandler(activity: PuzzleEditActivity) : Handler(Looper.getMainLooper()) {
        /**
         * Holds the activity weakly so a queued message does not keep a finished screen in memory;
         * once the activity is collected, the message does nothing.
         */
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            if (msg.what == 0x77) activityRef.get()?.onPiecesLoaded()
        }
    }

    companion object {
        fun getPuzzleView(activity: PuzzleEditActivity): PuzzleView? = activity.puzzleView

        fun getPieceSource(activity: PuzzleEditActivity): GraffitiItem? = activity.pieceSource

        fun getPieceIds(activity: PuzzleEditActivity): List<String>? = activity.pieceIds

        fun saveBitmaps(activity: PuzzleEditActivity, bitmaps: Array<Bitmap?>) {
            activity.bitmaps = bitmaps.toList()
        }

        fun getVersion(activity: PuzzleEditActivity): String? = activity.version

        fun getGroup(activity: PuzzleEditActivity): View? = activity.group

        fun applyPuzzle(activity: PuzzleEditActivity) {
            // Reapplies the current layout, setting it on the board again and refilling its cells.
            activity.pieceSource?.let { activity.switchLayout(it) }
        }

        fun getHandler(activity: PuzzleEditActivity): Handler? = activity.handler
    }
}
