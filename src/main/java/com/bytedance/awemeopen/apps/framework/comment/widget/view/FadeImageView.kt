package com.bytedance.awemeopen.apps.framework.comment.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image button that dims while pressed (alpha 0.5) and while disabled (alpha 0.34). */
class FadeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        alpha = when {
            !isEnabled -> 0.34f
            isPressed -> 0.5f
            else -> 1f
        }
    }
}
