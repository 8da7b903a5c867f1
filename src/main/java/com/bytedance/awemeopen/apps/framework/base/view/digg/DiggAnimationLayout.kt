/*
 * Keeps one DiggAnimationView per type key inside this FrameLayout and shows only the one for the
 * current type. The "common" view is created at construction. refreshVisibility creates the view
 * for a new type when needed, shows it with this layout's selected state and hides the others.
 * animateDigg and setSelected forward only to views[type], so for a new type refreshVisibility
 * must run first; until then the forwarding finds no view and is skipped.
 */
package com.bytedance.awemeopen.apps.framework.base.view.digg

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bytedance.awemeopen.apps.framework.R
import kotlin.math.roundToInt

class DiggAnimationLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Maps each type key to the child view created for it; each child stays attached to this
     * layout once added.
     */
    private val views = hashMapOf<String, View>()

    /**
     * The getter turns null or empty into "common", so a type set to "" reads back as "common" and
     * map lookups never use an empty key.
     */
    var type: String? = "common"
        get() = if (field.isNullOrEmpty()) {
            "common"
        } else {
            field
        }

    init {
        addTypeView("common")
    }

    fun refreshVisibility() {
        if (!views.containsKey(type)) {
            addTypeView(type ?: "common")
        }
        var contain = false
        // Only the view matching the current type is shown and gets this layout's selected state;
        // every other child is set to GONE.
        views.forEach {
            if (it.key == type) {
                it.value.visibility = View.VISIBLE
                it.value.isSelected = isSelected
                contain = true
            } else {
                it.value.visibility = View.GONE
            }
        }
        if (!contain) {
            views.size
            addTypeView("common")
            views["common"]?.visibility = View.VISIBLE
        }
    }

    private fun addTypeView(s: String) {
        val image = DiggAnimationView(context)
        // Converts 36dp with the system display metrics rather than the context's, so a density of
        // 3.0 gives 108 px after rounding.
        val size = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 36f, Resources.getSystem().displayMetrics
        ).roundToInt()
        image.layoutParams = LayoutParams(size, size).apply {
            gravity = Gravity.CENTER
        }
        // The child takes no focus and is hidden from accessibility, so it does not act as a
        // separate target from this layout.
        image.isFocusableInTouchMode = false
        image.isFocusable = false
        image.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        image.scaleType = ImageView.ScaleType.CENTER_INSIDE
        image.setImageDrawable(ContextCompat.getDrawable(image.context, R.drawable.aos_feed_item_icon_digg))
        addView(image)
        views[s] = image
    }

    fun animateDigg(v: View, animate: Boolean) {
        (views[type] as? DiggAnimationView)?.handleDigg(v, animate)
    }

    /**
     * Only the current type's view is updated here; hidden views get the selected state when
     * refreshVisibility shows them.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        views[type]?.isSelected = selected
    }
}
