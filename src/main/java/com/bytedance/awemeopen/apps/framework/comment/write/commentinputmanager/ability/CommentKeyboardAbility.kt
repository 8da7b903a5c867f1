/*
 * Connects the comment keyboard to any number of KeyboardInputManager services. The init block
 * registers an InputComponentHost as managerContext.publishComponent. Through it, services add or
 * remove themselves, open the keyboard and push statistics parameters. Init then builds three
 * listeners, and showKeyboard attaches them to each writer that CommentInputRegistry.open returns.
 * Each listener passes the writer's events to every registered service in registration order, and
 * adds its own reporting or context updates. The current panel and writer are looked up again from
 * inputContext's session on every access, and onRelease drops the registry's keyboard reference
 * and all services.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability

import android.text.TextUtils
import com.bytedance.awemeopen.apps.framework.comment.api.input.KeyboardInputManager
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.util.CommentLogTag
import com.bytedance.awemeopen.apps.framework.comment.write.CommentInputCallback
import com.bytedance.awemeopen.apps.framework.comment.write.CommentInputRegistry
import com.bytedance.awemeopen.apps.framework.comment.write.CommentMobListener
import com.bytedance.awemeopen.apps.framework.comment.write.CommentPanel
import com.bytedance.awemeopen.apps.framework.comment.write.CommentPanelCallback
import com.bytedance.awemeopen.apps.framework.comment.write.CommentWriteParams
import com.bytedance.awemeopen.apps.framework.comment.write.CommentWriter
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.CommentInputContext
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.CommentInputPresenter
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentContent
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentSharkViewModel
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.bizmodels.sticker.Sticker
import com.bytedance.awemeopen.infra.base.log.AoLog

class CommentKeyboardAbility(managerContext: CommentInputContext, tag: String) : CommentInputPresenter<KeyboardInputManager>(managerContext, tag) {

    private lateinit var submitListener: CommentPanelCallback
    private lateinit var contentViewModel: CommentInputContentViewModel
    /**
     * Services that every listener notifies, in insertion order; addCallback stores each instance
     * at most once, so a service never gets the same event twice.
     */
    private val keyboardServices: MutableList<KeyboardInputManager> = mutableListOf()
    private lateinit var contentListener: CommentInputCallback
    private lateinit var statsListener: CommentMobListener

    init {
        // The returned host becomes managerContext.publishComponent, which is how
        // CommentPublishAbility registers its forwarding listener and pushes post statistics.
        managerContext.publishComponent = (attachAbility(InputComponentHost::class.java, object : InputComponentHost {
            override fun setCommentParams(param: CommentWriteParams) {
                showKeyboard(param)
            }

            override fun addCallback(service: KeyboardInputManager) {
                if (!keyboardServices.contains(service)) {
                    keyboardServices.add(service)
                }
            }

            override fun setMobParameters(parameters: CommentMobParameters?) {
                // Mob parameters reach only a writer whose panel is shown; when there is no panel
                // at all, inputAbility is null too, so the call ends without effect.
                if (!isAvailable()) {
                    return
                }
                val panel = inputCallback
                if (panel != null && !panel.isShown()) {
                    return
                }
                val writer = inputAbility
                if (writer != null) {
                    // An IllegalStateException from the writer is printed and swallowed, so a
                    // caller such as a successful publish carries on.
                    try {
                        writer.setMobParams(parameters)
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun removeCallback(service: KeyboardInputManager) {
                keyboardServices.remove(service)
            }

            override fun getInputState(): CommentWriter? {
                return inputAbility
            }
        }))
        statsListener = object : CommentMobListener {
            override fun onMobEvent(parameters: CommentMobParameters?) {
                // Only five fields are copied: author open id, enter-from, group id, impression id
                // and comment category; with null parameters each builder call receives null.
                val professionalCommentWriteParams = CommentMobParameters.Builder()
                        .withAuthorOpenId(parameters?.authorOpenId)
                        .withEnterFrom(parameters?.enterFrom)
                        .withGroupId(parameters?.groupId)
                        .withImprId(parameters?.imprId)
                        .withCommentCategory(parameters?.commentCategory)
                        .build()
                for (keyboardService in keyboardServices) {
                    keyboardService.onPanelStatistics(professionalCommentWriteParams)
                }
            }
        }
        submitListener = object: CommentPanelCallback  {
            override fun onResult(sticker: Sticker?, parameters: CommentMobParameters?) {
                val text = managerContext.editHandler?.getEditText()?.getText()?.toString()
                // b below is true only when the edit text is null or empty and no sticker was
                // chosen; e.g. text "" with sticker null gives true, text "ok" with sticker null
                // gives false.
                val isTextEmpty = TextUtils.isEmpty(text)
                val isStickerEmpty = sticker == null
                val b = isTextEmpty && isStickerEmpty
                for (keyboardService in keyboardServices) {
                    // Services receive currentItem as it was before this result, because the
                    // assignment further down runs after the loop.
                    keyboardService.onImageSelected(managerContext.editHandler?.getEditText()?.getText()?.toString(), managerContext.currentItem,
                            b, parameters)
                }
                // With nothing to send, the input manager is shown again; otherwise the sticker
                // becomes the current item, and it is null when only text exists.
                if (b) {
                    managerContext.inputManager?.setVisible(true)
                } else {
                    managerContext.currentItem = sticker
                }

            }

            override fun onDismiss(parameters: CommentMobParameters?) {
                // Throws if no viewModelStoreOwner is set; the shared CommentSharkViewModel is
                // signalled before any service hears of the dismissal.
                val owner = managerContext.viewModelStoreOwner!!
                CommentSharkViewModel.get(owner).onKeyboardPanelShown()
                for (keyboardService in keyboardServices) {
                    // Services get the visibility flag as it stood before the reset below.
                    keyboardService.onKeyboardToggled(managerContext.keyboardVisible, parameters)
                }
                managerContext.keyboardVisible = false
            }
        }
        contentListener = object : CommentInputCallback {
            private val wordLimit: Int = managerContext.wordLimit ?: 0

            override fun onCommentSend(input: CharSequence?, textExtraList: List<TextExtraStruct>?, userId: String?, commentMobParameters: CommentMobParameters?) {
                val mentionHandler = managerContext.mentionHandler
                // Without a mention handler sending is allowed; a handler that reports unsendable
                // stops the send before any service is called.
                val canSubmit = mentionHandler?.checkSendable() ?: true
                if (!canSubmit) {
                    return
                }
                for (keyboardService in keyboardServices) {
                    keyboardService.onCommentSubmit(input, textExtraList, userId, commentMobParameters)
                }
            }

            override fun onInputOpened(parameters: CommentMobParameters?) {
                // The close_text event is reported before services get their own close statistics.
                reportCloseText(parameters)
                for (keyboardService in keyboardServices) {
                    keyboardService.onCloseStatistics(parameters)
                }
            }

            override fun onTagSelected(parameters: CommentMobParameters?, event: String?) {
                for (keyboardService in keyboardServices) {
                    keyboardService.onTypeStatistics(parameters, event)
                }
            }

            override fun onTextInserted(text: String?, position: Int) {
                for (keyboardService in keyboardServices) {
                    keyboardService.onEmojiInserted(text, position)
                }
            }

        }
        contentViewModel = CommentInputContentViewModel.get(managerContext.pageOwner.viewModelStoreOwner)
    }
    private fun reportCloseText(statsParam: CommentMobParameters?) {
        // A non-empty emojiToKeyboardMethod wins; e.g. emojiToKeyboardMethod "" with clickType "x"
        // gives enter_method "x".
        val enterMethod = if (statsParam?.emojiToKeyboardMethod.isNullOrEmpty()) {
            statsParam?.clickType
        } else {
            statsParam?.emojiToKeyboardMethod
        }
        // Each missing value is sent as an empty string, so all seven keys are always present, and
        // close_method is fixed.
        val params = mutableMapOf<String, String>()
        params["enter_from"] = statsParam?.enterFrom?:""
        params["author_openid"] = statsParam?.authorOpenId?:""
        params["group_id"] = statsParam?.groupId?:""
        params["enter_method"] = enterMethod ?: ""
        params["close_method"] = "enter_emoji_board"
        params["impr_id"] = statsParam?.imprId?:""
        params["comment_category"] = statsParam?.commentCategory?:""
        AosEventReporter.reportEventWithParams("close_text", params)
    }

    private fun showKeyboard(params: CommentWriteParams) {
        val mentionHandler = inputContext.mentionHandler
        // Unlike onCommentSend, a missing mention handler counts as false here, so the keyboard
        // opens only when a handler exists and reports it can submit.
        val canSubmit = mentionHandler?.canSubmit() ?: false
        if (!canSubmit) {
            return
        }
        val pageOwner = inputContext.pageOwner
        val inputParams = inputContext.params
        // After opening, the session is set from CommentInputRegistry.keyboardRef, which may yield
        // null, and inputAbility below reads that new session.
        val keyboardWriter = CommentInputRegistry.open(pageOwner, params, inputParams?.draft)
        inputContext.setSession(CommentInputRegistry.keyboardRef?.get())

        // hand the text typed so far over to the current writer
        val writer = inputAbility
        if (writer != null) {
            // The text is the second element of the latest textEvents value; before any event it
            // is null.
            val content = CommentContent(contentViewModel.textEvents.value?.second, null)
            writer.setViewModel(content)
        }
        // Attaching the three listeners from init to each newly opened writer is what routes its
        // events to keyboardServices.
        keyboardWriter.setMobListener(statsListener)
        keyboardWriter.setInputCallback(contentListener)
        keyboardWriter.setPanelCallback(submitListener)
        keyboardWriter.bindRequest(inputContext.getPanel())
        // A missing params or publishScene gives an empty string, which becomes the writer's
        // initial text.
        val publishScene = inputContext.params?.publishScene?.let {
            it
        }?: ""
        keyboardWriter.setText(publishScene)
        val inputConfig = inputContext.inputConfig?.text
        keyboardWriter.showWithHint(inputConfig)
        keyboardWriter.setInputState(inputContext.inputManager)
        keyboardWriter.showKeyboard()
        // A failure while building or setting the reply target is logged and leaves the shown
        // keyboard open.
        try {
            val targetParams = inputContext.params?.draft
            keyboardWriter.setReplyTarget(CommentInputRegistry.buildTag(targetParams))
        } catch (e: IllegalStateException) {
            AoLog.error(CommentLogTag.tag, "commonShowKeyboard: ${e.message}")
        }
    }

    override fun onRelease() {
        // With the service list cleared, any later event from an earlier writer's listeners
        // reaches no service.
        CommentInputRegistry.keyboardRef = null
        keyboardServices.clear()
    }


    /**
     * Recomputed on every access from inputContext, so it follows the latest setSession.
     */
    private val inputCallback: CommentPanel?
        get() = inputContext.getSession()

    private val inputAbility: CommentWriter?
        get() = inputCallback?.getWriter()

    companion object
}
