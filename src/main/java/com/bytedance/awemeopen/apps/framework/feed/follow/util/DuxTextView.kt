/*
 * A text view that applies typography presets from an enum, guards a few framework callbacks
 * against exceptions and caps its alpha at a configurable maximum. Each TextSpec maps by ordinal
 * to a style resource in a parallel array, and setTextSpec applies that style as a text
 * appearance. setAlpha enforces maxAlpha whenever maxAlpha is positive, and setAlphaMax also
 * lowers the current alpha to meet a smaller cap.
 */
package com.bytedance.awemeopen.apps.framework.feed.follow.util

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.infra.base.log.AoLog
import kotlin.jvm.JvmOverloads

open class DuxTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr){

    /**
     * Writing this property directly skips the clamp on the current alpha that setAlphaMax
     * applies.
     */
    var maxAlpha = 1f;

    companion object TextSpecManifest {
        /**
         * This array must keep the same order and length as TextSpec, because lookup is by
         * ordinal.
         */
        private val textSpecStyles: Array<Int> = arrayOf(
            R.style.DuxTextView_Spec_H0,
            R.style.DuxTextView_Spec_H1,
            R.style.DuxTextView_Spec_H2,
            R.style.DuxTextView_Spec_H3,
            R.style.DuxTextView_Spec_H4,
            R.style.DuxTextView_Spec_P1,
            R.style.DuxTextView_Spec_P2,
            R.style.DuxTextView_Spec_P3,
            R.style.DuxTextView_Spec_T1,
            R.style.DuxTextView_Spec_T2,
            R.style.DuxTextView_Spec_H0S,
            R.style.DuxTextView_Spec_H1S,
            R.style.DuxTextView_Spec_H2S,
            R.style.DuxTextView_Spec_H3S,
            R.style.DuxTextView_Spec_H4S,
            R.style.DuxTextView_Spec_P1S,
            R.style.DuxTextView_Spec_P2S,
            R.style.DuxTextView_Spec_P3S,
            R.style.DuxTextView_Spec_T1S,
            R.style.DuxTextView_Spec_T2S
        )

        /**
         * Cached once because values() builds a new array on every call.
         */
        private val textSpecEnums: Array<TextSpec> by lazy {
            TextSpec.values()
        }

        private fun styleResOf(v: Int): Int {
            return textSpecStyles.let {
                when {
                    // An index out of range gives 0 instead of throwing.
                    v in it.indices -> it[v]
                    else -> 0
                }
            }
        }

        private fun textSpecOf(
            ordinal: Int
        ): TextSpec? {
            return textSpecEnums.let {
                when {
                    ordinal in it.indices -> it[ordinal]
                    else -> null
                }
            }
        }
    }

    enum class TextSpec {
        H0,
        H1,
        H2,
        H3,
        H4,
        P1,
        P2,
        P3,
        T1,
        T2,
        H0S,
        H1S,
        H2S,
        H3S,
        H4S,
        P1S,
        P2S,
        P3S,
        T1S,
        T2S;

        val textStyle: Int
            get() = styleResOf(ordinal)
    }

    fun setTextSpec(
        index: Int
    ) {
        // An index outside 0..19 is ignored without any change.
        textSpecOf(index)?.let {
            setTextSpec(it)
        }
    }

    fun setTextSpec(spec: TextSpec) {
        TextViewCompat.setTextAppearance(this@DuxTextView, styleResOf(spec.ordinal))
    }

    @Deprecated(
        message = "Text size is not recommended",
        replaceWith = ReplaceWith(
            expression = "setTextSpec()"
        )
    )
    public override fun setTextSize(size: Float) {
        super.setTextSize(size)
    }

    override fun performLongClick(): Boolean {
        return try {
            super.performLongClick()
        } catch (e: java.lang.Exception) {
            onTextError(text)
            false
        }
    }

    override fun createAccessibilityNodeInfo(): AccessibilityNodeInfo? {
        return try {
            super.createAccessibilityNodeInfo()
        } catch (e: java.lang.Exception) {
            // crash log record
            AoLog.error("DuxTextView", "createAccessibilityNodeInfo Exception." , e)
            // If building the accessibility info fails, null is returned instead of crashing.
            null
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        try {
            // Only a NullPointerException is swallowed; other exceptions still propagate.
            super.onVisibilityChanged(changedView, visibility)
        } catch (e: NullPointerException) {
            // crash log record
            AoLog.error("DuxTextView", "onVisibilityChanged", e)
        }
    }

    override fun setShadowLayer(radius: Float, dx: Float, dy: Float, color: Int) {
        super.setShadowLayer(radius, dx, dy, color)
    }

    override fun setAlpha(alpha: Float) {
        // A maxAlpha of 0 or below turns the cap off; with maxAlpha 0.6, setAlpha(0.9) gives 0.6
        // while setAlpha(0.3) is kept.
        if(maxAlpha > 0 && alpha > maxAlpha){
            Log.d("ScreenInBurnStrategyV5","DuxTextView set alpha more than max, not allow; alpha:$alpha, max alpha:$maxAlpha")
            super.setAlpha(maxAlpha)
            return;
        }

        super.setAlpha(alpha)
    }

    /**
     * Hook for subclasses, called with the current text when performLongClick throws; it does
     * nothing by default.
     */
    open fun onTextError(text: CharSequence?) {
    }

    fun setAlphaMax(alphaMax : Float){
        maxAlpha = alphaMax
        // Raising the cap never restores alpha, and setAlphaMax(0f) drops a visible view to 0 once
        // while later setAlpha calls are uncapped.
        if(getAlpha() > maxAlpha){
            setAlpha(maxAlpha)
        }

        Log.d("ScreenInBurnStrategyV5","DuxTextView set alpha max:$alphaMax, text:$text")
    }
}
