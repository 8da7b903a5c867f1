/*
 * Binds one feed cell's danmaku tag: it asks a DanmakuTagHandler resolved from the
 * DependencyContainer whether the cell has a tag, picks the matching on or off icon and
 * background, shows the formatted danmaku count from FeedCellUtils, and routes clicks on itemView
 * back to the same handler. The three child views are looked up once at construction, so itemView
 * must already contain them then.
 */
package com.evsaria.superb.feedui.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.uikit.widget.TouchDelegateHelper
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.NumberFormatter
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.docker.part.CellPart
import com.evsaria.superb.feedui.docker.part.DockerPartContract

class DanmakuTagPart(private val itemView: View, private val dependencyCenter: DependencyContainer) : CellPart {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    private val countTextView: TextView = itemView.findViewById(R.id.feed_danmaku_tag_count)
    private val containerView = itemView.findViewById<View>(R.id.feed_danmaku_tag_container)
    private val imageView = itemView.findViewById<ImageView>(R.id.feed_danmaku_tag_image)

    override fun bindCell(context: DockerContext, cell: AbsFeedCell?) {
        // When PatchProxy reports the call as supported, the whole bind is skipped, including the
        // click listener and touch area set below.
        if (PatchProxy.proxy(arrayOf<Any?>(context, cell), this, patchRedirect, false, 34796).isSupported) {
            return
        }

        if (cell != null) {
            val tagHandler = dependencyCenter.resolve(DockerPartContract.DanmakuTagHandler::class.java)
            // Having no registered handler counts as having no tag, so the off icon and off
            // background are shown.
            val hasTag = tagHandler?.hasDanmakuTag(cell) ?: false
            imageView.setImageResource(if (hasTag) R.drawable.feed_ic_danmaku_tag_on else R.drawable.feed_ic_danmaku_tag_off)
            containerView.setBackgroundResource(if (hasTag) R.drawable.feed_danmaku_tag_bg else R.drawable.feed_danmaku_tag_off_bg)
            val danmakuCount = FeedCellUtils.helper.getDanmakuCount(cell)
            // A zero or negative count clears the text in countTextView.
            if (danmakuCount > 0) {
                // The count goes through NumberFormatter.format3 and is then inserted into the
                // feedui_danmaku_tag format string.
                countTextView.text = String.format(context.resources.getString(R.string.feedui_danmaku_tag), NumberFormatter.format3(danmakuCount))
            } else {
                countTextView.text = ""
            }
        }

        // Set even when cell is null. The handler is resolved again on each click, so a missing
        // handler makes the click do nothing.
        itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 34795).isSupported) {
                    return
                }

                dependencyCenter.resolve(DockerPartContract.DanmakuTagHandler::class.java)?.onTagClick()
            }
        })
        // Enlarges itemView's touch area through TouchDelegateHelper again on every bind.
        TouchDelegateHelper.expandViewTouchDelegate(itemView, 30, 30, 0, 0)
    }

    /**
     * Visibility changes need no work here.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {

    }
}
