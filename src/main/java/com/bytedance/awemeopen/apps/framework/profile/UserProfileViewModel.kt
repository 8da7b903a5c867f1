/*
 * Holds the state behind a user profile page and exposes it as read-only LiveData backed by
 * private mutable copies. The caller sets a feed item and page config, then calls loadProfile to
 * fill title, signature, tags and status from data already in the feed item. fetchProfile then
 * asks ProfileService for the full user by the open id kept in userInfo, and applyProfile merges
 * that result without overwriting fields that loadProfile already filled. The profileLoaded and
 * requesting flags stop repeated loads until resetState clears them.
 */
package com.bytedance.awemeopen.apps.framework.profile

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.apps.framework.profile.model.AosUserProfileFollowModel
import com.bytedance.awemeopen.apps.framework.profile.model.ProfileTextState
import com.bytedance.awemeopen.apps.framework.profile.model.UserVerifyInfo
import com.bytedance.awemeopen.apps.framework.profile.works.RecentlySeeHelper
import com.bytedance.awemeopen.apps.framework.utils.UserUtils
import com.bytedance.awemeopen.bizmodels.profile.CardEntry
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.common.ad.AdSceneService
import com.bytedance.awemeopen.common.feed.ProfileService
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.common.launch.LaunchHandler
import com.bytedance.awemeopen.domain.base.callback.ValueCallback2
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfig
import com.bytedance.awemeopen.infra.base.live.LivePreviewManager

class UserProfileViewModel : AosViewModel() {

    /**
     * Set by loadProfile and cleared only by resetState, so loadProfile fills the fields at most
     * once between resets.
     */
    private var profileLoaded = false
    /**
     * True while a ProfileService request is in flight, which keeps fetchProfile from starting a
     * second one.
     */
    private var requesting = false
    /**
     * loadProfile returns without doing anything while this is null.
     */
    private var feedItem: FeedItemState? = null

    private var hideLongPressTab = false
    private var enterIsLive = false
    val recentlySeeHelper: RecentlySeeHelper = RecentlySeeHelper()

    var enterAid: String = ""

    /**
     * text holds the open id that fetchProfile sends; pendingText holds the feed item's aid, which
     * isCurrentUser compares.
     */
    val userInfo: ProfileTextState = ProfileTextState()

    private val mutableTitle: MutableLiveData<String> = MutableLiveData()
    val title: LiveData<String> = mutableTitle

    private val mutableSignature: MutableLiveData<String?> = MutableLiveData()
    val signature: LiveData<String?> = mutableSignature

    private val mutableTagList: MutableLiveData<List<String>?> = MutableLiveData()
    val tagList: LiveData<List<String>?> = mutableTagList

    private val mutableHeaderInfo: MutableLiveData<AosUserProfileFollowModel?> = MutableLiveData()
    val headerInfo: LiveData<AosUserProfileFollowModel?> = mutableHeaderInfo

    private val mutableProfile: MutableLiveData<User?> = MutableLiveData()
    val profile: LiveData<User?> = mutableProfile

    /**
     * The cast does not change the stored values, so observers can still get null, for example
     * after resetState.
     */
    @Suppress("UNCHECKED_CAST")
    fun getUserLiveData(): LiveData<User> = profile as LiveData<User>

