/*
 * Binds the hashtag header shown on a feed cell and keeps its follow button in step with login and
 * follow changes. The init block inflates a stub once. Each bindCell call then uses
 * FeedDockerTypeResolver checks to decide which views are visible: the whole part, the topic row,
 * the ward view and the danmaku tag. It also wires click handlers that open detail or hashtag
 * pages. Follow visibility is recomputed by refreshFollowState from a setting, the login state and
 * the tag's follow state, using user-center listeners that bindCell registers and the unregister
 * methods remove. A follow tried while logged out is stored in pendingFollow and replayed by
 * onLogin.
 */
package com.evsaria.superb.feedui.docker.part

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.image.IImageInfo
import com.evsaria.android.base.model.TagSchemaModel
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.i_danmaku.DanmakuSettingObserver
import com.evsaria.android.i_detail.builder.DetailSchemaBuilder
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.RePostOriginItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.ReplyFeedCell
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.usercenter.FollowListChangedListener
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.IUserDataChangedListener
import com.evsaria.android.mi.usercenter.ModelResultCallback
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.supvideoview.manager.VideoPlayerManager
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.widget.TouchDelegateHelper
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.NumberFormatter
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.docker.part.DockerPartContract.DanmakuTagHandler
import com.evsaria.superb.feedui.docker.part.repost.RepostCompactPart
import com.evsaria.superb.feedui.util.ClickEventReporter
import com.evsaria.superb.feedui.util.FeedVideoRectHelper
import com.evsaria.superb.feedui.util.LoginHelper
import com.evsaria.superb.feedui.widget.DanmakuTagPart
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.i_feedui.listener.FeedCellProvider
import com.evsaria.superb.i_feedui_common.DefaultActionArea
import com.evsaria.superb.m_feedui_common.view.RewardDialogCallback
import com.evsaria.superb.m_feedui_common.view.WardView
import com.evsaria.superb.m_feedui_common.widget.FeedCellClickListener
import java.util.Random

/**
 * Open so subclasses can reuse the binding. bindCell treats any RepostCompactPart instance as
 * shown in feed without asking the resolver, so for it the ward view never appears.
 */
open class TopicHeaderPart(itemView: View, private val dependencyCenter: DependencyContainer) : FollowListChangedListener, CellPart, RewardDialogCallback {

    /**
     * inflate in init replaces this stub in its parent, so only one part can be built per
     * itemView.
     */
    private val topicStub: ViewStub = itemView.findViewById(R.id.feedui_topic_stub)

    /**
     * Assigned only in bindCell, yet click handlers, followTopic, onCellEvent, onConfirm and
     * onCellUpdated all read it, so none of them may run before the first bind.
     */
    private lateinit var dockerContext: DockerContext
    /**
     * Stays null until bound and may be set back to null. refreshFollowState and onChanged do
     * nothing while it is null, and onCellEvent compares ids against it.
     */
    private var cell: AbsFeedCell? = null

    private val partView: View
    val topicRootLayout:View
    private val topicRootContainer:View
    private val topicButtonIcon: SimpleDraweeView
    private val topicButton: TextView
    private val topicActiveText:TextView
    private val followDivider: View
    private val followButton: TextView
    private val worksNumTv: TextView
    private val drainageArrow: View
    private val wardView: WardView
    private val danmakuTag: View
    private val danmakuHelper: DanmakuTagPart

    /**
     * The white background is used only for topic cards and banners. bindTopic resets to the
     * normal one first, so a recycled view does not keep the white background from an earlier
     * cell.
     */
    private val topicRootWhiteBg: Drawable by lazy { itemView.context.resources.getDrawable(R.drawable.bg_topic_c7_button) }
    private val topicRootNormalBg: Drawable by lazy { itemView.context.resources.getDrawable(R.drawable.shape_hashtag_label) }
    /**
     * A cached snapshot of login state. The user data listener compares it with the live service
     * state to spot login or logout transitions, and bindCell and refreshFollowState re-read it.
     */
    var isLoggedIn: Boolean = false
        private set


