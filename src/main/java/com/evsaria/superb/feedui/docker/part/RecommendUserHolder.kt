/*
 * Fills one recommended-user card from a feed cell's author info and forwards its actions. bind
 * stores the context, cell and author, fills the avatar, name, follower count and recommendation
 * reason through bindUser, and binds the FollowView with this object as its callback. The follow,
 * unfollow and login-required callbacks from that view become RecommendUserListener calls carrying
 * the author id and the hasFollow value given at construction. Taps on the user area go to a
 * TimeListener. Taps on the close button go to the UserCloseListener that bind stored.
 */
package com.evsaria.superb.feedui.docker.part

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.evsaria.android.i_account.AccountRouter
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.uikit.FollowView
import com.evsaria.android.uikit.TagCheckInCallback
import com.evsaria.android.uikit.avatar.FrameAvatarView
import com.evsaria.android.uikit.base.ImageViewUtils.ImageLoadHelper
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.image.ImageRequestBuilderParamWithoutUri
import com.evsaria.android.uikit.widget.TouchDelegateHelper
import com.evsaria.android.utils.NumberFormatter
import com.evsaria.superb.m_feedui_common.R
import com.evsaria.superb.m_feedui_common.widget.TimeListener
import com.evsaria.superb.m_feedui_common.widget.UserCloseListener

