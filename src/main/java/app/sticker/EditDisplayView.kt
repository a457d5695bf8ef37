/*
 * Shows a tab strip above a pager with one page per adapter item, inside a scroll view, with an
 * overlay for the loading, empty, error and no-network states. An EditDisplayAdapter subclass
 * supplies the item count, the tab views and the item holders. Each page gets a callback that
 * sends its cell requests back to that adapter. Changes the adapter reports through its two
 * listeners go to the pager adapter. Pages are built only once both the adapter and the fragment
 * manager are set, so setFragmentManager must come before setEditDisplayAdapter, or initPages must
 * be called again afterwards.
 */
package app.sticker

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ad.nativead.NativeAdBean
import photo.adapter.Id
import photo.adapter.Layout
import photo.adapter.PhotoAdapter
import com.filter.camera.lite.puzzle.pager.AbstractRequest
import com.filter.camera.lite.puzzle.pager.CacheEntry
import com.filter.camera.lite.puzzle.pager.DeepLinkRouter
import com.google.android.material.tabs.TabLayout

class EditDisplayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NestedScrollView(context, attrs, defStyleAttr) {
    /**
     * Set by setEditDisplayAdapter; while it is null, initPages does nothing and the page
     * callbacks fall back to their defaults.
     */
    private var dataAdapter: EditDisplayAdapter? = null
    private var fragmentManager: FragmentManager? = null
    private lateinit var layoutStateView: LayoutStateView
    /**
     * Created anew on each initPages run; until then it is null, so any notifications relayed to
     * it are dropped.
     */
    private var pagerAdapter: DeepLinkRouter? = null
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    /**
     * Holds one page per adapter item, with the list position matching the tab position; initPages
     * replaces it with a new list on every run.
     */
    private var fragments: ArrayList<CacheEntry>? = null
    /**
     * Kept so that a repeated initPages can remove the previous listener before adding a new one,
     * which stops each tab change from triggering loadSelectedPage twice.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    /**
     * Matches LayoutStateView.LayoutState one to one; setEditDisplayStatus maps each value to the
     * state with the same name.
     */
    enum class EditDisplayStatus {
        LOADING, //加载中
        EMPTY,//空
        EMPTY_NO_TRY,
        ERROR,//错误
        NO_NET,//无网络
        DATA
    }

    init {
        LayoutInflater.from(context).inflate(Layout.view_edit_display_layout, this)
        val llContainer =
            findViewById<LinearLayout>(Id.ll_container)
        layoutStateView = findViewById(Id.exception_layout)
        tabLayout = findViewById(Id.tablayout)
        // The pager is created in code and given a generated id, so it has its own view id when it
        // is added to the container.
        viewPager = ViewPager(getContext())
        viewPager.id = generateViewId()
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        viewPager.layoutParams = params
        llContainer.addView(viewPager)
        // The loading state stays until initPages finds at least one item and switches to DATA.
        setEditDisplayStatus(EditDisplayStatus.LOADING)
        // Stretches the content to the scroll view's height, so the MATCH_PARENT pager gets the
        // full space.
        isFillViewport = true
    }

    fun setEditDisplayAdapter(editDisplayDataAdapter: EditDisplayAdapter) {
        dataAdapter = editDisplayDataAdapter
        // Both relays read pagerAdapter when they are called, so they reach the pages built by the
        // most recent initPages.
        dataAdapter?.setDataChangedListener(object : EditDisplayAdapter.DataChangedListener {
            override fun onItemSelectedChanged(position: Int, isSelect: Boolean) {
                pagerAdapter?.notifyItemSelectedChanged(position, isSelect)
            }

            override fun onItemRangeChanged(index: Int, tabIndex: Int, editIndex: Int) {
                pagerAdapter?.notifyItemRangeChanged(index, tabIndex, editIndex)
            }
        })
        dataAdapter?.setErrorListener(object : EditDisplayAdapter.ErrorListener {
            override fun onStatusChanged(index: Int, status: EditDisplayStatus) {
                pagerAdapter?.notifyStatusChanged(index, status)
            }
        })
        // Calling this again replaces both listeners and rebuilds every page and tab.
        initPages()
    }