    private val danmakuListener = object : DanmakuSettingObserver {}
    private val userCenterService: IUserCenterService? by lazy { ServiceManager.getService(IUserCenterService::class.java) }
    private val userDataListener = object : IUserDataChangedListener {
        override fun onChanged(userInfo: UserInfo) {
            // Fires on any user info change but only acts when the login state differs from the
            // snapshot. Logout refreshes the follow button; login goes to onLogin, which replays a
            // pending follow instead of refreshing.
            if (isLoggedIn != userCenterService?.hasLogin()) {
                if (isLoggedIn && userCenterService?.hasLogin() == false) {
                    onLogout()
                } else if (!isLoggedIn && userCenterService?.hasLogin() == true) {
                    onLogin()
                }
            }
        }
    }
    private val random: Random by lazy { Random() }
    /**
     * Read lazily once per instance, defaulting to false. When false, the random label never picks
     * the rank text.
     */
    private val shouldContainsRank by lazy { SettingService.getInstance().getValue("hashtag_label_contains_rank", false, SettingKeyValues.KEY_BDS_SETTINGS) }
    /**
     * Set when a follow click hits the login check; consumed by onLogin; cleared by
     * unregisterListeners but not by unregisterAllListeners.
     */
    private var pendingFollow = false

    init {
        val view = topicStub.inflate()
        partView = view.findViewById(R.id.feedui_fl_cell_part_topic)
        topicRootLayout =  view.findViewById(R.id.topic_root_layout)
        topicRootContainer =  view.findViewById(R.id.topic_root_container_ll)
        topicButtonIcon = view.findViewById(R.id.topic_button_icon)
        topicButton = view.findViewById(R.id.topic_button_text)
        topicActiveText =  view.findViewById(R.id.topic_active_text)
        followDivider = view.findViewById(R.id.topic_button_follow_divider)
        followButton = view.findViewById(R.id.topic_button_follow)
        worksNumTv = view.findViewById(R.id.tv_works_num)
        drainageArrow = view.findViewById(R.id.iv_drainage_arrow)
        wardView = view.findViewById(R.id.ward_view)
        danmakuTag = view.findViewById(R.id.danmaku_tag)
        danmakuHelper = DanmakuTagPart(danmakuTag, dependencyCenter)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden header takes no space in the cell.
        if(visible) partView.visibility = View.VISIBLE else partView.visibility = View.GONE
    }

