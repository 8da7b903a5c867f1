/*
 * Binds a feed entry to a title row by copying its "title" extra into tv_title after the base
 * binding. As in the other holders, PatchProxy.proxy can end the method early.
 */
package com.evsaria.android.sp_module.sp_feed.view.holders

import android.view.View
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.superb.dockerbase.misc.DockerContext

class TitleViewHolder(view: View, dockerContext: DockerContext) :
    BaseFeedViewHolder(view, dockerContext) {

    companion object {
        private var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun bindItem(item: ViewItemData, position: Int) {
        if (PatchProxy.proxy(
                arrayOf(item, position),
                this,
                changeQuickRedirect,
                false,
                21674
            ).isSupported
        ) {
            return
        }
        super.bindItem(item, position)
        // Both the !! and the cast to String throw when tv_title is absent from the layout, or
        // when the "title" extra is missing or not a String.
        itemView.findViewById<TextView>(R.id.tv_title)!!.text = item.getExtra("title") as String
    }
}
