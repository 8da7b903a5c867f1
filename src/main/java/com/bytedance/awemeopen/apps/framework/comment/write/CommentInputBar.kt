/*
 * Drives a comment input bar inside a feed page: it finds the bar's views under the given parent,
 * wires their clicks and hands the actual text and emoji input to an InputManagerView built by
 * ManagerFactory. bindViews must run before bindToPage, because bindToPage's dark styling and the
 * publish-state updates work on the views bindViews looked up, and null-safe calls silently skip
 * any view still null. Draft text flows through CommentInputContentViewModel: values posted to
 * textEvents are mirrored into emojiEvents and shown in the bar. A posted comment resets both
 * events to an empty draft and notifies the CommentCreatedListener. Clicks on the bar or the emoji
 * icon check the feed item's comment rules and login before opening input, and each stage reports
 * an analytics event through AosEventReporter.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.comment.api.input.EmojiInputManager
import com.bytedance.awemeopen.apps.framework.comment.api.input.KeyboardInputManager
import com.bytedance.awemeopen.apps.framework.comment.api.param.FeedCommentParams
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.domain.user.login.LoginHelper
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.facade.InputManagerView
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.facade.ManagerFactory
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentCommonDataViewModel
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.apps.framework.utils.emoji.EmojiSpanHelper
import com.bytedance.awemeopen.bizmodels.sticker.Sticker
import com.bytedance.awemeopen.bizmodels.comment.CommentDetailResponse
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.LoginTypeMapper
import com.bytedance.awemeopen.common.author.AuthorController
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.util.ToastUtils

/**
 * 评论输入栏
 */
