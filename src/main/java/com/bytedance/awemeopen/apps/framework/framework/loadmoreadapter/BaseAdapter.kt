/*
 * Keeps the rows in mItems and hands them to the load-more base, which puts its footer after the
 * getBasicItemCount() rows. Creating and binding rows goes through the two open item hooks.
 */
package com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Load-more adapter over a list of items (mItems). Subclasses build and bind rows either through
 * the basic hooks or through onCreateItemViewHolder / onBindItemViewHolder.
 */
abstract class BaseAdapter<T> : LoadMoreRecyclerViewAdapter() {

    @JvmField
    protected var mItems: MutableList<T?> = ArrayList()

    val data: List<T?>?
        get() = mItems

    fun setItems(items: List<T>?) {
        // Builds a new list and copies the items into it, so later changes to the caller's list do
        // not reach the adapter. A null argument leaves the adapter empty.
        mItems = ArrayList<T?>().apply { if (items != null) addAll(items) }
        notifyDataSetChanged()
    }

    fun appendItems(items: List<T>?) {
        if (items.isNullOrEmpty()) return
        // The start is read before addAll, so the insert is reported at the old end. For example,
        // 10 rows plus 3 new ones are reported at positions 10 to 12.
        val start = mItems.size
        mItems.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    fun setData(items: Collection<T>?) = setItems(items?.toList())

    override fun getBasicItemCount(): Int = mItems.size

    override fun onCreateBasicViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        onCreateItemViewHolder(parent, viewType)

    override fun onBindBasicViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindItemViewHolder(holder, position)

    /**
     * A subclass that does not override this throws as soon as the first row is created.
     */
    open fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder =
        throw IllegalStateException("no view holder for type $viewType")

    open fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {}
}
