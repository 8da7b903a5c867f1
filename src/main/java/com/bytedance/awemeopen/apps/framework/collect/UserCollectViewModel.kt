/*
 * Holds the collect page's profile header state as LiveData and fills it in two stages.
 * loadUserInfo synchronously copies what the current feedItem carries, choosing one of three
 * sources, then loadUser fetches the full profile through ProfileService and merges it with
 * applyUserInfo. The merge fills bio, tags, follow model and videos only when the first stage left
 * them empty, while nickname and avatar are always overwritten. resetState clears everything and
 * bumps a generation counter so callbacks from an earlier load are dropped; feedItem must be set
 * before loadUserInfo, and setCollectConfig before CollectPageConfig is read.
 */
package com.bytedance.awemeopen.apps.framework.collect

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.apps.framework.profile.model.AosUserProfileFollowModel
import com.bytedance.awemeopen.apps.framework.profile.model.ProfileTextState
import com.bytedance.awemeopen.apps.framework.profile.model.UserVerifyInfo
import com.bytedance.awemeopen.apps.framework.utils.UserUtils
import com.bytedance.awemeopen.bizmodels.profile.CardEntry
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.common.ad.AdSceneService
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.common.launch.LaunchHandler
import com.bytedance.awemeopen.common.feed.ProfileService
import com.bytedance.awemeopen.domain.base.callback.ValueCallback2
import com.bytedance.awemeopen.export.api.pageconfig.collect.CollectPageConfig
import com.bytedance.awemeopen.infra.base.live.LivePreviewManager
import com.bytedance.awemeopen.locator.ServiceLocator

class UserCollectViewModel : AosViewModel() {
    val profileState = ProfileTextState()

    var feedItem: FeedItemState? = null
    var isShowHeader: Boolean = false
    var openId: String = ""
    /**
     * Being lateinit, reading it before setCollectConfig throws
     * UninitializedPropertyAccessException.
     */
    lateinit var CollectPageConfig: CollectPageConfig
        private set
    var isShowLiveTab: Boolean = false

    private val usernameData = MutableLiveData<String?>()
    val username: LiveData<String?> = usernameData

    private val bioData = MutableLiveData<String?>()
    private val bio: LiveData<String?> = bioData

    private val tagsData = MutableLiveData<List<String>?>()
    val tags: LiveData<List<String>?> = tagsData

    private val profileStateData = MutableLiveData<AosUserProfileFollowModel?>()
    private val profileStateLive: LiveData<AosUserProfileFollowModel?> = profileStateData

    private val userInfoData = MutableLiveData<User?>()
    val userInfo: LiveData<User?> = userInfoData

    /**
     * -1 means not loaded or reset, 1 a successful fetch and 0 a failed one; both results arrive
     * through postValue.
     */
    private val loadStateData = MutableLiveData<Int>().apply { value = -1 }
    val loadState: LiveData<Int> = loadStateData

    private val avatarData = MutableLiveData<UserVerifyInfo?>()
    private val avatar: LiveData<UserVerifyInfo?> = avatarData

    private val videosData = MutableLiveData<List<CardEntry>?>()
    private val videos: LiveData<List<CardEntry>?> = videosData

    /**
     * Starts at 0, and setPageState only accepts a non-null Int, so the !! in getPageStateValue
     * always finds a value.
     */
    private val pageStateData = MutableLiveData<Int>().apply { value = 0 }
    val pageState: LiveData<Int> = pageStateData

    fun setCollectConfig(collectConfig: CollectPageConfig) {
        this.CollectPageConfig = collectConfig
        profileState.text = collectConfig.openId ?: ""
    }

    fun getPageStateValue(): Int {
        return pageStateData.value!!
    }

    fun setPageState(value: Int) {
        pageStateData.value = value
    }

    fun isSelfProfile(): Boolean {
        // Elvis binds tighter than ==, so both sides fall back to an empty string; with no pending
        // text and no feed item the result is true.
        return profileState.pendingText ?: "" == feedItem?.aweme?.authorOpenId ?: ""
    }

    fun resetState() {
        // Set to an empty string rather than null; loadUser's isNullOrEmpty check still shows the
        // loading text afterwards.
        usernameData.value = ""
        bioData.value = null
        tagsData.value = null
        profileStateData.value = null
        userInfoData.value = null
        loadStateData.value = -1
        avatarData.value = null
        videosData.value = null
        dataLoaded = false
        loading = false
        // Any load callback that captured the old generation now returns without touching state.
        loadGeneration++
    }

    fun shouldLoad(): Boolean {
        // userInfo is set through postValue, so right after a successful fetch it can still read
        // null until the main thread runs the posted update.
        return !dataLoaded && userInfo.value == null
    }

    private var dataLoaded = false
    private var loading = false
    private var loadGeneration = 0