    /**
     * Cell and context are stored before anything else so refreshFollowState and the click
     * handlers see the current cell. A null cell hides the part and returns before any listener is
     * registered.
     */
    override fun bindCell(context: DockerContext, cell: AbsFeedCell?) {
        dockerContext = context
        this.cell = cell
        isLoggedIn = userCenterService?.hasLogin() ?: false

        if(cell==null) {
            onVisibilityChanged(false)
            return
        }

        // Registered on every non-null bind; the unregister methods below remove both listeners.
        userCenterService?.registerMyselfChangedListener(userDataListener)
        // follow type 2 is the hashtag type, as used for following a tag below
        userCenterService?.registerFollowListChangedListener(2, this)

        val isTagFeedEmpty = FeedDockerTypeResolver.isTagFeedEmpty(context, cell)
        val isShownInFeed =  this is RepostCompactPart || FeedDockerTypeResolver.isShownInFeed(context, cell, dependencyCenter)
        val isAlloweCell =  FeedDockerTypeResolver.isAllowedCell(cell, dependencyCenter)
        // The part hides only when all three checks hold. For example, an empty tag feed on a cell
        // that fails isAllowedCell stays visible so the danmaku tag can show.
        if(isTagFeedEmpty && isShownInFeed && isAlloweCell) {
            onVisibilityChanged(false)
            return
        }
        onVisibilityChanged(true)

        partView.setOnClickListener(object : FeedCellClickListener(cell) {
            override fun doClick(v: View) {
                // Clicks on cells without a positive id are ignored. Cell type 9 is cast to
                // ReplyFeedCell and opens reply detail; every other type anchors the detail page
                // at its content.
                if (cell.cellId > 0) {
                    val eventParamsBuilder = DetailSchemaBuilder.create()
                    eventParamsBuilder.setVideoRect(FeedVideoRectHelper.getVideoRect(cell, dependencyCenter, dockerContext.activity))
                    if(cell.cellType == 9) {
                        ClickEventReporter.openReplyDetail(context, cell as ReplyFeedCell)
                    } else {
                        eventParamsBuilder.setAnchor("content")
                        if (cell is RePostOriginItemFeedCell) {
                            val cellProvider = dependencyCenter.resolve(FeedCellProvider::class.java)
                            val commentFeedCell = cellProvider?.cell as? CommentFeedCell
                            val commentId = commentFeedCell?.comment?.commentId ?: 0L
                            // A repost origin also passes the surrounding comment's id, taken from
                            // the FeedCellProvider's cell, but only when that id is positive.
                            if (commentId > 0) {
                                eventParamsBuilder.setCommentId("$commentId")
                            }
                        }
                        ClickEventReporter.openDetail(context, cell, eventParamsBuilder)
                    }
                }
            }
        })

        if (!isTagFeedEmpty) {
            topicRootLayout.visibility = View.VISIBLE
            bindTopic(context, cell)
        } else {
            topicRootLayout.visibility = View.GONE
        }

        // Not allowed shows the danmaku tag and hides the ward view. Allowed and not shown in feed
        // shows the ward view. Allowed and shown in feed shows neither.
        if (!isAlloweCell) {
            danmakuTag.visibility = View.VISIBLE
            danmakuHelper.bindCell(dockerContext, cell)
            wardView.visibility = View.GONE
        } else {
            if (!isShownInFeed) {
                wardView.visibility = View.VISIBLE
                wardView.bind(dockerContext, cell, this)
            } else {
                wardView.visibility = View.GONE
            }
            danmakuTag.visibility = View.GONE
        }
    }

    fun onRecycle() {
    }

