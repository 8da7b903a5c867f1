/*
 * Supplies one ReadHistoryFragment per title to a view pager and tells fragments implementing
 * IPositionSelectable when their page gains or loses selection. instantiateItem records each
 * fragment's tag by position. getFragmentAt uses that tag to find the fragment again in the
 * FragmentManager, which lets setPrimaryItem notify the page that was selected before.
 */
package com.evsaria.superb.feedui.adapter

import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.uikit.base.IPositionSelectable
import com.evsaria.superb.feedui.view.ReadHistoryFragment

/**
 * 历史记录fragment的 adapter。。。
 */
class HistoryPagerAdapter(private val fm: FragmentManager, private val titleArr: Array<String>, private val bundle: Bundle) : FragmentPagerAdapter(fm) {
    companion object {
        private var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Filled by instantiateItem; positions not yet instantiated have no entry.
     */
    private val tags: SparseArray<String> = SparseArray()
    /**
     * Stays -1 until the first selection, and no tag is ever stored under -1.
     */
    private var currentPosition = -1
    override fun getItem(position: Int): Fragment {
        val fragment = ReadHistoryFragment()
        // Every page gets the bundle passed to the constructor as its arguments.
        val args = bundle
        fragment.arguments = args
        // Position 0 shows items, 1 shows albums, and any later title position shows all history.
        when (position) {
            0 -> fragment.setHistoryType("item")
            1 -> fragment.setHistoryType("album")
            else -> fragment.setHistoryType("all")
        }
        return fragment
    }

    override fun getCount(): Int {
        return titleArr.size
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // The pager calls this repeatedly for the same page, so the check limits notifications to
        // real changes; moving from page 0 to 1 calls onUnselected(0) on the old fragment, then
        // onSelected(1) on the new one.
        if (currentPosition != position) {
            val f1 = getFragmentAt(currentPosition)
            if (f1 is IPositionSelectable) {
                f1.onUnselected(currentPosition)
            }
            currentPosition = position
            if (obj is IPositionSelectable) {
                obj.onSelected(currentPosition)
            }
        }
    }

    fun getFragmentAt(position: Int): Fragment? {
        return fm.findFragmentByTag(tags[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position)
        if (item is Fragment) {
            // A fragment with a null tag is not recorded, so getFragmentAt cannot find it later.
            item.tag?.let { tags.put(position, it) }
        }
        return item
    }
}
