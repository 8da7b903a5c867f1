/*
 * Shows the short publish time of image notes in the information panel. onBind checks the item,
 * converts its seconds to milliseconds, formats them and writes the text into CreateTimeModel.
 * CreateTimeView observes that text once attach has created its TextView, and puts it on screen.
 * Every other item hides the line.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.createtime

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElements
import androidx.lifecycle.ViewModel
import com.bytedance.awemeopen.bizmodels.user.FeedUserChecker
import com.bytedance.awemeopen.apps.framework.utils.TimeFormatUtils

/**
 * The publish time of an image note (photo post) as a line of its own at the bottom of the
 * information panel, under the note's text; other items carry no such line.
 */
class CreateTimeElement(context: Context, private val viewModel: ViewModel) :
    ElementPresenter<ElementEvent, CreateTimeModel, SlideConfig, FeedItemState>(context) {

    override fun createEvent() = ElementEvent()

    override fun createModel() = CreateTimeModel()

    override fun createView() = CreateTimeView(context, event, model)

    override fun createHolder(): ElementConfig = InformationElements.tenthElement

    override fun onInitialize() {}

    /**
     * The line is hidden for items that are not image notes and for a create time of zero or
     * below, so only a positive time is formatted.
     */
    override fun onBind(data: FeedItemState) {
        // createTime is in seconds.
        val createTime = data.aweme.createTime
        if (!FeedUserChecker.isImageNote(data.aweme) || createTime <= 0L) {
            hide()
            return
        }
        model.setTimeText(TimeFormatUtils.getShortTime(context, createTime * 1000L))
        show()
    }

    override fun onStart() {}
}

/**
 * Holds the formatted time for the view. The presenter writes it and the view observes it.
 */
class CreateTimeModel : ElementModel() {
    private val timeText = ObservableData<String>()

    fun setTimeText(text: String) {
        timeText.value = text
    }

    fun observeTimeText(observer: Observer<String>) {
        timeText.observe(observer)
    }
}

class CreateTimeView(context: Context, event: ElementEvent, model: CreateTimeModel) :
    ElementRenderer<ElementEvent, CreateTimeModel>(context, event, model) {

    private lateinit var timeView: TextView

    /**
     * The TextView is returned as the element's root view, with its text sized in dp like the ad
     * line.
     */
    override fun createView(parentView: ViewGroup): View {
        timeView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTextColor(context.resources.getColor(R.color.aos_uikit_const_ic_inverse3))
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return timeView
    }

    /**
     * attach calls this after createView, so timeView is set before the first text reaches the
     * observer.
     */
    override fun onViewCreated() {
        model.observeTimeText(Observer { timeView.text = it })
    }
}