    @SuppressLint("SetTextI18n")
    private fun bindTopic(context: DockerContext, cell: AbsFeedCell) {
        // Repeats the empty check so the method stands alone. An empty tag hides the row and
        // returns before any view is filled.
        if (FeedDockerTypeResolver.isTagFeedEmpty(context, cell)) {
            topicRootLayout.visibility = View.GONE
            topicRootLayout.setOnClickListener(null)
            return
        }

        // True for list ids starting with "feed_", and also when there is no provider or no list
        // id. It chooses between the random statistic and the module name below.
        val hashTagSuffix = context.getDockerDependency(IFragmentInfoProvider::class.java)?.getListId()?.startsWith("feed_") ?: true


        val tagName = getTagName(cell)
        val tagSchema = findTagSchema(cell)

        val tagModuleMap = (cell as? ItemFeedCell)?.feedItem?.hashtagModuleMap
        // hasModule is true only when the first entry in the map's iteration order has a non-empty
        // name. The same first entry supplies the label and the module id sent on click.
        val hasModule = if (tagModuleMap.isNullOrEmpty()) {
            false
        } else {
            val name = tagModuleMap.entries.firstOrNull()?.value?.name
            !TextUtils.isEmpty(name)
        }

        // The trailing " · " separates the tag name from the text that follows it.
        topicButton.text = "$tagName · "

        //活动
        val activityInfo = tagSchema?.hashTag?.activityInfo
        // The activity icon appears only when the schema has activity info. Its icon is cast to
        // IImageInfo before loading.
        if (tagSchema != null && activityInfo != null) {
            topicButtonIcon.visibility = View.VISIBLE
            FrescoHelper.load(topicButtonIcon, activityInfo.icon as IImageInfo)
        } else {
            topicButtonIcon.visibility = View.GONE
        }

        // Runs before the statistics are set, and reads this.cell, which bindCell has already
        // updated.
        refreshFollowState()

        var topicActive: String? = null
        // The active tag text is shown only when the hash tag's tag string is non-empty.
        val activeButtonVisible = if (tagSchema != null && tagSchema.hashTag != null && tagSchema.hashTag.tag != null && !TextUtils.isEmpty(tagSchema.hashTag.tag)) {
            topicActive = tagSchema.hashTag.tag
            true
        } else {
            false
        }
        if (activeButtonVisible) {
            topicActiveText.setTextColor(ContextCompat.getColor(context, R.color.c38))
            topicActiveText.visibility = View.VISIBLE
            topicActiveText.text = "$topicActive · "
        } else {
            topicActiveText.visibility = View.GONE
        }

        topicRootContainer.background = topicRootNormalBg
        if (tagSchema != null) {
            val worksNum = tagSchema.worksNum
            val worksString = context.getString(R.string.feedui_tag_item_count_s, NumberFormatter.format3(worksNum))
            val enterSring = context.getString(R.string.feedui_tag_header_enter_num, NumberFormatter.format3(tagSchema.enterNum))

            val hotSpan = SpannableStringBuilder()
            val tagCategory = tagSchema.hashTag.categoryList?.firstOrNull()
            // Builds "name NO.order". For example, name "Music" with order 3 gives "Music NO.3";
            // both spans start at index 5, the space, so " NO.3" is coloured c1 and bold.
            // tagCategoryNo keeps the plain text only to test for presence.
            val tagCategoryNo = if (tagCategory != null) {
                val rankText = "NO.${tagCategory.order}"
                val categoryText = "${tagCategory.name} $rankText"
                hotSpan.append(categoryText)
                hotSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.c1)), tagCategory.name.length, hotSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                hotSpan.setSpan(StyleSpan(Typeface.BOLD), tagCategory.name.length, hotSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                categoryText
            } else {
                ""
            }

            if (hashTagSuffix) {
                // pick one of the statistics to show at random
                if (tagCategoryNo.isNotEmpty() && shouldContainsRank) {
                    val v = random.nextDouble()
                    worksNumTv.text = when {
                        v < 0.33 -> {
                            worksString
                        }
                        v > 0.33 && v < 0.66 -> {
                            enterSring
                        }
                        else -> {
                            hotSpan
                        }
                    }
                } else {
                    worksNumTv.text = if (random.nextDouble() < 0.5f) worksString else enterSring
                }
            } else {
                // Lists outside the feed never use random: they show the first module's name when
                // present, else the works count.
                if(hasModule) {
                    worksNumTv.text = tagModuleMap?.entries?.firstOrNull()?.value?.name
                } else {
                    worksNumTv.text = worksString
                }
            }
            drainageArrow.visibility = View.VISIBLE

            topicButton.setTextColor(topicButton.context.resources.getColor(R.color.c2))
        }

        if (FeedCellUtils.isTopicCard(cell) || FeedCellUtils.isTopicBanner(cell)) {
            topicRootContainer.background = topicRootWhiteBg
        }

        topicRootContainer.setOnClickListener(object : FeedCellClickListener(cell, DefaultActionArea.TOPIC) {
            override fun doClick(v: View) {
                // Defaults to 0 when the schema or hash tag is missing; the module id is null
                // without a module map.
                val tagId = tagSchema?.hashTag?.id ?: 0L;

                ClickEventReporter.openHashTagDetail(context, tagId, tagName, tagModuleMap?.entries?.firstOrNull()?.value?.id)

                // The area is inferred from the label's current text by substring, first match
                // wins. The rank span contains "NO."; a module name matching none logs an empty
                // string.
                context.getDockerDependency(IFeedLogController::class.java)?.logHashTagCLick(tagId, tagName, when {
                    worksNumTv.text.contains("个内容") -> "content"
                    worksNumTv.text.contains("浏览") -> "people"
                    worksNumTv.text.contains("NO.") -> "rank"
                    else -> ""
                })
            }
        })

