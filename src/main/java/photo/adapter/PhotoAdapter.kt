/*
 * Adapts a paged display where each page holds a mixed list of Photo and NativeAdBean cells,
 * stored in a map keyed by the page index as a string. onItemRecycled loads a page's photos on a
 * background executor and stores them on the UI thread. Until that happens, every page-level
 * method finds no list and returns early. removeItems toggles photo selection against maxCount and
 * reports changes to the listener, and deselectPhoto reverses a selection from outside.
 * addNativeAd and replaceNativeAd splice ad cells into a loaded page, and an ad cell's delete
 * click is passed on through selectCallback.
 */
package photo.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.nativead2.AdContainer
import bolts.Task
import com.bumptech.glide.Glide
import com.filter.camera.lite.ad.listener.OnClickDeleteListener
import app.ad.nativead.NativeAdBean
import com.filter.camera.task.ResultCallback
import app.sticker.AdDeleteView
import app.sticker.EditDisplayView
import app.sticker.EditDisplayView.EditDisplayStatus
import lib.context.core.AppContextHolder

class PhotoAdapter : EditDisplayView.EditDisplayAdapter() {

    var listener: EditDisplayListener? = null

    /**
     * Invoked from bindItem when an ad cell's delete is clicked, with arguments in this order: the
     * page index, the cell position captured at bind time, and the holder's adPosition.
     */
    var selectCallback: ((deleteUrl: Int, pos: Int, deletePosition: Int) -> Unit)? = null
    var items: List<PageItem>? = null

    /**
     * Counts selected photos across all pages. removeItems and deselectPhoto change it, and
     * removeItems compares it against maxCount.
     */
    private var selectedCount = 0
    var maxCount = 0

    /**
     * A page's entry is absent until its load succeeds. Its list mixes Photo and NativeAdBean, so
     * positions shift when ads are inserted.
     */
    private var pages: HashMap<String, List<Any>> = HashMap()

