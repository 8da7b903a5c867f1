/*
 * Renders a feed item's music title row as a small icon followed by a scrolling MarqueeView.
 * createView builds the layout and stores the MarqueeView in marqueeView. onViewCreated then
 * subscribes to the model, so text updates go to setText and the scrolling flag starts or stops
 * the scroll. createView must run before onViewCreated, because marqueeView is only assigned while
 * the layout is built.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.music.title

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.MarqueeView
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.writtenlayout.WrittenLayoutBase
import kotlin.math.roundToInt

// dp to px with the system display metrics
private inline val Float.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

class MarqueeTitleElement(
    context: Context,
    event: MusicTitleEvent,
    model: MusicTitleModel,
) : ElementRenderer<MusicTitleEvent, MusicTitleModel>(context, event, model) {
    // Assigned inside MarqueeTitleLayout.createView, and reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var marqueeView: MarqueeView

    override fun onViewCreated() {
        // True starts the scroll and false stops it; MusicTitleElement writes this flag from its
        // stop and destroy callbacks.
        model.observeScrolling(Observer {
            if (it) {
                marqueeView.start()
            } else {
                marqueeView.stop()
            }
        })
        model.observeText(Observer {
            marqueeView.setText(it)
        })
    }

    override fun createView(parentView: ViewGroup): View {
        return MarqueeTitleLayout(context).view
    }

    inner class MarqueeTitleLayout(context: Context) : WrittenLayoutBase(context) {

        override fun createView(): LinearLayout {
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The dp extension converts with the system display metrics rather than the context's
            // resources, and the result is rounded to whole pixels.
            params.setMargins(0, 6f.dp.roundToInt(), 0, 0)
            return linearLayout(0, params) {
                setGravity(Gravity.CENTER_VERTICAL)
                // The icon is 16dp tall, and its -1dp end margin pulls the marquee one dp closer;
                // 16 and 183 are the weights passed to applyWeight for the icon and the marquee.
                imageView(
                    applyWeight(wrapLinearLayoutParams().dpHeight(16f), 16f).margins(
                        0,
                        0,
                        (-1f).dp.roundToInt(),
                        0
                    )
                ) {
                    setImageResource(R.drawable.music_detail_right_v2)
                }

                marqueeView = add(MarqueeView(context), applyWeight(wrapLinearLayoutParams(), 183f)) {
                    setSpeed((25f).dp.roundToInt())
                    setTextColor(resources.getColor(R.color.aos_const_text_inverse))
                    setTextShadow(resources.getColor(R.color.aos_sd_tertiary))
                    setTextSize(15f.dp.roundToInt())
                }
            }
        }

    }
}
