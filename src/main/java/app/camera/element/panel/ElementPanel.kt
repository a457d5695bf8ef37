/*
 * Keeps the camera screen's list of overlay elements and decides where each one sits. Some
 * elements have fixed rectangles along the screen's edges, and the rest are pinned and ordered by
 * index. `init` must run first: it sets the screen width and item size that all the layout math
 * uses, and opens the preferences that `loadElements` and `saveElements` use to restore or persist
 * the list as a JSON array under one key. `updateElement` adds or removes single elements, using
 * `findEmptyRect` to place them. The companion object edits the same stored JSON on a background
 * task, and `animateTap` plays the press animation.
 */
package app.camera.element.panel

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import bolts.Task

import com.bramerel.edit.free.CameraApp
import com.solnotra.cameraaccts.R

import java.util.ArrayList

import org.json.JSONArray

import app.config.remote.RemoteFlags
import app.common.core.ui.Dimens

class ElementPanel(private var rootView: ViewGroup?) {
    /**
     * Ids in this array are always added as pinned by `updateElement`, even when a free rectangle
     * exists.
     */
    private val pinnedIds = arrayOf(20011)
    /**
     * Subtracted from the y coordinate in `getVisibleRect`; when it is zero, rectangles are left
     * as the view reports them.
     */
    private var verticalOffset = 0
    private var itemSize = 0
    private var screenWidth = 0
    private val elements = ArrayList<ElementItem>()
    /**
     * Only changed by `enable` and `disable` and read by `isEnabled`; nothing else in this class
     * checks it.
     */
    private var enabled = false
    private var preferences: SharedPreferences? = null
    private var animator: ValueAnimator? = null

    private fun getContext(): Context {
        // The context is needed only for preferences and for dp conversion; calling those paths
        // before a root view is set throws.
        return rootView?.context ?: throw IllegalArgumentException("must set rootView")
    }

    /**
     * Builds the fallback layout when nothing is stored. Three elements get fixed rectangles and
     * five get pinned indexes 0 to 4. The rectangles read `screenWidth` and `itemSize`, so this
     * must run after `init` sets them, or every rectangle is zero-sized.
     */
    fun populateDefaults() {
        elements.clear()
        
        // Top-Left
        val item1 = ElementItem().apply {
            setId(20001)
            setDrawables(intArrayOf(R.drawable.afc))
            setPermanent(true)
            setBounds(Rect(0, 0, itemSize, itemSize))
        }
        elements.add(item1)

        // Top-Right 1
        val item2 = ElementItem().apply {
            setId(20002)
            setDrawables(intArrayOf(R.drawable.afe, R.drawable.afd))
            setPermanent(true)
            setBounds(Rect(this@ElementPanel.screenWidth - this@ElementPanel.itemSize, 0, this@ElementPanel.screenWidth, this@ElementPanel.itemSize))
        }
        elements.add(item2)

        // Top-Right 2
        val item3 = ElementItem().apply {
            setId(20003)
            setDrawables(intArrayOf(R.drawable.aff, R.drawable.aff))
            // Sits directly under the second item in the right column: with itemSize 100, it spans
            // top 100 to bottom 200. Unlike the two above it, this item is not marked permanent.
            setBounds(Rect(this@ElementPanel.screenWidth - this@ElementPanel.itemSize, this@ElementPanel.itemSize, this@ElementPanel.screenWidth, this@ElementPanel.itemSize * 2))
        }
        elements.add(item3)

        val item4 = ElementItem().apply {
            setId(20005)
            setDrawables(intArrayOf(R.drawable.aen, R.drawable.aeo))
            setPinned(true)
            setIndex(0)
        }
        elements.add(item4)

        val item5 = ElementItem().apply {
            setId(20006)
            setDrawables(intArrayOf(R.drawable.aey, R.drawable.aew, R.drawable.aex))
            setPinned(true)
            setIndex(1)
        }
        elements.add(item5)

        val item6 = ElementItem().apply {
            setId(20007)
            setDrawables(intArrayOf(R.drawable.aev, R.drawable.aeu, R.drawable.aet, R.drawable.aes))
            setPinned(true)
            setIndex(2)
        }
        elements.add(item6)

        val item7 = ElementItem().apply {
            setId(20008)
            setDrawables(intArrayOf(R.drawable.aeq, R.drawable.aeq))
            setPinned(true)
            setIndex(3)
        }
        elements.add(item7)

        val item8 = ElementItem().apply {
            setId(20009)
            setDrawables(intArrayOf(R.drawable.aep))
            setPinned(true)
            setIndex(4)
        }
        elements.add(item8)
    }

