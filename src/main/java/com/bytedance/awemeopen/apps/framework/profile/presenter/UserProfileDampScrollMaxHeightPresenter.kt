/*
 * Keeps the damp scroll layout's maximum scroll height in step with the page content. It
 * recomputes on tab selection, on an explicit refresh call, and on the first damp scroll of each
 * gesture; damp release resets the gesture flag. When the ancestor ProfileBottomStatusPresenter
 * shows its status, that presenter's overflow height is used and upward scrolling is enabled.
 * Otherwise the height comes from the selected tab fragment's RecyclerView. It is measured from
 * the last laid-out child or, when there are none, from the fragment's reported content height.
 */
package com.bytedance.awemeopen.apps.framework.profile.presenter

import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DampScrollableLayout
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DmtViewPager
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.ScrollHelper
import com.bytedance.awemeopen.apps.framework.base.view.tablayout.DmtTabLayout
import com.bytedance.awemeopen.apps.framework.framework.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePgParameters

class UserProfileDampScrollMaxHeightPresenter(pgParameters: UserProfilePgParameters) :
    BasePresenter<Unit>(pgParameters.fragmentView), ViewPager.OnPageChangeListener,
    DampScrollableLayout.ScrollCallback {


    private val mScrollLayout: DampScrollableLayout
    private val mProfileBottomContent: RelativeLayout
    private val mTabLayout: DmtTabLayout
    private val mViewPager: DmtViewPager

    private val mPgParameters = pgParameters
    /**
     * True until the first damp scroll of a gesture recomputes the height. onDampRelease sets it
     * again, so each gesture recomputes at most once.
     */
    private var mNeedUpdateMaxScrollHeight = true

    init {
        mScrollLayout = findView(R.id.scroll_layout)
        mProfileBottomContent = findView(R.id.profile_bottom_content_rl)
        mTabLayout = findView(R.id.user_profile_tab_layout)
        mViewPager = findView(R.id.user_works_viewpage)
    }

    /**
     * Registers this object for both page changes and scroll events, and onUnbind removes the same
     * pair.
     */
    override fun onBind(unit: Unit) {
        mViewPager.addPageChangeListener(this)
        mScrollLayout.addScrollCallback(this)
    }

    override fun onUnbind() {
        mViewPager.removePageChangeListener(this)
        mScrollLayout.removeScrollCallback(this)
    }

    override fun onPageSelected(position: Int) {
        updateMaxScrollHeight()
    }

    /**
     * Lets other code force a recompute outside the listener paths.
     */
    fun refreshMaxScrollHeight() {
        updateMaxScrollHeight()
    }

    override fun onDampScroll(offset: Float, velocityY: Float) {
        if (mNeedUpdateMaxScrollHeight) {
            mNeedUpdateMaxScrollHeight = false
            updateMaxScrollHeight()
        }
    }

    override fun onDampRelease(): Boolean {
        mNeedUpdateMaxScrollHeight = true
        return false
    }

    private fun updateMaxScrollHeight() {
        // The !! throws if no ancestor ProfileBottomStatusPresenter is found, so this presenter
        // must sit under one.
        val bottomStatusPresenter = findAncestor(ProfileBottomStatusPresenter::class.java)!!
        if (bottomStatusPresenter.isStatusVisible()) {
            // setCanScrollUp is set only here, and the RecyclerView branches below leave it as it
            // is.
            mScrollLayout.setCanScrollUp(true)
            mScrollLayout.setMaxScrollHeight(bottomStatusPresenter.getOverflowHeight())
            return
        }

        // Nothing changes when there is no fragment at the selected tab, when it is not a
        // ScrollableChild, or when its scrollable view is not a RecyclerView.
        mPgParameters.profileFragment.adapter.getFragmentAt(mPgParameters.viewModel.selectedTab)
            ?.let {
                val scrollable = (it as? ScrollHelper.ScrollableChild)
                scrollable?.let {
                    val view = scrollable.getScrollableView()
                    if (view is RecyclerView) {
                        // With no laid-out children, the fragment's own content height stands in
                        // for the last child's bottom.
                        if (view.childCount == 0) {
                            mScrollLayout.setMaxScrollHeight(computeMaxScrollHeight(scrollable))

                        } else {
                            // Takes the last child the layout manager currently holds. That is the
                            // last laid-out row, not necessarily the last adapter item.
                            val lastChild = view.layoutManager!!.getChildAt(view.childCount - 1)
                            lastChild?.let {
                                // The distance by which the content bottom extends past the
                                // fragment view. For example, bottom 1500 + top 600 + tab height
                                // 120 - measured height 1920 gives 300. A negative result is
                                // passed on unchanged.
                                mScrollLayout.setMaxScrollHeight(
                                    it.bottom + mProfileBottomContent.top + mTabLayout.height - mPgParameters.fragmentView.measuredHeight
                                )
                            }
                        }
                    }
                }

            }
    }

    /**
     * Same formula as the RecyclerView branch, with getContentHeight in place of the last child's
     * bottom. For example, 600 + 120 + 900 - 1920 gives -300.
     */
    private fun computeMaxScrollHeight(child: ScrollHelper.ScrollableChild): Int{
        return mProfileBottomContent.top + mTabLayout.height + child.getContentHeight() - mPgParameters.fragmentView.getMeasuredHeight()
    }

    override fun onScrollChanged(l: Int, t: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
}
