/*
 * Renders the share button: inflates its layout, then in onViewCreated finds the container, icon
 * and label. A debounced click on the container plays a press animation on the icon and then calls
 * ShareEvent.onClick, so the visual feedback does not depend on what the event's observers do. The
 * share count from ShareModel reaches the label through ShareTextObserver, which picks between a
 * fixed share text and a formatted number.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.apps.framework.utils.ViewScaleUtils

class ShareButtonElement(context: Context, event: ShareEvent, model: ShareModel) :
    ElementRenderer<ShareEvent, ShareModel>(context, event, model) {

    override fun createView(parentView: ViewGroup): View {
        return LayoutInflater.from(parentView.context)
            .inflate(R.layout.aos_common_feed_layout_video_share, parentView, false)
    }

    override fun onViewCreated() {
        // Plain locals, because only the click listener and the observer below need them and both
        // capture them.
        val container = rootView.findViewById<LinearLayout>(R.id.share_view_layout)
        val shareImage = rootView.findViewById<ImageView>(R.id.share_image)
        val shareText = rootView.findViewById<TextView>(R.id.share_text)

        container.setOnClickListener(object : DebounceClickListener() {
            override fun onThrottledClick(view: View) {
                // The press animation is started before the event fires, so it begins before any
                // share flow runs from the click.
                ViewScaleUtils.playPressAnimation(shareImage)
                event.onClick()
            }
        })

        // Only the label is bound to the model. The icon and container never change with the
        // count.
        model.observeShareCount(ShareTextObserver(shareText))
    }
}
