/*
 * Keeps the scroll layout's maximum scroll height matched to the content of the current collect
 * tab. It recomputes on each page selection and on the first damp scroll after the top was
 * reached, using the current tab's scrollable child. When items exist it works from the bottom of
 * the last RecyclerView item, and when the list is empty it uses the child's top pixels.
 */
package com.bytedance.awemeopen.apps.framework.collect.presenter

import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DampScrollableLayout
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.RtlViewPager
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.ScrollHelper
import com.bytedance.awemeopen.apps.framework.collect.CollectParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.BasePresenter

class UserCollectDampScrollMaxHeightPresenter(private val pgParameters: CollectParameters) :
    BasePresenter<Unit>(pgParameters.fragmentView), ViewPager.OnPageChangeListener, DampScrollableLayout.ScrollCallback {

    private val scrollLayout = findView<DampScrollableLayout>(R.id.scroll_layout)
    private val bottomContentLayout = findView<RelativeLayout>(R.id.collect_bottom_content_rl)
    private val worksViewPager = findView<RtlViewPager>(R.id.user_works_viewpage)

    // 阻尼滑动时只更新一次最大滚动高度 到达顶部后重新置为true
    private var needsHeightUpdate = true

    override fun onBind(data: Unit) {
        worksViewPager.addPageChangeListener(this)
        scrollLayout.addScrollCallback(this)
    }

    override fun onUnbind() {
        worksViewPager.removePageChangeListener(this)
        scrollLayout.removeScrollCallback(this)
    }

    override fun onScrollChanged(offset: Int, oldOffset: Int) {

    }

    /**
     * needsHeightUpdate is cleared before computing, so later damp-scroll callbacks skip the
     * update until onScrollTopReached sets the flag again.
     */
    override fun onDampScroll(dis: Float, speed: Float) {
        if (needsHeightUpdate) {
            needsHeightUpdate = false
            updateMaxScrollHeight()
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        updateMaxScrollHeight()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Re-arms the update for the next damp scroll.
     */
    override fun onScrollTopReached(): Boolean {
        needsHeightUpdate = true
        return false
    }

    private fun updateMaxScrollHeight() {
        // Gives up when the adapter has no fragment for the view model's page state, or when that
        // fragment is not a ScrollableChild. Only a RecyclerView child is measured.
        val scrollChildFragment = pgParameters.collectFragment.adapter.findFragment(pgParameters.viewModel.getPageStateValue()) ?: return
        val scrollChildRecyclerView = scrollChildFragment as? ScrollHelper.ScrollableChild ?: return
        val scrollChildView = scrollChildRecyclerView.getScrollableView()
        if (scrollChildView is RecyclerView) {
            if (scrollChildView.childCount == 0) {
                // 没有子节点时 根据底部内容的位置计算最大滚动高度
                scrollLayout.setMaxScrollHeight(computeMaxScrollHeight(scrollChildRecyclerView))
            } else {
                // The !! throws if the RecyclerView has no layout manager.
                val layoutManager = scrollChildView.layoutManager!!
                val lastChildView = layoutManager.getChildAt(scrollChildView.childCount - 1)
                lastChildView?.let { // 以最后一个item的底部计算最大滚动高度
                    // Example: a last item bottom of 1800, a bottom content top of 400 and a
                    // fragment height of 1920 give a maximum of 280 pixels.
                    val finalHeight = it.bottom + bottomContentLayout.top - pgParameters.fragmentView.measuredHeight
                    scrollLayout.setMaxScrollHeight(finalHeight)
                }
            }
        }
    }

    /**
     * Used for an empty list: the bottom content's top plus the child's top pixels, minus the
     * fragment's measured height.
     */
    private fun computeMaxScrollHeight(scrollChildRecyclerView: ScrollHelper.ScrollableChild): Int {
        val topPixels = scrollChildRecyclerView.getTopPixels()
        return bottomContentLayout.top + topPixels - pgParameters.fragmentView.measuredHeight
    }
}
