/*
 * Shows a follow button for either a user or a hashtag and sends the follow requests behind it.
 * bindUser or bindHashTag sets followType and draws the starting state through setFollowView,
 * which hands off to the user or hashtag drawing method; the selected flag of followTv then
 * records which state is on screen. A click goes through FreqClickListener into onFollowClick,
 * which checks the callback, login, network and loading state before performFollowToggle either
 * confirms and unfollows or follows at once through the user-center service. Results come back
 * through ModelResultCallback lambdas and user-change listeners, which stop the loading animation
 * and redraw the button. Login changes arrive through the myself listener, which can replay a
 * click that was put off because nobody was logged in.
 */
package com.evsaria.android.uikit

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.base.model.TagSchemaModel
import com.evsaria.android.basebusiness.R
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.IUserDataChangedListener
import com.evsaria.android.mi.usercenter.ModelResultCallback
import com.evsaria.android.mi.usercenter.model.HashTagSchemaInfo
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.uikit.base.LoadingLayout
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.base.UIBaseDialogBuilder
import com.evsaria.android.uikit.widget.FreqLimitClickListener

/**
 * The three-argument constructor is the primary one, and the other two pass null attrs and style 0
 * into it. Loading state (isLoading, setLoading, setCustomResource) and the getChildView hook come
 * from LoadingLayout.
 */
class FollowView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LoadingLayout(context, attrs, defStyleAttr) {
    /**
     * Fetched once when the view is built; registrations, follow, unfollow and login snapshots all
     * go through this instance, though checkLogin fetches the service again.
     */
    val userCenterService = ServiceManager.getService(IUserCenterService::class.java)
    var userInfo: UserInfo? = null
    var hashTagSchemaInfo: HashTagSchemaInfo? = null
    var tagSchemaModel: TagSchemaModel? = null
    /**
     * Set when a click is refused because nobody is logged in; onLoggedIn replays that click and
     * then clears the flag.
     */
    var delayFollowForNoLogin = false
    /**
     * When true, a followed hashtag shows a check-in or signed-in look instead of the configured
     * followed look. Tapping it then runs onHashTagCheckIn instead of the unfollow dialog.
     */
    var supportSignedIn = false
    /**
     * The XML attributes in init override these defaults when attrs is non-null. Sizes are pixel
     * values from getDimension, so the drawing methods apply them with COMPLEX_UNIT_PX.
     */
    var followedColor = resources.getColor(R.color.c15)
    var unFollowedColor = resources.getColor(R.color.c7)
    var mutualFollowColor = resources.getColor(R.color.c15)
    var followTextSize = resources.getDimension(R.dimen.follow_font_size)
    var unFollowTextSize = resources.getDimension(R.dimen.follow_font_size)
    var mutualFollowedTextSize = resources.getDimension(R.dimen.follow_each_other_font_size)
    /**
     * Read from the text_gravity attribute and applied to followTv once in init; changing it later
     * has no effect.
     */
    private var textGravity = Gravity.CENTER
    var followedTextBold = false
    var unFollowedTextBold = true
    var followLoaidngLottie = ""
    var unFollowLoadingLottie = ""
    var unFollowedBg: Drawable? = null
    var followedBg: Drawable? = null
    var mutualFollowedBg: Drawable? = null
    val followRootView: View
    val followTv: TextView
    var supportMutualFollow = false
    /**
     * Tracks the bound state. bindUser, the hashtag drawing method and UserChangedListener write
     * it, and UserChangedListener compares it with incoming user data to spot changes made
     * elsewhere.
     */
    private var following = false
    var myCallback: DownloadCallback? = null
    private val myselfChangedListener = MyselfChangedListener()
    private var userChangedListener = UserChangedListener()
    private val clickListener = FreqClickListener()
    /**
     * 1 (the default) means a user and 2 means a hashtag. It picks the drawing method in
     * setFollowView and the id source in performFollowToggle, and it is passed to the service's
     * follow and unfollow.
     */
    var followType = 1
    /**
     * Snapshot of the login state. MyselfChangedListener compares it with the live state to detect
     * a change, so it has to be updated on every login and logout.
     */
    var hasLogin = userCenterService.hasLogin()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Without attrs the field defaults stay, and each attribute falls back to the same default
        // used in the field declarations.
        attrs?.let {
            val array = context.obtainStyledAttributes(
                    it, R.styleable.common_follow_view)
            followedBg = array.getDrawable(R.styleable.common_follow_view_followed_bg)
            unFollowedBg = array.getDrawable(R.styleable.common_follow_view_unfollow_bg)
            mutualFollowedBg = array.getDrawable(R.styleable.common_follow_view_mutual_follow_bg)
            supportMutualFollow = array.getBoolean(R.styleable.common_follow_view_support_mutual_follow, false)

            followedColor = array.getColor(R.styleable.common_follow_view_followed_text_color,
                    resources.getColor(R.color.c15))
            unFollowedColor = array.getColor(R.styleable.common_follow_view_unFollow_text_color,
                    resources.getColor(R.color.c7))
            mutualFollowColor = array.getColor(R.styleable.common_follow_view_mutual_follow_text_color,
                    resources.getColor(R.color.c15))
            followTextSize  = array.getDimension(
                    R.styleable.common_follow_view_followed_text_size,
                    resources.getDimension(R.dimen.follow_font_size))
            unFollowTextSize = array.getDimension(R.styleable.common_follow_view_unfollow_text_size,
                    resources.getDimension(R.dimen.follow_font_size))
            mutualFollowedTextSize = array.getDimension(R.styleable.common_follow_view_mutual_follow_text_size,
                    resources.getDimension(R.dimen.follow_each_other_font_size))
            textGravity = array.getInt(R.styleable.common_follow_view_text_gravity, Gravity.CENTER)

            followedTextBold = array.getBoolean(R.styleable.common_follow_view_followed_text_bold, followedTextBold)
            unFollowedTextBold = array.getBoolean(R.styleable.common_follow_view_unfollow_text_bold, unFollowedTextBold)
            followLoaidngLottie = array.getString(R.styleable.common_follow_view_follow_lottie_name) ?: ""
            unFollowLoadingLottie = array.getString(R.styleable.common_follow_view_unfollow_lottie_name) ?: ""
        }
        // With attachToRoot set to true, inflate returns this layout itself, so the click listener
        // below covers the whole button.
        followRootView = LayoutInflater.from(context).inflate(R.layout.base_follow_view, this, true)
        followTv = followRootView.findViewById(R.id.feedui_common_follow_tv)
        followTv.gravity = textGravity
        followRootView.setOnClickListener(clickListener)

