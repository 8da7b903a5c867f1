/*
 * Drives the comment bar's read-only text field. onShow registers a keyboard callback with the
 * publish component, binds the primary MentionEditText and routes its clicks to
 * triggerEditTextAction. That method reports the click once DefaultSendValidator, held as
 * inputContext.mentionHandler, allows it. Visibility changes move text between the field and the
 * draft store, and syncEditText copies the source text to every other bound field and saves it.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.comment.api.input.BaseInputManager
import com.bytedance.awemeopen.apps.framework.comment.api.input.KeyboardInputManager
import com.bytedance.awemeopen.apps.framework.comment.api.constants.CommentColorMode
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.util.CommentTextColorHelper
import com.bytedance.awemeopen.apps.framework.comment.widget.view.MentionEditText
import com.bytedance.awemeopen.apps.framework.comment.write.CommentWriteParams
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.CommentInputContext
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.CommentInputPresenter
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.CommentInputTagViewProvider
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentCommonDataViewModel
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.bizmodels.sticker.Sticker
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps every bound EditText showing the same text and saves that text as the draft under
 * inputContext.contentGroupId.
 */
class EditTextPresenter(inputContext: CommentInputContext, contextTag: String) :
    CommentInputPresenter<BaseInputManager>(inputContext, contextTag), EditTextActions {

    /**
     * Every mirrored field, including the primary one once onShow binds it; copy-on-write, so
     * binding or unbinding during the sync loop does not disturb the iteration.
     */
    private val editTexts = CopyOnWriteArrayList<EditText>()
    private var editText: MentionEditText? = null
    /**
     * True only while syncEditText copies text; any call arriving then returns at once, so setText
     * on another field cannot start a second pass.
     */
    private var syncing = false
    private var contentViewModel: CommentInputContentViewModel? = null
    /**
     * Callback currently registered on publishComponent; kept so onShow and onRelease can remove
     * it and never leave two registered.
     */
    private var commentCallback: KeyboardInputManager? = null

    init {
        inputContext.editHandler = attachAbility(EditTextActions::class.java, this)
    }

    override fun onRelease() {
        commentCallback?.let {
            inputContext.publishComponent?.removeCallback(it)
        }
    }

    override fun bindViewProvider(provider: CommentInputTagViewProvider) {
        // Null when the tag view is missing or is not a MentionEditText; the null-safe calls that
        // follow then skip it.
        editText = provider.getTagView(getTag()) as? MentionEditText

        if (!cmtContext.isCommentEnabled()) {
            editText?.ellipsize = TextUtils.TruncateAt.END
        }
    }

    private fun applyEllipsize(editText: EditText?) {
        if (editText == null) return
        // Acts only when comments are enabled: an empty field gets an end ellipsis, and a field
        // with text has it cleared. With comments disabled, the END set in bindViewProvider stays.
        if (cmtContext.isCommentEnabled()) {
            if (!editText.text.isNullOrEmpty()) {
                editText.ellipsize = null
            } else {
                editText.ellipsize = TextUtils.TruncateAt.END
            }
        }
    }

    override fun onInputVisibilityChanged(isVisible: Boolean) {
        applyVisibility(isVisible)
    }

    fun applyVisibility(isVisible: Boolean) {
        // Opening the panel drops the stored draft whatever maxWordCount is, then empties the
        // field; closing writes the draft back in. The field writes and the sync are skipped when
        // maxWordCount is 22, and syncEditText does nothing if onShow never bound this field.
        if (isVisible) {
            getContentViewModel()?.removeDraft(inputContext.contentGroupId, false)
        }
        editText?.let { edit ->
            val editable = if (isVisible) {
                null
            } else {
                getEditable()
            }
            if (inputContext.maxWordCount != 22) {
                edit.setText(editable ?: "")
            }
            if (inputContext.maxWordCount != 22) {
                syncEditText(edit, true)
            }
        }

        inputContext.panelVisible = isVisible
        val commentEditCallback = getCurrentItem()
        commentEditCallback?.onPanelVisibilityChanged(isVisible)
    }

    override fun onShow() {
        // Drop any callback from an earlier onShow first, so repeated shows keep exactly one
        // registered.
        commentCallback?.let {
            inputContext.publishComponent?.removeCallback(it)
        }
        commentCallback = object : KeyboardInputManager() {

            override fun onImageSelected(
                stickerId: String?,
                sticker: Sticker?,
                byEnter: Boolean?,
                mobParameters: CommentMobParameters?
            ) {
                val editText = getEditText()
                val mentionEditText = editText as? MentionEditText
                if (mentionEditText != null) {
                    // In the video_bottom_input scene, a non-empty field is switched to dark
                    // colour mode when a sticker is picked.
                    if (inputContext.params?.publishScene == "video_bottom_input") {
                        val contentText = mentionEditText.text
                        if (contentText != null && contentText.isNotEmpty()) {
                            CommentTextColorHelper.applyColorMode(
                                getEditText() as TextView,
                                CommentColorMode.MODE_DARK
                            )
                        }
                    }
                }

                getEditable()?.let { editable ->
                    showEditText(editText, "$editable")
                }
            }
        }
        commentCallback?.let {
            inputContext.publishComponent?.addCallback(it)
        }

        val maxWordCount = inputContext.maxWordCount
        // With maxWordCount 11 or 22 the primary field is not bound, so syncEditText ignores it.
        if (maxWordCount != 11 && maxWordCount != 22) {
            bindEditText(editText)
        }

        editText?.setOnClickListener {
            triggerEditTextAction()
        }

        // The field never takes focus or opens an input method itself; taps reach only the click
        // listener above.
        editText?.apply {
            isFocusable = false
            isFocusableInTouchMode = false
            inputType = InputType.TYPE_NULL
        }

        applyEllipsize(editText)
    }

    private fun getEditable(): Editable? {
        return getContentViewModel()?.getDraft(inputContext.contentGroupId)
    }

    override fun triggerEditTextAction(clickType: String) {
        inputContext.keyboardVisible = true
        val dialogCb = getCurrentItem()
        // A current item that handles the click type takes over; otherwise, or when there is no
        // current item, the click is reported. onReset runs in both cases whenever an item exists.
        if (dialogCb == null || !dialogCb.handleClickType(clickType)) {
            val userViewModel =
                CommentCommonDataViewModel.get(inputContext.pageOwner.viewModelStoreOwner)
            val userId = userViewModel?.appId ?: AosExtConfig.commentConfig().writeCommentHint
            reportClick(userId, clickType)
        }
        dialogCb?.onReset()
    }

    private fun reportClick(userId: String?, clickType: String) {
        val mentionHandler = inputContext.mentionHandler
        // Gate through DefaultSendValidator.canSubmitView, which also drops fast repeated taps;
        // nothing is sent when no validator is registered.
        if (mentionHandler == null || !mentionHandler.canSubmitView(editText)) {
            return
        }
        val params = CommentWriteParams.Builder()
        params.withText(inputContext.contentText)
            .withMaxLength(inputContext.maxWordCount ?: 0)
            .withMobParams(CommentMobParameters.Builder().withClickType(clickType).build())
        inputContext.publishComponent?.setCommentParams(params.build())
    }

    override fun getEditText(): EditText? {
        return editText
    }

    override fun unbindEditTextFrom(editText: EditText?) {
        if (editText == null) {
            return
        }
        if (!editTexts.contains(editText)) {
            return
        }
        editTexts.remove(editText)
    }

    override fun syncEditText(editText: EditText?, syncMode: Boolean) {
        if (editText == null) {
            return
        }
        if (!editTexts.contains(editText)) {
            return
        }
        if (syncing) {
            return
        }
        syncing = true

        // Each other field takes the source text unless it is the source or its text already
        // equals it; without syncMode, a pair of empty fields is also left alone. Example with
        // syncMode false and an empty source: a field holding "x" is cleared, and an empty one is
        // left as is.
        for (other in editTexts) {
            if (other == editText || other.text == editText.text) {
                continue
            }
            if (!syncMode && other.text.toString().isEmpty() && editText.text.toString().isEmpty()
            ) {
                continue
            }
            other.setText(editText.text)
            applyEllipsize(other)
        }

        // Saved once after the loop, under contentGroupId; saveContent skips the save when that id
        // or the view model is missing.
        val content = editText.text
        saveContent(content)
        // Cleared before the focus callback, so a sync that the callback starts is not swallowed.
        syncing = false
        val editFocusCallback = getCurrentItem()
        editFocusCallback?.onEditTextFocusChanged(editText, syncMode)
    }

    private fun saveContent(editable: Editable?) {
        if (getContentViewModel() != null && inputContext.contentGroupId != null) {
            getContentViewModel()?.onTextChanged(inputContext.contentGroupId, editable)
        }
    }

    override fun bindEditText(editText: EditText?) {
        if (editText == null) {
            return
        }
        if (editTexts.contains(editText)) {
            return
        }

        // A newly bound field adopts the primary field's text when it differs, so it starts
        // mirrored; the primary field compares with its own text and is left untouched.
        if (this.editText != null && editText.text != null && editText.text != this.editText?.text) {
            editText.setText(this.editText?.text)
        }
        editTexts.add(editText)
    }

    private fun getContentViewModel() =
        contentViewModel ?: CommentInputContentViewModel.get(inputContext.viewModelStoreOwner!!).also {
            contentViewModel = it
        }

    private fun showEditText(editText: EditText?, text: CharSequence?) {
        editText?.setText(formatText(text))
    }

    private fun formatText(text: CharSequence?): String {
        return ""
    }
}
