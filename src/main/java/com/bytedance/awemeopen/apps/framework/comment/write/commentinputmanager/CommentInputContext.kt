/*
 * Holds the state shared by the comment input components: the bound view, request params,
 * component handles, keyboard and panel flags, and the selected sticker. Several values are read
 * through params, so commentRoot, contentGroupId and inputConfig are null until params is set.
 * contentText is null until an edit handler is attached. Setting currentItem to a different
 * sticker pushes it to the view model under the current group id and then to every registered
 * callback, which lets listeners added through the manager follow emoji selection.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.bytedance.awemeopen.apps.framework.comment.api.root.CommentRoot
import com.bytedance.awemeopen.apps.framework.comment.api.param.CommentInputParams
import com.bytedance.awemeopen.apps.framework.comment.api.param.CommentText
import com.bytedance.awemeopen.apps.framework.comment.write.arch.CommentContext
import com.bytedance.awemeopen.apps.framework.comment.write.callback.ResultCallback
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.facade.InputManagerView
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability.CommentPublishAbilityApi
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability.EditTextActions
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability.EmojiComponent
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability.InputComponentHost
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability.SendValidator
import com.bytedance.awemeopen.apps.framework.comment.write.utils.CommentLimits
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.bizmodels.sticker.Sticker

class CommentInputContext(context: Context, pageOwner: AosPageOwner) : CommentContext(context, pageOwner) {
    var inputManager: InputManagerView? = null

    var params: CommentInputParams? = null

    var replyComponent: CommentPublishAbilityApi? = null

    var publishComponent: InputComponentHost? = null
    //wordLimit
    var wordLimit: Int? = null
        private set

    var inputChangeHandler: EmojiComponent? = null

    var editHandler: EditTextActions? = null

    var mentionHandler: SendValidator? = null

    //keyboard
    var keyboardVisible = false

    var panelVisible = false

    /**
     * The setter skips values equal to the current one by ==, so the view model and listeners see
     * each change once. Listeners run before the field is assigned, so reading currentItem inside
     * a callback still gives the previous sticker, while the new one arrives as the argument.
     */
    var currentItem: Sticker? = null
        set(value){
            if (field == value) {
                return
            }
            viewModel.onEmojiChanged(contentGroupId, value)
            listeners.forEach {
                it?.onResult(value)
            }
            field = value
        }

    /**
     * Entries may be null, and the currentItem setter reaches each one through a safe call. Adding
     * or removing entries from inside a callback during that forEach would throw
     * ConcurrentModificationException.
     */
    val listeners = mutableListOf<ResultCallback?>()


    /**
     * Returns the host context.
     */
    override fun getContext(): Context {
        return super.getHostContext()
    }

    /**
     * Returns the resources of the host context.
     */
    fun getContextResources(): Resources {
        return getContext().resources
    }

    override val commentRoot: CommentRoot<*>?
        get() = params?.dependency?.getCommentRoot()

    val contentGroupId: String?
        get() = commentRoot?.groupId

    /** The text typed so far in the bound edit field (null without one). */
    val contentText: String?
        get() = editHandler?.getEditText()?.text?.toString()

    /**
     * Max word count
     */
    val maxWordCount: Int?
        get() = CommentLimits.getMaxLength()

    /**
     * TextHolder
     */
    val inputConfig: CommentText?
        get() = params?.textHolder

    /**
     * LifecycleOwner
     */
    val lifecycleOwner: LifecycleOwner
        get() = pageOwner.lifecycleOwner

    /**
     * Owner
     */
    val viewModelStoreOwner: ViewModelStoreOwner?
        get() = pageOwner.viewModelStoreOwner

    /**
     * ViewModel
     */
    val viewModel: CommentInputContentViewModel
        get() {
            // Fetches the view model from the store owner and throws NullPointerException when the
            // page owner has no ViewModelStoreOwner.
            return model ?: CommentInputContentViewModel.get(viewModelStoreOwner!!)
        }
    private var model: CommentInputContentViewModel? = null

}