    /**
     * Runs once, from `init`. Element 20004 is always passed with force false, so it is removed if
     * present. Element 20011 is added or removed according to the remote flag.
     */
    fun addSpecialElements() {
        val item1 = ElementItem().apply {
            setId(20004)
            setDrawables(intArrayOf(R.drawable.aem))
        }
        updateElement(item1, false)

        val item2 = ElementItem().apply {
            setId(20011)
            setDrawables(intArrayOf(R.drawable.ael, R.drawable.aej, R.drawable.aek))
        }
        val showSmartErase = RemoteFlags.isFeatureTwentyFourOn()
        updateElement(item2, showSmartErase)
    }

    /**
     * With force true, the item is added only if no element has its id. With force false, any
     * element with that id is removed. In both branches, the preferences are rewritten only when
     * data was already saved, so a first run without saved data stores nothing.
     */
    fun updateElement(item: ElementItem, force: Boolean) {
        if (force) {
            var foundIndex = -1
            for (i in elements.indices) {
                if (elements[i].getId() == item.getId()) {
                    foundIndex = i
                    break
                }
            }
            
            if (foundIndex == -1) {
                // The pinned count is read before the item is appended, so the new item takes the
                // next index after the existing pinned ones. For example, with five pinned
                // elements it gets index 5.
                if (isPinned(item)) {
                    val pinnedCount = countPinned()
                    item.setPinned(true)
                    item.setIndex(pinnedCount)
                } else {
                    val freeRect = findEmptyRect()
                    // If no free rectangle is found, the item is pinned at the end of the row
                    // instead of being dropped.
                    if (freeRect == null || freeRect.isEmpty) {
                        val pinnedCount = countPinned()
                        item.setPinned(true)
                        item.setIndex(pinnedCount)
                    } else {
                        item.setBounds(freeRect)
                    }
                }
                elements.add(item)
            }
            
            // This runs even when the item was already present and nothing changed.
            val savedData = preferences?.getString("saved_element", null)
            if (!savedData.isNullOrBlank()) {
                saveElements()
            }
        } else {
            var foundIndex = -1
            for (i in elements.indices) {
                if (elements[i].getId() == item.getId()) {
                    foundIndex = i
                    break
                }
            }
            if (foundIndex != -1) {
                elements.removeAt(foundIndex)
            }
            
            val savedData = preferences?.getString("saved_element", null)
            if (!savedData.isNullOrBlank()) {
                // This is a plain text search of the stored JSON for the id's digits, used to skip
                // the rewrite when the id never appeared in it.
                if (savedData.contains(item.getId().toString())) {
                    saveElements()
                }
            }
        }
    }
    
