/*
 * Runs the follow button and the message button beside it in a profile header. onBind observes the
 * view model's headerInfo and registers managerListener with the shared AuthorController; onUnbind
 * removes both. Each header emission stores the model in profileInfo and redraws the button
 * without animation. A click checks login, disables the button, then asks the controller to follow
 * or unfollow, and the listener callbacks re-enable it. When the controller reports a change for
 * the shown user, the button is redrawn with animated widths and the ancestor
 * ProfileCountsPresenter is asked to refresh the follower count.
 */
package com.bytedance.awemeopen.apps.framework.profile.presenter

import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import android.animation.ValueAnimator
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.base.view.toast.AosToast
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.framework.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePgParameters
import com.bytedance.awemeopen.apps.framework.profile.model.AosUserProfileFollowModel
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.domain.user.login.LoginHelper
import com.bytedance.awemeopen.apps.framework.utils.ToastUtils
import com.bytedance.awemeopen.apps.framework.utils.UserUtils
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.bizmodels.user.LoginTypeMapper
import com.bytedance.awemeopen.common.author.AuthorActionListener
import com.bytedance.awemeopen.common.author.AuthorController
import com.bytedance.awemeopen.common.author.AuthorFollowCallback
import com.bytedance.awemeopen.common.author.AuthorStats
import com.bytedance.awemeopen.common.launch.LaunchHandler
import kotlin.math.roundToInt

/**
 * Bound with Unit data, so all its state comes from pgParameters: the view model, the lifecycle
 * owner, the activity and the fragment view the findView lookups search.
 */
