/*
 * Wires the small-emoji page view: a seven-column grid of the recommended emojis plus a full-width
 * footer, and send and delete buttons that forward to the InputViewBridge. All inputs come from
 * EmojiGridPageParams, whose contentView and chooseParams must be set before construction.
 * setupRecyclerView must be called once after construction. It attaches the adapter and binds the
 * buttons, and setButtonsEnabled only affects buttons found by that call.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.emojichoose

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.choose.EmojiChooseParams
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.emoji.model.EmojiSelectListener

class SmallEmojiPanelController(
    private val inputApi: EmojiSelectListener,
    private val pageParams: EmojiGridPageParams
) {

    private val context: Context = pageParams.ctx
    /**
     * Throws at construction if chooseParams or contentView is null.
     */
    private val chooseParams: EmojiChooseParams = pageParams.chooseParams!!
    private val bridge: InputViewBridge? = pageParams.bridge
    private val contentView: View = pageParams.contentView!!

    private val recyclerView: RecyclerView =
        contentView.findViewById<RecyclerView>(R.id.recyclerView)
    private var sendDeleteContainer: View? = null
    private var deleteButton: DmtTextView? = null
    private var sendButton: DmtTextView? = null

    private val adapterLazy = lazy {
        createAdapter()
    }

    fun setupRecyclerView(): View {
        val layoutManager = GridLayoutManager(context, 7, RecyclerView.VERTICAL, false)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The last position is the adapter's footer and spans all columns; for example,
                // with 20 emojis the footer at position 20 fills a row of 7 alone.
                return if (position == adapter.itemCount - 1) {
                    layoutManager.spanCount
                } else {
                    1
                }
            }
        }
        recyclerView.layoutManager = layoutManager
        // Set before the adapter is attached so that every holder gets the bridge.
        adapter.setBridge(bridge)
        bindButtons()
        // 输入框没字时，发送和删除按钮不可点击并半透明
        setButtonsEnabled(!bridge?.getInputText().isNullOrEmpty())
        recyclerView.adapter = adapter
        return contentView
    }

    private fun bindButtons() {
        sendDeleteContainer = contentView.findViewById(R.id.send_delete_btn_container)
        sendButton = contentView.findViewById(R.id.send_btn)
        deleteButton = contentView.findViewById(R.id.delete_btn)

        // Send is shown only when the choose params enable it, while delete and the container are
        // always shown; delete clicks are not debounced.
        if (chooseParams.enableSmallEmojiSendBtn) {
            sendButton?.apply {
                visibility = View.VISIBLE
                setOnClickListener(object : DebounceClickListener() {
                    override fun onThrottledClick(view: View) {
                        bridge?.onSend()
                    }
                })
            }
        }

        deleteButton?.apply {
            visibility = View.VISIBLE
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    bridge?.onDelete()
                }
            })
        }

        sendDeleteContainer?.visibility = View.VISIBLE
    }

    private val adapter by adapterLazy

    private fun createAdapter(): SmallEmojiPanelAdapter {
        // Throws if commentRecEmoji is null; the adapter is built on the first access to adapter.
        return SmallEmojiPanelAdapter(inputApi, pageParams.chooseParams?.commentRecEmoji!!)
    }

    /**
     * 根据输入框内容是否有字，设置发送和删除按钮是否可点击、高亮
     */
    fun setButtonsEnabled(enabled: Boolean) {
        // Disabled buttons are dimmed to half opacity as well as made unclickable.
        if (enabled) {
            deleteButton?.alpha = 1f
            sendButton?.alpha = 1f
            deleteButton?.isEnabled = true
            sendButton?.isEnabled = true
        } else {
            deleteButton?.alpha = 0.5f
            sendButton?.alpha = 0.5f
            deleteButton?.isEnabled = false
            sendButton?.isEnabled = false
        }
    }
}
