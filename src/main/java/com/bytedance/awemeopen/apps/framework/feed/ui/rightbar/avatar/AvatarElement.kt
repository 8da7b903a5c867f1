/*
 * Shows the author avatar and follow button for one feed item and turns its view events into
 * follow, author-page and live-room actions. bindData stores the item and resets the per-item
 * flags. It registers follow and live-room observers, then decides through findRoomId whether the
 * avatar gets a live ring. onStart and onStop toggle isVisible and attach page-index and loading
 * observers; those observers, host ON_RESUME and live-state changes all funnel into
 * reportVideoHeadClick. updateFollowStatus turns ad state, teenager mode, feed config and
 * ownership into a FollowStatus on the model, while isFollowPending keeps a follow request from
 * starting again until one of its callbacks clears it.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedActivity
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedFragmentViewModel
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.ui.AuthorPageHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.RightBarItems
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar.ring.AvatarData
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.base.view.toast.AosToast
import com.bytedance.awemeopen.domain.user.login.LoginHelper
import com.bytedance.awemeopen.apps.framework.utils.UserUtils
import com.bytedance.awemeopen.bizmodels.ad.AdVideoController
import com.bytedance.awemeopen.bizmodels.live.LiveRoomInfo
import com.bytedance.awemeopen.bizmodels.feed.FeedItem
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.bizmodels.user.LoginTypeMapper
import com.bytedance.awemeopen.common.ad.AdStateService
import com.bytedance.awemeopen.common.author.AuthorActionListener
import com.bytedance.awemeopen.common.author.AuthorController
import com.bytedance.awemeopen.common.author.AuthorFollowCallback
import com.bytedance.awemeopen.common.author.AuthorStats
import com.bytedance.awemeopen.common.history.HistoryRepository
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.infra.base.live.LivePreviewManager
import com.bytedance.awemeopen.infra.base.log.AoLog

/**
 * adModel may be null; every check on it uses safe calls, so a missing controller counts as
 * neither paused nor prepared.
 */
