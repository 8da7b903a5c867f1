package com.evsaria.android.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageView

/**
 * An ImageView with a checked state (a login form's agreement box); the state follows the
 * view's selected flag, so a selector background shows checked as selected.
 */
open class CheckImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr), Checkable {

    override fun isChecked(): Boolean = isSelected

    override fun setChecked(checked: Boolean) {
        isSelected = checked
    }

    override fun toggle() {
        isChecked = !isChecked
    }
}
