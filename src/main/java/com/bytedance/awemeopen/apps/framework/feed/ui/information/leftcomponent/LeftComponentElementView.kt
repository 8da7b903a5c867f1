/*
 * Renders a horizontally paging carousel of FeedCard items with a row of indicator dots, driven by
 * the card list the model publishes. onViewCreated subscribes to that list. The first non-empty
 * list builds the pager through setupViews, and later lists reuse its adapter, refreshing pages,
 * re-reporting the current selection and rebuilding the dots. Swiping updates selectedIndex,
 * highlights a dot and reports the card through event.selectItem. Tapping a page publishes its
 * index to the model and reports the card through event.clickItem.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.leftcomponent

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.AutoWrapRtlViewPager
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.bizmodels.feed.FeedCard
import com.bytedance.awemeopen.infra.util.DisplayUtils

class LeftComponentElementView(
    context: Context,
    event: LeftComponentEvent,
    model: LeftComponentModel,
    private val contentScene: String,
) : ElementRenderer<LeftComponentEvent, LeftComponentModel>(context, event, model) {
    private val elementName: String = "LeftComponentElementView"
    /**
     * Latest non-empty card list. An empty publication leaves it unchanged, so the adapter keeps
     * the old count while the pager is hidden.
     */
    private var hostExpands: List<FeedCard>? = null
    /**
     * Not reset when a new list arrives, which is why dispatchSelectedItem checks it against the
     * new size.
     */
    private var selectedIndex: Int = 0
    /**
     * Stays null until setupViews runs on the first non-empty list, so earlier hide calls through
     * ?. do nothing.
     */
    private var dotContainer: LinearLayout? = null
    private var viewPager: AutoWrapRtlViewPager? = null

    override fun createView(parentView: ViewGroup): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.aos_common_feed_left_component, parentView, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated() {
        model.observeHostExpands(
            Observer {
                if(it.isNotEmpty()){
                    hostExpands = it
                    // A non-null adapter means setupViews has already run, so only the pages, the
                    // selection report and the dots are refreshed.
                    if(viewPager?.adapter != null){
                        viewPager?.visibility = View.VISIBLE
                        viewPager?.adapter?.notifyDataSetChanged()
                        dispatchSelectedItem()
                        refreshDots()
                    }else{
                        setupViews()
                    }
                }else{
                    viewPager?.visibility = View.GONE
                    dotContainer?.visibility = View.GONE
                }
            }
        )
        // The safe cast leaves a background that is not a GradientDrawable untouched.
        if (CardConfig.cardSettingsBackGroundColor.isNotEmpty()){
            (rootView.background as? GradientDrawable)?.setColor(
                Color.parseColor(
                    CardConfig.cardSettingsBackGroundColor
                )
            )
        }
    }

    private fun setupViews() {
        dotContainer = rootView.findViewById(R.id.left_component_dot_select)
        viewPager = rootView.findViewById(R.id.left_component_viewpager)
        viewPager?.visibility = View.VISIBLE
        // The adapter reads hostExpands at each call rather than holding a copy, so replacing the
        // field and notifying is enough to change the pages.
        viewPager?.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return if (hostExpands.isNullOrEmpty()) {
                    0
                } else {
                    hostExpands!!.size
                }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }

            // Returning POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every
            // page, so each page is rebound to the new list instead of showing a stale card.
            override fun getItemPosition(`object`: Any): Int = POSITION_NONE

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val itemView = LeftComponentItemView(context)
                itemView.contentScene = contentScene
                itemView.bindData(hostExpands?.get(position), event, model, position)
                itemView.setOnClickListener {
                    // Looks the card up at tap time, so a list swapped in after binding is used;
                    // returns when the position is past the current list.
                    val hostExpand = hostExpands?.get(position) ?: return@setOnClickListener
                    model.publishSelectedIndex(position)
                    hostExpand.clickPosition = position
                    hostExpand.tag = "go_to"
                    event.clickItem(hostExpand)
                }
                container.addView(itemView)
                return itemView
            }
        }

        viewPager?.addPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Ignores positions outside the current list, for example a page still reported
                // after the list shrank.
                if (position < 0 || position >= (hostExpands?.size ?: 0)) {
                    return
                }

                selectedIndex = position
                highlightDot(selectedIndex)
                dispatchSelectedItem()
            }
        })
        // Starts on the first page and reports it at once, so a selection is sent before any
        // swipe.
        viewPager?.currentItem = 0
        dispatchSelectedItem()
        refreshDots()
    }

    /**
     * Sends the card at selectedIndex, with clickPosition set to that index. It does nothing for
     * an empty list or an out-of-range index, such as index 3 after the list shrinks to two cards.
     */
    private fun dispatchSelectedItem() {
        if (hostExpands.isNullOrEmpty()) {
            return
        }
        val size = hostExpands!!.size
        if (selectedIndex < 0) {
            return
        }
        if (selectedIndex >= size) {
            return
        }
        val hostExpand = hostExpands!![selectedIndex]
        hostExpand.clickPosition = selectedIndex
        event.selectItem(hostExpand)
    }

    /**
     * Rebuilds the dots from scratch. With one card or none, the container is hidden and left
     * empty. With three cards, three 4dp dots are spaced by 6dp left margins, giving a row 24dp
     * wide.
     */
    private fun refreshDots() {
        dotContainer?.apply {
            val hostExpandsSize: Int = hostExpands?.size ?: 0
            visibility = if (hostExpandsSize > 1) View.VISIBLE else View.GONE
        }

        dotContainer?.removeAllViews()
        val size = hostExpands?.size ?: 0
        if (size <= 1) {
            return
        }
        for (i in 0 until size) {
            val dot = ImageView(context)
            if (i == selectedIndex) {
                dot.setBackgroundResource(R.drawable.aos_left_component_dot_select)
            } else {
                dot.setBackgroundResource(R.drawable.aos_left_component_dot_unselect)
            }
            val dp4 = DisplayUtils.dpToPx(context, 4f)
            val layoutParams = LinearLayout.LayoutParams(dp4, dp4)
            if (i != 0) {
                layoutParams.leftMargin = DisplayUtils.dpToPx(context, 6f)
            }
            dotContainer?.addView(dot, layoutParams)
        }
    }

    /**
     * Only recolors the existing dots. An index with no matching dot leaves every dot unselected.
     */
    private fun highlightDot(index: Int) {
        val childCount = dotContainer?.childCount ?: 0
        for (i in 0 until childCount) {
            val child = dotContainer?.getChildAt(i)
            if (i == index) {
                child?.setBackgroundResource(R.drawable.aos_left_component_dot_select)
            } else {
                child?.setBackgroundResource(R.drawable.aos_left_component_dot_unselect)
            }
        }
    }
}