    fun loadUserInfo() {
        val feedItemState = feedItem ?: return
        if (dataLoaded) {
            return
        }
        profileState.reset()
        // pendingText keeps the feed author's id for isSelfProfile, while the text set below is
        // the id that loadUser fetches.
        profileState.pendingText = feedItemState.aweme.authorOpenId

        // canCollect is checked before canDigg, so an item passing both uses the AdSceneService
        // data.
        if (ServiceLocator.getService(
                FeedActionHandler::class.java
            ).canCollect(feedItemState.aweme)
        ) {
            val fetchScene = ServiceLocator.getService(
                AdSceneService::class.java
            ).getAdSceneById(feedItemState.aweme.awemeId)
            profileState.text = fetchScene?.userOpenId ?: ""
            // Clearing the follow model lets applyUserInfo build it from the fetched User.
            profileStateData.value = null
            usernameData.value = fetchScene?.nickname
            avatarData.value = null
            bioData.value = fetchScene?.userDesc
            tagsData.value = fetchScene?.avatarThumb
        } else if (ServiceLocator.getService(
                FeedActionHandler::class.java
            ).canDigg(feedItemState.aweme)
        ) {
            // A missing cellRoom is parsed as an empty string.
            val rawData = feedItemState.aweme.cellRoom?.rawData ?: ""
            val parseLiveData = LivePreviewManager.parseLiveData(rawData)
            profileState.text = parseLiveData.openId ?: ""
            profileStateData.value = null
            usernameData.value = parseLiveData.nickname
            avatarData.value = null
            bioData.value = parseLiveData.signature
            tagsData.value = parseLiveData.avatarUrls
        } else {
            profileState.text = feedItemState.aweme.authorInfo.openId ?: ""
            // With a null author, only text is set and the other fields keep their earlier values.
            feedItemState.aweme.author?.run {
                usernameData.value = nickname
                avatarData.value = UserUtils.toProfileInfo(this)
                bioData.value = signature
                tagsData.value = avatarThumb?.urlList
            }
        }
        // Set even when the author was null, so later calls return early until resetState.
        dataLoaded = true
    }

    fun applyUserInfo(user: User?) {
        user ?: return
        usernameData.value = user.nickname
        // Values from loadUserInfo win over fetched ones for bio and tags; an empty string or list
        // counts as missing.
        if (bioData.value.isNullOrEmpty()) {
            bioData.value = user.signature
        }
        if (tagsData.value.isNullOrEmpty()) {
            tagsData.value = user.avatarThumb?.urlList
        }
        if (profileStateData.value == null) {
            profileStateData.value = AosUserProfileFollowModel(
                user.openId,
                user.followStatus,
                user.isSecret(),
                user.isShowImEntry && !user.isBlock && ServiceLocator.getService(
                    LaunchHandler::class.java
                ).canHandle(),
                UserUtils.isCertified(user)
            )
        }
        if (videosData.value == null) {
            videosData.value = user.cardEntries
        }
        avatarData.value = UserUtils.toProfileInfo(user)
        // Unlike the setValue calls above, postValue delivers later on the main thread.
        userInfoData.postValue(user)
    }

    fun loadUser(context: Context) {
        // The guards allow one request at a time: no fetch without an id, no refetch once a user
        // is posted, and no second call while one is in flight.
        if (!profileState.hasText()) {
            return
        }
        if (userInfo.value != null) {
            return
        }
        if (loading) {
            return
        }
        loading = true
        // Captured for the callbacks: if generation 3 is captured and resetState makes
        // loadGeneration 4, a late onSuccess returns without changes.
        val generation = loadGeneration
        if (usernameData.value.isNullOrEmpty()) {
            usernameData.value = context.getString(R.string.aos_collect_username_loading)
        }
        ServiceLocator.getService(ProfileService::class.java).loadProfileById(
            context,
            profileState.text ?: "",
            object : ValueCallback2<User> {
                override fun onSuccess(result: User) {
                    if (generation != loadGeneration) {
                        return
                    }
                    // Cleared only for the current generation; resetState already cleared it for
                    // stale ones.
                    loading = false
                    loadStateData.postValue(1)
                    // Keeps openId non-empty for the follow model that applyUserInfo builds.
                    if (result.openId.isNullOrEmpty()) {
                        result.openId = profileState.text
                    }
                    applyUserInfo(result)
                }

                override fun onError(errorCode: Exception?) {
                    if (generation != loadGeneration) {
                        return
                    }
                    loading = false
                    // The failure text replaces the loading placeholder, and since loading is
                    // false, the next loadUser call can retry.
                    usernameData.value =
                        context.getString(R.string.aos_collect_username_load_failed)
                    loadStateData.postValue(0)
                }
            }
        )
    }
}