    // Looks for a free slot below the right column, then after the top row, then below the left column.
    fun findEmptyRect(): Rect? {
        // Returns null for an empty list, so `updateElement` falls back to pinning.
        if (elements.isEmpty()) {
            return null
        }
        val nonPinnedElements = ArrayList<ElementItem>()
        for (e in elements) {
            if (!e.isPinned()) {
                nonPinnedElements.add(e)
            }
        }
        val resultRect = Rect()
        
        val rightEdgeElements = ArrayList<ElementItem>()
        for (e in nonPinnedElements) {
            if (e.getBounds().right == screenWidth) {
                rightEdgeElements.add(e)
            }
        }
        
        // Right-column search. With screenWidth 1080 and itemSize 100, items spanning 0 to 100 and
        // 100 to 200 have no hole, so the result is (980, 200, 1080, 300). Items at 0 to 100 and
        // 200 to 300 break at index 1, so the result is (980, 100, 1080, 200). A column with no
        // items yields the top-right corner.
        val sortedRightElements = rightEdgeElements.sortedWith(TopOrderA())
        if (sortedRightElements.isEmpty()) {
            resultRect.set(screenWidth - itemSize, 0, screenWidth, itemSize)
        } else if (sortedRightElements.size < 6) {
            var targetElement = sortedRightElements.last()
            val count = sortedRightElements.size
            if (1 < count) {
                var index = 1
                while (true) {
                    val i = index + 1
                    // Walks down the sorted column and stops at the first item whose top does not
                    // meet the previous bottom, picking the item above that hole. If no hole is
                    // found, the target is the last sorted item.
                    if (sortedRightElements[index].getBounds().top != sortedRightElements[index - 1].getBounds().bottom) {
                        targetElement = sortedRightElements[index - 1]
                        break
                    }
                    if (i >= count) {
                        break
                    }
                    index = i
                }
            }
            resultRect.set(targetElement.getBounds())
            resultRect.top = targetElement.getBounds().bottom
            resultRect.bottom = resultRect.top + itemSize
        } else {
            // Reached when the right column already holds six or more items. Items of that column
            // with top 0 also count here.
            val topEdgeElements = ArrayList<ElementItem>()
            for (e in nonPinnedElements) {
                if (e.getBounds().top == 0) {
                    topEdgeElements.add(e)
                }
            }
            
            val sortedTopElements = topEdgeElements.sortedWith(LeftOrder())
            if (sortedTopElements.size < 5) {
                // The horizontal spacing is 20dp. Two neighbours count as having a hole when they
                // are at least 1.2 times that apart. At a density of 2, the gap is 40 px and the
                // threshold is 48 px: items at 0 to 100 and 200 to 300 leave a hole, so the new
                // slot spans 140 to 240.
                val gap = Dimens.dp(getContext(), 20.0f).toInt()
                var targetElement = sortedTopElements.last()
                val count = sortedTopElements.size
                if (1 < count) {
                    var index = 1
                    while (true) {
                        val next = index + 1
                        if (sortedTopElements[index].getBounds().left - sortedTopElements[index - 1].getBounds().right >= gap * 1.2) {
                            targetElement = sortedTopElements[index - 1]
                            break
                        }
                        if (next >= count) {
                            break
                        }
                        index = next
                    }
                }
                resultRect.set(targetElement.getBounds())
                resultRect.left = targetElement.getBounds().right + gap
                resultRect.right = resultRect.left + itemSize
            } else {
                // Reached when five or more items sit on the top edge. The default top-left item
                // at (0, 0) counts both in the top row and in this column.
                val leftEdgeElements = ArrayList<ElementItem>()
                for (e in nonPinnedElements) {
                    if (e.getBounds().left == 0) {
                        leftEdgeElements.add(e)
                    }
                }
                
                val sortedLeftElements = leftEdgeElements.sortedWith(TopOrderA())
                // With three or more items in the left column, `resultRect` stays empty, and the
                // method returns null.
                if (sortedLeftElements.size < 3) {
                    var targetElement = sortedLeftElements.last()
                    val count = sortedLeftElements.size
                    if (1 < count) {
                        var index = 1
                        while (true) {
                            val next = index + 1
                            if (sortedLeftElements[index].getBounds().top != sortedLeftElements[index - 1].getBounds().bottom) {
                                targetElement = sortedLeftElements[index - 1]
                                break
                            }
                            if (next >= count) {
                                break
                            }
                            index = next
                        }
                    }
                    resultRect.set(targetElement.getBounds())
                    resultRect.top = targetElement.getBounds().bottom
                    resultRect.bottom = resultRect.top + itemSize
                }
            }
        }
        
        return if (resultRect.isEmpty) null else resultRect
    }
    
    fun getElements(): ArrayList<ElementItem> {
        // Returns the backing list itself, so changes made by callers change the panel's state
        // directly.
        return elements
    }

    fun getVisibleRect(view: View, outRect: Rect) {
        view.getGlobalVisibleRect(outRect)
        // An empty rectangle is returned without the offset, so callers can still test it with
        // `isEmpty`.
        if (verticalOffset != 0 && !outRect.isEmpty) {
            outRect.offset(0, -verticalOffset)
        }
    }