    companion object{
        const val  DEBUG = false
    }
    override fun getItemType(page: Int): Int {
        // Returns the number of loaded cells on the page, or 0 while the page has no list.
        return pages[page.toString()]?.size ?: 0
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 matches the ad code returned by getCellType, and every other value inflates
        // a photo cell.
        if (viewType == 1){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_pazzle_native_ad, parent, false)
            return NativeAdViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_resource_item_layout, parent, false)
        return PhotoViewHolder(view)
    }

    fun removePhoto(page: Int, pos: Int, deleteUrl: Int) {
        // The comparison with false treats both a missing page and an empty list as "nothing to
        // do".
        if (pages[page.toString()]?.isEmpty() != false) return
        // An out-of-range pos is ignored; for example, with size 5, pos 5 changes nothing.
        if (pages[page.toString()]!!.size > pos) {
            (pages[page.toString()] as MutableList<Any>).removeAt(pos)
            notifyItemRangeChanged(page, pos, deleteUrl)
        }
    }

    // Toggles the selection of a photo cell; selecting is bounded by maxCount
    override fun removeItems(position: Int, deleteId: Int) {
        if (pages[position.toString()]?.isEmpty() != false) return
        val sizec = pages[position.toString()]!!.size
        // Only photo cells (type 0) toggle. Ad cells and out-of-range positions are left alone.
        if (sizec > deleteId && getCellType(position, deleteId) == 0) {
            val photo = pages[position.toString()]?.get(deleteId) as Photo
            // Records the page on the photo so that deselectPhoto can later notify the right page.
            photo.page = position
            when {
                photo.isSelected -> {
                    selectedCount--
                    listener?.onPhotoDeselected(photo, deleteId)
                    photo.isSelected = false
                    notifyItemSelectedState(position, false)
                }

                // At the limit, an unselected photo stays unselected. For example, with maxCount 3
                // and selectedCount 3, only onMaxCountReached fires.
                selectedCount >= maxCount -> {
                    listener?.onMaxCountReached()
                }

                else -> {
                    selectedCount++
                    listener?.onPhotoSelected(photo, deleteId)
                    photo.isSelected = true
                    notifyItemSelectedState(position, false)
                }
            }
        }
    }

    // Loads the photos of a page in the background and publishes them on the UI thread
    override fun onItemRecycled(page: Int) {
        // DEBUG is a compile-time false constant, so this log is skipped.
        if (DEBUG) {
            Log.d("PhotoAdapter", "getData child $page +" + items!![page].title)
        }
        Task.call({
            // Requires items to be set and page to be within its size.
            MediaUtils.getThumb(AppContextHolder.getContext(), items!![page].path)
        }, ResultCallback.getExecutor()).continueWith({ task: Task<List<Photo>> ->
            if (task.isFaulted) {
                notifyErrorStatus(page, EditDisplayStatus.ERROR)
            } else {
                val photos = task.result
                if (photos.isEmpty()) {
                    notifyErrorStatus(page, EditDisplayStatus.EMPTY_NO_TRY)
                } else {
                    // Overwrites any earlier list for this page, including ad cells inserted into
                    // it.
                    pages[page.toString()] = photos
                    notifyItemSelectedState(page, true)
                }
            }
        }, Task.UI_THREAD_EXECUTOR)
    }


    override fun bindItem(page: Int, position: Int, holder: RecyclerView.ViewHolder) {
        if (holder is PhotoViewHolder) {
            // The cast relies on the cell at this position being a Photo, which holds because
            // createViewHolder picks the holder from the cell type.
            val photo = pages[page.toString()]?.get(position) as Photo

            Glide.with(holder.itemView.context).load(photo.path).placeholder(R.drawable.a_logo_app_placeholder_icon).centerCrop().dontAnimate().into(holder.imageView)
            holder.setSelected(photo.isSelected)
        }
        if (holder is NativeAdViewHolder) {
            val any = pages[page.toString()]?.get(position)
            if (any is NativeAdBean){
                holder.adPosition = any.index
                holder.setNativeAd(any.nativeAd)
            }
            // The lambda captures page and position as they were at bind time.
            holder.deleteListener = {
                selectCallback?.invoke(page, position, it)
            }
        }
    }

    override fun getItemCount(): Int {
        if (items.isNullOrEmpty()) return 0
        return items!!.size
    }


    override fun createItemView(parent: ViewGroup, position: Int): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_tab_item_layout, parent, false)
        val textView = view.findViewById<TextView>(R.id.tv_tab_item_title).apply {
            visibility = View.VISIBLE
        }
        view.findViewById<TextView>(R.id.tv_tab_mission_item_title).visibility = View.GONE
        // The guard avoids items!! when the list is null or empty, and leaves the title blank in
        // that case.
        val title = if (getItemCount()!=0) {
            items!![position].title
        }else {""}
        textView.text = title
        return view
    }

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.img_item_icon)
        private val shadowView: View = itemView.findViewById(R.id.view_shadow)
        private val selectFlag: View = itemView.findViewById(R.id.view_select_flag)

        fun setSelected(selected: Boolean) {
            if (selected) {
                selectFlag.visibility = View.VISIBLE
                shadowView.visibility = View.VISIBLE
            } else {
                selectFlag.visibility = View.GONE
                shadowView.visibility = View.GONE
            }
        }
    }

    fun addNativeAd(page: Int, position: Int, nativeAd: NativeAdBean, allowEmptyView: Boolean) {
        if (pages[page.toString()]?.isEmpty() != false) return
        // Insertion only happens before an existing cell, so appending fails. For example, with
        // size 4, position 4 inserts nothing.
        if (pages[page.toString()]!!.size > position) {
            (pages[page.toString()] as MutableList<Any>).add(position, nativeAd)
            // Without allowEmptyView, the list changes but no notification is sent.
            if (allowEmptyView){
                notifyItemSelectedState(page, false)
            }
        }
    }

    // 1 for a native ad cell, 0 for a photo cell, -1 if there is no such cell
    fun getCellType(pageIndex: Int, position: Int): Int {
        if (pages[pageIndex.toString()]?.isEmpty() != false) return -1
        if (pages[pageIndex.toString()]!!.size > position) {
            return if (pages[pageIndex.toString()]!![position] is NativeAdBean) 1 else 0
        }
        return -1
    }

    fun replaceNativeAd(page: Int, position: Int, nativeAd: NativeAdBean) {
        if (pages[page.toString()]?.isEmpty() != false) return
        if (pages[page.toString()]!!.size > position) {
            (pages[page.toString()] as MutableList<Any>).removeAt(position)
            (pages[page.toString()] as MutableList<Any>).add(position , nativeAd)
            notifyItemSelectedState(page, false)
        }
    }

    class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var deleteListener :((deletePosition:Int)->Unit)? = null
        /**
         * Set from NativeAdBean.index in bindItem, and 0 until then.
         */
        var adPosition: Int = 0
        val adView: AdDeleteView = itemView.findViewById(com.filter.camera.lite.store.R.id.fad_view)
        init {
            adView.setOnClickDeleteListener(object :OnClickDeleteListener{
                override fun onDelete(deletePosition: Int) {
                    // Forwards the holder's adPosition instead of the deletePosition the view
                    // supplies.
                    deleteListener?.invoke(adPosition)
                }
            })
        }
        fun setNativeAd(nativeAd: AdContainer) {
            adView.bindAd(nativeAd,adPosition)
        }
    }

    fun deselectPhoto(photo: Photo) {
        // Decrements the count without checking isSelected, so callers should pass only a photo
        // that is currently selected.
        this.selectedCount--
        photo.isSelected = false
        // Uses the page recorded on the photo by removeItems.
        notifyItemSelectedState(photo.page, false)
    }

    fun setEditDisplayListener(editDisplayListener: EditDisplayListener) {
        listener = editDisplayListener
    }

    /**
     * removeItems fires these callbacks before it updates the photo's isSelected flag.
     */
    interface EditDisplayListener {
        fun onPhotoSelected(photo: Photo, position: Int)
        fun onPhotoDeselected(photo: Photo, position: Int)
        fun onMaxCountReached()
    }
}
