/*
 * A RecyclerView adapter for a row of share option actions. updateShareTypes fills shareTypeList,
 * and getItemCount and bindHolder read from it. onCreateViewHolder and onBindViewHolder delegate
 * to inflateHolder and bindHolder, and each of these is guarded by PatchProxy. A click on a cell
 * calls the listener given to setListener with the position, the cell view and its action type.
 */
package com.evsaria.android.m_sharecontroller.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.i_sharecontroller.model.OptionAction
import com.evsaria.android.i_sharecontroller.model.OptionAction.OptionActionType
import com.evsaria.android.module.m_sharecontroller.R
import com.evsaria.android.uikit.widget.FreqLimitClickListener

class SharePlatformFunctionsAdapter (val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Owned by the adapter and replaced only through updateShareTypes.
     */
    private val shareTypeList: ArrayList<OptionActionType> = ArrayList()

    private var listener: OptionActionListener ?= null

    fun updateShareTypes(shareInfos: ArrayList<OptionActionType>) {
        if (PatchProxy.proxy(arrayOf(shareInfos), this, patchRedirect, false, 17220).isSupported) {
            return
        }
        shareTypeList.clear()
        // the copy-link action is not shown in this row
        if (shareInfos.size > 0) {
            // This removes the entry from the caller's own list, and remove drops only the first
            // ACTION_COPY_URL it finds.
            shareInfos.remove(OptionAction.OptionActionType.ACTION_COPY_URL)
        }
        // No change notification is sent here, so the RecyclerView shows the new list only after
        // the caller notifies the adapter.
        shareTypeList.addAll(shareInfos)
    }


    override fun getItemCount(): Int {
        val patchResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17221)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        return shareTypeList.size
    }

    fun setListener(listener: OptionActionListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, patchRedirect, false, 17223).isSupported) {
            return
        }
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateHolder(parent, viewType)
    }

    fun inflateHolder(parent: ViewGroup, viewType: Int): SharePlatformFunctionsViewHolder {
        val patchRedirectResult = PatchProxy.proxy(arrayOf(parent, viewType), this, patchRedirect, false, 17224)
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as SharePlatformFunctionsViewHolder
        }
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val itemView = LayoutInflater.from(context).inflate( R.layout.share_optimize_dialog_functions_collect_item, parent, false)
        return SharePlatformFunctionsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because inflateHolder is the only source of holders for this adapter.
        bindHolder(holder as SharePlatformFunctionsViewHolder, position)
    }

    fun bindHolder(viewHolder: SharePlatformFunctionsViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf(viewHolder, position), this, patchRedirect, false, 17219).isSupported) {
            return
        }
        val type = shareTypeList[position]
        // itemCount is passed so the holder can recognise the last position when setting margins.
        viewHolder.bindAction(position, itemCount, type)
        // The action type is stored as the view tag so code holding only the view can read it.
        viewHolder.itemView.tag = type
        viewHolder.itemView.setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 17218).isSupported) {
                    return
                }
                // position and type are captured at bind time; if no listener has been set, the
                // click does nothing.
                listener?.onOptionAction(position, viewHolder.itemView, type)
            }
        })
    }
}