class RecommendUserHolder(private val rootView: View,
                          private val type: Int,
                          private val hasFollow: Int) : TagCheckInCallback() {

    private var cardWidget: UserCloseListener? = null
    private var listener: RecommendUserListener? = null
    private var userInfo: UserInfo? = null
    private var feedCell: AbsFeedCell? = null
    /**
     * The avatar resize target in pixels: 56dp by default, which is 168px at density 3.
     * setAvatarSize changes it, and only binds made after that call use the new size.
     */
    private var avatarSize = UIUtils.dip2Px(rootView.context, 56f).toInt()
    /**
     * The stroke width for setStrokeColor: 0.5dp truncated to whole pixels, so 1px at density 2 or
     * 3.
     */
    private val strokeWidth = UIUtils.dip2Px(rootView.context, 0.5f).toInt()

    /**
     * The IUserCenterService is looked up through ServiceManager once, on the first read of this
     * lazy.
     */
    private val userCenterServiceLazy = lazy(UserCenterServiceProvider)

    /**
     * These views are looked up once at construction. rootView must contain each id, because a
     * missing one fails Kotlin's non-null check here.
     */
    private val avatarView: FrameAvatarView = rootView.findViewById(R.id.recommend_topic_avater)
    private val userNameView: TextView = rootView.findViewById(R.id.feedui_follow_recommend_author_name)
    private val followerNumView: TextView = rootView.findViewById(R.id.feedui_followers_num)
    private val recommendReasonView: TextView = rootView.findViewById(R.id.feedui_author_tag)
    private val followView: FollowView = rootView.findViewById(R.id.recommend_follow_view)
    private val userRootView: View = rootView.findViewById(R.id.feedui_user_root)

    /**
     * Receives follow actions: onFollowRequest after a login prompt, and onFollowRequestWithCell
     * from the follow and unfollow callbacks.
     */
    interface RecommendUserListener {
        fun onFollowRequest(userId: Long, isFollow: Boolean)
        fun onFollowRequestWithCell(userId: Long, isFollow: Boolean, hasFollow: Int, feedCell: AbsFeedCell)
    }

    // Only the feed layout (type 1) has a close button
    private val closeButton: ImageView? =
        if (type == 1) rootView.findViewById(R.id.feedui_close_recommend_user) else null

    fun setAvatarSize(size: Int) {
        avatarSize = size
    }

    fun setListener(listener: RecommendUserListener?) {
        this.listener = listener
    }

    fun getCardWidget(): UserCloseListener? {
        return cardWidget
    }


    fun bind(context: Context,
             feedCell: AbsFeedCell,
             cardWidget: UserCloseListener?,
             listener: TimeListener?) {
        if (PatchProxy.proxy(arrayOf(context, feedCell, cardWidget, listener), this, changeQuickRedirect, false, 32809).isSupported) {
            return
        }
        // The context is kept for onLoginRequired, which routes with it later.
        this.context = context
        // Author info is read once for the text views and again for the follow button; each step
        // is skipped when the cell has none.
        this.userInfo = FeedCellUtils.helper.getAuthorInfo(feedCell)
        this.feedCell = feedCell
        userInfo?.let {
            bindUser(context, feedCell, it, listener)
        }

        FeedCellUtils.helper.getAuthorInfo(feedCell)?.let {
            followView.bindUser(it, this)
        }


        // Stored last. CloseClickListener reads it on every click, so a later bind changes where
        // close taps go.
        this.cardWidget = cardWidget
    }

    /**
     * Null until the first bind.
     */
    private var context: Context? = null

    override fun onLoginRequired() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 32808).isSupported) {
            return
        }
        // Opens the login page with fixed enter_from and source params, then reports a follow
        // request without the cell.
        SmartRouter.buildRoute(context, AccountRouter.loginSchema())
            .withParam("enter_from","explore")
            .withParam("source","follow")
            .open()
        userInfo?.let { userInfo ->
            listener?.onFollowRequest(userInfo.id, true)
        }
    }


    override fun onFollowRequested() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 32804).isSupported) {
            return
        }
        // Both follow callbacks do nothing until bind has stored a cell and an author. They differ
        // only in the isFollow flag they pass.
        val feedCell = feedCell ?: return
        userInfo?.let { userInfo ->
            listener?.onFollowRequestWithCell(userInfo.id, true, hasFollow, feedCell)
        }
    }

    override fun onUnfollowRequested() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 32805).isSupported) {
            return
        }
        val feedCell = feedCell ?: return
        userInfo?.let { userInfo ->
            listener?.onFollowRequestWithCell(userInfo.id, false, hasFollow, feedCell)
        }
    }

    private fun bindUser(context: Context,
                         feedCell: AbsFeedCell,
                         userInfo: UserInfo?,
                         listener: TimeListener?) {
        if (PatchProxy.proxy(arrayOf(context, feedCell, userInfo, listener), this, changeQuickRedirect, false, 32803).isSupported) {
            return
        }
        val user = userInfo
        // A null user clears the avatar and name and leaves the other views and listeners as they
        // are.
        if (user == null) {
            avatarView.setImageURI(null as String?)
            userNameView.text = ""
            return
        }
        // The click handler is replaced only when a TimeListener is given.
        if (listener != null) {
            userRootView.setOnClickListener(UserClickListener(listener, this, user))
        }
        // Type 1 blanks an empty reason but keeps the view shown, and type 2 hides the view
        // instead. Any other type leaves the reason and the avatar frame untouched but still loads
        // the image below.
        when (type) {
            1 -> {
                if (TextUtils.isEmpty(user.recommendReason)) {
                    recommendReasonView.text = ""
                } else {
                    recommendReasonView.text = user.recommendReason
                }
                avatarView.bindUser(user)
            }
            2 -> {
                if (TextUtils.isEmpty(user.recommendReason)) {
                    recommendReasonView.visibility = View.GONE
                } else {
                    recommendReasonView.visibility = View.VISIBLE
                    recommendReasonView.text = user.recommendReason
                }
                avatarView.bindUser(user)
            }
        }
        // The placeholder is set before the load so it shows while Fresco fetches the avatar,
        // decoded at avatarSize by avatarSize.
        ImageLoadHelper.setLoadingPlaceholder(avatarView.avatarView as SimpleDraweeView, R.drawable.ic_image_loading_round)
        FrescoHelper.load(avatarView.avatarView as SimpleDraweeView, user.avatar, ImageRequestBuilderParamWithoutUri.emptyParam()
            .setResizeOptions(ResizeOptions(avatarSize, avatarSize)), null)
        userNameView.text = user.name

        // The count is formatted with NumberFormatter.format3 and placed into the string
        // resource's pattern.
        val followersCountText = String.format(context.getString(R.string.feedui_recommend_author_followers_count),
                NumberFormatter.format3(user.followersCount))
        followerNumView.text = followersCountText

        // Runs only for type 1. It enlarges the close button's touch area by 20 on every side,
        // tints the button, and ties its click to this user.
        closeButton?.let { closeView ->
            TouchDelegateHelper.expandViewTouchDelegate(closeView, 20, 20, 20, 20)
            closeView.setColorFilter(context.resources.getColor(R.color.feedui_recommend_user_close_btn))
            closeView.setOnClickListener(CloseClickListener(this, user))
        }
    }

    fun setCloseVisible(visible: Boolean) {
        if (PatchProxy.proxy(arrayOf(if (visible) (1.toByte()) else (0.toByte())), this, changeQuickRedirect, false, 32807).isSupported) {
            return
        }
        // With no close button, that is for any type other than 1, this has no effect.
        closeButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setStrokeColor(@ColorInt color: Int) {
        // The stroke is changed only when the root background is a GradientDrawable; any other
        // background is left as it is.
        if (PatchProxy.proxy(arrayOf(color), this, changeQuickRedirect, false, 32802).isSupported) {
            return
        }
        (rootView.background as? GradientDrawable)?.setStroke(strokeWidth, color)
    }

    /**
     * A singleton function given to lazy; it fetches the user-center service from ServiceManager.
     */
    object UserCenterServiceProvider : () -> IUserCenterService? {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun invoke(): IUserCenterService? {
            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 32801)
            if (result.isSupported) {
                return result.result as IUserCenterService?
            }
            return ServiceManager.getService(IUserCenterService::class.java)
        }
    }

    /**
     * Reports the bound user's id to the TimeListener on each tap of the user area.
     */
    class UserClickListener(private val listener: TimeListener,
                            private val holder: RecommendUserHolder,
                            private val user: UserInfo) : View.OnClickListener {
        override fun onClick(view: View) {
            if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 32799).isSupported) {
                return
            }
            listener.onTimeChanged(user.id)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Reads the card widget at click time, so nothing happens if bind stored none.
     */
    class CloseClickListener(private val holder: RecommendUserHolder,
                             private val user: UserInfo) : View.OnClickListener {
        override fun onClick(view: View) {
            if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 32800).isSupported) {
                return
            }
            holder.getCardWidget()?.onUserClosed(user.id)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * A static field passed to each PatchProxy check in this class.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
