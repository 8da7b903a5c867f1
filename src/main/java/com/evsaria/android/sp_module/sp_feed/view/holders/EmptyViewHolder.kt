/*
 * Binds an empty-state row in the feed. When the item's data is EmptyItemData, it fills in the
 * message and button text, sets a top padding and makes the whole row clickable. A click reports
 * to the FeedActionHandler found in the docker context. Any other item data leaves the row as the
 * base binding set it.
 */
package com.evsaria.android.sp_module.sp_feed.view.holders

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.sp_feed.api.FeedActionHandler
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.android.sp_module.sp_feed.view.holders.empty.EmptyItemData
import com.evsaria.android.sp_module.utils.DebouncedClickListener
import com.evsaria.superb.dockerbase.misc.DockerContext

class EmptyViewHolder(view: View, dockerContext: DockerContext) : BaseFeedViewHolder(view, dockerContext) {

    /**
     * Patch hooks checked at the start of bindItem and inside the click lambda; while they do not
     * report support, the normal code runs.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        
        @JvmField
        var bindClickChangeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun bindItem(item: ViewItemData, position: Int) {
        // When the patch proxy reports it handled the call, the whole bind is skipped, including
        // the base bindItem.
        if (PatchProxy.proxy(arrayOf(item, position), this, changeQuickRedirect, false, 21645).isSupported) {
            return
        }
        super.bindItem(item, position)
        
        val emptyData = item.itemData
        if (emptyData is EmptyItemData) {
            // 设置空页面文案
            itemView.findViewById<TextView>(R.id.tv_empty_text)!!.text = emptyData.emptyText
            itemView.findViewById<TextView>(R.id.tv_empty_btn)!!.text = emptyData.btnText
            
            // 设置顶部内边距
            val containerParams = itemView.findViewById<LinearLayout>(R.id.empty_container)!!
            // Only the top edge gets padding, so any left, right or bottom padding from the layout
            // is reset to zero on each bind.
            containerParams.setPadding(0, emptyData.topMarginSp, 0, 0)
            
            // 设置点击事件
            itemView.setOnClickListener(DebouncedClickListener.create {
                if (PatchProxy.proxy(arrayOf(it), this, bindClickChangeQuickRedirect, false, 21644).isSupported) {
                    return@create
                }
                context.getDockerDependency(FeedActionHandler::class.java)?.onActionDone()
            })
        }
    }
}