    fun getItemSize(): Int {
        return itemSize
    }

    fun setVerticalOffset(offset: Int) {
        verticalOffset = offset
    }

    fun loadElements() {
        val savedData = preferences?.getString("saved_element", null)
        // When nothing usable is stored, the current list is kept, and `init` then fills in the
        // defaults.
        if (!savedData.isNullOrBlank()) {
            elements.clear()
            val jsonArray = JSONArray(savedData)
            // Each index is mapped through `JsonElementMapper`, and entries it maps to null are
            // skipped.
            val items = (0 until jsonArray.length()).asSequence().mapNotNull(JsonElementMapper(jsonArray))
            
            for (item in items) {
                // Drawables are reassigned by id, which replaces any drawables set while mapping.
                // Id 20009 and any unknown id fall to the last branch.
                val drawables = when (item.getId()) {
                    20001 -> {
                        val defaultIcon = R.drawable.afc
                        intArrayOf(defaultIcon)
                    }
                    20002 -> {
                        // Element 20002 is always restored with icon state 0, whatever state was
                        // saved.
                        item.setIconState(0)
                        intArrayOf(R.drawable.afe, R.drawable.afd)
                    }
                    20003 -> {
                        intArrayOf(R.drawable.aff, R.drawable.aff)
                    }
                    20004 -> {
                        val returnIcon = R.drawable.aem
                        intArrayOf(returnIcon)
                    }
                    20005 -> {
                        intArrayOf(R.drawable.aen, R.drawable.aeo)
                    }
                    20006 -> {
                        intArrayOf(R.drawable.aey, R.drawable.aew, R.drawable.aex)
                    }
                    20007 -> {
                        val beautyIcon = R.drawable.aev
                        intArrayOf(beautyIcon, R.drawable.aeu, R.drawable.aet, R.drawable.aes)
                    }
                    20008 -> {
                        intArrayOf(R.drawable.aeq, R.drawable.aeq)
                    }
                    20011 -> {
                        val smartEraseIcon = R.drawable.ael
                        intArrayOf(smartEraseIcon, R.drawable.aej, R.drawable.aek)
                    }
                    else -> {
                        val stickerIcon = R.drawable.aep
                        intArrayOf(stickerIcon)
                    }
                }
                item.setDrawables(drawables)
                elements.add(item)
            }

            // Set indices
            elements.asSequence().filter(ElementIndexer).forEachIndexed { index, element ->
                element.setIndex(index)
            }
        }
    }

    fun getScreenWidth(): Int {
        return screenWidth
    }

    fun disable() {
        enabled = false
    }

    /**
     * Elements are ordered by `SaveOrder`, converted by `SaveMapper`, and any that `SaveFilter`
     * maps to null are dropped.
     */
    fun saveElements() {
        val jsonArray = JSONArray()
        
        val sortedElements = elements.sortedWith(SaveOrder())
        val mappedElements = sortedElements.asSequence().map(SaveMapper)
        val filteredElements = mappedElements.mapNotNull(SaveFilter)
        
        for (json in filteredElements) {
            jsonArray.put(json)
        }
        
        // When nothing survives the filter, the stored value is left as it was and is not
        // overwritten with an empty array.
        if (jsonArray.length() != 0) {
            preferences?.edit()?.putString("saved_element", jsonArray.toString())?.apply()
        }
    }

    /**
     * Used as the next free pinned index, as in `updateElement`.
     */
    fun countPinned(): Int {
        if (elements.isEmpty()) {
            return 0
        }
        val pinnedList = ArrayList<ElementItem>()
        for (e in elements) {
            if (e.isPinned()) {
                pinnedList.add(e)
            }
        }
        return pinnedList.size
    }

    fun enable() {
        enabled = true
    }

    /**
     * Returns a new list of only the pinned elements, ordered by `ActiveOrder`.
     */
    fun getActiveElements(): List<ElementItem> {
        val pinnedList = ArrayList<ElementItem>()
        for (e in elements) {
            if (e.isPinned()) {
                pinnedList.add(e)
            }
        }
        return pinnedList.sortedWith(ActiveOrder())
    }

