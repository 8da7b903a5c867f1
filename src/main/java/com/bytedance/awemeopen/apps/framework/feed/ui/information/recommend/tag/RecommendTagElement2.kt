/*
 * Shows a tappable recommendation tag whose text comes from RecommendTagModel and whose taps go
 * out through RecommendTagEvent. The layout stores its inner TextView in tagView while it is
 * built. The model observer then writes into that view, using safe calls so that updates arriving
 * before the view exists are dropped.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.recommend.tag

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.writtenlayout.WrittenLayoutBase
import kotlin.math.roundToInt

class RecommendTagElement2(
    context: Context,
    event: RecommendTagEvent,
    model: RecommendTagModel,
) : ElementRenderer<RecommendTagEvent, RecommendTagModel>(context, event, model) {
    /**
     * Assigned inside buildLayout; it stays null until the layout has been built.
     */
    private var tagView: TextView? = null

    override fun createView(parentView: ViewGroup): View {
        return RecommendTagLayout(context).view
    }

    /**
     * A blank value such as "  " clears the text and sets the tag to GONE, so it takes no space.
     * Any other value shows the tag.
     */
    override fun onViewCreated() {
        model.observe(Observer {
            if (it.isNotBlank()) {
                tagView?.text = it
                tagView?.visibility = View.VISIBLE
            } else {
                tagView?.text = ""
                tagView?.visibility = View.GONE
            }
        })
    }

    /**
     * Being an inner class lets the builder assign the outer tagView and reach the outer event.
     */
    inner class RecommendTagLayout(context: Context) : WrittenLayoutBase(context) {
        override fun createView(): View = buildLayout()

        protected fun buildLayout(): LinearLayout {
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The 6dp top margin is converted with the system display metrics, not the context's.
            // At density 2.0 it becomes 12px.
            params.setMargins(
                0,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).roundToInt(),
                0,
                0
            )
            return linearLayout(0, params) {
                setBackgroundResource(R.drawable.aos_feed_recommend_tag_bg)
                setGravity(Gravity.CENTER_VERTICAL)
                // The returned view is kept in tagView so the model observer can update it later.
                tagView = addTextView(
                    ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                ) {
                    // Gives 6.5dp of horizontal and 1.5dp of vertical padding, which is 13px and
                    // 3px at density 2.0 after rounding.
                    setPadding(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.5f, Resources.getSystem().displayMetrics).roundToInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, Resources.getSystem().displayMetrics).roundToInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.5f, Resources.getSystem().displayMetrics).roundToInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, Resources.getSystem().displayMetrics).roundToInt()
                    )
                    includeFontPadding = false
                    setGravity(Gravity.LEFT)
                    setSingleLine()
                    setTextColor(resources.getColor(R.color.aos_feed_recommend_tag_text_color))
                    // Using dip instead of sp keeps the text at 13dp whatever the user's font
                    // scale is.
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                }
                // The listener is on the whole row, including its padding, not just the text.
                setOnClickListener {
                    event.fire()
                }
            }
        }
    }
}
