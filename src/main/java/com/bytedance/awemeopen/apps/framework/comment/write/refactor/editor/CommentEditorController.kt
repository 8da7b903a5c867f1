/*
 * Sets up the comment input field so it stays a compact one-line box while empty and allows up to
 * three lines once text is entered. It also keeps the publish area hidden until sending is enabled
 * and shows a negative remaining-character count when the text is too long. bindView runs after
 * the base panel binds its views. afterTextChanged and updateCounter then adjust the field as the
 * text changes. When the text exceeds the limit, updateCounter enlarges the field and parks its
 * previous height in inputContext.sourceType, restoring it once the text fits again.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor.editor

import android.content.res.Resources
import android.text.Editable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.comment.api.constants.CommentColorMode
import com.bytedance.awemeopen.apps.framework.comment.util.CommentTextColorHelper
import com.bytedance.awemeopen.apps.framework.comment.widget.view.CommentMentionEditText
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.PanelState
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.PanelView
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentCommonDataViewModel
import kotlin.math.roundToInt

class CommentEditorController(inputContext: PanelState) :
    BaseKeyboardPanel(inputContext) {
    private var layoutAdjusted = false
    private var contentContainer: ViewGroup? = null
    private val maxLines = 3

    override fun bindView(viewProvider: PanelView) {
        super.bindView(viewProvider)
        // The publish area starts hidden and becomes visible only through setSendEnabled.
        publishContainer?.visibility = View.GONE
        setupEditText()
        editText?.setOnClipPasteListener(object : CommentMentionEditText.ClipPasteListener {

        })
        CommentTextColorHelper.applyTextColor(editText, CommentColorMode.MODE_LIGHT)
        editText?.hint =
            CommentCommonDataViewModel.get(inputContext.pageOwner.viewModelStoreOwner)?.appId ?: AosExtConfig.commentConfig().writeCommentHint
        contentContainer = view?.findViewById(R.id.comment_content_container)
    }

    override fun onCommentVisible() {
        layoutAdjusted = false
        super.onCommentVisible()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        super.beforeTextChanged(s, start, count, after)
    }

    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)
        // Empty text is held to one line with an end ellipsis so a long hint is cut off. Non-empty
        // text may wrap to maxLines (3) with no ellipsis.
        editText?.maxLines = if (!s.isNullOrEmpty()) maxLines else 1
        editText?.ellipsize = if (!s.isNullOrEmpty()) null else TextUtils.TruncateAt.END
        if (s != null && s.isEmpty()) {
            // This runs only when the text is empty but not null, so clearing the field turns the
            // input manager off.
            inputContext.inputManager?.setEnabled(false)
        }
    }

    /**
     * The enabled state is shown only as the visibility of the publish container.
     */
    override fun setSendEnabled(enabled: Boolean) {
        publishContainer?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    private fun setupEditText() {
        // Top gravity keeps the text pinned to the top edge when the field is taller than one
        // line.
        if (editContainer is LinearLayout) {
            (editContainer as LinearLayout).gravity = Gravity.TOP
        }
        // 24dp is converted with the system display metrics and rounded, e.g. density 2.75 gives
        // 66 px.
        editText?.minHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics
        ).roundToInt()
        editText?.maxLines = if (!editText?.text.isNullOrEmpty()) maxLines else 1
        editText?.ellipsize = TextUtils.TruncateAt.END
        editText?.isVerticalFadingEdgeEnabled = true
        editText?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        editText?.requestLayout()
    }

    override fun updateCounter() {
        if (wordsCountView == null || editText?.text == null) return
        val remain = (inputContext.maxLength - (editText?.text?.length ?: 0))
        // remain is maxLength minus the current length, e.g. 100 - 103 = -3, which the counter
        // then shows as "-3".
        if (remain >= 0) {
            wordsCountView?.visibility = View.GONE
            // Empty text drops the vertical padding so the single-line box stays at its minimum
            // height.
            if (editText?.text.isNullOrEmpty()) {
                editText?.setPadding(editText!!.paddingLeft, 0, editText!!.paddingRight, 0)
            }
            // Restore the height saved before the input was enlarged
            if (inputContext.sourceType > 0) {
                editText?.height = inputContext.sourceType
                inputContext.sourceType = 0
            }
        } else {
            wordsCountView?.visibility = View.VISIBLE
            wordsCountView?.text = remain.toString()
            // Posted so that height and lineCount reflect the layout after the text change. The
            // field grows to 56dp only if it is shorter than that and spans at most two lines. The
            // old height is saved first so the branch above can restore it.
            editText?.post {
                val expandedHeight = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 56f, Resources.getSystem().displayMetrics
                ).roundToInt()
                if ((editText?.height ?: 0) < expandedHeight && (editText?.lineCount
                        ?: 0) <= 2
                ) {
                    inputContext.sourceType = editText?.height ?: 0
                    editText?.height = expandedHeight
                }
            }
        }
    }

    companion object {
    }
}
