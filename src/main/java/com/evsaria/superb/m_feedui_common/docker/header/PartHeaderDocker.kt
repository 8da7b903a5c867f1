/*
 * Binds the author header of a feed cell: avatar, name, a description line, a tag shown either as
 * text or as an image, and a medal entrance. PartHeaderDocker inflates the holder and, on bind,
 * pulls the author from the cell through FeedCellUtils, then hands it to the holder. The holder's
 * bindUserInfo overloads wrap their flags in a BindConfig and funnel into bindCellInfo, which
 * either resets the header for a null author or wires one shared click listener, picks description
 * and tag, binds the medal and registers for visibility callbacks. Ids cached during bind are read
 * later by onItemVisibilityChanged to log live-entrance impressions, so a bind must come before
 * those events.
 */
package com.evsaria.superb.m_feedui_common.docker.header

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.evsaria.android.i_live_saas.model.LiveLogParams
import com.evsaria.android.m_live_saas.ILiveSaasService
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.extra.DisplayTag
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.uikit.avatar.FrameAvatarView
import com.evsaria.android.uikit.base.CellListenerRegistry
import com.evsaria.android.uikit.base.IItemVisibilityListener
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.image.ImageRequestBuilderParamWithoutUri
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.uikit.widget.MedalEntranceView
import com.evsaria.android.utils.CheckInHelper
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.CellViewBinder
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.i_feedui_common.DefaultActionArea
import com.evsaria.superb.i_feedui_common.interfaces.BaseCellPart
import com.evsaria.superb.i_feedui_common.interfaces.FeedViewHolder
import com.evsaria.superb.m_feedui_common.R
import com.evsaria.superb.m_feedui_common.widget.FeedCellClickListener
import java.io.Serializable

/**
 * Holds no state besides the DockerContext, which it passes to every holder so that routing and
 * log dependencies can be looked up from inside click handlers.
 */