class FollowPresenter(private val pgParameters: UserProfilePgParameters) :
    BasePresenter<Unit>(pgParameters.fragmentView) {

    private val logTag = "ProfileFollowPresenter"

    private val followContainer: LinearLayout = findView(R.id.profile_btn_follow_ll)
    private val followAddIcon: ImageView = findView(R.id.profile_btn_follow_add_iv)
    private val followText: DmtTextView = findView(R.id.profile_btn_follow_tv)
    private val imText: DmtTextView = findView(R.id.profile_btn_im_tv)
    /**
     * Shared controller fetched from ServiceLocator. It answers isFollowed for every render and
     * click path and calls managerListener back, so onBind and onUnbind must stay balanced.
     */
    private val followManager: AuthorController = ServiceLocator.instance.get(
        AuthorController::class.java
    )

    /**
     * Latest header model from stateObserver. It is null until the first emission, and while it is
     * null every click path returns early.
     */
    private var profileInfo: AosUserProfileFollowModel? = null
    /**
     * Looked up on the first matching follow change and then cached. While the lookup finds
     * nothing it stays null and the count refresh is skipped.
     */
    private var actionListener: ProfileCountsPresenter? = null

    override fun onBind(data: Unit) {
        // Each bind starts with the button enabled, because a follow request disables it until one
        // of its callbacks enables it again.
        setFollowClickable(true)
        // Tied to the lifecycle owner, so updates stop when the owner is destroyed. onUnbind also
        // removes it directly.
        pgParameters.viewModel.headerInfo.observe(pgParameters.lifecycleOwner, stateObserver)
        // DebounceClickListener filters rapid repeat taps before onFollowClick runs.
        followContainer.setOnClickListener(object : DebounceClickListener() {
            override fun onThrottledClick(v: View) {
                this@FollowPresenter.onFollowClick()
            }
        })
        // Opens the host through LaunchHandler with event parameters. Nothing happens when the
        // activity is null.
        imText.setOnClickListener {
            val activity = pgParameters.activity
            if (activity != null) {
                val config = pgParameters.viewModel.getProfilePageConfig()
                val bundle = HashMap<String, String>()
                // anchor_id is always the shown profile's openId. user_id prefers the page
                // config's openId and falls back to the profile's. Missing values are sent as
                // empty strings rather than left out.
                bundle["anchor_id"] = pgParameters.viewModel.profile.value?.openId ?: ""
                bundle["user_id"] = config.openId ?: pgParameters.viewModel.profile.value?.openId ?: ""
                bundle["enter_from"] = config.hostEventParameters?.enterFrom ?: ""
                bundle["action_type"] = "click"
                bundle["enter_method"] = config.hostEventParameters?.enterMethod ?: ""
                bundle["enter_from_merge"] = config.hostEventParameters?.enterFromMerge ?: ""
                bundle["room_id"] = config.hostEventParameters?.roomId ?: ""
                ServiceLocator.instance.get(LaunchHandler::class.java).launch(activity, bundle)
            }
        }
        followManager.addFollowCallback(managerListener)
    }

    /**
     * Undoes both registrations from onBind. Without this, the controller and the LiveData would
     * keep calling into this presenter after unbind.
     */
    override fun onUnbind() {
        followManager.removeFollowCallback(managerListener)
        pgParameters.viewModel.headerInfo.removeObserver(stateObserver)
    }

    /**
     * Clickable also serves as the in-flight flag: the login callbacks in followUser and
     * unfollowUser do nothing while it is false.
     */
    private fun setFollowClickable(clickable: Boolean) {
        followContainer.isClickable = clickable
    }

    /**
     * @param animate true: animate follow to im transmission
     */
    private fun updateFollowButton(animate: Boolean) {

        // 无主客进场景
        if (AosExtConfig.instance.service.isHostAppInstalled.not()) {
            // Without the host app, the button always shows the red redirect label with no plus
            // icon and ignores follow state. onFollowClick likewise only shows a toast in this
            // case.
            ViewVisibilityUtils.show(followContainer)
            ViewVisibilityUtils.hide(followAddIcon)
            followText.setTextColor(context.resources.getColor(R.color.aos_const_text_inverse))
            followText.text = context.getText(R.string.aos_goto_douyin)
            followContainer.setBackgroundResource(R.drawable.aos_profile_bg_red_full_rectangular_with_padding)
            return
        }

        // The field is read once, so the posted lambdas below use the model that was current at
        // this call.
        val follow = profileInfo
        if (follow == null) {
            // No model yet: the posted call runs later on the UI thread. updateImLayout(false)
            // then gives the follow button the full width minus 32dp and zeroes the message
            // button.
            rootView.post {
                updateImLayout(false)
                ViewVisibilityUtils.show(followContainer)
            }
            return
        }

        // 自己主页，统一隐藏关注按钮
        if (UserUtils.isCurrentUser(follow.openId)) {
            // On the user's own profile the button is always hidden, whatever the follow state.
            ViewVisibilityUtils.hide(followContainer)
            return
        }

        // Non-animated calls come from stateObserver and are posted, so widths are read later.
        // Animated calls come from managerListener and run at once so the width animations can
        // start.
        if (followManager.isFollowed(follow.openId, follow.followStatus)) {
            if (animate) {
                applyFollowedState(follow, animate)
            } else {
                rootView.post {
                    applyFollowedState(follow, animate)
                }
            }
        } else {
            if (animate) {
                applyUnfollowedState(follow, animate)
            } else {
                rootView.post {
                    applyUnfollowedState(follow, animate)
                }
            }
        }
    }

    /**
     * With needVisible, the row is split: each button gets (rootView width − 38dp) / 2. For
     * example, 1080px at density 3 gives (1080 − 114) / 2 = 483px. Otherwise the follow button
     * gets width − 32dp (1080 − 96 = 984px) and the message button is zeroed. Density comes from
     * system metrics, not the context.
     */
    private fun updateImLayout(needVisible: Boolean) {
        if (needVisible) {
            // Every time the message button is laid out as visible, the show event is sent too.
            reportProfileShow()

            val totalWidth = rootView.width
            val showWidth =
                (totalWidth - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    38F,
                    Resources.getSystem().displayMetrics
                ).roundToInt()) / 2
            setViewWidth(followContainer, showWidth)
            setViewWidth(imText, showWidth)

            imText.text = context.getText(R.string.aos_im).toString()
            // Night mode switches the message button to the dark background and inverse text
            // color.
            if (ToastUtils.isNightMode(context)) {
                imText.setTextColor(context.resources.getColor(R.color.aos_const_text_inverse2))
                imText.setBackgroundResource(R.drawable.aos_profile_bg_black_full_rectangular_with_padding)
            } else {
                imText.setTextColor(context.resources.getColor(R.color.aos_uikit_t_primary_light))
                imText.setBackgroundResource(R.drawable.aos_profile_bg_light_full_rectangular_with_padding)
            }
        } else {
            val totalWidth = rootView.width
            setViewWidth(
                followContainer, totalWidth - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    32F,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            )
            // The text is cleared along with the width, so the zero-width button shows no label.
            imText.text = ""
            setViewWidth(imText, 0)
        }
    }

    /**
     * Toggles based on the controller's current answer for this profile. followUser and
     * unfollowUser each repeat the check.
     */
    private fun onFollowClick() {

        // 无主客进场景
        if (AosExtConfig.instance.service.isHostAppInstalled.not()) {
            ToastUtils.showToastById(context, R.string.aos_goto_douyin)
            return
        }

        val profile = profileInfo ?: return
        if (followManager.isFollowed(profile.openId, profile.followStatus)) {
            unfollowUser()
        } else {
            followUser()
        }
    }

    private fun followUser() {
        val profile = profileInfo ?: return
        // The repeated check means followUser does nothing for a user who is already followed,
        // whoever calls it.
        if (followManager.isFollowed(profile.openId, profile.followStatus)) {
            return
        }
        // All the work happens in the trailing lambda that LoginHelper.checkLogin receives.
        // profileFollow tags both this check and the LoginSession below.
        LoginHelper.checkLogin(
            pgParameters.activity!!,
            LoginTypeMapper.profileFollow
        ) {
            // If an earlier request already disabled the button, this tap is dropped, so at most
            // one follow or unfollow request is in flight from this presenter.
            if (!followContainer.isClickable) {// 点击已置灰
                return@checkLogin
            }
            setFollowClickable(false)
            val stats = AuthorStats()
            // When profileFollowExtra is present, fromPre, fromLabel and fromAction go into the
            // follow, fans and like counts. Otherwise a default AuthorStats is sent.
            pgParameters.viewModel.getProfilePageConfig().profileFollowExtra?.let {
                stats.followCount = it.fromPre
                stats.fansCount = it.fromLabel
                stats.likeCount = it.fromAction
            }
            followManager.loadAuthorWithStats(
                context = context,
                authorOpenId = profile.openId,
                page = profile.followStatus,
                authorStats = stats,
                currentLoginSession = LoginSession(
                    pgParameters.activity,
                    LoginTypeMapper.profileFollow
                ),
                authorActionListener = object : AuthorActionListener {
                    override fun onAuthorOpenIdChanged(currentAuthorId: String) {
                        super.onAuthorOpenIdChanged(currentAuthorId)
                        // Success counts only when the reported id matches the clicked profile.
                        // Any other id leaves the button disabled.
                        if (currentAuthorId == profile.openId) {
                            onFollowSuccess(profile)
                        }
                    }

                    override fun onShow() {
                        super.onShow()
                        // onShow and onPageChanged each show an error toast and re-enable the
                        // button so the user can tap again.
                        AosToast.makeErrorText(context, R.string.aos_network_unavailable, Toast.LENGTH_SHORT).show()
                        setFollowClickable(true)
                    }

                    override fun onPageChanged(code: Int) {
                        super.onPageChanged(code)
                        // LoginHelper turns the code into the toast text.
                        LoginHelper.showErrorToast(context, code)
                        setFollowClickable(true)
                    }
                }
            )
        }
    }

    private fun unfollowUser() {
        val profile = profileInfo ?: return
        // Unfollow path: the same flow as followUser but through loadAuthor without stats. It
        // returns early unless the user is currently followed.
        if (followManager.isFollowed(profile.openId, profile.followStatus).not()) {
            return
        }
        LoginHelper.checkLogin(
            pgParameters.activity!!,
            LoginTypeMapper.profileFollow
        ) {
            // Same one-request guard as in followUser.
            if (!followContainer.isClickable) {// 点击已置灰
                return@checkLogin
            }
            setFollowClickable(false)
            followManager.loadAuthor(
                context = context,
                authorOpenId = profile.openId,
                page = profile.followStatus,
                currentLoginSession = LoginSession(
                    pgParameters.activity,
                    LoginTypeMapper.profileFollow
                ),
                authorActionListener = object : AuthorActionListener {
                    override fun onAuthorOpenIdChanged(currentAuthorId: String) {
                        super.onAuthorOpenIdChanged(currentAuthorId)
                        if (currentAuthorId == profile.openId) {
                            // As in followUser, a mismatched id leaves the button disabled.
                            onUnfollowSuccess(profile)
                        }
                    }

                    override fun onShow() {
                        super.onShow()
                        AosToast.makeErrorText(context, R.string.aos_network_unavailable, Toast.LENGTH_SHORT).show()
                        setFollowClickable(true)
                    }

                    override fun onPageChanged(code: Int) {
                        super.onPageChanged(code)
                        LoginHelper.showErrorToast(context, code)
                        setFollowClickable(true)
                    }
                }
            )
        }
    }

    private fun onFollowSuccess(clickedInfo: AosUserProfileFollowModel) {
        // The requested toast shows only when tryFollow returns true. The button is re-enabled and
        // the event reported either way. The button's look is not changed here; that waits for
        // stateObserver or managerListener.
        if (followManager.tryFollow(
                clickedInfo.openId,
                clickedInfo.followStatus
            )
        ) {
            AosToast.makeText(context, R.string.aos_requested, Toast.LENGTH_SHORT).show()
        }
        setFollowClickable(true)
        reportFollowEvent()
    }

    private fun onUnfollowSuccess(clickedInfo: AosUserProfileFollowModel) {
        // The current profile is reapplied to the view model only when canShowFollowState allows
        // it for this id, status and secret flag.
        if (UserUtils.canShowFollowState(
                clickedInfo.openId,
                clickedInfo.followStatus,
                clickedInfo.isSecret
            )
        ) {
            pgParameters.viewModel.applyProfile(pgParameters.viewModel.profile.value)
        }
        setFollowClickable(true)
        reportUnfollowEvent()
    }

    private fun reportFollowEvent() {
        // With no feed item, the report uses the profile's openId and empty fields. With one, it
        // goes through reportUnfollowAction with that item's aweme.
        val state = pgParameters.viewModel.getFeedItem()
        if (state == null) {
            AosEventReporter.reportFollowEvent(
                "others_homepage",
                "",
                pgParameters.viewModel.profile.value?.openId,
                "",
                "",
                "",
                false,
                false,
                AosEventReporter.FollowType.from_profile,
                ""
            )
        } else {
            AosEventReporter.reportUnfollowAction(
                "others_homepage",
                "",
                state.aweme,
                AosEventReporter.FollowType.from_profile,
                ""
            )
        }
    }

    private fun reportUnfollowEvent() {
        // Same branch on the feed item as reportFollowEvent: reportFollowEventLogPb with the
        // openId, or reportSceneFollowAction with the aweme.
        val state = pgParameters.viewModel.getFeedItem()
        if (state == null) {
            AosEventReporter.reportFollowEventLogPb(
                "others_homepage",
                "",
                pgParameters.viewModel.profile.value?.openId,
                "",
                "",
                "",
                false,
                AosEventReporter.FollowType.from_profile
            )
        } else {
            AosEventReporter.reportSceneFollowAction(
                "others_homepage",
                state.aweme,
                AosEventReporter.FollowType.from_profile,
                ""
            )
        }
    }

    private fun expandFollowButton() {
        val totalWidth = rootView.width
        // Target is half of (width − 38dp), the same split as updateImLayout(true). For example,
        // 1080 − 114 = 966, so each button animates to 483px over 300ms from its current width.
        val expandWidth = totalWidth -
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    38F,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
        val followAnim =
            ValueAnimator.ofInt(
                followContainer.width,
                expandWidth / 2
            )
        followAnim.run {
            duration = 300L
            addUpdateListener { valueAnimator ->
                setViewWidth(followContainer, valueAnimator.animatedValue as Int)
            }
            start()
        }
        val imAnim = ValueAnimator.ofInt(imText.width, expandWidth / 2)
        imAnim.run {
            // alreadySetText keeps the label from being reassigned every frame after the first
            // time it fits.
            var alreadySetText = false
            duration = 300L
            addUpdateListener { valueAnimator ->
                val curWidth = valueAnimator.animatedValue as Int
                // The label is measured on each frame. Text appears only once the animated width
                // passes the measured text width, so it is not drawn in a button too narrow for
                // it.
                val origin = context.getText(R.string.aos_im).toString()
                val needWidth = imText.paint.measureText(origin)
                if (!alreadySetText && curWidth > needWidth) {
                    imText.text = origin
                    alreadySetText = true
                }
                setViewWidth(imText, curWidth)
            }
            start()
        }
    }

    private fun collapseFollowButton() {
        val totalWidth = rootView.width
        // Target is width − 32dp, the same as updateImLayout(false). The follow button grows to it
        // while the message button shrinks to 0.
        val collapseWidth = totalWidth -
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    32F,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
        val followAnim = ValueAnimator.ofInt(followContainer.width, collapseWidth)
        followAnim.run {
            duration = 300L
            addUpdateListener { valueAnimator ->
                setViewWidth(followContainer, valueAnimator.animatedValue as Int)
            }
            start()
        }
        val imAnim = ValueAnimator.ofInt(imText.width, 0)
        imAnim.run {
            duration = 300L
            var alreadySetText = false
            addUpdateListener { valueAnimator ->
                val curWidth = valueAnimator.animatedValue as Int
                val origin = context.getText(R.string.aos_im).toString()
                val needWidth = imText.paint.measureText(origin)
                // The label is cleared once, as soon as the shrinking width drops below the
                // measured text width.
                if (!alreadySetText && curWidth < needWidth) {
                    imText.text = ""
                    alreadySetText = true
                }
                setViewWidth(imText, curWidth)
            }
            start()
        }
    }

    private fun setViewWidth(view: View, width: Int) {
        // The cast requires ConstraintLayout.LayoutParams and throws for any other parent type.
        // Reassigning layoutParams makes the view lay out again with the new width.
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.width = width
        view.layoutParams = params
    }

    private val stateObserver = object : Observer<AosUserProfileFollowModel?> {
        override fun onChanged(userProfileFollowModel: AosUserProfileFollowModel?) {
            // The model is stored before the redraw, because updateFollowButton and the click
            // paths read profileInfo.
            profileInfo = userProfileFollowModel
            updateFollowButton(false)
        }
    }

    private val managerListener = object : AuthorFollowCallback {
        // Changes for other users are ignored. For the shown user, profileInfo is not replaced, so
        // the redraw depends on followManager.isFollowed with the stored followStatus.
        override fun onFollowChanged(openId: String, followStatus: Int) {
            val follow = profileInfo
            if (follow != null && follow.openId == openId) {
                updateFollowButton(true)
                if (actionListener == null) {
                    actionListener = findAncestor(ProfileCountsPresenter::class.java)
                }
                actionListener?.updateFollowerCount()
            }
        }
    }

    /**
     * The expand animation runs only for animated updates where showIm is true and the account is
     * not enterprise-verified. A non-animated update with showIm lays out the split directly,
     * whether or not the account is verified.
     */
    private fun applyFollowedState(info: AosUserProfileFollowModel, animate: Boolean) {
        val needAnimatedImLayout = info.showIm && animate && !info.isEnterpriseVerified

        if (info.showIm && !animate) {
            updateImLayout(true)
        }
        ViewVisibilityUtils.show(followContainer)
        ViewVisibilityUtils.hide(followAddIcon)
        // Both buttons get matching night or light colors and backgrounds, so the followed button
        // looks like the message button.
        val isNightMode = ToastUtils.isNightMode(context)
        followText.setText(R.string.aos_cancel_followed)
        if (isNightMode) {
            followText.setTextColor(context.resources.getColor(R.color.aos_const_text_inverse2))
            followContainer.setBackgroundResource(R.drawable.aos_profile_bg_black_full_rectangular_with_padding)

            imText.setTextColor(context.resources.getColor(R.color.aos_const_text_inverse2))
            imText.setBackgroundResource(R.drawable.aos_profile_bg_black_full_rectangular_with_padding)
        } else {
            followText.setTextColor(context.resources.getColor(R.color.aos_uikit_t_primary_light))
            followContainer.setBackgroundResource(R.drawable.aos_profile_bg_light_full_rectangular_with_padding)

            imText.setTextColor(context.resources.getColor(R.color.aos_uikit_t_primary_light))
            imText.setBackgroundResource(R.drawable.aos_profile_bg_light_full_rectangular_with_padding)
        }

        if (needAnimatedImLayout) {
            expandFollowButton()
            // The show event is paired with the expand. The non-animated path reports it inside
            // updateImLayout(true).
            reportProfileShow()
        }
    }

    private fun reportProfileShow() {
        // Sends enterFromMerge, enterMethod and the profile's openId, with empty strings for any
        // that are missing.
        val pageConfig = pgParameters.viewModel.getProfilePageConfig()
        AosEventReporter.reportLiveAnchorClick(
            pageConfig.hostEventParameters?.enterFromMerge ?: "",
            pageConfig.hostEventParameters?.enterMethod ?: "",
            pgParameters.viewModel.profile.value?.openId ?: ""
        )
    }

    /**
     * The collapse runs under the same condition as the expand. A non-animated update applies the
     * split layout only when showIm is true and the account is enterprise-verified. For example,
     * showIm with verified and animate false splits; showIm with unverified and animate true
     * collapses.
     */
    private fun applyUnfollowedState(info: AosUserProfileFollowModel, animate: Boolean) {
        val needAnimatedImLayout = info.showIm && animate && !info.isEnterpriseVerified
        if (info.showIm && !animate && info.isEnterpriseVerified) {
            updateImLayout(true)
        }

        ViewVisibilityUtils.show(followContainer)
        ViewVisibilityUtils.show(followAddIcon)
        followText.setTextColor(context.resources.getColor(R.color.aos_const_text_inverse))
        followText.text = context.getText(R.string.aos_follow)
        followContainer.setBackgroundResource(R.drawable.aos_profile_bg_red_full_rectangular_with_padding)
        if (needAnimatedImLayout) {
            collapseFollowButton()
        }
        // Sent on every call, including non-animated redraws from stateObserver. The aweme is null
        // when there is no feed item.
        val state = pgParameters.viewModel.getFeedItem()
        if (state == null) {
            AosEventReporter.reportFollowAction(
                "others_homepage",
                "",
                null,
                AosEventReporter.FollowType.from_profile,
                ""
            )
        } else {
            AosEventReporter.reportFollowAction(
                "others_homepage",
                "",
                state.aweme,
                AosEventReporter.FollowType.from_profile,
                ""
            )
        }
    }
}