    fun isPinned(element: ElementItem): Boolean {
        return pinnedIds.contains(element.getId())
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Call order matters here: the sizes must be set before loading or building defaults, and the
     * preferences must be open before `loadElements` reads them. The load runs only while the list
     * is empty, so later calls just update the sizes.
     */
    fun init(width: Int, size: Int) {
        screenWidth = width
        itemSize = size
        
        if (preferences == null) {
            preferences = getContext().getSharedPreferences("camera_element", 0)
        }
        
        if (elements.isEmpty()) {
            loadElements()
            if (elements.isEmpty()) {
                populateDefaults()
            }
            addSpecialElements()
        }
    }

    /**
     * Returns the non-pinned elements in their list order, unsorted.
     */
    fun getInactiveElements(): List<ElementItem> {
        val inactiveList = ArrayList<ElementItem>()
        for (e in elements) {
            if (!e.isPinned()) {
                inactiveList.add(e)
            }
        }
        return inactiveList
    }

    /**
     * Returns without doing anything for a null view. Any running press animation is cancelled
     * first, so only one shrink animation is tracked at a time.
     */
    fun animateTap(view: View?, vibrate: Boolean = false, callback: (() -> Unit)? = null) {
        if (view == null) {
            return
        }
        
        animator?.cancel()
        
        // Shrinks the view to 0.8 and back to 1.0 over 200 ms, scaling it on each frame through
        // `scaleView`.
        val tapAnimator = ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f)
        tapAnimator.addUpdateListener { animation ->
            scaleView(view, animation)
        }
        
        tapAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // The field is cleared when the animation ends. The follow-up animation below is
                // never stored in it, so a later tap cannot cancel that follow-up.
                this@ElementPanel.animator = null
                if (vibrate) {
                    // Only the vibrate path gives haptic feedback, grows the view to 1.2, and
                    // passes `callback` on to `ScaleEndListener`. Without vibrate, the callback is
                    // never used.
                    view.performHapticFeedback(0, 2)
                    
                    val vibrateAnimator = ValueAnimator.ofFloat(1.0f, 1.2f)
                    vibrateAnimator.addUpdateListener(ScaleUpdateListener(view))
                    vibrateAnimator.addListener(ScaleEndListener(view, this@ElementPanel, callback))
                    vibrateAnimator.setDuration(200L)
                    vibrateAnimator.start()
                }
            }
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        
        tapAnimator.setDuration(200L)
        tapAnimator.start()
        animator = tapAnimator
    }

    companion object CacheManager {
        var isAutoSaveEnabled: Boolean = true

        /**
         * Turns autosave back on and runs `loadSavedState` on a background thread, so the
         * preference read and write stay off the caller's thread.
         */
        fun start() {
            isAutoSaveEnabled = true
            Task.callInBackground(::loadSavedState)
        }
        
        // Resets the stored icon state of element 20011.
        fun loadSavedState() {
            // This reads the same preference file and key as the instance methods, but through the
            // global context, so it works without a panel.
            val prefs = CameraApp.getGlobalContext().getSharedPreferences("camera_element", 0)
            val savedJson = prefs?.getString("saved_element", null)
            if (!savedJson.isNullOrBlank()) {
                val jsonArray = JSONArray(savedJson)
                val length = jsonArray.length()
                if (length > 0) {
                    var index = 0
                    while (true) {
                        val nextIndex = index + 1
                        val obj = jsonArray.optJSONObject(index)
                        // Only the first object with that id is changed; the loop stops there.
                        if (obj.optInt("id") == 20011) {
                            obj.put("iconState", 0)
                            break
                        }
                        if (nextIndex >= length) {
                            break
                        }
                        index = nextIndex
                    }
                }
                // The array is written back whenever saved data existed, even if no object
                // matched.
                prefs.edit().putString("saved_element", jsonArray.toString()).apply()
            }
        }
        
        fun scaleView(view: View, animation: ValueAnimator) {
            // The animator's values are floats (from `ofFloat`), so this cast holds for the
            // animators created in `animateTap`.
            val value = animation.animatedValue as Float
            ViewScaler.scale(view, value)
        }
    }
}
