/*
 * Builds a horizontal feed bottom bar in code, with an icon, a fixed title, a one-line subtitle
 * and an arrow, and keeps it in step with a MixBarModel. createView builds the layout through the
 * inner MixBarLayout, which also fills the three lateinit view fields. onViewCreated then
 * subscribes those views to the model's title, subtitle and icon data, and sends taps on the root
 * view to the event's onMixBarClick. createView must run before onViewCreated, because reading a
 * lateinit field before it is assigned throws.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.bottombar.mix

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageRequest2
import com.bytedance.awemeopen.writtenlayout.WrittenLayoutBase
import kotlin.math.roundToInt

class MixBarElement(
    context: Context,
    event: MixBottomBarEvents,
    model: MixBarModel
) : ElementRenderer<MixBottomBarEvents, MixBarModel>(context, event, model) {
    /**
     * Assigned only inside createBarLayout; the observers in onViewCreated write to these three
     * views.
     */
    private lateinit var title: TextView
    private lateinit var textView: TextView
    private lateinit var iconImageView: AoImageView

    override fun createView(parentView: ViewGroup): View = MixBarLayout(context).view

    override fun onViewCreated() {
        // Replaces the whole title text, including the " · " suffix set when the view is built.
        model.observeTitle(Observer { text ->
            title.text = text
        })
        model.observeSubtitle(Observer { subtitle ->
            textView.text = subtitle
        })
        model.observeIcons(Observer { icons ->
            if (icons == null || icons.isEmpty()) {
                iconImageView.setImageResource(R.drawable.aos_ic_mix_bar_icon)
            } else {
                iconImageView.loadImage(ImageRequest2(icons).apply {
                    enableAutoRotate(true)
                })
            }

        })
        // Taps anywhere on the bar, not just on one child, reach onThrottledClick and then the
        // event's onMixBarClick.
        rootView.setOnClickListener(object : DebounceClickListener() {
            override fun onThrottledClick(view: View?) {
                event.onMixBarClick()
            }
        })
    }

    inner class MixBarLayout(context: Context) :
        WrittenLayoutBase(context) {
        override fun createView(): View = createBarLayout()

        protected fun createBarLayout(): LinearLayout {
            // Dimensions use the system display metrics rather than the context's. At a density of
            // 3.0, the 40dp height becomes 120px and each 12dp margin becomes 36px, with no top
            // margin.
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, Resources.getSystem().displayMetrics).roundToInt()
            ).apply {
                setMargins(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).roundToInt(),
                    0,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).roundToInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).roundToInt()
                )
            }
            return linearLayout(0, params) {
                setGravity(Gravity.CENTER_VERTICAL)
                setBackgroundResource(R.drawable.aos_feed_mix_bar_bg)

                this@MixBarElement.iconImageView = aoImageView(
                    wrapLinearLayoutParams().dpHeight(20f).dpWidth(20f).margins(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).roundToInt(),
                        0, 0, 0
                    )
                ) {
                    // The bundled icon stays visible until the icons observer replaces it.
                    setImageResource(R.drawable.aos_ic_mix_bar_icon)
                }

                this@MixBarElement.title = addTextView(
                    wrapLinearLayoutParams().margins(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).roundToInt(),
                        0, 0, 0
                    )
                ) {
                    // The label ends with a middle dot so it reads as a prefix to the subtitle in
                    // the next view.
                    setText(resources.getText(R.string.aos_mix_feed).toString() + " \u00b7 ")
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    setTextColorResource(R.color.aos_uikit_t_primary_dark)
                }

                // Zero width with weight 1 lets the subtitle fill the remaining space
                this@MixBarElement.textView = addTextView(
                    applyWeight(wrapLinearLayoutParams().dpWidth(0f).margins(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).roundToInt(),
                        0, 0, 0
                    ), 1f)
                ) {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    setTextColorResource(R.color.aos_uikit_t_primary_dark)
                    // A long subtitle stays on one line and is cut with an ellipsis instead of
                    // wrapping the bar taller.
                    ellipsize = TextUtils.TruncateAt.END
                    maxLines = 1
                }

                // Trailing arrow, 10dp wide and 20dp high, with a 12dp right margin that mirrors
                // the icon's 12dp left margin.
                imageView(
                    wrapLinearLayoutParams().dpHeight(20f).dpWidth(10f).margins(
                        0, 0,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).roundToInt(),
                        0
                    )
                ) {
                    setImageResource(R.drawable.aos_ic_white_arrow)
                }
            }
        }


    }
}
