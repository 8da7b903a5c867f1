/*
 * Shows a status panel below the profile header when the user observed from the view model is
 * blocked or matches UserUtils.shouldShowFollow, and sizes that panel so the page fills at least
 * one screen. onBind subscribes to the user LiveData. Each emission is cached and passed to
 * updateStatusView, which rebuilds the panel's single child and then calls adjustStatusViewHeight.
 * That sizing step also runs on every global layout through a listener registered once, and it
 * writes overflowHeight and the scroll layout's maximum scroll height. onUnbind drops both the
 * observer and the layout listener.
 */
package com.bytedance.awemeopen.apps.framework.profile.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DampScrollableLayout
import com.bytedance.awemeopen.apps.framework.framework.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePgParameters
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.apps.framework.utils.UserUtils
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils

/**
 * 处理用户主页‘被屏蔽’和‘私密账号’ 的视图展示
 */
class ProfileBottomStatusPresenter(pgParameters: UserProfilePgParameters) : BasePresenter<Unit>(pgParameters.fragmentView) {

    /**
     * Kept so the view model and lifecycle owner stay reachable for binding, the eligibility check
     * and unbinding.
     */
    private val presenterParams = pgParameters

    /**
     * Container for the current status view. updateStatusView empties it before each add, so
     * getChildAt(0) in the sizing step refers to the latest view.
     */
    private val bottomStatusView = findView<ConstraintLayout>(R.id.profile_bottom_status_view)
    /**
     * Its scroll is reset whenever a status view is shown, and its parent's height is the screen
     * space used by the height rules below.
     */
    private val scrollLayout = findView<DampScrollableLayout>(R.id.scroll_layout)

    // last received profile
    private var userProfile: User? = null

    /**
     * Created when the first status view is shown and added to bottomStatusView's tree observer
     * only once. It is cleared in onUnbind, so a later show registers a new one.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * The cached user is replaced before the panel is rebuilt, so isStatusVisible reads the same
     * user the panel was built from.
     */
    private val profileObserver = Observer<User> { profile ->
        userProfile = profile
        updateStatusView(userProfile, bottomStatusView)
    }

    /**
     * Pixels by which the header plus the status panel exceed the scroll layout's parent. It stays
     * 0 until a height adjustment runs, and it is never negative.
     */
    private var overflowHeight = 0

    fun getOverflowHeight(): Int {
        return overflowHeight
    }

    fun isStatusVisible(): Boolean {
        return shouldShowStatus(userProfile) &&
            ViewVisibilityUtils.isVisible(bottomStatusView)
    }

    override fun onBind(unit: Unit) {
        presenterParams.viewModel
            .getUserLiveData()
            .observe(presenterParams.lifecycleOwner, profileObserver)
    }

    /**
     * 展示或隐藏状态页
     */
    private fun updateStatusView(user: User?, layout: ConstraintLayout?) {

        if (layout == null) {
            return
        }
        with(layout) {
            // Null or ineligible users only hide the panel. Its old child and the layout listener
            // stay in place.
            if (user == null || !shouldShowStatus(user)) {
                ViewVisibilityUtils.gone(this)
                return
            }

            // 移除多余的状态页
            removeAllViews()

            // 添加最新的状态页
            val finalLayoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            // Constraints to all four parent edges with MATCH_CONSTRAINT width stretch the child
            // across the panel. A vertical bias below 0.5 places the child above the vertical
            // centre when the panel is taller than the child.
            finalLayoutParams.verticalBias = 0.42857143f
            finalLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            finalLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            finalLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            finalLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

            // The blocked view takes priority. The Elvis operator applies to the whole
            // if-expression, so the private view is tried only when isBlock is false, and a user
            // matching neither case yields null.
            val childView: View? =
                if (user.isBlock) {
                    createStatusView(
                        R.drawable.aos_profile_ic_account_info_block,
                        R.string.aos_profile_block_user_title,
                        R.string.aos_profile_block_user_subtitle,
                    )
                } else {
                    null
                } ?: run {
                    if (UserUtils.shouldShowFollow(user)) {
                        createStatusView(
                            R.drawable.aos_profile_ic_account_info_private,
                            R.string.aos_profile_private_user_title,
                            R.string.aos_profile_private_user_subtitle,
                        )
                    } else {
                        null
                    }
                }
            if (childView != null) {
                scrollLayout.resetScroll()
                layout.visibility = View.VISIBLE
                layout.addView(childView, finalLayoutParams)
                // Registered once per bind. The listener repeats the sizing step after each layout
                // of the tree, so later size changes of the header also reach the panel.
                if (globalLayoutListener == null) {
                    // 监听ConstraintLayout的变化信息，调整height
                    globalLayoutListener =
                        ViewTreeObserver.OnGlobalLayoutListener {
                            adjustStatusViewHeight(layout)
                        }
                    bottomStatusView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
                }
                // 对页面元素进行高度适配
                adjustStatusViewHeight(layout)
            } else {
                layout.visibility = View.GONE
            }
        }
    }