    fun setEditDisplayStatus(statusCode: EditDisplayStatus) {
        when (statusCode) {
            EditDisplayStatus.LOADING -> layoutStateView.layoutState = LayoutStateView.LayoutState.LOADING
            EditDisplayStatus.EMPTY -> layoutStateView.layoutState = LayoutStateView.LayoutState.EMPTY
            EditDisplayStatus.EMPTY_NO_TRY -> layoutStateView.layoutState = LayoutStateView.LayoutState.EMPTY_NO_TRY
            EditDisplayStatus.ERROR -> layoutStateView.layoutState = LayoutStateView.LayoutState.ERROR
            EditDisplayStatus.NO_NET -> layoutStateView.layoutState = LayoutStateView.LayoutState.NO_NET
            EditDisplayStatus.DATA -> layoutStateView.layoutState = LayoutStateView.LayoutState.DATA
            else -> {}
        }
    }

    fun setFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    fun setReloadOnclickListener(onClickListener: OnClickListener) {
        // Before the caller's listener runs, the overlay goes back to loading; the listener then
        // receives this view as the clicked view.
        layoutStateView.setReloadOnclickListener(object : LayoutStateView.ReloadListener {
            override fun onReload() {
                layoutStateView.layoutState = LayoutStateView.LayoutState.LOADING
                onClickListener.onClick(this@EditDisplayView)
            }
        })
    }