class PartHeaderDocker(private val dockerContext: DockerContext) : CellViewBinder<PartHeaderDocker.PartHeaderHolder> {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): PartHeaderHolder {
        // attachToRoot is false because the list container adds the returned view itself.
        return PartHeaderHolder(inflater.inflate(R.layout.feedui_common_cell_part_header, parent, false), dockerContext)
    }

    override fun bindViewHolder(
        viewHolder: PartHeaderHolder,
        cell: AbsFeedCell,
        cellViewController: CellViewBinder.BindCallback,
        dependencyContainer: DependencyContainer?
    ) {
        // Cells without author info return before touching the holder, so a recycled holder keeps
        // whatever it showed last.
        val authorInfo = FeedCellUtils.getAuthorInfo(cell) ?: return
        // Uses the default flags, both false, so text tags of display type 1 and 2 stay hidden and
        // the image tag branch is never taken.
        viewHolder.bindUserInfo(authorInfo, cell, dependencyContainer)
    }

    /**
     * Intentionally empty hook.
     */
    override fun onCellAttached(cell: AbsFeedCell) {
    }

    /**
     * Open so subclasses can override bindUserInfo; implementing IItemVisibilityListener lets it
     * be added to a CellListenerRegistry during bind.
     */
    open class PartHeaderHolder(headerView: View, private val dockerContext: DockerContext) : BaseCellPart(headerView), IItemVisibilityListener {
        private val avatarView: FrameAvatarView
        private val usernameView: TextView
        private val descriptionView: TextView? // 描述:比如处罚信息
        private val tagView: TextView?
        private val tagImageView: SimpleDraweeView?
        private val infoContainer: View?
        private var feedCell: AbsFeedCell? = null
        /**
         * userId, roomId and requestId are written only when a CellListenerRegistry is resolved,
         * and are read by onItemVisibilityChanged.
         */
        private var userId: Long? = null
        private var roomId: Long? = null
        private var requestId: String? = null
        private val medalView: MedalEntranceView?
        private val avatarSize: Int
        /**
         * May be null; every use checks it before calling isSelf.
         */
        private val userCenterService: IUserCenterService?

        init {
            // avatarView and usernameView are typed non-null, so the layout must contain those
            // ids; the other views are nullable and every use goes through a safe call or null
            // check.
            avatarView = headerView.findViewById(R.id.feedui_common_iv_cell_part_header_avatar)
            usernameView = headerView.findViewById(R.id.feedui_common_tv_cell_part_header_username)
            descriptionView = headerView.findViewById(R.id.feedui_common_tv_cell_part_header_user_description)
            tagView = headerView.findViewById(R.id.feedui_common_tv_cell_part_header_user_tag)
            tagImageView = headerView.findViewById(R.id.feedui_common_cell_part_header_user_image_tag)
            infoContainer = headerView.findViewById(R.id.feedui_common_fl_cell_part_header_user_info)
            medalView = headerView.findViewById(R.id.feedui_common_cell_part_header_medal_enter)
            // Square pixel size used as the decode size for the avatar image.
            avatarSize = headerView.getResources().getDimensionPixelSize(R.dimen.feedui_common_cell_user_avatar_size)
            userCenterService = ServiceManager.getService(IUserCenterService::class.java) as IUserCenterService?
        }

        /**
         * Passes no click listener, so bindCellInfo builds the profile/live listener.
         */
        open fun bindUserInfo(userInfo: UserInfo, cell: AbsFeedCell, dependencyContainer: DependencyContainer?, showUserTag: Boolean = false, showFollowTag: Boolean = false) {
            bindCellInfo(cell, userInfo, dependencyContainer, BindConfig(showUserTag = showUserTag, showFollowTag = showFollowTag))
        }

        /**
         * Passes a null DependencyContainer, so no visibility registration happens and the cached
         * ids keep their previous values.
         */
        fun bindUserInfo(cell: AbsFeedCell, userInfo: UserInfo?, listener: View.OnClickListener, showUserTag: Boolean = false, showFollowTag: Boolean = false) {
            bindCellInfo(cell, userInfo, null, BindConfig(showUserTag = showUserTag, showFollowTag = showFollowTag, userInfoClickListener = listener))
        }

        /**
         * Binding order matters: feedCell is stored first, the click listener is created before
         * description and tag so they can share it, and visibility registration comes last because
         * it reads avatarView.isLiveAvatar() after setAuthInfo has run.
         */
        fun bindCellInfo(cell: AbsFeedCell, userInfo: UserInfo?, dependencyContainer: DependencyContainer?, bindConfig: BindConfig) {
            feedCell = cell
            val info = userInfo
            // Clears the views that carry author data so a recycled holder does not show the
            // previous author.
            if (info == null) {
                infoContainer?.setOnClickListener(null)
                avatarView.setImageURI(null as String?)
                avatarView.setAuthInfo(null)
                usernameView.text = ""
                tagView?.visibility = View.GONE
                tagImageView?.visibility = View.GONE
                medalView?.visibility=View.GONE
                medalView?.setOnClickListener(null)
                return
            }
            // A listener from BindConfig wins; otherwise the avatar listener is used, and the same
            // instance is later set on the description and text tag.
            val clickListener = bindConfig.userInfoClickListener ?: createAvatarClickListener(cell, info)
            avatarView.setOnClickListener(clickListener)
            usernameView.setOnClickListener(clickListener)

            // flag is 2 when broadcastInfo is present and 0 otherwise, and is passed to
            // setAuthInfo with the user.
            val flag = if (info.broadcastInfo != null) 2 else 0
            avatarView.setAuthInfo(info, flag)
            // The inner avatar view is cast to SimpleDraweeView; the image is decoded at
            // avatarSize by avatarSize.
            FrescoHelper.load(
                avatarView.avatarView as SimpleDraweeView, info.avatar?.getImageUrlList(),
                ImageRequestBuilderParamWithoutUri.emptyParam().setResizeOptions(ResizeOptions(avatarSize, avatarSize)), null)


            usernameView.text = info.getName()


            var description: String? = null
            // With showCustomDesc, resolveDescription is skipped even when customDescContent is
            // null or empty, which then hides the description view.
            if (bindConfig.showCustomDesc) {
                description = bindConfig.customDescContent
            } else {
                description = resolveDescription(cell, info)
            }

            // Normalises "" to null so both an empty and a missing description hide the view.
            if (TextUtils.isEmpty(description))
                description = null
            if (description != null) {
                descriptionView?.visibility = View.VISIBLE
                descriptionView?.text = description
                descriptionView?.setOnClickListener(clickListener)
            } else {
                descriptionView?.visibility = View.GONE
            }

            // When the layout has no tag text view, the whole block is skipped and tagImageView is
            // left as it was.
            if (tagView != null) {
                var tag: DisplayTag? = null
                val displayTags = FeedCellUtils.getAuthorDisplayTags(cell)
                if (displayTags != null) {
                    // Only the first display tag is considered; an empty list gives null.
                    tag = displayTags.getOrNull(0)
                }
                // A missing creative level counts as 0.
                val creativeLevel = info.creativeLevelInfo?.level ?: 0
                // The image tag needs all four conditions; for example displayType 3 with level 4
                // falls to the else branch, where neither type 1 nor 2 matches, so no tag shows.
                if (tag != null && tag.displayType == 3 && creativeLevel >= 5 && bindConfig.showUserTag) {
                    tagView.visibility = View.GONE
                    FrescoHelper.load(tagImageView, tag.displayImage)
                    tagImageView?.visibility = View.VISIBLE
                    // The text and image tag never both keep a listener: each branch clears the
                    // other's.
                    tagView.setOnClickListener(null)
                    tagImageView?.setOnClickListener(object : FreqLimitClickListener() {
                        override fun doClick(v: View) {
                            val logController = dockerContext.getDockerDependency(IFeedLogController::class.java)
                            logController?.logCreatorTagClick(cell)
                            // On the viewer's own profile it opens the schema from CheckInHelper
                            // and does nothing when that is null; otherwise it opens the grade
                            // route with the level.
                            if (userCenterService != null && userCenterService.isSelf(info.getId())) {
                                val schema = CheckInHelper.getCreativeLevelSchema()
                                if (schema != null) {
                                    SmartRouter
                                        .buildRoute(dockerContext, schema)
                                        .open()
                                }
                            } else {
                                SmartRouter.buildRoute(dockerContext, "//user/grade")
                                    .withParam("user_create_level", info.creativeLevelInfo?.level as Serializable?)
                                    .open()
                            }
                        }
                    })
                } else {
                    tagImageView?.visibility = View.GONE
                    var hasValidTag = false
                    // Type 1 and type 2 get different background and text colour; any other type
                    // leaves hasValidTag false and hides the view.
                    if (tag != null && tag.displayType == 1) {
                        hasValidTag = true
                        tagView.setBackgroundResource(R.drawable.feedui_common_bg_user_tag)
                        tagView.setTextColor(dockerContext.getResources().getColor(R.color.c1))
                    }else if (tag != null && tag.displayType == 2) {
                        hasValidTag = true
                        tagView.setBackgroundResource(R.drawable.feedui_common_bg_following_reason_tag)
                        tagView.setTextColor(dockerContext.getResources().getColor(R.color.following_reason_tag_text))
                    }

                    val tagText = tag?.text ?: ""
                    if (!TextUtils.isEmpty(tagText) && hasValidTag) {
                        // Type 1 text is gated by showUserTag and type 2 by showFollowTag; for
                        // example a type 2 tag with text and showFollowTag false stays GONE.
                        if (tag?.displayType == 1 && !bindConfig.showUserTag) {
                            tagView.visibility = View.GONE
                        } else if (tag?.displayType == 2 && !bindConfig.showFollowTag) {
                            tagView.visibility = View.GONE
                        } else {
                            tagView.visibility = View.VISIBLE
                            tagView.text = tagText
                        }
                    } else {
                        tagView.visibility = View.GONE
                    }

                    // The text tag gets the shared header listener even when it is hidden.
                    tagView.setOnClickListener(clickListener)
                    tagImageView?.setOnClickListener(null)
                }
            }

            bindMedal(info)

            // 直播头像需要监听可见性，用于上报直播入口展示
            val provider = dependencyContainer?.resolve(CellListenerRegistry::class.java)
            // Live-entrance reporting depends on a CellListenerRegistry being resolved. The ids
            // are cached here for onItemVisibilityChanged. They are refreshed only when a provider
            // exists.
            if (provider != null) {
                userId = info.getId()
                // roomId becomes null when the user has no broadcastInfo.
                roomId = info.getBroadcastInfo()?.getRoomId()
                requestId = cell.requestId
                // Adding or removing on every bind keeps the registration in step with the current
                // author, so a holder rebound to a non-live author stops receiving visibility
                // callbacks.
                if (avatarView.isLiveAvatar()) {
                    provider.addVisibilityListener(this)
                } else {
                    provider.removeVisibilityListener(this)
                }
            }
        }

        /**
         * Does nothing for null userInfo; bindCellInfo only calls it with a non-null user.
         */
        private fun bindMedal(userInfo: UserInfo?) {
            userInfo?.let {
                // Style flags are reset on each bind because holders are reused.
                medalView?.setCompactStyle(false)
                medalView?.setShowReportEnabled(true)
                // A present medal shows the entrance with icon, name and cover colour; an absent
                // one hides it and clears its click listener.
                if(it.medalInfo?.medal!=null){
                    medalView?.visibility = View.VISIBLE
                    FrescoHelper.load(medalView?.iconView, it.medalInfo.medal?.icons)

                    medalView?.nameView?.text = it.medalInfo.medal?.name ?: ""
                    MedalEntranceView.setCoverColor(medalView, it.medalInfo.medal?.extra)
                    medalView?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Reports the medal as dismissed with source "feed" before routing to
                            // the medal's schema.
                            ServiceManager.getService(IUserCenterService::class.java)?.getUCDepend()?.shareCallback?.onMedalDismissedWithInfo("feed", it.medalInfo?.medal)
                            SmartRouter.buildRoute(dockerContext, it.medalInfo.medal?.schema).open()
                        }
                    })
                }else{
                    medalView?.visibility = View.GONE
                    medalView?.setOnClickListener(null)
                }
                // The state listener is replaced on every bind, including when the medal is
                // hidden, so callbacks refer to the current user.
                medalView?.setListener(MedalListener(it))
            }
        }

        /**
         * Reports a shown medal with source "feed" only when isShow is true, reading the medal
         * from userInfo at callback time.
         */
        class MedalListener(private val userInfo: UserInfo) : MedalEntranceView.OnMedalStateListener {
            override fun onMedalStateChanged(isShow: Boolean) {
                if (isShow) {
                    ServiceManager.getService(IUserCenterService::class.java)?.getUCDepend()?.shareCallback?.onMedalShownWithInfo("feed", userInfo.medalInfo?.medal)
                }
            }
        }

        /**
         * Punishment text is read from the author info re-fetched from the cell, not from the
         * userInfo argument; only when it is empty does the certification description apply, e.g.
         * no punishments and a description "x" gives "x".
         */
        private fun resolveDescription(cell: AbsFeedCell, userInfo: UserInfo): String? {
            val authorInfo = FeedCellUtils.getAuthorInfo(cell)
            val punishmentList = authorInfo?.punishmentList
            // A null or empty punishment list yields "", which selects the fallback.
            val punishmentDes = if (punishmentList != null && punishmentList.isNotEmpty()) punishmentList[0].shortDesc else ""

            // 描述这块定义俩优先级，尽可能显示处罚信息
            if (!TextUtils.isEmpty(punishmentDes)) {
                return punishmentDes
            } else {
                return userInfo.certifyInfo?.description
            }

        }

        /**
         * Hidden events are ignored; a visible event logs only if the avatar is still live and a
         * log controller is available, using the ids cached at bind time.
         */
        override fun onItemVisibilityChanged(isVisible: Boolean) {
            val logController = dockerContext.getDockerDependency(IFeedLogController::class.java)
            if (isVisible) {
                if (avatarView.isLiveAvatar() && logController != null) {
                    logController.logLiveEntranceShow(userId, roomId, null, "click", requestId, null, false)
                }
            }
        }

        //行为日志
        private fun createAvatarClickListener(cell: AbsFeedCell, userInfo: UserInfo): View.OnClickListener {
            // Runs through FeedCellClickListener with the default action area.
            return object : FeedCellClickListener(cell, DefaultActionArea.DEFAULT) {
                override fun doClick(v: View) {
                    // Users with an id of zero or below get no navigation and no logging.
                    if (userInfo.getId() > 0) {
                        // Only a click on the avatar view itself enters the live room; the
                        // username, description and tag go to the profile even for a live user,
                        // and the return skips all profile logging.
                        if (avatarView.isLiveAvatar() && v.id == R.id.feedui_common_iv_cell_part_header_avatar) {
                            val liveSaasService = ServiceManager.getService(ILiveSaasService::class.java)
                            if (liveSaasService != null) {
                                liveSaasService.enterLiveRoom(v.context, LiveLogParams(
                                    userInfo.broadcastInfo.openId ?: "",
                                    userInfo.broadcastInfo.roomId,
                                    cell.requestId))
                            } else {
                                // Without the live service the user only sees a toast.
                                ToastManager.showSystemToast(v.context, R.string.i_live_saas_not_ready)
                            }
                            return
                        }
                        val logController = dockerContext.getDockerDependency(IFeedLogController::class.java)
                        val route = SmartRouter.buildRoute(dockerContext, userInfo.profileSchema)
                        // The bundle takes enter_from from the event_page entry and origin_channel
                        // from its own entry, each defaulting to "" when absent, and is attached
                        // even when empty.
                        val b = Bundle()
                        if (logController != null) {
                            val basicLogInfoMap = logController.basicLogInfoMap
                            if (basicLogInfoMap != null) {
                                b.putString("enter_from", basicLogInfoMap["event_page"] as String? ?: "")
                                b.putString("origin_channel", basicLogInfoMap["origin_channel"] as String? ?: "")
                            }
                        }
                        route.withParam("__bundle_app_log_key_", b).open()

                        if (logController != null) {
                            // Logged after the route opens, with the source "avatar", position -1
                            // and the root cell id as a string.
                            logController.logUserProfileClick(cell.requestId, cell.cellId, cell.cellType, userInfo.getId(), "avatar", -1, FeedCellUtils.getRootCellId(cell).toString())
                        }

                        // Both dependencies are needed to log whether the viewer opened their own
                        // profile.
                        if (logController != null && userCenterService != null) {
                            val isOwner = userCenterService.isSelf(userInfo.getId())
                            logController.logProfileTabClick(isOwner)
                        }
                    }

                }

            }
        }
    }

    /**
     * bindCellInfo reads showUserTag, showFollowTag, showCustomDesc, customDescContent and
     * userInfoClickListener; the vars can be changed after construction, while the listener is
     * fixed.
     */
    open class BindConfig(
        var showUserTag: Boolean = false,
        var showFollowTag: Boolean = false,
        private var showLiveStatus: Boolean = true,
        var showCustomDesc: Boolean = false,
        var customDescContent: String? = null,
        val userInfoClickListener: View.OnClickListener? = null
    )


}