    /**
     * -1 means not loaded or reset, 1 means the last fetch succeeded and 0 means it failed.
     */
    private val mutableLoadState: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = -1 }
    val loadState: LiveData<Int> = mutableLoadState

    private val mutableUserStatus: MutableLiveData<UserVerifyInfo?> = MutableLiveData()
    val userStatus: LiveData<UserVerifyInfo?> = mutableUserStatus

    private val mutableWorksList: MutableLiveData<List<CardEntry>?> = MutableLiveData()
    val worksList: LiveData<List<CardEntry>?> = mutableWorksList

    /**
     * Must be set through setProfilePageConfig before getProfilePageConfig or enterMethod is read;
     * otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var profilePageConfig: ProfilePageConfig

    var isHideLongPressTab: Boolean
        get() = hideLongPressTab
        set(value) {
            hideLongPressTab = value
        }

    var isEnterIsLive: Boolean
        get() = enterIsLive
        set(value) {
            enterIsLive = value
        }

    /**
     * Also seeds userInfo.text with the config's open id, using an empty string when it is null,
     * so fetchProfile can start before loadProfile runs.
     */
    fun setProfilePageConfig(config: ProfilePageConfig) {
        this.profilePageConfig = config
        config.openId.let {
            this.userInfo.text = it ?: ""
        }
    }

    fun getProfilePageConfig() = profilePageConfig

    /** How the page was entered, as the host's event parameters say ("" when none). */
    val enterMethod: String
        get() = profilePageConfig.hostEventParameters?.enterMethod ?: ""

    /**
     * Both sides treat null as an empty string. After loadProfile with aid "A" this is true until
     * the feed item changes to an aweme with a different aid.
     */
    fun isCurrentUser(): Boolean {
        return (userInfo.pendingText ?: "") == (feedItem?.aweme?.aid
            ?: "")
    }

    private val mutableSelectedTab = MutableLiveData<Int>().apply { value = -1 }
    val selectedTabData: LiveData<Int> = mutableSelectedTab
    /**
     * The getter's non-null assertion holds because the backing LiveData starts at -1 and is only
     * given Int values here.
     */
    var selectedTab: Int
        get() = mutableSelectedTab.value!!
        set(value) {
            mutableSelectedTab.value = value
        }


    fun getFeedItem(): FeedItemState? {
        return feedItem
    }

    fun setFeedItem(value: FeedItemState?) {
        this.feedItem = value
    }

    /**
     * Leaves feedItem, selectedTab, userInfo and the page config unchanged. It only clears the
     * displayed fields and both flags, so the next loadProfile and fetchProfile run again.
     */
    fun resetState() {
        mutableTitle.value = ""
        mutableSignature.value = null
        mutableTagList.value = null
        mutableHeaderInfo.value = null
        mutableProfile.value = null
        mutableLoadState.value = -1
        mutableUserStatus.value = null
        mutableWorksList.value = null
        profileLoaded = false
        requesting = false
    }

    /**
     * True only when loadProfile has not run since the last reset and no fetched User has arrived
     * yet.
     */
    fun needsLoad(): Boolean {
        return !profileLoaded && profile.value == null
    }

    /**
     * Fills the fields from one of three sources in the feed item, chosen by the first
     * FeedActionHandler check that passes. It also replaces userInfo.text with the open id from
     * that source.
     */
    fun loadProfile() {
        val feedItem = feedItem ?: return
        if (profileLoaded) {
            return
        }

        userInfo.reset()
        userInfo.pendingText = (feedItem.aweme.aid)


        // The canCollect check is tested before canDigg, so an aweme that passes both takes the
        // first branch.
        if (ServiceLocator.get(FeedActionHandler::class.java).canCollect(feedItem.aweme)) {
            // 目前是广告样式的用户信息
            val adEntity = ServiceLocator.get(AdSceneService::class.java).getAdSceneById(feedItem.aweme.awemeId)
            userInfo.text = (adEntity?.userOpenId ?: "")
            // Header and status are cleared here, which lets applyProfile build them later from
            // the fetched User.
            mutableHeaderInfo.value = null
            mutableTitle.value = adEntity?.nickname
            mutableUserStatus.value = null
            mutableSignature.value = adEntity?.userDesc
            mutableTagList.value = adEntity?.avatarThumb
        } else if (ServiceLocator.get(FeedActionHandler::class.java).canDigg(feedItem.aweme)) {
            // 目前是直播样式的用户信息
            val rawData = feedItem.aweme.cellRoom?.rawData ?: ""
            val liveData = LivePreviewManager.parseLiveData(rawData)
            userInfo.text = (liveData.openId ?: "")
            mutableHeaderInfo.value = null
            mutableTitle.value = liveData.nickname
            mutableUserStatus.value = null
            mutableSignature.value = liveData.signature
            mutableTagList.value = liveData.avatarUrls
        } else {
            // 目前是视频的样式的用户信息

            userInfo.text = (feedItem.aweme.authorInfo.openId ?: "") // 用户OpenId

            // When the author is null, title, status, signature and tags keep their earlier
            // values, and headerInfo is not touched in this branch.
            feedItem.aweme.author?.let { user ->
                mutableTitle.value = user.nickname
                mutableUserStatus.value = UserUtils.toProfileInfo(user)
                mutableSignature.value = user.signature
                mutableTagList.value = user.avatarThumb?.urlList
            }
        }
        // Set even when a branch yields no data, so a later call returns early until resetState.
        profileLoaded = true
    }

    /**
     * Null gives false. A blocked user gives true without consulting UserUtils; any other user
     * gives the result of UserUtils.shouldShowFollow.
     */
    fun isEligibleProfile(user: User?): Boolean {
        if (user == null) return false

        return if (user.isBlock) true else UserUtils.shouldShowFollow(user)
    }


    /**
     * Only empty fields are filled, so values written by loadProfile win over the fetched User. It
     * writes through setValue, so it must run on the main thread.
     */
    fun applyProfile(value: com.bytedance.awemeopen.bizmodels.profile.User?) {
        value ?: return

        if (mutableTitle.value.isNullOrEmpty()) {
            mutableTitle.value = value.nickname
        }
        if (mutableSignature.value.isNullOrEmpty()) {
            mutableSignature.value = value.signature
        }
        if (mutableTagList.value.isNullOrEmpty()) {
            mutableTagList.value = value.avatarThumb?.urlList
        }
        if (mutableHeaderInfo.value == null) {
            // Built only once. showIm also requires that the user is not blocked and that
            // LaunchHandler can handle the launch.
            mutableHeaderInfo.value = AosUserProfileFollowModel(
                    openId = value.openId,
                    followStatus = value.followStatus,
                    isSecret = value.isSecret(),
                    showIm = value.isShowImEntry && !value.isBlock && ServiceLocator.get(LaunchHandler::class.java).canHandle(),
                    isEnterpriseVerified = UserUtils.isCertified(value)
            )
        }
        if (mutableWorksList.value == null) {
            mutableWorksList.value = value.cardEntries
        }
        // Unlike the fields above, the status is always replaced by the fetched user's info.
        mutableUserStatus.value = UserUtils.toProfileInfo(value)
        // postValue delivers on a later main-thread pass, so profile.value may still read null
        // right after this returns.
        mutableProfile.postValue(value)
    }

    /**
     * Skips the request when there is no open id, when a profile is already present, or when a
     * request is already running.
     */
    fun fetchProfile(context: Context) {
        if (!userInfo.hasText()) return
        if (profile.value != null) return
        if (requesting) return

        requesting = true
        ServiceLocator.get(ProfileService::class.java).loadProfileById(
                context, userInfo.text ?: "",
            object : ValueCallback2<User> {
                override fun onSuccess(data: User) {
                    requesting = false
                    mutableLoadState.postValue(1)
                    // Falls back to the open id that was requested when the response omits one, so
                    // the header built in applyProfile has an id.
                    if (data.openId.isNullOrEmpty()) {
                        data.openId = userInfo.text
                    }
                    applyProfile(data)
                }

                override fun onError(e: Exception?) {
                    requesting = false
                    // A failure posts 0 and leaves every field and the profile as they were; a
                    // later fetchProfile may retry.
                    mutableLoadState.postValue(0)
                }
            }
        )
    }
}
