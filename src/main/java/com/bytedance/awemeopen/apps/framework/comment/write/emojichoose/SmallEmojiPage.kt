/*
 * Builds a small-emoji panel page. It inflates the page layout, hands the view, bridge and choose
 * settings to a SmallEmojiPanelController, and sizes the page to the keyboard height. Construction
 * runs initView and then onShown, so the view exists before any EmojiPanel call. The send-enabled
 * state is kept here and combined with panel visibility before it is pushed to the controller's
 * send and delete buttons.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.emojichoose

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.comment.api.panel.EmojiPanel
import com.bytedance.awemeopen.apps.framework.comment.util.KeyboardUtils2
import com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.choose.EmojiChooseParams
import com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.choose.EmojiExtParams
import com.bytedance.awemeopen.emoji.model.EmojiSelectListener

class SmallEmojiPage(
    private val inputApi: EmojiSelectListener,
    private val parentContainer: ViewGroup,
    private val bridge: InputViewBridge,
    private val params: EmojiChooseParams
) : EmojiPanel {

    private var view: View? = null
    private var panelController: SmallEmojiPanelController? = null
    private var sendEnabled: Boolean = false

    /**
     * initView must run first, because onShown resizes the view, which is null until it is
     * inflated.
     */
    init {
        initView()
        onShown()
    }

    fun initView() {
        val view = LayoutInflater.from(parentContainer.context).inflate(
            R.layout.aos_emoji_page_layout_small_emoji,
            parentContainer, false
        )
        this.view = view

        val pageParams = EmojiGridPageParams(parentContainer.context)
        pageParams.contentView = view
        pageParams.bridge = bridge
        pageParams.chooseParams = params
        panelController = SmallEmojiPanelController(inputApi, pageParams)
        panelController?.setupRecyclerView()
    }

    override fun onShown() {
        val height = KeyboardUtils2.getKeyboardHeight(false, false)

        // When the keyboard height is unknown (zero or less), the page keeps the height from its
        // layout; otherwise it takes the keyboard's height.
        if (height > 0) {
            view?.layoutParams?.height = height
            view?.requestLayout()
        }
    }

    override fun getEmojiView(): View {
        return view!!
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Send and delete are enabled only while the panel is visible and the input allows sending.
        panelController?.setButtonsEnabled(visible && sendEnabled)
    }

    override fun show(animate: Boolean, emojiExtParams: EmojiExtParams) {

    }

    override fun hide() {

    }

    override fun dismiss() {

    }

    /**
     * Stored so later visibility changes can re-apply it, and also applied immediately.
     */
    override fun setSendEnabled(enabled: Boolean) {
        sendEnabled = enabled
        panelController?.setButtonsEnabled(enabled)
    }

    override fun release() {

    }

}