        topicRootLayout.visibility = View.VISIBLE
    }

    /**
     * The follow button shows only when the setting is on and the resolver reports the tag as not
     * followed for the current login state. The click handler captures the schema found at refresh
     * time.
     */
    private fun refreshFollowState() {
        cell?.let { cell ->
            val tagSchema = findTagSchema(cell)

            isLoggedIn = userCenterService?.hasLogin() ?: false
            if (!enableFollowBtnSettings) {
                followDivider.visibility = View.GONE
                followButton.visibility = View.GONE
                followButton.setOnClickListener(null)
            } else {
                if (FeedDockerTypeResolver.isNotFollowedTag(dockerContext, cell, isLoggedIn)) {
                    followDivider.visibility = View.VISIBLE
                    followButton.visibility = View.VISIBLE
                    // Enlarges the button's touch area by 6 on each side, as passed to the helper.
                    TouchDelegateHelper.expandViewTouchDelegate(followButton, 6, 6, 6, 6)
                    followButton.setOnClickListener {
                        followTopic(tagSchema)
                    }
                } else {
                    followDivider.visibility = View.GONE
                    followButton.visibility = View.GONE
                    followButton.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * Returns false for a missing model, no network (after a toast), or a failed login check
     * (after marking pendingFollow). True means only that the follow request was sent, not that it
     * succeeded.
     */
    private fun followTopic(tagModel: TagSchemaModel?): Boolean {
        if (tagModel == null) {
            return false
        }

        if (!NetworkUtils.isNetworkAvailable(dockerContext as Context)) {
            ToastManager.showSystemToast(dockerContext as Context, com.evsaria.android.basebusiness.R.string.error_poor_network_condition)
            return false
        }

        val context = dockerContext.activity as Context
        if (!LoginHelper.checkLogin(context, dockerContext.getDockerDependency(IFeedLogController::class.java)?.basicLogInfoMap, "follow")) {
            // follow again once the user has logged in
            pendingFollow = true
            return false
        }

        val modelResultCallback = object : ModelResultCallback<Void> {
            override fun onResult(result: ModelResult<Void>) {
                // On success the button hides locally and the model is marked followed, so a later
                // refreshFollowState on this cell treats it as followed.
                if (result.isSuccess) {
                    followDivider.visibility = View.GONE
                    followButton.visibility = View.GONE
                    followButton.setOnClickListener(null)
                    tagModel.isFollow = true
                    cell?.let {
                        dockerContext.getDockerDependency(IFeedLogController::class.java)?.logFollowTopic(true, tagModel.hashTag.id, null, null)
                    }
                }
            }
        }

        // Type 2 matches the follow-list listener registered in bindCell.
        userCenterService?.follow(2, tagModel.hashTag.id, modelResultCallback)

        return true
    }

    open fun onCellEvent(localCell: AbsFeedCell?, eventType: Int) {
        // Events for other cells, or arriving while no cell is bound, are ignored because the ids
        // must match.
        if(localCell == null || localCell.cellId != cell?.cellId) {
            return
        }

        if (ICellListener.hasAnyAction(eventType, ICellListener.ACTION_CELL_WARD) ||
                ICellListener.hasAnyAction(eventType, ICellListener.ACTION_CELL_DANMAKU_COUNT)) {
            // Only the widget currently visible is refreshed. The ward view gets just the new
            // author name; the danmaku tag is rebound with the event's cell.
            if (wardView.visibility == View.VISIBLE) {
                wardView.setAuthorName(FeedCellUtils.getAuthorName(localCell))
            }
            if (danmakuTag.visibility == View.VISIBLE) {
                danmakuHelper.bindCell(dockerContext, localCell)
            }
        }
    }

    /**
     * Reward dialog callbacks: confirm logs a success event, dismiss pauses the current video and
     * close resumes it.
     */
    override fun onConfirm() {
        dockerContext.getDockerDependency(IFeedLogController::class.java)?.logShowSuccessWardDialog()
    }

    override fun onDismiss() {
        VideoPlayerManager.getCurrentVideoView()?.pause()
    }

    override fun onClose() {
        VideoPlayerManager.getCurrentVideoView()?.resume()
    }

    override fun onCellUpdated(isWard: Boolean, cell: AbsFeedCell?) {
        // Item and comment cells log ward or cancel-ward the same way; other cell types log
        // nothing.
        if (cell is ItemFeedCell) {
            if (isWard) {
                dockerContext.getDockerDependency(IFeedLogController::class.java)?.logWard(cell, cell.cellId, cell.cellType)
            } else {
                dockerContext.getDockerDependency(IFeedLogController::class.java)?.logCancelWard(cell, cell.cellId, cell.cellType)
            }
        } else if (cell is CommentFeedCell) {
            if (isWard) {
                dockerContext.getDockerDependency(IFeedLogController::class.java)?.logWard(cell, cell.cellId, cell.cellType)
            } else {
                dockerContext.getDockerDependency(IFeedLogController::class.java)?.logCancelWard(cell, cell.cellId, cell.cellType)
            }
        }
    }

    override fun onChanged(id: Long, follow: Boolean) {
        cell?.let {
            val localTagSchemaModel = findTagSchema(it)
            // Only a change for the bound cell's tag id updates the model and redraws the follow
            // button.
            if (localTagSchemaModel != null && localTagSchemaModel.hashTag?.id == id) {
                localTagSchemaModel.isFollow = follow
                refreshFollowState()
            }
        }
    }

    private fun onLogout() {
        isLoggedIn = false
        refreshFollowState()
    }

    private fun onLogin() {
        isLoggedIn = true
        // The flag is cleared before the click, so if followTopic fails its login check again it
        // can set the flag anew. performClick runs whatever listener refreshFollowState last set;
        // with none set, nothing follows.
        if (pendingFollow) {
            pendingFollow = false
            followButton.performClick()
        }
    }

    /**
     * Also drops any pending follow, so a later login does not follow a tag from a cell this part
     * no longer shows.
     */
    fun unregisterListeners() {
        pendingFollow = false
        userCenterService?.unRegisterMyselfChangedListener(userDataListener)
        userCenterService?.unRegisterFollowListChangedListener(2, this)
    }

    /**
     * Same removal as unregisterListeners but keeps pendingFollow.
     */
    fun unregisterAllListeners() {
        userCenterService?.unRegisterMyselfChangedListener(userDataListener)
        userCenterService?.unRegisterFollowListChangedListener(2, this)
    }

    /**
     * Adds or removes the observer through the DanmakuTagHandler resolved from the container;
     * nothing happens when none is registered.
     */
    fun setDanmakuEnabled(enabled: Boolean) {
        if (enabled) {
            dependencyCenter.resolve(DanmakuTagHandler::class.java)?.addObserver(danmakuListener)
        } else {
            dependencyCenter.resolve(DanmakuTagHandler::class.java)?.removeObserver(danmakuListener)
        }
    }

    companion object {
        /**
         * Read once per process and shared by every instance, so a changed setting only applies on
         * the next lazy read.
         */
        val enableFollowBtnSettings: Boolean by lazy { SettingService.getInstance().getValue(SettingKeyValues.KEY_ENABLE_SHOW_FEED_HASH_TAG_FOLLOW_BTN, SettingKeyValues.DEFAULT_ENABLE_SHOW_FEED_HASH_TAG_FOLLOW_BTN, SettingKeyValues.KEY_BDS_SETTINGS) }

        @JvmStatic
        fun getTagName(cell: AbsFeedCell): String {
            return findTagSchema(cell)?.hashTag?.name?.trim() ?: ""
        }

        private fun findTagSchema(cell: AbsFeedCell): TagSchemaModel? {
            // Only ItemFeedCell carries schemas; other cell types and empty lists give null.
            return (cell as? ItemFeedCell)?.feedItem?.hashTagSchema?.let { if (it.isNotEmpty()) it[0] else null }
        }
    }
}
