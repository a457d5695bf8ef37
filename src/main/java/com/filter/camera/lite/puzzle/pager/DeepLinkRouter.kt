/*
 * Serves pages from a fixed list by place, with only the current page resumed, which is when
 * CacheEntry loads. Each notify method finds its page by the first argument, ignores places
 * outside the list and makes that page refresh or show a status.
 */
package com.filter.camera.lite.puzzle.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.sticker.EditDisplayView.EditDisplayStatus

/** The album pages of the tabs; passes the adapter's changes on to the page they concern. */
class DeepLinkRouter(private val pages: List<CacheEntry>, fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = pages[position]

    fun notifyItemSelectedChanged(position: Int, isSelect: Boolean) {
        pages.getOrNull(position)?.refresh()
    }

    fun notifyItemRangeChanged(index: Int, tabIndex: Int, editIndex: Int) {
        pages.getOrNull(index)?.refresh()
    }

    fun notifyStatusChanged(index: Int, status: EditDisplayStatus) {
        pages.getOrNull(index)?.showStatus(status)
    }
}
