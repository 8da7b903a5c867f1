/*
 * Renders a digg button whose two icons are drawable resources passed in by the caller.
 * onViewCreated binds the container, icon and count views, and forwards debounced clicks to
 * event.triggerClick. It also subscribes to three model streams. The selected flag picks
 * activeIconRes or inactiveIconRes, the count is formatted into the text view, and the digged
 * stream gets an empty observer.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.apps.framework.utils.CountFormatUtils
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener

class DiggButtonElement(
    context: Context,
    event: DiggEvent,
    model: DiggModel,
    private val activeIconRes: Int,
    private val inactiveIconRes: Int
) : ElementRenderer<DiggEvent, DiggModel>(context, event, model) {

    private lateinit var diggContainer: LinearLayout
    private lateinit var diggImageView: ImageView
    private lateinit var diggCount: TextView

    override fun createView(parentView: ViewGroup): View {
        return LayoutInflater.from(parentView.context).inflate(
            R.layout.aos_common_feed_layout_video_digg_no_animation,
            parentView,
            false
        )
    }

    override fun onViewCreated() {
        diggContainer = rootView.findViewById(R.id.digg_view_layout)
        diggImageView = rootView.findViewById(R.id.digg)
        diggCount = rootView.findViewById(R.id.digg_count)

        // The click only raises the event, and DiggElement decides between digg and undigg, so
        // this renderer keeps no toggle state of its own.
        diggContainer.setOnClickListener(object :
            DebounceClickListener() {
            override fun onThrottledClick(v: View) {
                event.triggerClick()
            }
        })

        model.observeDigged(Observer<Boolean> { })

        // The selected value alone drives the icon; for example, true shows activeIconRes, while
        // the digged value is not used for rendering here.
        model.observeSelected(Observer { isSelected ->
            diggImageView.setImageResource(if (isSelected) activeIconRes else inactiveIconRes)
        })

        model.observeDiggCount(Observer { count ->
            CountFormatUtils.setDisplayCount(diggCount, count)
        })
    }

}
