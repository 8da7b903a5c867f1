package com.evsaria.superb.feedui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evsaria.android.uikit.widget.ClickMovementMethod

/**
 * A god comment in the U2 style: one line of "name: text", with a small mark after the text when
 * the comment carries a picture or a video. Taps on the name, the text and the mark go to their
 * own listeners.
 */
class U2GodCommentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val userNameView = TextView(context)
    private val contentView = TextView(context)
    private val mediaMarkView = ImageView(context)

    init {
        orientation = HORIZONTAL
        userNameView.setTextColor(0xFF406599.toInt())
        userNameView.textSize = 14f
        contentView.setTextColor(0xFF222222.toInt())
        contentView.textSize = 14f
        contentView.movementMethod = ClickMovementMethod.getInstance()
        mediaMarkView.visibility = View.GONE
        addView(userNameView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(contentView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(mediaMarkView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setUserName(name: String?) {
        userNameView.text = if (name.isNullOrEmpty()) "" else "$name: "
    }

    fun setContentText(context: Context?, text: CharSequence?) {
        contentView.text = text ?: ""
    }

    /** The mark after the text (a picture or video sign); null hides it. */
    fun setImageOrVideoDrawable(drawable: Drawable?) {
        mediaMarkView.setImageDrawable(drawable)
        mediaMarkView.visibility = if (drawable == null) View.GONE else View.VISIBLE
    }

    fun setOnContentClickListener(listener: View.OnClickListener?) {
        contentView.setOnClickListener(listener)
    }

    fun setOnUserNameClickListener(listener: View.OnClickListener?) {
        userNameView.setOnClickListener(listener)
    }

    fun setOnImageOrVideoClickListener(listener: View.OnClickListener?) {
        mediaMarkView.setOnClickListener(listener)
    }
}
