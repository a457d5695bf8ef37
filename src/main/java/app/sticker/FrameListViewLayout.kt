/*
 * Shows frames in a horizontal list under a scrollable row of group tabs, and keeps the
 * highlighted tab in step with the list. loadFrames fetches the group map on the IO dispatcher and
 * passes it to populateFrames. populateFrames flattens the groups into frameItems, builds one tab
 * per group and hands the list to the adapter. A frame click goes through applyFrame, which either
 * downloads the frame and reads its config.json or reads the local config, then reports through
 * onFrameClick. Tab clicks and programmatic scrolls clear scrollSyncEnabled so list scrolling
 * doesn't move the tab highlight; a drag or an idle list sets it again.
 */
package app.sticker

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.core.DownloadTask
import app.ext.unit.dp
import app.photo.edit.base.items
import app.photo.edit.common.dialog.showSafely
import app.photo.edit.feature.analytics.EventTracker
import app.photo.edit.feature.dialog.MenuDialog
import app.photo.edit.feature.frame.list.data.Builder
import app.photo.edit.feature.frame.list.data.FrameDownloadListener
import app.photo.edit.feature.frame.list.data.FrameItem
import app.photo.edit.feature.frame.list.data.FrameRepository
import app.net.util.ApiException
import app.photo.edit.feature.store.openMarket
import app.photo.edit.util.showToast
import com.bramerel.edit.free.widget.CustomLayoutManager
import com.solnotra.cameraaccts.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import app.sticker.LayoutStateView.LayoutState
import java.io.File
import java.nio.charset.Charset

class FrameListViewLayout(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs), View.OnClickListener {

    /**
     * Called from every exit of the unsupported-config dialog: confirm, cancel and dismiss.
     */
    var closeMenu: (() -> Unit)? = null
    /**
     * Holds the id of the last frame applied after a download, not a list position.
     */
    var lastPosition: Int? = null
    /**
     * While false, list scrolling leaves the tab strip alone; onScrollStateChanged sets it back to
     * true on a drag or when scrolling stops.
     */
    var scrollSyncEnabled = true

    private var tabLayout: LinearLayout? = null
    private var frameRecyclerView: RecyclerView? = null
    private var tabScrollView: HorizontalScrollView? = null

    /**
     * Kept so findTabIndex can map a frame id to a group index by iterating this map's values.
     */
    private var frameGroups: Map<String, List<FrameItem>>? = null
    private var frameItems: MutableList<FrameItem>? = null
    private var frameAdapter: Builder? = null

    private var selectedTabIndex = 0
    /**
     * Written at the start of applyFrame, so a download that finishes later can tell whether its
     * frame is still the one the user picked.
     */
    private var selectedFrameId = 0
    /**
     * Created lazily by loadFrames and reused across calls until clearFrames cancels it and sets
     * it to null.
     */
    private var loadJob: CoroutineScope? = null
    var onFrameClick: ((FrameItem) -> Unit)? = null

    init {
        initView()
    }


