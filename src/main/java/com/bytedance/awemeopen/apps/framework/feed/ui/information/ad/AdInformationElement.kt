/*
 * Shows a small label line for ad items in the information panel and hides itself on any other
 * item. The presenter builds its event, model and view through the create methods. onBind writes
 * the label into AdInformationModel, and AdInformationView puts that value on screen through the
 * observer it registers once its TextView exists. The ad player state is read straight from the
 * controller, so a null controller reads as neither playable nor paused.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.ad

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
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
import com.bytedance.awemeopen.bizmodels.ad.AdVideoController

/**
 * The information panel's ad line: on an ad item it shows the ad label at the top of the panel;
 * on any other item it stays hidden. The panel reads the ad player's state through isAdPlayable
 * and isAdPaused.
 */
class AdInformationElement(
    activity: Activity,
    private val lifecycleOwner: LifecycleOwner?,
    private val viewModel: ViewModel,
    private val adModel: AdVideoController?
) : ElementPresenter<ElementEvent, AdInformationModel, SlideConfig, FeedItemState>(activity) {

    /** The ad's video is prepared and can play. */
    val isAdPlayable: Boolean
        get() = adModel?.isPrepared() == true

    /** The ad's video is paused. */
    val isAdPaused: Boolean
        get() = adModel?.isPaused() == true

    /**
     * The ad line reports no events, so the base event type is enough.
     */
    override fun createEvent() = ElementEvent()

    override fun createModel() = AdInformationModel()

    override fun createView() = AdInformationView(context, event, model)

    /**
     * The panel places this element by the slot this config gives.
     */
    override fun createHolder(): ElementConfig = InformationElements.adInformationElement

    override fun onInitialize() {}

    /**
     * Every bind decides visibility afresh. On a non-ad item the label from an earlier ad stays in
     * the model, but the line is hidden.
     */
    override fun onBind(data: FeedItemState) {
        if (data.aweme.isAd) {
            model.setLabel(context.getString(R.string.aos_feed_ad_label))
            show()
        } else {
            hide()
        }
    }

    override fun onStart() {}
}

/** The label text the ad line shows. */
class AdInformationModel : ElementModel() {
    private val label = ObservableData<String>()

    fun setLabel(text: String) {
        label.value = text
    }

    fun observeLabel(observer: Observer<String>) {
        label.observe(observer)
    }
}

/** One small text line holding the ad label. */
class AdInformationView(context: Context, event: ElementEvent, model: AdInformationModel) :
    ElementRenderer<ElementEvent, AdInformationModel>(context, event, model) {

    private lateinit var labelView: TextView

    /**
     * The TextView itself is the root view. Its text size is set in dp, so it does not follow the
     * system font scale.
     */
    override fun createView(parentView: ViewGroup): View {
        labelView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTextColor(context.resources.getColor(R.color.aos_uikit_const_ic_inverse3))
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return labelView
    }

    /**
     * attach runs this after createView, so labelView is already set when the observer writes to
     * it.
     */
    override fun onViewCreated() {
        model.observeLabel(Observer { labelView.text = it })
    }
}
