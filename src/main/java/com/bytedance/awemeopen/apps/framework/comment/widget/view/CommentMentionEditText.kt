/*
 * EditText for writing comments, built on MentionEditText. It reports paste actions and selection
 * changes to optional listeners, keeps the input method out of fullscreen, and treats type 6 as an
 * extra mention type. When an empty extra list is set, the mention ranges are rebuilt from the
 * spans still in the text, and spans whose covered text was edited are dropped.
 */
package com.bytedance.awemeopen.apps.framework.comment.widget.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct
import com.bytedance.awemeopen.apps.framework.utils.CollectionUtils2 as CollectionUtils

/**
 * 用于编辑评论
 *
 *
 */
class CommentMentionEditText : MentionEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    /**
     * 监听粘贴事件的回调
     *
     */
    interface PasteListener {
        fun onPaste()
    }

    /**
     * 选字监听回调
     *
     */
    interface SelectionChangedListener {
        fun onSelectionChanged2(selStart: Int, selEnd: Int)
    }

    /**
     * 粘贴板粘贴监听
     *
     */
    interface ClipPasteListener

    private var pasteListener: PasteListener? = null

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            // The listener runs before super performs the paste, so at that moment the text does
            // not yet contain the pasted content.
            pasteListener?.onPaste()
        }
        return super.onTextContextMenuItem(id)
    }

    /**
     * If the base touch handling throws either caught exception, the event is reported as not
     * handled by returning false.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var handled = false
        try {
            handled = super.onTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            // span updates may throw while handling touches; ignore
        } catch (e: IndexOutOfBoundsException) {
        }

        return handled
    }

    fun setOnPasteListener(listener: PasteListener?) {
        pasteListener = listener
    }

    /**
     * The no-fullscreen flag is OR-ed into whatever options the caller passes, so it cannot be
     * turned off through this setter.
     */
    override fun setImeOptions(imeOptions: Int) {
        // keep the input method out of fullscreen mode
        super.setImeOptions(imeOptions or EditorInfo.IME_FLAG_NO_FULLSCREEN)
    }

    private var clipPasteListener: ClipPasteListener? = null

    fun setOnClipPasteListener(listener: ClipPasteListener?) {
        this.clipPasteListener = listener
    }


    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // The listener is called after super, so the base selection handling has already finished.
        selectionListener?.onSelectionChanged2(selStart, selEnd)
    }

    private var selectionListener: SelectionChangedListener? = null

    fun setOnSelectionChangedListener(listener: SelectionChangedListener?) {
        selectionListener = listener
    }

    override fun getTextExtraStructList(): ArrayList<TextExtraStruct> {
        // Requests extras for 0 and 6, and 6 is the same extra type that isMentionType accepts.
        return getTextExtraStructList(0, 6)
    }


    override fun isMentionType(mentionType: Int): Boolean {
        return super.isMentionType(mentionType) || mentionType == 6
    }

    override fun setTextExtraList(textExtraList: List<TextExtraStruct>?) {
        super.setTextExtraList(textExtraList)
        // Only an empty list triggers the rebuild; a non-empty list is handled by super alone.
        if (CollectionUtils.isEmpty(textExtraList)) {
            //重置
            mentionRanges?.clear()
            val sb = text
            val mentionText = mentionText
            if (sb != null && mentionText != null &&
                !TextUtils.isEmpty(sb.toString())
            ) {
                // Ranges were cleared above, so after this loop they hold only spans whose text
                // still matches.
                for (mentionSpan in mentionText) {
                    val start = sb.getSpanStart(mentionSpan)
                    val end = sb.getSpanEnd(mentionSpan)
                    val range = MentionRange(start, end)
                    val s = sb.subSequence(
                        range.start, range.end
                    ).toString()
                    // Example: a span with text "@Tom" whose covered text is now "@To" after an
                    // edit is removed, while one still covering "@Tom" is kept and gets its range
                    // refreshed.
                    if (!TextUtils.equals(
                            s,
                            mentionSpan.text
                        )
                    ) {
                        sb.removeSpan(mentionSpan)
                    } else {
                        // Only mention types are added to mentionRanges, but every span that still
                        // matches has its span range updated.
                        if (isMentionType(mentionSpan.type)) {
                            mentionRanges?.add(range) // 改变范围
                        }
                        updateSpanRange(mentionSpan, range)
                    }
                }
            }
        }
    }

}