    /**
     * Builds pages and tabs in two passes over 0 until the item count. For example, a count of 3
     * creates pages with index_id 0, 1 and 2, then gives tabs 0 to 2 their custom views from
     * createItemView.
     */
    fun initPages() {
        if (dataAdapter != null && fragmentManager != null) {
            fragments=ArrayList()
            val count = dataAdapter?.getItemCount() ?: 0
            if (count > 0) {
                var index = 0
                while (true) {
                    val i = index + 1
                    // Runs on each pass, so any count above zero leaves the overlay in DATA, while
                    // a count of zero keeps the current state.
                    setEditDisplayStatus(EditDisplayStatus.DATA)
                    var multiShapeTypeFragment = CacheEntry()
                    val bundle = Bundle()
                    // Tells the page which adapter item it stands for.
                    bundle.putInt("index_id", index)
                    multiShapeTypeFragment.arguments = bundle
                    multiShapeTypeFragment.setCallback(object : AbstractRequest {
                        // Returns -1 when the adapter is not a PhotoAdapter.
                        override fun getCellType(index: Int, editIndex: Int): Int {
                            (dataAdapter as? PhotoAdapter)?.let {
                                return it.getCellType(index, editIndex)
                            }
                            return -1
                        }

                        override fun createViewHolder(viewGroup: ViewGroup, shapeId: Int): RecyclerView.ViewHolder {
                            return dataAdapter!!.createViewHolder(viewGroup, shapeId)
                        }

                        override fun bindItem(
                            position: Int,
                            shapeId: Int,
                            holder: RecyclerView.ViewHolder
                        ) {
                            dataAdapter?.bindItem(position, shapeId, holder)
                        }

                        override fun onItemRecycled(position: Int) {
                            dataAdapter?.onItemRecycled(position)
                        }

                        override fun addNativeAd(
                            position: Int,
                            shapeId: Int,
                            myNativeAd: NativeAdBean
                        ) {
                            (dataAdapter as? PhotoAdapter)?.replaceNativeAd(position, shapeId, myNativeAd)
                        }

                        override fun removeItems(itemStart: Int, itemNum: Int) {
                            dataAdapter?.removeItems(itemStart, itemNum)
                        }

                        // Falls back to 0 when no adapter is set.
                        override fun getItemType(position: Int): Int {
                            return dataAdapter?.getItemType(position) ?: 0
                        }

                        override fun updateNativeAd(
                            position: Int,
                            shapeId: Int,
                            myNativeAd: NativeAdBean,
                            flag: Boolean
                        ) {
                            (dataAdapter as? PhotoAdapter)?.addNativeAd(position, shapeId, myNativeAd, flag)
                        }

                    })
                    fragments?.add(multiShapeTypeFragment)
                    tabLayout.addTab(tabLayout.newTab())
                    if (i >= count) {
                        break
                    } else {
                        index = i
                    }
                }
            }
            // The pager adapter is assigned after this link, so the tab layout takes its tabs from
            // that adapter; this is why tabs are looked up again by position afterwards.
            tabLayout.setupWithViewPager(viewPager, false)
            pagerAdapter =
                DeepLinkRouter(fragments!!, fragmentManager!!)
            viewPager.adapter = pagerAdapter
            if (count > 0) {
                var index = 0
                while (true) {
                    val i = index + 1
                    // getTabAt returns null for a position with no tab; that tab is skipped.
                    val tab = tabLayout.getTabAt(index)
                    if (tab != null) {
                        val customView = dataAdapter?.createItemView(tabLayout, index)
                        tab.customView = customView
                    }
                    if (i >= count) {
                        break
                    } else {
                        index = i
                    }
                }
            }
            // Removes the listener from a previous run before adding the new one.
            tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
            tabSelectedListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Every page is paused before the selected one is loaded, so only the chosen
                    // page stays loaded.
                    fragments?.forEach {
                        it.pause()
                    }
                    loadSelectedPage()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            }
            tabLayout.addOnTabSelectedListener(tabSelectedListener!!)
        }
    }

    /**
     * Loads only the page at the selected tab, and only when the adapter is a PhotoAdapter. When
     * no tab is selected the position is -1, so getOrNull returns null and nothing is loaded.
     */
    fun loadSelectedPage() {
        (dataAdapter as? PhotoAdapter)?.let {
            val fragment = fragments?.getOrNull(tabLayout.selectedTabPosition)
            fragment?.load()
        }
    }

    /**
     * Does nothing unless the adapter is a PhotoAdapter.
     */
    fun pauseAllPages() {
        (dataAdapter as? PhotoAdapter)?.let {
            fragments?.forEach {
                it.pause()
            }
        }
    }

    /**
     * Subclasses provide the items and the views. The notify methods report changes through the
     * listeners that setEditDisplayAdapter installs, and the view passes them on to the pager
     * adapter.
     */
    abstract class EditDisplayAdapter {
        @JvmField
        protected var dataChangedListener: DataChangedListener? = null
        /**
         * Set by the view; notifyErrorStatus does nothing until it is set.
         */
        private var statusListener: ErrorListener? = null
        abstract fun getItemCount(): Int
        abstract fun createItemView(parent: ViewGroup, position: Int): View
        abstract fun getItemType(position: Int): Int
        abstract fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
        abstract fun removeItems(position: Int, count: Int)
        abstract fun bindItem(position: Int, selectCount: Int, holder: RecyclerView.ViewHolder)
        abstract fun onItemRecycled(position: Int)

        interface DataChangedListener {
            fun onItemSelectedChanged(position: Int, isSelect: Boolean)
            fun onItemRangeChanged(start: Int, count: Int, typeId: Int)
        }

        fun setDataChangedListener(listener: DataChangedListener) {
            this.dataChangedListener = listener
        }

        interface ErrorListener {
            fun onStatusChanged(position: Int, status: EditDisplayStatus)
        }

        fun setErrorListener(listener: ErrorListener) {
            this.statusListener = listener
        }

        /**
         * Per-page status: the index says which page should show the state, rather than the whole
         * view.
         */
        fun notifyErrorStatus(index: Int, status: EditDisplayStatus) {
            statusListener?.onStatusChanged(index, status)
        }

        /**
         * A negative position is ignored, and nothing happens before a listener is set.
         */
        fun notifyItemSelectedState(pos: Int, isSelect: Boolean) {
            if (pos < 0) {
                return
            }
            dataChangedListener?.onItemSelectedChanged(pos, isSelect)
        }

        fun notifyItemSelected(position: Int) {
            if (position < 0) {
                return
            }
            // Always reports the item as selected.
            dataChangedListener?.onItemSelectedChanged(position, true)
        }

        /**
         * A negative start is ignored. The three values are passed on in the same order, so the
         * pager adapter receives them as its index, tabIndex and editIndex.
         */
        fun notifyItemRangeChanged(positionStart: Int, itemCount: Int, editIndex: Int) {
            if (positionStart < 0) {
                return
            }
            dataChangedListener?.onItemRangeChanged(positionStart, itemCount, editIndex)
        }
    }
}
