/*
 * Renders the like button on a feed item's right bar by inflating its layout, then wiring clicks
 * out to DiggEvent and three DiggModel values back into the views. A click only calls the event.
 * The liked animation, selected flag and count text change only when the model delivers new
 * values. The three lateinit view fields are filled in onViewCreated before any observer is
 * registered, so the observer lambdas can read them without checking.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.digg.DiggAnimationLayout
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.apps.framework.utils.CountFormatUtils
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener

/**
 * 点赞组件
 *
 * 点赞动画交由DiggAnimationLayout处理
 * 本组件获取对应Model改变UI
 */
class DiggElement2(context: Context, event: DiggEvent, model: DiggModel) :
    ElementRenderer<DiggEvent, DiggModel>(context, event, model) {

    /**
     * Assigned in onViewCreated, like the two fields below it. Reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var diggContainer: LinearLayout

    private lateinit var diggAnimationLayout: DiggAnimationLayout

    private lateinit var diggCount: TextView

    override fun createView(parentView: ViewGroup): View {
        // attachToRoot is false, so the inflated view is returned unattached. parentView only
        // supplies layout params, and the caller is left to add the view.
        return LayoutInflater.from(parentView.context)
            .inflate(R.layout.aos_common_feed_layout_video_digg, parentView, false)
    }

    override fun onViewCreated() {
        diggContainer = rootView.findViewById(R.id.digg_view_layout);
        diggAnimationLayout = rootView.findViewById(R.id.digg)
        diggCount = rootView.findViewById(R.id.digg_count)
        diggAnimationLayout.refreshVisibility()

        // The handler changes no UI itself. The liked state and count change only when the model
        // is updated and the observers below fire.
        diggContainer.setOnClickListener(object : DebounceClickListener() {
            override fun onThrottledClick(view: View) {
                event.onClick()
            }
        })

        // Each delivered liked value is handed to DiggAnimationLayout, which decides what
        // animation plays for true or false.
        model.observeDigged(Observer<Boolean> { isDigged->
            diggAnimationLayout.animateDigg(diggAnimationLayout, isDigged);
        })

        model.observeSelected(Observer<Boolean> { isSelected->
            diggAnimationLayout.isSelected = isSelected
        })

        model.observeDiggCount(Observer<Long> {
            // The count is formatted by CountFormatUtils, which also gets the localized likes
            // label to use as its default text.
            CountFormatUtils.setDisplayCountOrDefault(diggCount, it, context.getResources().getString(R.string.aos_feed_likes))
        })
    }
}
