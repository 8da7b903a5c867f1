/*
 * Turns a submitted comment into a network post. On construction it attaches itself as
 * CommentPublishAbilityApi and stores the result as inputContext.replyComponent. Each onShow
 * creates a fresh CommentPostService and adds to publishComponent a KeyboardInputManager whose
 * onCommentSubmit calls publishComment. publishComment checks the text and uses the publishing
 * flag so that one post at a time is in flight. On success it reports statistics through
 * publishComponent and hands the response to the dependency.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability

import android.os.Handler
import android.os.Looper
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.comment.api.input.KeyboardInputManager
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.service.CommentPostService
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.CommentInputContext
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.CommentInputPresenter
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct
import com.bytedance.awemeopen.apps.framework.comment.write.utils.CommentLimits
import com.bytedance.awemeopen.apps.framework.utils.emoji.EmojiSpanHelper
import com.bytedance.awemeopen.bizmodels.comment.CommentDetailResponse
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.bizmodels.user.LoginTypeMapper
import com.bytedance.awemeopen.common.comment.CommentItemCallback
import com.bytedance.awemeopen.infra.util.ToastUtils

class CommentPublishAbility(inputContext: CommentInputContext, tag: String) : CommentInputPresenter<Any>(inputContext, tag), CommentPublishAbilityApi {
    init {
        val abilityApi = attachAbility(CommentPublishAbilityApi::class.java, this)
        inputContext.replyComponent = abilityApi
    }

    /**
     * Main-looper handler that clears the publishing flag after a successful post.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    private var forwardingListener: KeyboardInputManager? = null

    override fun onShow() {
        // Each show replaces the publisher, so later posts use the new instance.
        commentPublisher = CommentPostService()
        // One listener is kept and added again on every show; addCallback skips one already
        // added, and a release of the publish component empties its list.
        val listener = forwardingListener ?: object : KeyboardInputManager() {
            override fun onCommentSubmit(charSequence: CharSequence?, textExtraList: List<TextExtraStruct>?, userId: String?, publishBean: CommentMobParameters?) {
                publishComment(charSequence, textExtraList, publishBean)
            }
        }
        forwardingListener = listener
        inputContext?.publishComponent?.addCallback(listener)
    }

    fun setPublishing(value: Boolean) {
        this.publishing = value
    }

    private var commentPublisher: CommentPostService? = null
    private var publishing = false

    fun publishComment(c: CharSequence?, list: List<TextExtraStruct>?, inputPublishBean: CommentMobParameters?) {
        // Emptiness is judged on the trimmed text, e.g. "   " is rejected with a toast.
        val content = c.toString().trim()
        if (content.isEmpty()) {
            ToastUtils.showToast(inputContext.getHostContext(), R.string.aos_write_comment_publish_content_empty)
            return
        }
        // The length limit counts the untrimmed text, so surrounding spaces count: "  hi  " is 6
        // characters.
        if (c.toString().length > CommentLimits.getMaxLength()) {
            ToastUtils.showToast(inputContext.getHostContext(), R.string.aos_write_comment_publish_count_out_of_limit)
            return
        }
        // A second submit while a post is in flight returns silently, without a toast.
        if (publishing) {
            return
        }
        publishing = true
        val publisher = commentPublisher
        if (publisher != null) {
            val params = inputContext.params
            val feed = params?.dependency?.getFeed()
            // Without a dependency or feed, the post goes out with an empty aweme id.
            val awemeId = feed?.awemeId?:""
            publisher.postComment(awemeId, c.toString(), LoginSession(inputContext.pageOwner.activity, LoginTypeMapper.comment), object : CommentItemCallback {
                override fun onSuccess(data: CommentDetailResponse) {
                    // These statistics carry close method post_comment and the number of emoji in
                    // the posted text, as counted by EmojiSpanHelper.
                    val publishParameters = CommentMobParameters.Builder()
                            .withAuthorOpenId(inputPublishBean?.authorOpenId)
                            .withEnterFrom(inputPublishBean?.enterFrom)
                            .withGroupId(inputPublishBean?.groupId)
                            .withImprId(inputPublishBean?.imprId)
                            .withClickType(inputPublishBean?.clickType?:"")
                            .withCloseMethod("post_comment")
                            .withEmojiTimes(EmojiSpanHelper.countEmojis(c.toString()))
                            .build()
                    // setMobParameters applies these only while a panel is shown, but the
                    // dependency receives them with the response either way.
                    inputContext.publishComponent?.setMobParameters(publishParameters)
                    inputContext.params?.dependency?.onResult(publishParameters, data)
                    // allow the next publish shortly after success
                    mainHandler.postDelayed(Runnable { run {
                        setPublishing(false)
                    } }, 500)
                }

                override fun onError(e: Exception?) {
                    // On failure the flag is cleared at once, so the user can retry immediately.
                    setPublishing(false)
                    ToastUtils.showToast(inputContext.getHostContext(), R.string.aos_write_comment_publish_failed)
                }
            })
        }
    }


}