class CommentInputBar(
    parent: ViewGroup,
    val commentInterface: CommentCreatedListener
) {
    /**
     * Root for every findViewById lookup in bindViews and for the divider recoloured in dark mode.
     */
    private val parentView: ViewGroup = parent

    /**
     * The view and view-model fields stay null until bindViews or bindToPage fills them, so every
     * use goes through a null-safe call.
     */
    private var writeCommentLayout: ViewGroup? = null
    private var writeCommentContainer: RelativeLayout? = null
    private var emojiButton: ImageView? = null
    private var contentText: TextView? = null
    private var publishButton: TextView? = null

    private var inputManager: InputManagerView? = null
    private var contentViewModel: CommentInputContentViewModel? = null
    private var commonDataViewModel: CommentCommonDataViewModel? = null

    /**
     * Set only by bindToPage; the click listeners dereference it with !!, so a click before
     * bindToPage throws.
     */
    var activity: Activity? = null
        private set
    /**
     * Read again on each getFeed call and in onResult, so a value assigned after bindToPage still
     * reaches the input manager.
     */
    var awemeId: String? = null

    /**
     * Used to run the post-login input opening on the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Resolved once at construction from ServiceLocator; supplies the type-1 and type-2 comment
     * permission checks.
     */
    private val relationChecker = ServiceLocator.get(AuthorController::class.java)

    fun bindViews() {
        writeCommentLayout = parentView.findViewById(R.id.layout_write_comment)
        writeCommentLayout?.let { ViewVisibilityUtils.show(it) }
        writeCommentContainer = parentView.findViewById(R.id.rl_write_comment)
        emojiButton = parentView.findViewById(R.id.iv_write_comment_emoji)
        contentText = parentView.findViewById(R.id.tv_comment_content)
        publishButton = parentView.findViewById(R.id.tv_comment_publish)

        // The publish button only dismisses the input manager; until bindToPage creates it,
        // inputManager is null and the click does nothing.
        publishButton?.setOnClickListener(object : DebounceClickListener() {
            override fun onThrottledClick(view: View?) {
                inputManager?.dismiss()
            }
        })
        writeCommentContainer?.setOnClickListener(TextBarClickListener())
        emojiButton?.setOnClickListener(EmojiClickListener())
    }

    fun bindToPage(mPageOwner: AosPageOwner, dark: Boolean) {
        activity = mPageOwner.activity
        contentViewModel = CommentInputContentViewModel.get(mPageOwner.viewModelStoreOwner)
        commonDataViewModel = CommentCommonDataViewModel.get(mPageOwner.viewModelStoreOwner)

        // The params object is the input manager's source of the feed and its callback once a
        // comment is created.
        inputManager = ManagerFactory.createManager(
            mPageOwner,
            object : FeedCommentParams() {
                // One Aweme instance is reused; its aid is overwritten from awemeId on every
                // getFeed call.
                private val aweme = Aweme()
                override fun getFeed(): Aweme {
                    aweme.aid = awemeId.toString()
                    return aweme
                }

                override fun getSceneType(): Int {
                    return 1
                }

                override fun onResult(
                    mobParameters: CommentMobParameters?,
                    commentData: CommentDetailResponse
                ) {
                    // Listener first, then the draft reset: both events get (awemeId, null), so
                    // updatePublishState sees an empty draft and hides the publish button.
                    // awemeId!! throws if awemeId was never set.
                    commentInterface.onCommentCreated(commentData)
                    val pair = Pair<String?, Editable?>(awemeId!!, null)
                    contentViewModel?.emojiEvents?.setValue(pair)
                    contentViewModel?.textEvents?.setValue(pair)

                    val params = mutableMapOf<String, Any?>()
                    params["enter_from"] = mobParameters?.enterFrom ?: ""
                    params["author_openid"] = mobParameters?.authorOpenId ?: ""
                    params["group_id"] = mobParameters?.groupId ?: ""
                    params["enter_method"] = mobParameters?.clickType ?: ""
                    params["impr_id"] = mobParameters?.imprId ?: ""
                    params["comment_category"] = mobParameters?.commentCategory ?: ""
                    // emoji_times falls back to the number 0, while the other missing values fall
                    // back to an empty string.
                    params["emoji_times"] = mobParameters?.emojiTimes ?: 0
                    AosEventReporter.reportEventWithParams("post_comment", params)
                }
            },
            "comment_list"
        )

        inputManager?.attachInputManager(object : KeyboardInputManager() {
            override fun onKeyboardToggled(
                toggled: Boolean,
                mobParameters: CommentMobParameters?
            ) {
                // Only text-bar openings report enter_text here; the toggled flag is not read, so
                // any callback carrying clickType "click_text_bar" reports.
                if (mobParameters?.clickType == "click_text_bar") {
                    val params = mutableMapOf<String, Any?>()
                    params["enter_from"] = mobParameters.enterFrom ?: ""
                    params["author_openid"] = mobParameters.authorOpenId ?: ""
                    params["group_id"] = mobParameters.groupId ?: ""
                    params["enter_method"] = mobParameters.clickType
                    params["impr_id"] = mobParameters.imprId ?: ""
                    params["comment_category"] = mobParameters.commentCategory ?: ""
                    AosEventReporter.reportEventWithParams("enter_text", params)
                }
            }

            override fun onImageSelected(
                text: String?,
                sticker: Sticker?,
                isEmoji: Boolean?,
                mobParameters: CommentMobParameters?
            ) {
                // close_text is reported only for these two close methods; any other closeMethod,
                // or null parameters, reports nothing.
                if (mobParameters?.closeMethod == "click_space"
                    || mobParameters?.closeMethod == "post_comment"
                ) {
                    val params = mutableMapOf<String, Any?>()
                    params["enter_from"] = mobParameters.enterFrom ?: ""
                    params["author_openid"] = mobParameters.authorOpenId ?: ""
                    params["group_id"] = mobParameters.groupId ?: ""
                    // Prefers a non-empty emojiToKeyboardMethod. For example, "" with clickType
                    // "click_emoji_icon" reports "click_emoji_icon".
                    params["enter_method"] = mobParameters.emojiToKeyboardMethod
                        ?.takeIf { it.isNotEmpty() } ?: mobParameters.clickType
                    params["close_method"] = mobParameters.closeMethod ?: ""
                    params["impr_id"] = mobParameters.imprId ?: ""
                    params["comment_category"] = mobParameters.commentCategory ?: ""
                    AosEventReporter.reportEventWithParams("close_text", params)
                }
            }

            override fun onPanelStatistics(mobParameters: CommentMobParameters?) {
                val params = mutableMapOf<String, Any?>()
                params["enter_from"] = mobParameters?.enterFrom ?: ""
                params["comment_category"] = mobParameters?.commentCategory ?: ""
                AosEventReporter.reportEventWithParams("show_emoji_board", params)
            }

            // Each call sends two events: enter_text from the comment parameters, then
            // emoji_to_keyboard with the view model's content as enter_from and the given return
            // method.
            override fun onTypeStatistics(
                commentParameters: CommentMobParameters?,
                statEnterMethod: String?
            ) {
                var params = mutableMapOf<String, Any?>()
                params["enter_from"] = commentParameters?.enterFrom ?: ""
                params["author_openid"] = commentParameters?.authorOpenId ?: ""
                params["group_id"] = commentParameters?.groupId ?: ""
                params["enter_method"] = commentParameters?.emojiToKeyboardMethod ?: ""
                params["impr_id"] = commentParameters?.imprId ?: ""
                params["comment_category"] = commentParameters?.commentCategory ?: ""
                AosEventReporter.reportEventWithParams("enter_text", params)

                // A fresh map, so no keys from the enter_text event leak into emoji_to_keyboard.
                params = mutableMapOf()
                params["enter_from"] = commonDataViewModel?.content ?: ""
                params["comment_category"] = "original"
                params["return_method"] = statEnterMethod ?: ""
                AosEventReporter.reportEventWithParams("emoji_to_keyboard", params)
            }
        })

        // Declares no members, so every emoji callback keeps the base EmojiInputManager behaviour.
        inputManager?.attachInputManager(NoOpCommentEventListener())

        // Mirrors each text event into emojiEvents, which showPublishHint reads later, then
        // refreshes the bar; null values are ignored.
        contentViewModel?.textEvents?.observe(mPageOwner.lifecycleOwner, Observer { data ->
            data?.let {
                contentViewModel?.emojiEvents?.value = it
                updatePublishState(it)
            }
        })

        // Applies dark colours only; when dark is false, the views keep the styling they already
        // have.
        if (dark) {
            writeCommentLayout?.setBackgroundColor(
                ContextCompat.getColor(mPageOwner.activity, R.color.ao_bgsecondary3)
            )
            parentView.findViewById<View>(R.id.view_divider)?.setBackgroundColor(
                ContextCompat.getColor(mPageOwner.activity, R.color.aos_const_bg_container2)
            )
            writeCommentContainer?.background = ContextCompat.getDrawable(
                mPageOwner.activity,
                R.drawable.aos_write_comment_panel_shape_dark
            )
            contentText?.setTextColor(
                ContextCompat.getColor(
                    mPageOwner.activity,
                    R.color.aos_const_text_inverse4
                )
            )
            emojiButton?.setImageResource(R.drawable.aos_write_comment_emoji_dark)
        }
    }

    /**
     * Shows the current draft first, then lets any comment restriction replace the bar text; the
     * checks run in the same order as in both click listeners.
     */
    fun showPublishHint() {
        updatePublishState(contentViewModel?.emojiEvents?.value)
        val feed = commonDataViewModel?.feedItem
        // With no feed item, none of the checks match, and the bar falls through to showing appId
        // unless a draft is shown.
        if (feed != null && !feed.isCommentable) {
            contentText?.setText(R.string.aos_write_comment_publish_forbid)
            return
        }
        // The comparison is true only when feed is non-null, so the !! on feedItem runs only when
        // a feed item exists. Type 1 uses the single-argument check and shows the fans_limit text.
        if (feed?.commentPermission?.type == 1
            && !relationChecker.checkCommentPermission(commonDataViewModel?.feedItem!!)
        ) {
            contentText?.setText(R.string.aos_write_comment_publish_fans_limit)
            return
        }
        // Type 2 passes 2 to the checker and shows the mutual_limit text.
        if (feed?.commentPermission?.type == 2
            && !relationChecker.checkCommentPermission(commonDataViewModel?.feedItem!!, 2)
        ) {
            contentText?.setText(R.string.aos_write_comment_publish_mutual_limit)
            return
        }
        // Runs only when no restriction matched. It repeats the appId text for an empty draft, so
        // a restriction message never lingers after the draft is cleared.
        if (contentViewModel?.emojiEvents?.value?.second?.toString().isNullOrEmpty()) {
            contentText?.setText(commonDataViewModel?.appId)
        }
    }

    /**
     * Chooses text by draft content. ("123", "hi") shows "hi" with emoji spans and a visible
     * publish button. ("123", null) or an empty Editable shows appId and hides the button.
     */
    private fun updatePublishState(emojiEvent: Pair<String?, Editable?>?) {
        if (emojiEvent != null && !emojiEvent.second?.toString().isNullOrEmpty()) {
            contentText?.setText(emojiEvent.second.toString())
            EmojiSpanHelper.applyEmojiSpans(contentText)
            publishButton?.let { ViewVisibilityUtils.show(it) }
        } else {
            contentText?.setText(commonDataViewModel?.appId)
            publishButton?.let { ViewVisibilityUtils.hide(it) }
        }
    }

    /**
     * Debounced click on the bar: shows a toast for the first restriction that matches, otherwise
     * requires login, then opens keyboard input.
     */
    private inner class TextBarClickListener : DebounceClickListener() {
        override fun onThrottledClick(view: View?) {
            val feed = commonDataViewModel?.feedItem
            if (feed != null && !feed.isCommentable) {
                ToastUtils.showToast(activity!!, R.string.aos_write_comment_publish_forbid)
                return
            }
            if (feed?.commentPermission?.type == 1
                && !relationChecker.checkCommentPermission(commonDataViewModel?.feedItem!!)
            ) {
                ToastUtils.showToast(activity!!, R.string.aos_write_comment_publish_fans_limit)
                return
            }
            if (feed?.commentPermission?.type == 2
                && !relationChecker.checkCommentPermission(commonDataViewModel?.feedItem!!, 2)
            ) {
                ToastUtils.showToast(activity!!, R.string.aos_write_comment_publish_mutual_limit)
                return
            }
            // After login succeeds, the callback posts to the main looper, so notifySend runs
            // there whatever thread invokes the callback.
            LoginHelper.checkLogin(
                activity!!,
                LoginTypeMapper.comment,
                {
                    mainHandler.post {
                        // Re-reads the feed item when the callback runs, so the parameters reflect
                        // the item current after login.
                        val feed = commonDataViewModel?.feedItem
                        inputManager?.notifySend(
                            false,
                            "click_text_bar",
                            CommentMobParameters.Builder()
                                .withClickType("click_text_bar")
                                .withEnterFrom(commonDataViewModel?.content)
                                .withGroupId(feed?.groupId)
                                .withAuthorOpenId(feed?.author?.openId)
                                .withImprId(feed?.impressionInfo?.imprId)
                                .withCommentCategory("original")
                                .build()
                        )
                    }
                }
            )
        }
    }

    /**
     * Same gate as TextBarClickListener: commentability, then type 1, then type 2, then login. It
     * differs only in the flag and click type passed to notifySend.
     */
    private inner class EmojiClickListener : DebounceClickListener() {
        override fun onThrottledClick(view: View?) {
            val feed = commonDataViewModel?.feedItem
            if (feed != null && !feed.isCommentable) {
                ToastUtils.showToast(activity!!, R.string.aos_write_comment_publish_forbid)
                return
            }
            if (feed?.commentPermission?.type == 1
                && !relationChecker.checkCommentPermission(commonDataViewModel?.feedItem!!)
            ) {
                ToastUtils.showToast(activity!!, R.string.aos_write_comment_publish_fans_limit)
                return
            }
            if (feed?.commentPermission?.type == 2
                && !relationChecker.checkCommentPermission(commonDataViewModel?.feedItem!!, 2)
            ) {
                ToastUtils.showToast(activity!!, R.string.aos_write_comment_publish_mutual_limit)
                return
            }
            LoginHelper.checkLogin(
                activity!!,
                LoginTypeMapper.comment,
                {
                    mainHandler.post {
                        val feed = commonDataViewModel?.feedItem
                        // true with "click_emoji_icon" marks an emoji-icon opening, and that click
                        // type becomes the enter_method fallback in close_text.
                        inputManager?.notifySend(
                            true,
                            "click_emoji_icon",
                            CommentMobParameters.Builder()
                                .withClickType("click_emoji_icon")
                                .withEnterFrom(commonDataViewModel?.content)
                                .withGroupId(feed?.groupId)
                                .withAuthorOpenId(feed?.author?.openId)
                                .withImprId(feed?.impressionInfo?.imprId)
                                .withCommentCategory("original")
                                .build()
                        )
                    }
                }
            )
        }
    }

    /**
     * Empty EmojiInputManager subclass attached in bindToPage, so the manager receives an emoji
     * listener with only base behaviour.
     */
    private class NoOpCommentEventListener : EmojiInputManager()
}