    private fun initView() {
        inflate(context, R.layout.ns, this)

        tabLayout = findViewById(R.id.tu)
        tabScrollView = findViewById(R.id.arz)

        frameRecyclerView = findViewById<RecyclerView>(R.id.ame).apply {
            layoutManager = CustomLayoutManager(context).apply {
                setAutoMeasureEnabled(true)
            }

            // The guard stops a second decoration from being added. The first item gets a left
            // inset and the last a right inset; a single-item list gets only the left one because
            // of the else-if.
            if (itemDecorationCount == 0) {
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)
                        val position = parent.getChildAdapterPosition(view)

                        if (position == 0) {
                            outRect.left = parent.context.items(6.0f).toInt()
                        } else if (parent.adapter != null && position + 1 == parent.adapter?.itemCount) {
                            outRect.right = parent.context.items(6.0f).toInt()
                        }
                    }
                })
            }

            frameAdapter = Builder().apply {
                // Position 0 is tracked as "origin" and every other position by its frame id; the
                // click then goes through applyFrame like any other selection.
                setOnItemClickListener { _, position ->
                    getData(position)?.let {
                        EventTracker.track(
                            "photo_edit_function",
                            action = "frame",
                            label = "frame",
                            imageId = if (position == 0) "origin" else it.id.toString()
                        )
                        applyFrame(it)
                    }
                }
            }
            adapter = frameAdapter

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Tab syncing only runs when the layout manager is a LinearLayoutManager.
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

                        // getOrNull turns NO_POSITION (-1) or a stale index into null, and
                        // findTabIndex then returns 0.
                        val firstVisibleFrameId = frameItems?.getOrNull(firstVisiblePosition)?.id
                        val tabIndex = findTabIndex(firstVisibleFrameId)

                        // The tab strip is only moved when the group actually changes, so small
                        // scrolls inside one group do nothing.
                        if (selectedTabIndex != tabIndex && scrollSyncEnabled) {
                            setGroupScrollToPosition(tabIndex)
                            selectedTabIndex = tabIndex
                        }
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // SETTLING is left out, so a smooth scroll started by a tab click keeps
                    // syncing off until it comes to rest.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollSyncEnabled = true
                    }
                }

            })
        }
    }

    /**
     * Groups are taken in FrameRepository.groupNames() order, and names missing from frameMap get
     * no tab and no items. A group is the default when defaultId is positive and equals its first
     * frame's groupId; if several groups match, the last one wins. A default group is highlighted,
     * scrolled to after a delay and applied as if clicked. Otherwise the "Original" tab is
     * highlighted and the list returns to the start.
     */
    fun populateFrames(
        frameMap: Map<String, List<FrameItem>>, defaultId: Int
    ) {
        // Rebuilt from scratch on each call, so repeated loads don't stack old items or tabs.
        frameItems = mutableListOf()
        tabLayout?.removeAllViews()
        frameGroups = frameMap

        var defaultTabName = "Original"
        var textFrameItem: FrameItem? = null

        for (groupName in FrameRepository.groupNames()) {
            val frames = frameMap[groupName] ?: continue
            frameItems?.addAll(frames)

            val tabView = TextView(context).apply {
                text = groupName
                isClickable = true
                setOnClickListener(this@FrameListViewLayout)
                tag = groupName
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
                setPadding(dp(12), 0, dp(12), 0)
            }
            tabLayout?.addView(tabView)

            if (defaultId > 0 && frames.isNotEmpty() && defaultId == frames[0].groupId) {
                defaultTabName = groupName
                textFrameItem = frames[0]
            }
        }

        frameAdapter?.updateData(frameItems.orEmpty())

        if (defaultTabName != "Original" && textFrameItem != null) {
            scrollSyncEnabled = false
            selectTab(defaultTabName)
            scrollToTabDelayed(defaultTabName)
            applyFrame(textFrameItem)
        } else {
            selectTab("Original")
            frameRecyclerView?.scrollToPosition(0)
        }
    }

    /**
     * Every child is assumed to be a TextView. The child whose tag matches gets the first color
     * and sets selectedTabIndex. If nothing matches, every tab gets the second color and
     * selectedTabIndex keeps its old value.
     */
    private fun selectTab(name: String) {
        val tabs = tabLayout ?: return

        val count = tabs.childCount
        for (i in 0 until count) {
            val tab = tabs.getChildAt(i) as TextView
            val tabName = tab.tag.toString()

            if (tabName == name) {
                selectedTabIndex = i
                tab.setTextColor(ContextCompat.getColor(context, R.color.gm))
            } else {
                tab.setTextColor(ContextCompat.getColor(context, R.color.gx))
            }
        }
    }

    /**
     * Runs 100 ms later, after updateData and selectTab have already been called.
     */
    private fun scrollToTabDelayed(tabName: String) {
        postDelayed({ scrollToFrameTab(tabName) }, 100)
    }

    private fun scrollToFrameTab(tabName: String) {
        val framePosition = findFramePosition(tabName)
        val scrollX = getTabScrollOffset(framePosition)
        frameRecyclerView?.smoothScrollBy(scrollX, 0)
    }

    /**
     * Returns the index of the first item whose name equals the tab name, or 0 when none matches
     * or the list is null.
     */
    private fun findFramePosition(tabName: String): Int {
        frameItems?.forEachIndexed { index, item ->
            if (tabName == item.name) {
                return index
            }
        }
        return 0
    }

    /**
     * Sets the state view to LOADING, then to EMPTY for an empty map or to DATA before populating.
     * Only ApiException is mapped to ERROR; any other exception isn't caught here.
     */
    fun loadFrames(exceptionLayout: LayoutStateView, id: Int) {
        val scope = loadJob ?: MainScope().also { loadJob = it }

        scope.launch {
            exceptionLayout.layoutState = LayoutState.LOADING

            try {
                val frameMap = withContext(Dispatchers.IO) {
                    FrameRepository.frameMap()
                }

                if (frameMap.isEmpty()) {
                    exceptionLayout.layoutState = LayoutState.EMPTY
                } else {
                    exceptionLayout.layoutState = LayoutState.DATA
                    populateFrames(frameMap, id)
                }
            } catch (e: ApiException) {
                exceptionLayout.layoutState = LayoutState.ERROR
            }
        }
    }

    /**
     * Cancelling the scope stops a load still in flight, and nulling it makes the next loadFrames
     * create a fresh MainScope.
     */
    fun clearFrames() {
        // An index no frame has, so nothing stays selected
        frameAdapter?.setSelectedIndex(1500000)
        frameItems?.clear()

        loadJob?.cancel()
        loadJob = null
    }

    /**
     * Target offset is framePosition times items(64.0f), minus the current scroll offset. For
     * example, if items(64.0f) returned 128, position 5 gives 640; with the list already at 200,
     * it scrolls by 440.
     */
    private fun getTabScrollOffset(framePosition: Int): Int {
        val tabWidth = (framePosition * context.items(64.0f)).toInt()
        return tabWidth - (frameRecyclerView?.computeHorizontalScrollOffset() ?: 0)
    }

    /**
     * Not-downloaded frames are fetched first, and each progress callback redraws the whole
     * adapter; progress goes back to -1 on success, error or cancel. Downloaded frames are
     * selected at once, their config is read, and onFrameClick fires even when config.json is
     * absent.
     */
    private fun applyFrame(frame: FrameItem) {
        selectedFrameId = frame.id
        selectTab(frame.name)

        if (!frame.isDownloaded) {
            FrameRepository.download(context, frame, object : FrameDownloadListener() {
                override fun onStart(task: DownloadTask) {
                    setStartTime(System.currentTimeMillis())
                    setSource("photo_edit_page")
                    getFrame()?.progress = 0
                    frameAdapter?.notifyDataSetChanged()
                }

                override fun onProgress(progress: Int) {
                    getFrame()?.progress = progress
                    frameAdapter?.notifyDataSetChanged()
                }

                // The order matters: a too-new version or unsupported type shows the store dialog
                // and deletes both files with no toast. Next, a missing frame file or a frame
                // whose isValid is false deletes the file, redraws and shows a toast. Only after
                // both checks does the frame become ready.
                override fun onSuccess(configFile: File, frameFile: File) {
                    getFrame()?.let {
                        it.progress = -1

                        if (configFile.exists()) {
                            try {
                                val jsonObject =
                                    JSONObject(configFile.readText(Charset.defaultCharset()))
                                val type = jsonObject.optInt("type")
                                val version = jsonObject.optInt("version")

                                // A config this app can't handle: offer the store page and drop the files
                                if (version > 1 || !FrameRepository.isSupported(type)) {
                                    showDialog(context)
                                    configFile.delete()
                                    if (frameFile.exists()) {
                                        frameFile.delete()
                                    }
                                    return
                                }

                                frame.type = type
                                jsonObject.optJSONArray("borderSize")?.let { json ->
                                    parseIntArray(json)?.let { array -> it.borderSize = array }
                                }
                                jsonObject.optJSONArray("cutPosition")?.let { json ->
                                    parseIntArray(json)?.let { array -> it.cutPosition = array }
                                }
                                jsonObject.optJSONArray("tileSize")?.let { json ->
                                    parseIntArray(json)?.let { array -> it.tileSize = array }
                                }
                            } catch (e: Exception) {
                                // An unreadable config is ignored
                            }
                        }

                        if (!frameFile.exists() || !it.isValid) {
                            if (frameFile.exists()) {
                                frameFile.delete()
                            }
                            frameAdapter?.notifyDataSetChanged()
                            context.showToast(R.string.amd)
                            return
                        }
                        it.ready = frameFile.exists()

                        // Only apply it if the user hasn't picked another frame meanwhile
                        if (it.id == selectedFrameId) {
                            frameAdapter?.setSelectedIndex(it.id)
                            onFrameClick?.invoke(it)
                            lastPosition = it.id
                        }
                    }
                }

                override fun onError(task: DownloadTask) {
                    super.onError(task)
                    getFrame()?.progress = -1
                    frameAdapter?.notifyDataSetChanged()
                    context.showToast(context.getString(R.string.amd))
                }

                override fun onCancel() {
                    getFrame()?.progress = -1
                    frameAdapter?.notifyDataSetChanged()
                    context.showToast(context.getString(R.string.amd))
                }
            })
        } else {
            frameAdapter?.setSelectedIndex(frame.id)

            // A null path becomes an empty string. Unlike the download path, there is no version
            // or isSupported check here.
            val config = File(FrameRepository.folder(frame.path.orEmpty()), "config.json")
            if (config.exists()) {
                try {
                    frame.apply {
                        JSONObject(config.readText(Charset.defaultCharset())).let {
                            type = it.optInt("type")
                            it.optJSONArray("borderSize")?.let { json ->
                                parseIntArray(json)?.let { array -> borderSize = array }
                            }
                            it.optJSONArray("cutPosition")?.let { json ->
                                parseIntArray(json)?.let { array -> cutPosition = array }
                            }
                            it.optJSONArray("tileSize")?.let { json ->
                                parseIntArray(json)?.let { array -> tileSize = array }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // An unreadable config is ignored
                }
            }

            onFrameClick?.invoke(frame)
        }
    }

    /**
     * Returns null for a null array. optInt yields 0 for entries that aren't numbers, so [4, "x",
     * 8] becomes [4, 0, 8].
     */
    private fun parseIntArray(array: JSONArray?): IntArray? {
        return array?.let { json -> IntArray(json.length()) { json.optInt(it) } }
    }

    private fun showDialog(context: Context) {
        MenuDialog(context).apply {
            setListener(object : MenuDialog.Listener {
                override fun onConfirm() {
                    openMarket(context, "com.solnotra.cameraaccts")
                    closeMenu?.invoke()
                }

                override fun onCancel() {
                    closeMenu?.invoke()
                }
            })

            setOnDismissListener {
                closeMenu?.invoke()
            }

            // The text is set after showSafely has been called.
            showSafely(this)
            setContentText(R.string.wh)
        }
    }

    /**
     * Returns the index of the first group in frameGroups' iteration order that contains the id,
     * or 0 for a null id, no match or no map.
     */
    private fun findTabIndex(frameId: Int?): Int {
        frameGroups?.let { map ->
            map.values.forEachIndexed { index, frames ->
                if (frames.isNotEmpty() && frames.any { it.id == frameId }) {
                    return index
                }
            }
        }
        return 0
    }

    /**
     * Ignores negative or out-of-range indexes. The scroll offset is the sum of the widths of the
     * tabs before the index; widths 80, 100, 90 with index 2 give 180.
     */
    private fun setGroupScrollToPosition(index: Int) {
        if (index < 0) {
            return
        }

        tabLayout?.let {
            if (it.childCount <= index) {
                return
            }

            val child = it.getChildAt(index)
            selectTab(child?.tag.toString())

            var offset = 0
            if (index > 0) {
                for (i in 0 until index) {
                    offset += it.getChildAt(i)?.width ?: 0
                }
            }
            tabScrollView?.scrollTo(offset, 0)
        }
    }

    /**
     * Turns syncing off first so the smooth scroll that follows doesn't move the highlight onto
     * the groups it passes. The tag is the group name set in populateFrames.
     */
    override fun onClick(v: View) {
        scrollSyncEnabled = false
        val tabName = v.tag as String
        selectTab(tabName)
        scrollToTabDelayed(tabName)
    }
}
