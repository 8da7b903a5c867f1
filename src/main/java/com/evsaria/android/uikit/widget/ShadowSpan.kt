package com.evsaria.android.uikit.widget

import android.text.TextPaint
import android.text.style.CharacterStyle
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.evsaria.android.utils.ContextSupplier

/** A text shadow moved by dx, dy and blurred by radius, in the colour resource colorRes. */
class ShadowSpan(
    private val dx: Float,
    private val dy: Float,
    private val radius: Float,
    @ColorRes colorRes: Int
) : CharacterStyle() {
    private val color = ContextCompat.getColor(ContextSupplier.getApplicationContext(), colorRes)

    override fun updateDrawState(tp: TextPaint) {
        tp.setShadowLayer(radius, dx, dy, color)
    }
}
