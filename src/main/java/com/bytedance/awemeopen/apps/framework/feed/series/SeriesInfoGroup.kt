/*
 * Builds the short-drama info block for a feed item: a vertical LinearLayout that holds the
 * username element and the description element, pinned to the bottom of a ConstraintLayout parent.
 * Both elements are created once per group. onInit links the description's view model to this
 * group's InformationHeightGroup event, so the description can ask for the current descExpandTopY.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import android.app.Activity
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.apps.framework.feed.series.desc.SeriesDescElement
import com.bytedance.awemeopen.apps.framework.feed.series.desc.SeriesDescViewModel
import com.bytedance.awemeopen.apps.framework.feed.series.username.UserNameElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.group.BaseGroup
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationHeightGroup
import com.bytedance.awemeopen.apps.framework.framework.viewpager.SeriesFeedPagerListViewModel
import com.bytedance.awemeopen.domain.series.SeriesState
import kotlin.math.roundToInt

/**
 * 短剧信息组件，包括用户名和描述。
 */
class SeriesInfoGroup(
    val activity: Activity,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: SeriesFeedPagerListViewModel
) :
    BaseGroup<InformationHeightGroup, LinearLayout, SlideConfig, SeriesState>(activity) {

    private val usernameElement = UserNameElement(activity, viewModel)
    private val descriptionElement = SeriesDescElement(context)

    /**
     * Each call builds a new list but always with these same two instances, so element state is
     * kept across calls.
     */
    override fun createElements(): ArrayList<ElementPresenter<*, *, *, SeriesState>> {
        return arrayListOf(
            usernameElement,
            descriptionElement
        )
    }

    override fun onInit() {
        // The cast throws ClassCastException if the element's model is any other type.
        val descViewModel = descriptionElement.model as SeriesDescViewModel
        // The provider is a lambda, so event is read and cast each time the description asks for a
        // position, not once here, and it yields whatever descExpandTopY returns at that moment.
        descViewModel.positionProvider = {
            (event as InformationHeightGroup).descExpandTopY.invoke()
        }
    }

    override fun onUnbind() {
    }

    override fun onBindData(data: SeriesState) {
    }

    /**
     * The positionProvider set in onInit casts event to this type, so a different event type here
     * would make that cast fail.
     */
    override fun createEvent(): InformationHeightGroup {
        return InformationHeightGroup()
    }
    /**
     *  创建容器
     */
    override fun createLayout(context: Context): LinearLayout {
        // MATCH_CONSTRAINT width with both side constraints to the parent makes the container span
        // the parent minus its side margins, while its height follows its children.
        val containerLP =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        // These conversions use the system display metrics, not the given context's. For example,
        // at density 2.625, 12dp is 31.5 and roundToInt gives 32px, 60dp gives 157.5 → 158px, and
        // 10dp gives 26.25 → 26px.
        val marginStart = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12f, Resources.getSystem().displayMetrics
        )
        val marginEnd = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            60f, Resources.getSystem().displayMetrics
        )
        val marginBottom = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f, Resources.getSystem().displayMetrics
        )
        // With no top margin and no top constraint, only the bottom margin lifts the block off the
        // parent's bottom edge.
        containerLP.setMargins(marginStart.roundToInt(), 0, marginEnd.roundToInt(), marginBottom.roundToInt())
        containerLP.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        containerLP.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        containerLP.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        val container = LinearLayout(context)
        container.layoutParams = containerLP
        container.orientation = LinearLayout.VERTICAL
        return container
    }
}
