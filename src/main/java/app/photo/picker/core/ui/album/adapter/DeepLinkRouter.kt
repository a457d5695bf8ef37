/*
 * Shows a two-level list of albums: each group row shows a PageItem title, and its children are
 * photo thumbnails loaded in the background. onItemRecycled fetches one group's photos off the
 * main thread, caches them in photoCache under the group index as a string, and then notifies the
 * host view on the UI thread. removeItems and bindItem read only from that cache, so a group shows
 * no children until its load has succeeded. Single selection across groups is tracked by
 * selectedPhoto and pollCount, which are always updated together.
 */
package app.photo.picker.core.ui.album.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import bolts.Task

import com.bumptech.glide.Glide
import com.solnotra.cameraaccts.R

import app.sticker.EditDisplayView

import app.photo.picker.core.AbstractRequest
import lib.context.core.AppContextHolder
import photo.adapter.PageItem
import photo.adapter.Photo
import photo.adapter.MediaUtils

/**
 * [DeepLinkRouter] 来显示 [setData] 传入的图集信息，并处理点击视图返回事件。
 *
 * @See AbstractRequest.goodsList
 * @See AppContextHolder.getContext
 * @See PageItem.path
 * @See MediaUtils.getThumb
 * @See EditDisplayView
 */
class DeepLinkRouter : EditDisplayView.EditDisplayAdapter() {

    /**
     * The one photo currently marked selected across all groups; null until the first selection.
     */
    private var selectedPhoto: Photo? = null

    /**
     * Group index of selectedPhoto; stays -1 until the first selection.
     */
    private var pollCount: Int = -1

    private var pageItems: List<PageItem>? = null

    /**
     * Keyed by group index as text, so group 3 is stored under "3". An entry is written only after
     * a load that succeeded and returned a non-empty list.
     */
    private val photoCache = HashMap<String, List<Photo>>()

    private var listener: OnItemSelectedListener? = null

    interface OnItemSelectedListener {
        fun onItemSelected(photo: Photo, position: Int)
    }

    fun setData(list: List<PageItem>?) {
        pageItems = list
    }

    fun setEditDisplayListener(editDisplayListener: OnItemSelectedListener) {
        listener = editDisplayListener
    }

    override fun createViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.view_resource_item_layout, parent, false
        )
        return PhotoViewHolder(view)
    }

    override fun removeItems(positionInner: Int, position: Int) {
        // Returns early when the group is not cached yet or the tapped photo is already selected.
        val photoN = photoCache[positionInner.toString()]?.get(position)
        if (photoN == null || photoN.isSelected) return
        if (photoN == selectedPhoto) return

        photoN.isSelected = true
        // The old photo is cleared before the refresh so that both the old group and the new group
        // redraw with the correct flags.
        selectedPhoto?.isSelected = false

        // When the old and new photos are in the same group, one refresh is enough. For old group
        // 1 and new group 4, group 1 is refreshed first and then group 4.
        if (positionInner == pollCount) {
            this.notifyItemSelected(positionInner)
        } else {
            this.notifyItemSelected(pollCount)
            this.notifyItemSelected(positionInner)
        }
        selectedPhoto = photoN
        pollCount = positionInner

        listener?.onItemSelected(photoN, position)
    }

    override fun getItemType(positionInner: Int): Int {
        // The child count is the size of the cached list, and 0 until the group has loaded.
        return photoCache[positionInner.toString()]?.size ?: 0
    }

    override fun onItemRecycled(index: Int) {
        // goodsList is a constant false, so this log line never runs.
        if (goodsList) {
            Log.d("PhotoAdapter", "getData child $index +${pageItems!![index].title}")
        }
        Task.callInBackground {
            return@callInBackground MediaUtils.getThumb(AppContextHolder.getContext(), pageItems!![index].path)
        }.continueWith({
            if (it.isFaulted) {
                this.notifyErrorStatus(index, EditDisplayView.EditDisplayStatus.ERROR)
            } else {
                val photos = it.result
                if (photos.isEmpty()) {
                    this.notifyErrorStatus(index, EditDisplayView.EditDisplayStatus.EMPTY)
                } else {
                    photoCache[index.toString()] = photos
                    this.notifyItemSelected(index)
                }
            }
            return@continueWith Unit
        }, Task.UI_THREAD_EXECUTOR)
    }

    override fun bindItem(
        positionInner: Int,
        item: Int,
        viewHolder: RecyclerView.ViewHolder
    ) {
        if (viewHolder is PhotoViewHolder) {
            // Skips binding while the group's photos are not cached.
            val photoN = photoCache[positionInner.toString()]?.get(item)
            photoN ?: return

            Glide.with(viewHolder.itemView.context)
                .load(AbstractRequest.goodsList(photoN.path))
                .centerCrop()
                .dontAnimate()
                .into(viewHolder.imageView)
            viewHolder.setSelectedState(photoN.isSelected)
        }
    }

    override fun getItemCount(): Int {
        return pageItems?.size ?: 0
    }

    override fun createItemView(parent: ViewGroup, position: Int): View {
        val itemView: View = LayoutInflater.from(parent.context).inflate(
            R.layout.view_resource_group_layout, parent, false
        )

        val textView: TextView = itemView.findViewById(R.id.tv_group_name)
        // When getItemCount is non-zero, pageItems is non-null, which is why the forced access on
        // the other branch holds.
        textView.text = if (getItemCount() == 0) "" else pageItems!![position].title

        return itemView
    }

    companion object {
        private const val goodsList = false
    }

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.img_item_icon)
        val viewShadow: View = itemView.findViewById(R.id.view_shadow)
        val viewSelectFlag: View = itemView.findViewById(R.id.view_select_flag)

        /**
         * The flag and the shadow are always shown or hidden together.
         */
        fun setSelectedState(selected: Boolean) {
            if (selected) {
                viewSelectFlag.visibility = View.VISIBLE
                viewShadow.visibility = View.VISIBLE
            } else {
                viewSelectFlag.visibility = View.GONE
                viewShadow.visibility = View.GONE
            }
        }
    }
}
