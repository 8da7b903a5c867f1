/*
 * Registers itself as inputContext.mentionHandler and answers the send checks that
 * EditTextPresenter and EmojiButtonPresenter make before they push params to the publish
 * component. Each check combines a different set of the same pieces: validity, isAvailable from
 * the presenter base, the CommentUtils block, fast-click and restriction.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability

import android.view.View
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.CommentInputContext
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.CommentInputPresenter
import com.bytedance.awemeopen.apps.framework.utils.FastClickUtils
import com.bytedance.awemeopen.apps.framework.utils.ToastUtils
import com.bytedance.awemeopen.infra.util.NetworkUtils2

class DefaultSendValidator(inputContext: CommentInputContext, contextTag: String) :
    CommentInputPresenter<Any>(inputContext, contextTag), SendValidator {

    init {
        inputContext.mentionHandler = attachAbility(SendValidator::class.java, this)
    }

    override fun canSubmit(): Boolean {
        return isValid() && isAvailable() && !CommentUtils.isSendBlocked(
            inputContext.getPanel(),
            inputContext.getContext()
        )
    }

    /**
     * Adds the fast-click and restriction checks to canSubmit, so a tap that comes too soon after
     * the previous one is refused.
     */
    override fun canSubmitView(view: View?): Boolean {
        return isValid() && isAvailable() && !FastClickUtils.isFastClick(view) && !CommentUtils.isSendBlocked(
            inputContext.getPanel(),
            inputContext.getContext()
        ) && !isRestricted()
    }

    /**
     * Fails with a toast when there is no network, before availability is even asked.
     */
    override fun checkSendable(): Boolean {
        if (!NetworkUtils2.isNetworkConnected(inputContext.getContext())) {
            ToastUtils.showToastById(inputContext.getContext(), R.string.aos_network_unavailable)
            return false
        }
        return isAvailable()
    }

    /**
     * Unlike canSubmitView, ignores isAvailable and fast clicks; EmojiButtonPresenter gates its
     * button on this check.
     */
    override fun isViewEnabled(view: View?): Boolean {
        return isValid() && !isRestricted() && !CommentUtils.isSendBlocked(
            inputContext.getPanel(),
            inputContext.getContext()
        )
    }

    private fun isValid(): Boolean {
        return true
    }

    override fun onRelease() {}

    override fun onShow() {}

    fun isRestricted(): Boolean {
        return false
    }
}
