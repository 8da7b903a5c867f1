package com.evsaria.android.m_danmaku

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.evsaria.android.R
import com.evsaria.android.i_danmaku.DanmakuBlock
import com.evsaria.android.i_danmaku.DanmakuInputDelegate
import com.evsaria.android.i_danmaku.DanmakuPanelView
import com.evsaria.android.i_danmaku.DanmakuPresenter
import com.evsaria.android.i_danmaku.DanmakuSendCallback

/**
 * The danmaku input panel: its edit text (given, or its own), the chosen position and colour of
 * the danmaku to send, and the panel state the input controller switches (1 and 2 the option
 * panels, 3 the keyboard).
 */
class DanmakuInputPanel(context: Context, editText: EditText? = null) : DanmakuPanelView(context) {
    private val input: EditText = editText ?: EditText(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
    private var selectedPosition = 0
    private var selectedColor = 0
    private var panelState = 3

    override fun getSelectedPosition(): Int = selectedPosition

    override fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    override fun getSelectedColor(): Int = selectedColor

    override fun setSelectedColor(color: Int) {
        selectedColor = color
    }

    override fun getPanelState(): Int = panelState

    override fun setPanelState(state: Int) {
        panelState = state
    }

    override fun getEditText(): EditText = input
}

/** An input helper over a panel: showing while the panel is on screen. */
class DanmakuInputHelper(private val panel: DanmakuPanelView) : DanmakuInputDelegate {
    override fun getPanel(): DanmakuPanelView = panel

    override fun isShowing(): Boolean = panel.isAttachedToWindow && panel.visibility == View.VISIBLE
}

/**
 * The danmaku input dialog: the presenter's hint, an input panel and a send button that sends the
 * text at the video's position through the danmaku service and closes the dialog.
 */
class DanmakuInputDialog(
    context: Context,
    private val presenter: DanmakuPresenter
) : Dialog(context), DanmakuBlock {
    private val panel = DanmakuInputPanel(context)

    init {
        panel.getEditText().hint = presenter.getInputHint()
        val send = Button(context).apply {
            setText(R.string.danmaku_send)
            setOnClickListener { send() }
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(panel, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(send)
        })
        setOnDismissListener { presenter.getCallback().onDismiss() }
    }

    private fun send() {
        val text = panel.getEditText().text.toString()
        val activity = ownerActivity ?: (context as? Activity) ?: return
        if (text.isBlank()) return
        DanmakuService.sendDanmaku(
            activity, text, false, (presenter as? DanmakuPresenterImpl)?.currentPosition() ?: 0L, presenter,
            mapOf("color" to panel.getSelectedColor(), "position" to panel.getSelectedPosition()),
            object : DanmakuSendCallback {}
        )
        panel.getEditText().setText("")
        dismiss()
    }
}
