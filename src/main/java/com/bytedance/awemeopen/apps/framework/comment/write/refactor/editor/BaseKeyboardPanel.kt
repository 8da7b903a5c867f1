package com.bytedance.awemeopen.apps.framework.comment.write.refactor.editor

import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.comment.util.CommentLogTag
import com.bytedance.awemeopen.apps.framework.comment.util.CommentTextColorHelper
import com.bytedance.awemeopen.apps.framework.comment.widget.view.CommentMentionEditText
import com.bytedance.awemeopen.apps.framework.comment.widget.view.MentionEditText
import com.bytedance.awemeopen.apps.framework.comment.write.CommentWriteParams
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.AbilityFacade
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.BaseEmojiComponent
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.KeyboardVisibilityListener
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.PanelState
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.PanelView
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.emoji.EmojiPanel
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentCommonDataViewModel
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.log.AoLog

/**
 * Keyboard input panel. It wires up the comment box and reports the first typing once per showing.
 * It keeps send enabled only while there is text, and subclasses decide how the send button and
 * counter look.
 */
abstract class BaseKeyboardPanel(val inputContext: PanelState) : BaseEmojiComponent(inputContext), TextWatcher, PublishActionHandler {

    /**
     * Registered against the page lifecycle owner, so PublishActionHandler.createCallback for the
     * same owner returns this panel.
     */
    init {
        AbilityFacade.registerAbility(PublishActionHandler::class.java,
            this, inputContext.pageOwner.lifecycleOwner)
    }

    var editText: CommentMentionEditText? = null // 输入框
        private set
    var wordsCountView: DmtTextView? = null // 字数统计控件
        private set
    protected var editContainer: ViewGroup? = null // 输入框父组件
        private set
    protected var publishContainer: ViewGroup? = null // 发送按钮父组件
        private set
    private var publishTextButton: TextView? = null
    private var inputLayoutContainer: ViewGroup? = null

    /**
     * Stays true until the first non-empty text change after the panel is shown. It is reset on
     * dismiss, so text_typing is reported at most once per showing.
     */
    private var firstTyping = true

    protected abstract fun setSendEnabled(enable: Boolean)

    protected abstract fun updateCounter()


