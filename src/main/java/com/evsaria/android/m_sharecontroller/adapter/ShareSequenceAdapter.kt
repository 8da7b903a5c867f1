/*
 * Shows share channels in a RecyclerView. setShareInfos copies the channels into the adapter's own
 * list, and setListener stores the click target. Binding gives each holder its position, the list
 * size and the channel key. Each row's click goes to onCopyLinkSelected when the key is
 * "copyLink", and to onShareItemSelected otherwise. Most methods first ask PatchProxy and, when it
 * reports the call as supported, return at once or return its result instead of running their own
 * body.
 */
package com.evsaria.android.m_sharecontroller.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.StringUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.module.m_sharecontroller.R
import com.evsaria.android.social.base.sharebase.model.ShareChannel2

class ShareSequenceAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        // Hotfix redirect hook used by PatchProxy
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val shareTypeList = ArrayList<ShareChannel2>()

    private var listener: ShareItemListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder hands out only holders from
        // createSequenceViewHolder, which is typed to return ShareSequenceViewHolder.
        bindViewHolder(holder as ShareSequenceViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createSequenceViewHolder(parent, viewType)
    }

    fun setShareInfos(shareInfos: ArrayList<ShareChannel2>) {
        if (PatchProxy.proxy(arrayOf(shareInfos), this, changeQuickRedirect, false, 17231).isSupported) return
        // Clearing first makes this a replace rather than an append, and the adapter keeps its own
        // list, so later edits to the caller's list do not reach it.
        this.shareTypeList.clear();
        this.shareTypeList.addAll(shareInfos)
    }

    fun setListener(listener: ShareItemListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 17230).isSupported) return
        this.listener = listener
    }


    fun createSequenceViewHolder(parent: ViewGroup, viewType: Int): ShareSequenceViewHolder {
        val patchHolder = PatchProxy.proxy(arrayOf<Any>(parent, viewType), this,
                changeQuickRedirect, false, 17232)
        if (patchHolder.isSupported) {
            return patchHolder.result as ShareSequenceViewHolder
        }
        // attachToRoot is false because RecyclerView attaches item views itself; the parent only
        // supplies layout params.
        val itemView = LayoutInflater.from(context).inflate(R.layout.share_platform_sequence_item, parent, false)
        return ShareSequenceViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        val patchHolder = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17233)
        if (patchHolder.isSupported) {
            return patchHolder.result as Int
        }
        return shareTypeList.size
    }

    fun bindViewHolder(holder: ShareSequenceViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(holder, position), this, changeQuickRedirect, false, 17235).isSupported) return
        val shareChannel = shareTypeList[position]
        // The count lets the holder spot the last row: with 4 channels, position 3 is last.
        holder.bindSharePlatform(position, itemCount, shareChannel.key)
        // The key check and the position are captured by the click lambda at bind time.
        val isCopyLink = StringUtils.equal("copyLink", shareChannel.key)
        holder.itemView.setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 17229).isSupported) return@setOnClickListener
            if (isCopyLink) {
                // With no listener set, a click does nothing.
                listener?.onCopyLinkSelected(it)
            } else {
                listener?.onShareItemSelected(position, shareChannel)
            }
        }
    }


}