class AvatarElement(
    val activity: Activity,
    private val pageOwner: AosPageOwner,
    val vm: FeedPagerListViewModel,
    val adModel: AdVideoController?
) : ElementPresenter<AvatarElement2, AvatarModel, SlideConfig, Any?>(
    activity
) {

    private val followManager = ServiceLocator.get(AuthorController::class.java)
    /**
     * Used both as a live-room observer registry and as a cache of room info keyed by the owner's
     * openId.
     */
    private val liveStateManager = ServiceLocator.get(HistoryRepository::class.java)

    /**
     * Assigned only in bindData, so every observer and helper that reads data.aweme requires a
     * bind to have happened first.
     */
    private lateinit var data: FeedItemState

    /**
     * True from the start of a follow request until a listener callback clears it. While set,
     * further follow clicks are ignored and followListener does not refresh the button.
     */
    private var isFollowPending = false
    /**
     * True only between onStart and onStop; bindData also resets it, so a freshly bound item never
     * reports until started.
     */
    private var isVisible = false
    /**
     * Taken from AdStateService for the bound item. Together with the ad controller it hides the
     * follow button and can block author-page navigation.
     */
    private var isFollowing = false
    /**
     * Parsed from the author's roomData only when a room id exists; otherwise stays null, and live
     * events then send empty appId and xiguaUid strings.
     */
    private var authorInfo: FeedItem? = null

    /**
     * Falls back to an empty string when the item has no author.
     */
    private fun findProfileUserId(): String {
        return data.aweme.author?.openId ?: ""
    }

    /**
     * Despite its name this returns the author's followStatus, or 0 when there is no author.
     */
    private fun findFollowCount(): Int {
        return data.aweme.author?.followStatus ?: 0
    }

    private val followListener: AuthorFollowCallback =
        object : AuthorFollowCallback {
            override fun onFollowChanged(authorOpenId: String, remoteStatus: Int) {
                // Ignores changes for other authors and changes arriving while this element's own
                // request is still pending.
                if (authorOpenId == data.aweme.author?.openId && !isFollowPending) {
                    updateFollowStatus()
                }
            }
        }

    /**
     * Added to the page owner's lifecycle in bindData and removed in onDestroy; only ON_RESUME
     * does anything.
     */
    private val lifecycleObserver =
        GenericLifecycleObserver { _, event ->
            event?.let {
                when (it) {
                    Lifecycle.Event.ON_RESUME -> {
                        // The loading value must be exactly false, so a LiveData that has never
                        // been set (null) suppresses the report.
                        if (isVisible && vm.isAtFirstPage() && vm.loadingLiveData.value == false) {
                            reportVideoHeadClick()
                        }
                    }
                    else -> {}
                }
            }
        }
    /**
     * Both observers are attached in onStart against the page owner's lifecycleOwner and detached
     * in onStop.
     */
    private val countObserver = Observer<Int> { onCountChanged(it) }
    private val booleanObserver = Observer<Boolean> { onLoadingChanged(it) }
    private fun onLoadingChanged(loading: Boolean?) {
        if (loading == false && isVisible && vm.isAtFirstPage()) {
            reportVideoHeadClick()
        }
    }

    private fun onCountChanged(position: Int?) {
        // For example, a page index of 0 while visible and not loading reports, while index 1 or a
        // null index does nothing.
        if (isVisible && position != null && position == 0 && vm.loadingLiveData.value == false) {
            reportVideoHeadClick()
        }
    }

    /**
     * Reacts only to room info for the bound item's owner. A room appearing while the ring shows
     * not-live reports once and then turns the ring on; no room turns it off. A null AvatarData
     * does not count as not-live, so no report happens then.
     */
    private val liveStateObserver =
        Observer<LiveRoomInfo> {
            if (it.openId == data.aweme.getOwnerInfo().openId) {
                if (it.hasRoom()) {
                    if (model.getAvatarData()?.isLive() == false) {
                        reportVideoHeadClick()
                    }
                    model.setAvatarData(AvatarData(true))
                } else {
                    model.setAvatarData(AvatarData(false))
                }
            }
        }

    override fun createEvent() = AvatarElement2()

    override fun createModel() = AvatarModel()

    override fun createView() = AvatarFollowElement(context, event, model)

    override fun createHolder() = RightBarItems.typeOne

    /**
     * Wires each view event to its action. Every handler reads data, so events are only meaningful
     * after bindData.
     */
    override fun onInitialize() {
        event.addDestroyObserver(
            Observer {
                // If the author is already followed the button is just refreshed; otherwise a
                // successful tryFollow shows the requested toast.
                if (followManager.isFollowed(findProfileUserId(), findFollowCount())) {
                    updateFollowStatus()
                } else if (followManager.tryFollow(findProfileUserId(), findFollowCount())) {
                    AosToast.makeText(context, R.string.aos_requested, Toast.LENGTH_SHORT).show()
                }
            }
        )

        event.addStartedObserver(
            Observer {
                AutoPlayEvents.tryStopAutoPlay()
                // Autoplay is stopped even when the click is dropped because a follow is already
                // pending.
                if (!isFollowPending) {
                    onFollowClick()
                }
            }
        )
        event.addRefreshObserver(
            Observer {
                // The host group id is sent only when this item's aid equals the page's entry aid;
                // any other item sends an empty string.
                AosEventReporter.reportFollowAction(
                    vm.getPageKey(),
                    if (vm.getPageConfig2().enterAid == data.aweme.aid) vm.getPageConfig2().enterHostGid else "",
                    data.aweme,
                    AosEventReporter.FollowType.from_group,
                    vm.getPageConfig2().previousPage ?: ""
                )
            }
        )
        event.addStoppedObserver(
            Observer {
                // Inside the profile activity the activity is finished first; if the profile view
                // model's openId matches this author, the handler returns without opening another
                // author page.
                if (activity is AosUserProfileFeedActivity) {
                    activity.finish()
                    var fm = vm
                    if (fm is AosUserProfileFeedFragmentViewModel) {
                        if (fm.getOpenId().isNotEmpty() && fm.getOpenId() == data.aweme.author?.openId) {
                            return@Observer
                        }
                    }
                }
                AutoPlayEvents.tryStopAutoPlay()
                // Navigation is skipped only when isFollowing is true and the ad controller
                // reports prepared; a null controller always allows it.
                if (!isFollowing || adModel?.isPrepared() != true) {
                    if (!vm.getPageConfig2().isTeenagerModel) {
                        AosEventReporter.reportSceneEvent(
                            vm.getPageKey(),
                            if (vm.getPageConfig2().enterAid == data.aweme.aid) vm.getPageConfig2().enterHostGid else "",
                            data
                        )
                        AuthorPageHelper.forwardToAuthorPage(activity, vm, data.aweme, true)
                    }
                }
            }
        )
        event.addEndObserver(
            Observer {
                AutoPlayEvents.tryStopAutoPlay()
                // roomId can be 0 here; the click report below is then skipped, but enterLiveRoom
                // is still called with it.
                val roomId = findRoomId()
                reportPortraitClickEvent(roomId)
                AoLog.info("AvatarElement", "open live room from avatar, roomId: $roomId")
                LivePreviewManager.enterLiveRoom(activity, roomId, buildLiveBundle(roomId))
            }
        )
    }

    /**
     * Any exception while filling the bundle is caught and the partly filled bundle is returned.
     * log_pb and impr_id are added only when impression info exists, and the enter-room extras are
     * nested under their own key.
     */
    private fun buildLiveBundle(roomId: Long): Bundle {
        val bundle = Bundle()
        try {
            val impressionId = data.aweme.impressionInfo?.imprId ?: ""
            val anchorId = data.aweme.getOwnerInfo().openId ?: ""
            if (data.aweme.impressionInfo != null) {
                bundle.putString("log_pb", GsonHolder.gson.toJson(data.aweme.impressionInfo))
                bundle.putString("impr_id", impressionId)
            }
            bundle.putInt("orientation", 1)
            bundle.putString("group_id", data.aweme.groupId)
            bundle.putString("user_open_id", anchorId)
            // The string template turns a missing appId into an empty string rather than the text
            // null.
            bundle.putString("app_id", "${authorInfo?.appId ?: ""}")
            bundle.putString("xg_uid", "${authorInfo?.extra?.xiguaUid ?: ""}")
            val extra = Bundle()
            extra.putString("enter_from_merge", vm.getPageKey())
            extra.putString("enter_method", "video_head")
            extra.putString("action_type", "click")
            extra.putString("request_id", impressionId)
            extra.putString("anchor_id", anchorId)
            extra.putLong("room_id", roomId)
            bundle.putBundle("live.intent.extra.ENTER_LIVE_EXTRA", extra)

            AoLog.info("AvatarElement", "enterLiveRoom, $anchorId, $roomId")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bundle
    }

    /**
     * The bound payload must be a FeedItemState; anything else fails the cast.
     */
    override fun onBind(data: Any?) {
        bindData(data as FeedItemState)
    }

    override fun onStart() {
        isVisible = true
        // Without a lifecycleOwner nothing is observed, although isVisible is still set to true.
        pageOwner.lifecycleOwner?.let {
            vm.getPageIndexLiveData().observe(it, countObserver)
            vm.loadingLiveData.observe(it, booleanObserver)
        }
    }

    override fun onStop() {
        // Cleared before super.onStop so no observer callback during teardown can see the item as
        // visible.
        isVisible = false
        super.onStop()
        vm.getPageIndexLiveData().removeObserver(countObserver)
        vm.loadingLiveData.removeObserver(booleanObserver)
    }

    override fun onDestroy() {
        // Undoes the three registrations made in bindData.
        liveStateManager.removeRoomObserver(liveStateObserver)
        followManager.removeFollowCallback(followListener)
        pageOwner.lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
    }

    override fun onCreate() {
        reportVideoHeadClick()
    }

    private fun reportPortraitClickEvent(roomId: Long) {
        // 0 means no room, so nothing is reported for an author who is not live.
        if (roomId != 0L) {
            val authorId = data.aweme.getOwnerInfo().openId ?: ""
            val roomIdStr = roomId.toString()
            val impressionId = data.aweme.impressionInfo?.imprId ?: ""
            val appid = authorInfo?.appId?.toString() ?: ""
            val xiguaUid = authorInfo?.extra?.xiguaUid?.toString() ?: ""
            AosEventReporter.reportLiveAction(
                "click_portrait_WITHIN_short_video",
                "head_portrait",
                "click",
                authorId,
                roomIdStr,
                "",
                impressionId,
                appid,
                xiguaUid,
                "sdk_video"
            )
        }
    }

    /**
     * Resolves the room itself, so callers need no checks; it differs from the portrait report by
     * also sending the page key and video_head entry method.
     */
    private fun reportVideoHeadClick() {
        val roomId = findRoomId()
        if (roomId != 0L) {
            val enterForm = vm.getPageKey()
            val authorId = data.aweme.getOwnerInfo().openId ?: ""
            val roomIdStr = roomId.toString()
            val impressionId = data.aweme.impressionInfo?.imprId ?: ""
            val appid = authorInfo?.appId?.toString() ?: ""
            val xiguaUid = authorInfo?.extra?.xiguaUid?.toString() ?: ""
            AosEventReporter.reportLiveSwitch(
                "click_portrait_WITHIN_short_video",
                "head_portrait",
                "click",
                enterForm,
                "video_head",
                "click",
                authorId,
                roomIdStr,
                "",
                impressionId,
                appid,
                xiguaUid,
                "sdk_video"
            )
        }
    }

    protected fun bindData(data: FeedItemState) {
        // Flags from a previously bound item are reset before updateFollowStatus runs, so the new
        // status uses only this item's state.
        show()
        this.data = data
        isVisible = false
        isFollowPending = false
        authorInfo = null

        val author = data.aweme.author
        model.setNames(author?.avatarThumb?.urlList)
        // Must be set before updateFollowStatus, which reads it to decide whether the button is
        // hidden.
        isFollowing = ServiceLocator.get(AdStateService::class.java).isStateAvailable(data.aweme)
        updateFollowStatus()
        followManager.addFollowCallback(followListener)
        liveStateManager.addRoomObserver(liveStateObserver)
        val roomId = findRoomId()
        // Teenager mode forces the not-live ring and skips parsing authorInfo, even when a room id
        // exists.
        if (roomId != 0L && !vm.getPageConfig2().isTeenagerModel) {
            try {
                // On a parse failure the error is logged and authorInfo stays null.
                authorInfo = GsonHolder.gson.fromJson(data.aweme.author?.roomData, FeedItem::class.java)
            } catch (e: Exception) {
                AoLog.error("AvatarElement", e)
            }

            model.setAvatarData(AvatarData(true))
        } else {
            model.setAvatarData(AvatarData(false))
        }
        pageOwner.lifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)
    }

    fun updateFollowStatus() {
        // Only an explicit false skips the update; a null visibility value still proceeds.
        if (visibility.value == false)
            return
        // Checks run in order: the ad or teenager mode hides the button, then the feed config
        // flag, then ownership, then followability. In teenager mode, for example, UNSHOWFOLLOW is
        // chosen before the config is read.
        if ((isFollowing && this.adModel?.isPaused() == false) || vm.getPageConfig2().isTeenagerModel) {
            model.setFollowStatus(AvatarModel.FollowStatus.UNSHOWFOLLOW)
        } else {
            if (!AosExtConfig.instance.service.getFeedConfig().isEnableFollow) {
                model.setFollowStatus(AvatarModel.FollowStatus.UNSHOWFOLLOW)
                return
            } else {
                if (UserUtils.isCurrentUser(data.aweme.getOwnerInfo().openId)) {
                    model.setFollowStatus(AvatarModel.FollowStatus.MYSELF)
                } else {
                    // isFollowable false maps to UNFOLLOWED and true to FOLLOWED.
                    model.setFollowStatus(if (!followManager.isFollowable(data.aweme)) AvatarModel.FollowStatus.UNFOLLOWED else AvatarModel.FollowStatus.FOLLOWED)
                }
            }
        }
    }

    private fun onFollowClick() {
        if (followManager.isFollowable(data.aweme)) {
        } else {
            if (vm.getPageKey() == "others_homepage") {
                (vm as? AosUserProfileFeedFragmentViewModel)?.getSelectedItem()?.aweme?.aid
            }
            // The request runs only after the login check passes. isFollowPending is set before
            // loadAuthorWithStats so that repeated clicks during the call are dropped.
            LoginHelper.checkLogin(activity, LoginTypeMapper.groupFollow) {
                if (isFollowPending) {
                } else {
                    isFollowPending = true
                    followManager.loadAuthorWithStats(
                        context,
                        data.aweme.author?.openId ?: "",
                        data.aweme.author?.followStatus ?: 0,
                        AuthorStats().apply {
                            // When the page config has no feedFollowExtra, AuthorStats keeps its
                            // defaults.
                            vm.getPageConfig2().feedFollowExtra?.let {
                                followCount = it.fromPre
                                fansCount = it.fromLabel
                                likeCount = it.fromAction
                            }
                        },
                        LoginSession(activity, LoginTypeMapper.groupFollow),
                        object : AuthorActionListener {
                            override fun onHide() {
                                super.onHide()
                            }

                            override fun onAuthorOpenIdChanged(openId: String) {
                                super.onAuthorOpenIdChanged(openId)
                                // Only a matching openId refreshes the model, reports and clears
                                // isFollowPending; any other openId leaves the flag set.
                                if (openId == findProfileUserId()) {
                                    model.triggerRefresh()
                                    AosEventReporter.reportUnfollowAction(
                                        vm.getPageKey(),
                                        if (vm.getPageConfig2().enterAid == data.aweme.aid) vm.getPageConfig2().enterHostGid else "",
                                        data.aweme,
                                        AosEventReporter.FollowType.from_group,
                                        vm.getPageConfig2().previousPage
                                    )
                                    isFollowPending = false
                                }
                            }

                            // Shows the network-unavailable toast and releases the pending flag so
                            // the user can retry.
                            override fun onShow() {
                                super.onShow()
                                AosToast.makeError(context, R.string.aos_network_unavailable, Toast.LENGTH_SHORT).show()
                                isFollowPending = false
                            }

                            override fun onPageChanged(errorCode: Int) {
                                super.onPageChanged(errorCode)
                                LoginHelper.showErrorToast(context, errorCode)
                                // The error toast is always shown; only this code also refreshes
                                // the follow button. The pending flag is cleared in every case.
                                if (errorCode == -888) {
                                    updateFollowStatus()
                                }
                                isFollowPending = false
                            }
                        }
                    )
                }
            }
        }
    }

    // Prefers the cached live state of the owner, then falls back to the author's room id
    private fun findRoomId(): Long {
        // 0 is the "no room" value callers test for; it is returned whenever live preview is not
        // running or the author is blocked. A cached entry's roomId is returned as is, e.g. a
        // cache roomId of 5 wins over any author roomId.
        return if (LivePreviewManager.isLiveRunning() && data.aweme.author?.isBlock != true) {
            val openId = data.aweme.getOwnerInfo().openId
            if (!openId.isNullOrEmpty()) {
                liveStateManager.getRoomInfo(openId)?.let {
                    return it.roomId
                }
            }
            data.aweme.author?.roomId ?: 0L
        } else {
            0L
        }
    }

    companion object
}
