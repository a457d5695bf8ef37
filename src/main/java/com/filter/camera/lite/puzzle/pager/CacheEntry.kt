package com.filter.camera.lite.puzzle.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sticker.EditDisplayView.EditDisplayStatus
import app.sticker.LayoutStateView

/**
 * One tab of the album pages: a grid of the cells the callback gives for the page "index_id",
 * loaded when the tab is shown, with its own loading, empty and error states.
 */
class CacheEntry : Fragment() {
    private var callback: AbstractRequest? = null
    private var grid: RecyclerView? = null
    private var stateView: LayoutStateView? = null
    private var wanted = false
    private var loading = false
    private var loaded = false

    private val index: Int get() = arguments?.getInt("index_id") ?: 0

    fun setCallback(callback: AbstractRequest) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context)
        grid = RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = Cells()
        }
        stateView = LayoutStateView(context).apply {
            setReloadOnclickListener(object : LayoutStateView.ReloadListener {
                override fun onReload() {
                    loaded = false
                    load()
                }
            })
        }
        root.addView(grid, FrameLayout.LayoutParams(-1, -1))
        root.addView(stateView, FrameLayout.LayoutParams(-1, -1))
        if (wanted) load()
        return root
    }

    /** The page on screen loads its cells. */
    override fun onResume() {
        super.onResume()
        load()
    }

    override fun onDestroyView() {
        grid = null
        stateView = null
        loading = false
        loaded = false
        super.onDestroyView()
    }

    /** Loads the page once; before its view exists the load waits for it. */
    fun load() {
        wanted = true
        if (grid == null || loading || loaded) return
        loading = true
        stateView?.layoutState = LayoutStateView.LayoutState.LOADING
        callback?.onItemRecycled(index)
    }

    /** A page that is no longer shown does not load when its view comes back. */
    fun pause() {
        wanted = false
    }

    /** The cells changed: shows them. */
    fun refresh() {
        if (loading) {
            loading = false
            loaded = true
        }
        val count = callback?.getItemType(index) ?: 0
        if (count > 0) stateView?.layoutState = LayoutStateView.LayoutState.DATA
        grid?.adapter?.notifyDataSetChanged()
    }

    fun showStatus(status: EditDisplayStatus) {
        loading = false
        loaded = status != EditDisplayStatus.ERROR && status != EditDisplayStatus.NO_NET
        stateView?.layoutState = LayoutStateView.LayoutState.valueOf(status.name)
    }

    private inner class Cells : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = callback?.getItemType(index) ?: 0

        override fun getItemViewType(position: Int): Int = maxOf(callback?.getCellType(index, position) ?: 0, 0)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            callback!!.createViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            callback?.bindItem(index, position, holder)
            holder.itemView.setOnClickListener {
                val at = holder.bindingAdapterPosition
                if (at != RecyclerView.NO_POSITION) callback?.removeItems(index, at)
            }
        }
    }
}