    override fun bindView(viewProvider: PanelView) {
        super.bindView(viewProvider)
        // Any id missing from the bound view leaves its field null, and later calls skip it
        // through safe calls.
        inputLayoutContainer = view?.findViewById(R.id.comment_input_layout_container)
        editContainer = view?.findViewById(R.id.edit_container)
        publishContainer = view?.findViewById(R.id.comment_publish_container)
        publishTextButton = view?.findViewById(R.id.comment_publish_text_button)
        wordsCountView = view?.findViewById(R.id.words_count)
        editText = view?.findViewById(R.id.comment_edit)
        editText?.isFocusable = true
        editText?.setOnFocusChangeListener(EditFocusListener)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editText?.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
        }
        editText?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME send action publishes. Returning false for other actions leaves
                // them to default handling.
                return if (actionId == EditorInfo.IME_ACTION_SEND) {
                    publish("keyboard_send")
                    true
                } else {
                    false
                }
            }
        })
        editText?.setOnPasteListener(object : CommentMentionEditText.PasteListener {
            override fun onPaste() {
                inputContext.inputManager?.setEnabled(true)
            }

        })
        editText?.setMentionTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.aos_link3))
        editText?.setOnMentionInputListener(NoopMentionInputListener)
        editText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The tag callback fires only when the context is ready. Readiness is cleared on
                // every click, so it fires once until set ready again.
                if (inputContext.isReady) {
                    inputContext.mobParameters?.emojiToKeyboardMethod = "click_keyboard_icon"
                    inputContext.sendListener?.onTagSelected(inputContext.mobParameters, "box")
                }
                KeyboardVisibilityListener.get(inputContext)?.onKeyboardVisibleStateChangedWithDelay(true, 0L)
                inputContext.setReady(false)
            }
        })
        editText?.addTextChangedListener(this)
        editText?.setOnSelectionChangedListener(NoopSelectionListener)
        // 设置划词颜色
        editText?.highlightColor = view!!.context.resources.getColor(R.color.aos_bg_brand2)
        // Bound here and again in onCommentVisible, and unbound in onRelease.
        inputContext.inputManager?.bindEditText(editText)
        publishTextButton?.setOnClickListener(object : DebounceClickListener() {
            override fun onThrottledClick(v: View) {
                getEmojiGifPresenter()?.publish("send_btn")
            }
        })
        editText?.let {
            val handler: CommentCommonDataViewModel? = CommentCommonDataViewModel.get(inputContext.pageOwner.viewModelStoreOwner)
            // The hint comes from the view model's appId when present, otherwise from the
            // configured comment hint.
            var hint: CharSequence? = handler?.appId
            if (hint == null) {
                hint = AosExtConfig.commentConfig().writeCommentHint
            }
            it.hint = hint
        }
    }

    override fun onCommentEvent(event: CommentWriteParams) {
        super.onCommentEvent(event)
    }

    override fun onCommentVisible() {
        super.onCommentVisible()
        inputContext.inputManager?.bindEditText(editText)
        // A null draft clears the box. setText also triggers the text watcher.
        editText?.setText(inputContext.contentModel?.content ?: "")

        updateSendState()
        updateCounter()
    }

    override fun onCommentDismissed() {
        // The next showing may report text_typing again.
        firstTyping = true
    }

    override fun onRelease() {
        inputContext.inputManager?.unbindEditText(editText)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The flag clears on the first non-empty change even when no event is sent.
        if (!s.isNullOrEmpty() && firstTyping) {
            firstTyping = false
            // Sent only for an insert at offset 0 that replaced nothing, e.g. typing "a" into an
            // empty box gives start=0, before=0.
            if (start == 0 && before == 0) {
                val map = LinkedHashMap<String, String>()
                // A missing enterFrom is reported as an empty string.
                val enterFrom = inputContext.mobParameters?.enterFrom ?: ""
                map["enter_from"] = enterFrom
                map["comment_category"] = "original"
                AosEventReporter.reportEventWithParams("text_typing", map)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // An ArrayStoreException while recolouring is ignored, so the counter, sync and send state
        // below still run.
        try {
            CommentTextColorHelper.applyTextColor(editText)
        } catch (e: ArrayStoreException) {
        }
        updateCounter()
        inputContext.inputManager?.syncEditText(editText, false)
        updateSendState()
    }

    /**
     * 发表评论
     */
    override fun publish(method: String) {
        AoLog.debug(CommentLogTag.getTag(), "tryPublishComment: $method")
        // The live Editable is passed with its mention list. method is "keyboard_send" from the
        // IME action.
        val text: CharSequence? = editText?.text
        inputContext.sendListener?.onCommentSend(text, editText?.getMentionList(), method, inputContext.mobParameters)
    }

    override fun updateSendState() {
        val text: CharSequence? = editText?.text
        // Whitespace counts as text, e.g. a single space enables send.
        val enable = !text.isNullOrEmpty()

        // set send button state.
        setSendEnabled(enable)

        // set emoji panel send button state.
        EmojiPanel.get(inputContext)?.emojiPanelView?.setSendEnabled(enable)
    }

    override val inputEditText: CommentMentionEditText?
        get() = editText

    companion object {
        /**
         * These listeners hold no state, so one instance serves every panel.
         */
        private object EditFocusListener : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                AoLog.debug(CommentLogTag.getTag(), "BaseKeyboardPanel: editText focus changed: $hasFocus")
            }
        }

        private object NoopMentionInputListener : MentionEditText.OnMentionInputListener {
            override fun onMentionInput() {

            }
        }

        private object NoopSelectionListener : CommentMentionEditText.SelectionChangedListener {
            override fun onSelectionChanged2(start: Int, end: Int) {
                
            }
        }
    }

}