        // Registered here and again in onAttachedToWindow; onDetachedFromWindow removes it.
        userCenterService.registerMyselfChangedListener(myselfChangedListener)
    }

    fun isFollowing(): Boolean {
        return following
    }

    /**
     * Only changes the flag and does not redraw; call setFollowView to change how the button
     * looks.
     */
    fun setFollowing(following: Boolean) {
        this.following = following
    }

    /**
     * Picks which new background to show from userInfo.isFollowing, not from following. With no
     * bound user, for example in hashtag mode, it shows the unfollowed background.
     */
    fun setBackgrounds(unFollowedBg: Drawable, followedBg: Drawable) {
        this.unFollowedBg = unFollowedBg
        this.followedBg = followedBg
        if (userInfo?.isFollowing == true) {
            setBackground(followedBg)
        } else {
            setBackground(unFollowedBg)
        }
    }

    fun setTextColors(unFollowedColor: Int, followedColor: Int) {
        this.unFollowedColor = unFollowedColor
        this.followedColor = followedColor
        if (userInfo?.isFollowing == true) {
            followTv.setTextColor(followedColor)
        } else {
            followTv.setTextColor(unFollowedColor)
        }
    }

    /**
     * On logout the button goes back to the not-followed look.
     */
    private fun onLoggedOut() {
        hasLogin = false
        setFollowView(false)
    }

    /**
     * performClick reaches onFollowClick through the click listener set in init, so the replayed
     * click passes the same checks again before the flag is cleared.
     */
    private fun onLoggedIn() {
        hasLogin = true
        if (delayFollowForNoLogin) {
            performClick()
            delayFollowForNoLogin = false
        }
    }

    /**
     * Moves the per-user change listener from the previous user to the new one. If the new user is
     * the logged-in account, the view hides itself and returns early, so no listener is registered
     * and myCallback keeps its old value.
     */
    fun bindUser(userInfo: UserInfo, callback: DownloadCallback? = null, type: Int = 1) {
        var lastUserInfo = this.userInfo
        lastUserInfo?.run {
            userCenterService.unRegisterUserChangedListener(id, userChangedListener)
        }

        followType = type
        this.userInfo = userInfo

        if (userInfo.id == userCenterService.getMyUserId()) {
            visibility = GONE
            return
        }

        visibility = VISIBLE

        myCallback = callback

        // following is set after drawing because setUserFollowView never writes it, unlike the
        // hashtag drawing method.
        if (userInfo.isFollowing) {
            setFollowView(true)
            following = true
        } else {
            setFollowView(false)
            following = false
        }

        userCenterService.registerUserChangedListener(userInfo.id, userChangedListener)
    }

    /**
     * Switches to hashtag mode. Unlike bindUser, it registers no change listener, so service
     * updates do not redraw a hashtag button.
     */
    fun bindHashTag(hashTag: TagSchemaModel, callback: DownloadCallback?) {
        followType = 2
        this.tagSchemaModel = hashTag
        this.myCallback = callback
        if (hashTag.isFollow) {
            setFollowView(true)
        } else {
            setFollowView(false)
        }
    }

    /**
     * The checks run in this order: myCallback.hide() may consume the click, then login (a failure
     * may call show() and puts the click off), then network, then any request already loading.
     */
    private fun onFollowClick() {
        if (shouldInterceptClick()) {
            return
        }

        if (!checkLogin()) {
            delayFollowForNoLogin = true
            return
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastManager.showSystemToast(context, R.string.error_poor_network_condition)
            return
        }

        if (isLoading) {
            return
        }

        performFollowToggle()
    }

    private fun performFollowToggle() {
        // On success the button shows the not-followed look. On failure followTv stays selected,
        // so the next tap still means unfollow, and a toast shows the server description or a
        // default message.
        val unfollowCallback = ModelResultCallback<Void> { data ->
            if (myCallback != null) {
                myCallback?.onShareFailed(data)
            }
            if (data != null && data.isSuccess) {
                stopLoading(false)
                setFollowView(false)
            } else {
                stopLoading(false)
                followTv.paint.isFakeBoldText = false
                followTv.isSelected = true
                ToastManager.showSystemToast(context, data?.description
                        ?: resources.getString(R.string.base_cancel_follow_failed))
            }
        }

        // On success the button shows the followed look. On failure the selected flag is cleared,
        // so the next tap tries to follow again.
        val followCallback = ModelResultCallback<Void> { data ->
            if (myCallback != null) {
                myCallback?.onShareSucceeded(data)
            }
            stopLoading(true)
            if (data != null && data.isSuccess) {
                stopLoading(true)
                setFollowView(true)
            } else {
                stopLoading(true)
                followTv.isSelected = false
                ToastManager.showSystemToast(context, data?.description
                        ?: resources.getString(R.string.base_follow_failed))
            }
        }


        var id: Long? = null

        // For hashtags the id comes from hashTagSchemaInfo first and from tagSchemaModel
        // otherwise. If no id is found, the toggle ends quietly with no loading and no toast.
        if (followType == 2) {
            id = hashTagSchemaInfo?.baseHashTag?.id ?: tagSchemaModel?.hashTag?.id
        } else {
            id = userInfo?.id
        }

        if (id == null) {
            return
        }

        // The selected flag set by the drawing methods decides what happens. Selected means
        // currently followed, so the tap checks in or unfollows after a confirmation dialog;
        // otherwise it follows at once.
        if (followTv.isSelected) {
            if (supportSignedIn) {
                onHashTagCheckIn()
            } else {
                UIBaseDialogBuilder(context)
                        .setTitle(R.string.base_cancel_follow_confirm)
                        .setNegativeText(R.string.let_me_think_tips)
                        .setOnNegativeClickListener {}
                        .setOnPositiveClickListener {
                            // Loading starts only after the positive button is pressed; the
                            // negative button only closes the dialog.
                            startLoading(false)
                            unfollow(id, unfollowCallback)
                        }
                        .setContentBackground(R.drawable.profile_setting_dialog_top_bg)
                        .setOnShowListener {
                            myCallback?.release()
                        }
                        .setOnDismissListener {
                            myCallback?.onDismiss()
                        }
                        .create()
                        .show()
            }
        } else {
            // Following needs no confirmation, so loading starts and the request goes out at once.
            startLoading(true)
            follow(id, followCallback)
        }
    }

    /**
     * Acts only when a hashtag is bound, it is not yet signed in, and myCallback also implements
     * TagCheckInCallback. The loading then uses the follow animation, and nothing in this class
     * stops it except a later stopLoading call.
     */
    private fun onHashTagCheckIn() {
        tagSchemaModel?.run {
            val checkInCallback = myCallback as? TagCheckInCallback
            if (!isSignedIn && checkInCallback != null) {
                startLoading(true)
                checkInCallback.onHashTagCheckIn()
            }
        }
    }

    // Mode -1 plays the custom lottie resource; 1 and 2 are the default follow / unfollow modes.
    private fun startLoading(isFollow: Boolean) {
        if (isFollow) {
            if (!TextUtils.isEmpty(followLoaidngLottie)) {
                setCustomResource(followLoaidngLottie)
                setLoading(true, -1)
            } else {
                setLoading(true, 1)
            }
        } else {
            if (!TextUtils.isEmpty(unFollowLoadingLottie)) {
                setCustomResource(unFollowLoadingLottie)
                setLoading(true, -1)
            } else {
                setLoading(true, 2)
            }
        }
    }

    /**
     * Pass the same isFollow as the matching startLoading so the same mode is switched off. For
     * example, an unfollow started while unFollowLoadingLottie is set uses mode -1 at both ends.
     */
    fun stopLoading(isFollow: Boolean) {
        if (isFollow) {
            if (!TextUtils.isEmpty(followLoaidngLottie)) {
                setLoading(false, -1)
            } else {
                setLoading(false, 1)
            }
        } else {
            if (!TextUtils.isEmpty(unFollowLoadingLottie)) {
                setLoading(false, -1)
            } else {
                setLoading(false, 2)
            }
        }
    }

    /**
     * The service request is sent first, and onRetry runs straight after without waiting for the
     * result.
     */
    private fun follow(userId: Long, callback: ModelResultCallback<*>) {
        userCenterService.follow(followType, userId, callback)
        if (myCallback != null) {
            myCallback?.onRetry()
        }
    }

    /**
     * Works like follow: onRefresh runs straight after the request is sent, before the result
     * arrives.
     */
    private fun unfollow(userId: Long, callback: ModelResultCallback<*>) {
        userCenterService.unfollow(followType, userId, callback)
        myCallback?.onRefresh()
    }

    /**
     * Public way to redraw the button; the state passed in is used as given and is not checked
     * against the bound model.
     */
    fun setFollowView(follow: Boolean) {
        if (followType == 2) {
            setHashTagFollowView(follow)
        } else {
            setUserFollowView(follow)
        }
    }

    /**
     * Sets following together with the look. With supportSignedIn, a followed hashtag uses fixed
     * drawables and colors chosen by its signed-in state instead of the configured ones, while the
     * followed text size and bold setting still apply.
     */
    private fun setHashTagFollowView(follow: Boolean) {
        if (follow) {
            followTv.isSelected = true
            this.following = follow
            followTv.paint.isFakeBoldText = followedTextBold
            followTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, followTextSize)
            if (!supportSignedIn) {
                setBackground(followedBg)
                followTv.text = resources.getString(R.string.base_already_follow)
                followTv.setTextColor(followedColor)
            } else {
                if (tagSchemaModel?.isSignedIn == true) {
                    setBackground(resources.getDrawable(R.drawable.bg_follow_btn_followed, null))
                    followTv.text = resources.getString(R.string.hashtag_detail_header_signed_in)
                    followTv.setTextColor(ContextCompat.getColor(context, R.color.c15))
                } else {
                    setBackground(resources.getDrawable(R.drawable.bg_follow_btn_unfollowed, null))
                    followTv.text = resources.getString(R.string.hashtag_detail_header_checkin)
                    followTv.setTextColor(ContextCompat.getColor(context, R.color.c7))
                }
            }
        } else {
            followTv.paint.isFakeBoldText = unFollowedTextBold
            followTv.isSelected = false
            followTv.text = resources.getString(R.string.base_follow)
            setBackground(unFollowedBg)
            followTv.setTextColor(unFollowedColor)
            followTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, unFollowTextSize)
            this.following = follow
        }
    }

    /**
     * The mutual look needs all three conditions: follow is true, the bound user's isFollowed is
     * true, and supportMutualFollow is on. For example, follow=true and isFollowed=true with
     * supportMutualFollow=false gives the plain followed look. This method leaves following
     * unchanged.
     */
    fun setUserFollowView(follow: Boolean) {
        val isFollowed = userInfo?.isFollowed ?: false
        if (follow && isFollowed && supportMutualFollow) {
            followTv.isSelected = true
            followTv.paint.isFakeBoldText = followedTextBold
            setBackground(mutualFollowedBg)
            followTv.text = resources.getString(R.string.base_following_each_other)
            followTv.setTextColor(mutualFollowColor)
            followTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mutualFollowedTextSize)
        } else if (follow) {
            followTv.isSelected = true
            followTv.paint.isFakeBoldText = followedTextBold
            setBackground(followedBg)
            followTv.text = resources.getString(R.string.base_already_follow)
            followTv.setTextColor(followedColor)
            followTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, followTextSize)
        } else {
            followTv.paint.isFakeBoldText = unFollowedTextBold
            followTv.isSelected = false
            followTv.text = resources.getString(R.string.base_follow)
            setBackground(unFollowedBg)
            followTv.setTextColor(unFollowedColor)
            followTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, unFollowTextSize)
        }
    }

    /**
     * Gives followTv to the LoadingLayout base class through its getChildView hook.
     */
    override fun getChildView(): View {
        return followTv
    }

    /**
     * Asks ServiceManager again instead of using userCenterService. When it returns false,
     * myCallback.show() is called, and onFollowClick then marks the click to be replayed after
     * login.
     */
    fun checkLogin(): Boolean {
        val accountService = ServiceManager.getService(IUserCenterService::class.java)
        if (accountService != null && accountService.hasLogin()) { //已登录
            return true
        }
        myCallback?.show()
        return false
    }

    /**
     * The click is consumed only when myCallback.hide() returns true; a null callback or a false
     * result lets it through.
     */
    fun shouldInterceptClick(): Boolean {
        if (myCallback?.hide() == true) {
            return true
        }
        return false
    }

    /**
     * Removes the listeners that onAttachedToWindow adds, so a detached view gets no updates. The
     * user listener is removed for the user bound at that moment.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        userCenterService.unRegisterMyselfChangedListener(myselfChangedListener)
        userInfo?.let {
            userCenterService.unRegisterUserChangedListener(it.id, userChangedListener)
        }
    }

    /**
     * Adds the listeners back, for whichever user is bound when the view attaches.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        userCenterService.registerMyselfChangedListener(myselfChangedListener)
        userInfo?.let {
            userCenterService.registerUserChangedListener(it.id, userChangedListener)
        }
    }

    /**
     * Acts only when the login state differs from hasLogin. For example, with hasLogin=true and
     * the service now reporting false, onLoggedOut runs and sets hasLogin to false, so a later
     * callback in the same state returns early.
     */
    private inner class MyselfChangedListener : IUserDataChangedListener {
        override fun onChanged(user: UserInfo) {
            if (hasLogin == userCenterService.hasLogin()) {
                return
            }
            if (hasLogin && !userCenterService.hasLogin()) {
                onLoggedOut()
            } else if (!hasLogin && userCenterService.hasLogin()) {
                onLoggedIn()
            }
        }
    }

    /**
     * Ignores updates about other users. A change to not-following stops the unfollow loading only
     * if one is running, then redraws; a change to following stops the follow loading and redraws.
     * In every matching case following then takes the new value.
     */
    private inner class UserChangedListener : IUserDataChangedListener {
        override fun onChanged(info: UserInfo) {
            val userId = info.id
            if (userInfo != null && userId == userInfo?.id) {
                if (isFollowing() && !info.isFollowing) {
                    if (isLoading) {
                        stopLoading(false)
                    }
                    setFollowView(false)
                } else if (!isFollowing() && info.isFollowing) {
                    stopLoading(true)
                    setFollowView(true)
                }
                following = info.isFollowing
            }
        }
    }

    /**
     * Sends clicks that the FreqLimitClickListener base passes to doClick on to onFollowClick.
     */
    private inner class FreqClickListener : FreqLimitClickListener() {
        override fun doClick(v: View) {
            onFollowClick()
        }
    }
}