    /**
     * 调整高度，规则：
     * 1.页面高度不能小于一屏，减去头部留给当前页面的空间
     * 2.超出父布局的高度作为最大滚动距离
     */
    private fun adjustStatusViewHeight(layout: ConstraintLayout) {
        // Posted so the work runs after the current layout pass, when the scroll layout's parent
        // and the header have real heights. The checks skip a hidden or empty panel and a scroll
        // layout with no parent.
        layout.post {
            if (ViewVisibilityUtils.isVisible(layout) &&
                layout.childCount > 0 &&
                scrollLayout.parent != null
            ) {
                // Requires an ancestor UserProfileHeaderInfoPresenter. The non-null assertion
                // throws if none is found.
                val infoPresenter: UserProfileHeaderInfoPresenter =
                    findAncestor(UserProfileHeaderInfoPresenter::class.java)!!

                // fill gap between header view and bottom of parent
                val fillHeight =
                    (scrollLayout.parent as View).height - infoPresenter.getUserInfoBottom()
                val finalChildView = layout.getChildAt(0)
                val childHeight = measureHeight(finalChildView)

                // The panel is at least as tall as the gap below the header. Example: a parent of
                // 1800 px and a header bottom of 1000 px give fillHeight 800. A 600 px child is
                // stretched to 800, while a 1000 px child keeps 1000.
                val childViewTargetHeight = childHeight.coerceAtLeast(fillHeight)
                // Returning when the height already matches stops a loop. requestLayout below
                // triggers another global layout, which calls this method again. In that case
                // overflowHeight keeps its last value.
                if (layout.height == childViewTargetHeight) {
                    return@post
                }
                layout.layoutParams.height = childViewTargetHeight
                var totalHeight = childViewTargetHeight + infoPresenter.getUserInfoBottom()

                // Continuing the example: 1000 + 1000 - 1800 gives 200 px of scroll. The 800 px
                // case gives 0, so that content fits without scrolling.
                overflowHeight =
                    (totalHeight - (scrollLayout.parent as View).height).coerceAtLeast(
                        0,
                    )
                scrollLayout.setMaxScrollHeight(overflowHeight)
                layout.requestLayout()
            }
        }
    }

    private fun measureHeight(view: View): Int {
        // Exact screen width and an unspecified height let the child report its full natural
        // height, whatever the panel's current size is.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(
                ScreenUtils2.getScreenWidth(context),
                View.MeasureSpec.EXACTLY,
            ),
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED,
            ),
        )
        return view.measuredHeight
    }

    private fun shouldShowStatus(user: User?): Boolean {
        return presenterParams.viewModel.isEligibleProfile(user)
    }

    private fun createStatusView(
        @DrawableRes drawableRes: Int,
        @StringRes titleRes: Int,
        @StringRes subtitleRes: Int,
    ): View {
        // Inflated against bottomStatusView for its layout parameters but not attached.
        // updateStatusView adds it with its own constraints.
        val childView =
            LayoutInflater.from(context).inflate(
                R.layout.aos_profile_view_baned_or_empty_info,
                bottomStatusView,
                false,
            )
        childView.findViewById<ImageView>(R.id.image_info).setImageResource(drawableRes)
        childView.findViewById<TextView>(R.id.title_info).setText(titleRes)
        childView.findViewById<TextView>(R.id.content_info).setText(subtitleRes)
        return childView
    }

    override fun onUnbind() {
        presenterParams.viewModel.getUserLiveData().removeObserver(profileObserver)
        globalLayoutListener?.let {
            bottomStatusView.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        // Setting the listener to null lets the next shown status view register a new one after a
        // rebind.
        globalLayoutListener = null
    }
}
