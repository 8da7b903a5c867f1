/*
 * Shows a debug text line on a feed item, listing the cell id and the non-empty fields of the
 * item's debug JSON. bind decides visibility, buildCellDebugInfo assembles the text, and
 * parseDebugJson flattens the JSON into "key:value;" pairs.
 */
package com.evsaria.superb.feedui.docker.part

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.util.FeedSettings
import org.json.JSONObject

class DebugInfoPresenter(itermView:View) {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Nullable so that layouts without the debug view can still bind; every access uses a safe
     * call.
     */
    private val debugInfoView : TextView?

    init {
        debugInfoView = itermView.findViewById(R.id.feedui_cell_part_debug_info_content)
    }

    fun bind(context: DockerContext, cell: AbsFeedCell?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    context,
                    cell
                ), this, com.evsaria.superb.feedui.docker.part.DebugInfoPresenter.Companion.changeQuickRedirect,
                false,
                32714
            ).isSupported
        ) {
            return
        }
        //渠道为Debug时，才显示Debug信息。
        if (null==cell||!ChannelUtil.isDebugEnable(context as Context?)) {
            debugInfoView?.visibility = View.GONE
            return
        }

        val text = buildCellDebugInfo(cell)

        if (FeedSettings.isHolderDebugInfoEnabled() && !TextUtils.isEmpty(text)) {
            debugInfoView?.visibility = View.VISIBLE
            debugInfoView?.text = text
        } else {
            debugInfoView?.visibility = View.GONE
        }
    }

    private fun buildCellDebugInfo(cell: AbsFeedCell?): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(cell), this, com.evsaria.superb.feedui.docker.part.DebugInfoPresenter.Companion.changeQuickRedirect, false, 32715)
        if (result.isSupported) {
            return result.result as String
        }

        if(null==cell)return ""

        val sb = StringBuilder()
        // Only ItemFeedCell produces text. Any other cell yields an empty string, which bind
        // treats as hidden.
        if (cell is ItemFeedCell) {
            var debugInfo = ""
            if (cell.getFeedItem()!==null) {
                debugInfo = parseDebugJson(cell.getFeedItem()!!.debugInfo)
            }
            // The result looks like "cell_id:<id>;" followed by the parsed debug pairs.
            sb.append("cell_id:" + cell.cellId + ";" + debugInfo)
        }

        return sb.toString()
    }

    private fun parseDebugJson(json: String?): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(json), this, com.evsaria.superb.feedui.docker.part.DebugInfoPresenter.Companion.changeQuickRedirect, false, 32716)
        if (result.isSupported) {
            return result.result as String
        }

        if(json==null)return ""

        val sb = StringBuilder(json.length)
        // On malformed JSON the JSONObject constructor throws before any key is read, so the
        // result is empty. Reading with opt does not throw inside the loop.
        try {
            val jo = JSONObject(json)
            val keys = jo.keys()
            var key: String
            var content: Any?
            while (keys.hasNext()) {
                key = keys.next()
                content = jo.opt(key)
                // Strings are kept when non-empty and Int values when above 0; values of any other
                // type are skipped. For {"a":"x","b":0,"c":3,"d":""} the output is "a:x;c:3;".
                if (content is String) {
                    if (!TextUtils.isEmpty(content)) {
                        sb.append(key + ":" + content + ";")
                    }
                } else if (content is Int) {
                    if (content > 0) {
                        sb.append(key + ":" + content + ";")
                    }
                }
            }
        } catch (e: Exception) {
            // 解析失败时返回已收集的内容
        }

        return sb.toString()
    }
}
