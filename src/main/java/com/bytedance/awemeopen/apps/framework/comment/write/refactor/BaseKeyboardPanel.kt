/*
 * Runs a comment input panel's keyboard. It builds a PanelState on demand, binds a root view,
 * opens or closes the soft keyboard, and reports hides through callbacks and live abilities.
 * Setters called before the state exists are cached in a CommentInputState, and ensurePanelState
 * replays them, so callers may configure the panel in any order. bindPresenter needs a root view
 * from setRootView first. Keyboard requests are posted on the edit text and retried through the
 * dismiss handler. Each updateSoftKeyboardState report cancels those pending retries.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.comment.api.root.CommentRoot
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.util.CommentLogTag
import com.bytedance.awemeopen.apps.framework.comment.util.CommentTextFormatter
import com.bytedance.awemeopen.apps.framework.comment.util.KeyboardUtils2
import com.bytedance.awemeopen.apps.framework.comment.widget.view.CommentMentionEditText
import com.bytedance.awemeopen.apps.framework.comment.write.CommentInputCallback
import com.bytedance.awemeopen.apps.framework.comment.write.CommentMobListener
import com.bytedance.awemeopen.apps.framework.comment.write.CommentPanel
import com.bytedance.awemeopen.apps.framework.comment.write.CommentPanelCallback
import com.bytedance.awemeopen.apps.framework.comment.write.CommentWriteParams
import com.bytedance.awemeopen.apps.framework.comment.write.CommentWriter
import com.bytedance.awemeopen.apps.framework.comment.write.arch.CommentContext
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.AbilityFacade
import com.bytedance.awemeopen.apps.framework.comment.write.arch.panel.PanelController
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.facade.InputManagerView
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.editor.PublishActionHandler
import com.bytedance.awemeopen.apps.framework.comment.write.utils.KeyboardStateHelper
import com.bytedance.awemeopen.apps.framework.comment.write.utils.KeyboardUtils
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentContent
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.bizmodels.sticker.Sticker
import com.bytedance.awemeopen.infra.base.log.AoLog

abstract class BaseKeyboardPanel(private val context: Context, val keyboardView: CommentPanel,
                                 val pageOwner: AosPageOwner) :
    PanelController(pageOwner.lifecycleOwner), CommentWriter,
    KeyboardVisibilityListener {
    private var root: View? = null
    protected val rootView: View?
        get() = root
    private var outWrapper: LinearLayout? = null
    private var outView: View? = null
    /**
     * Set only by findViews. It stays null before bindPresenter, or when the root layout has no
     * R.id.panel_holder.
     */
    var panelHolder: View? = null
        private set
    /**
     * Stays null until setPanelData, ensurePanelState or createCmtContext runs. After that it is
     * never replaced, because ensurePanelState returns the existing instance.
     */
    var panelState: PanelState? = null
        get() {
            return field
        }
        private set

    
    /**
     * Kept so that bindPanelData can derive the ready flag and maxLength. It may stay null, and
     * the defaults then apply.
     */
    private var panelData: CommentWriteParams? = null
    
    /**
     * lazy caches its first result, including null. The first read must therefore come after
     * panelState exists. A read before that leaves editText null for the panel's lifetime, and
     * every focus, text and keyboard call on it quietly does nothing.
     */
    protected val editText: CommentMentionEditText? by lazy {
        PublishActionHandler.createCallback(panelState)?.inputEditText
    }
    /**
     * Holds every value given to the setters below, so that a PanelState created later receives
     * the same configuration.
     */
    private val inputDispatcher: CommentInputState = CommentInputState()
    /**
     * Each ability is registered under the page lifecycle owner, keyed by its class. dataAbility
     * receives panelData in bindPanelData, boolAbility turns true at the end of refreshView, and
     * visibilityAbility turns true on every hide in setMobParams.
     */
    private val dataAbility: PanelStateAbility = PanelStateAbility().also {
        AbilityFacade.registerAbility(PanelStateAbility::class.java, it, pageOwner.lifecycleOwner)
    }
    private val boolAbility: PanelFlagAbility = PanelFlagAbility().also {
        AbilityFacade.registerAbility(PanelFlagAbility::class.java, it, pageOwner.lifecycleOwner)
    }
    private val visibilityAbility: PanelBooleanAbility = PanelBooleanAbility().also {
        AbilityFacade.registerAbility(PanelBooleanAbility::class.java, it, pageOwner.lifecycleOwner)
    }

    init {
        // Expose this panel's keyboard visibility handling to the page
        AbilityFacade.registerAbility(KeyboardVisibilityListener::class.java, this, pageOwner.lifecycleOwner)
    }

    /**
     * Carries the 500 ms keyboard retries and the dismiss message. It becomes null after
     * clearHandler, and then every handler?. call below does nothing.
     */
    private var handler: DismissHandler? = DismissHandler(this)

    /**
     * Creates the state if needed, so the mob parameters always have a target. Null params clear
     * mobParameters to null.
     */
    open fun setPanelData(params: CommentWriteParams?) {
        panelData = params
        if (panelState == null) {
            ensurePanelState()
        }
        panelState?.mobParameters = params?.mobParams
    }

    /**
     * The order matters. createView needs root, findViews needs the view tree, bindPanelData sets
     * ready and maxLength, and refreshView reads ready to choose whether to open the keyboard.
     */
    override fun bindPresenter() {
        super.bindPresenter()
        AoLog.debug(CommentLogTag.tag(), "onViewCreated")
        root = createView()
        findViews()
        bindPanelData()
        refreshView()
        panelState
    }

    open fun setRootView(view: View) {
        root = view
    }

    
    /**
     * Throws if setRootView was not called (or a subclass override did not supply a view) before
     * bindPresenter.
     */
    override fun createView(): View {
        return root!!
    }

    /**
     * With no panelData, ready becomes false and maxLength becomes -1. With replyMode true and
     * maxLength 100, ready becomes true and maxLength 100. The params, null included, are then
     * published to dataAbility.
     */
    protected open fun bindPanelData() {
        if (panelState != null) {
            panelState!!.setReady(panelData != null && panelData!!.replyMode)
        }
        if (panelState != null) {
            panelState!!.setMaxLength(if (panelData != null) panelData!!.maxLength else -1)
        }
        AoLog.debug(CommentLogTag.tag(), "base parseData")
        dataAbility.setValue(panelData)
    }

    protected open fun findViews() {
        outWrapper = rootView?.findViewById(R.id.out_wrapper)
        outView = rootView?.findViewById(R.id.out_view)
        panelHolder = rootView?.findViewById(R.id.panel_holder)
        // A tap on the out view closes the panel through setMobParams with close method
        // "click_space". It copies the current mob parameters, defaults missing click type and
        // emoji method to "", and attaches the formatted edit text content.
        outView?.setOnClickListener(View.OnClickListener {
            setMobParams(
                CommentMobParameters.Builder()
                    .withAuthorOpenId(panelState?.mobParameters?.authorOpenId)
                    .withEnterFrom(panelState?.mobParameters?.enterFrom)
                    .withGroupId(panelState?.mobParameters?.groupId)
                    .withImprId(panelState?.mobParameters?.imprId)
                    .withClickType(panelState?.mobParameters?.clickType ?: "")
                    .withEmojiToKeyboardMethod(
                        panelState?.mobParameters?.emojiToKeyboardMethod ?: ""
                    )
                    .withCloseMethod("click_space")
                    .withTypeContent(editText?.let { CommentTextFormatter.format(it.context, it.text?.toString(), it.getTextExtraStructList()) })
                    .build()
            )
        })
    }

    /**
     * Resets the shared keyboard tracking, then shows the saved content, or an empty string when
     * no content model exists.
     */
    protected open fun refreshView() {
        KeyboardStateHelper.reset()
        editText?.setText(
            panelState?.contentModel?.content ?: ""
        )
        // In reply mode (ready true) the listener is told false. Otherwise a show request is
        // posted with zero delay, so it runs after the current message rather than inline.
        if (panelState?.isReady ?: false) {
            onKeyboardVisibleStateChanged(false)
        } else {
            onKeyboardVisibleStateChangedWithDelay(true, 0L)
        }
        AoLog.debug(CommentLogTag.tag(), "base updateView")
        boolAbility.setValue(true)
    }

    
    /**
     * Idempotent. The first call creates the state, attaches keyboardView as its session, and
     * pushes each cached value back through the public setters. Because panelState is non-null by
     * then, each setter also writes into the new state. The sticker is only re-cached, since
     * setSticker never touches the state.
     */
    open fun ensurePanelState(): PanelState {
        if (panelState != null) {
            return panelState!!
        }
        panelState = PanelState(context, pageOwner)
        panelState?.setSession(keyboardView)
        bindRequest(inputDispatcher.commentData)
        setText(inputDispatcher.source)
        setSticker(inputDispatcher.bizModel)
        setViewModel(inputDispatcher.viewModel)
        setMobListener(inputDispatcher.presenter)
        setInputCallback(inputDispatcher.callback)
        setPanelCallback(inputDispatcher.toolbar)
        showWithHint(inputDispatcher.inputText)
        setSendEnabled(inputDispatcher.keyboardVisible)
        setInputState(inputDispatcher.inputManager)
        return panelState!!
    }

    /**
     * Does nothing when editText is null, because the post itself is skipped.
     */
    override fun onKeyboardVisibleStateChangedWithDelay(show: Boolean, delay: Long) {
        AoLog.debug(CommentLogTag.tag(), "openKeyboard, show=$show, delay=$delay")
        editText?.postDelayed(
            Runnable {
                if (show) {
                    focusEditText()
                    KeyboardUtils2.showKeyboard(
                        editText, if (panelState == null) null else panelState!!.getContext()
                    )
                } else {
                    KeyboardUtils2.hideKeyboard(
                        editText, if (panelState == null) null else panelState!!.getContext()
                    )
                }
                // Retry later if the panel has not reached the requested state yet
                if (panelState == null || panelState!!.showing != show) {
                    // For example, with show true and showing still false,
                    // onKeyboardVisibleStateChanged(true, true) runs 500 ms later.
                    // updateSoftKeyboardState clears this retry if a real keyboard report arrives
                    // first.
                    handler?.postDelayed(
                        { onKeyboardVisibleStateChanged(show, true) },
                        500L
                    )
                }
            }, delay
        )
    }

    /**
     * z is the keyboard's visibility and i its height in the units the caller reports.
     */
    open fun updateSoftKeyboardState(z: Boolean, i: Int) {
        AoLog.debug(CommentLogTag.tag(), "updateSoftKeyboardState, keyBoardVisible=$z, keyBoardHeight=$i")
        // Any new keyboard report supersedes pending retries and a scheduled dismiss.
        handler?.removeCallbacksAndMessages(null)
        if (z) {
            KeyboardUtils.setKeyboardHeight(i)
            // The third argument is true when there is no state or commenting is disabled. The
            // bottom margin comes from the page map and falls back to 0 when the entry is missing
            // or not an Int.
            KeyboardUtils2.saveKeyboardHeight(
                if (panelState == null) null else panelState!!.getContext(),
                i,
                panelState == null || !panelState!!.isCommentEnabled(),
                true,
                pageOwner.map
                    .get("comment_bottom_margin") as? Int
                    ?: 0
            )
        } else if (panelState == null || !panelState!!.isReady) {
            // Reached for a hidden keyboard when there is no state or the panel is not in reply
            // mode. Dismissal is scheduled only after the keyboard had been shown and the helper
            // agrees.
            if (KeyboardStateHelper.hasShown()) {
                KeyboardStateHelper.onHidden()
                if (KeyboardStateHelper.shouldDismiss()) {
                    handler?.scheduleDismiss()
                    AoLog.debug(CommentLogTag.tag(), "sendDismissMessage")
                }
            }
            // This branch returns early, so the listener is not told about the hide.
            return
        }
        // Reached for a visible keyboard (true), or for a hidden keyboard in reply mode (false).
        onKeyboardVisibleStateChanged(z)
    }

    /**
     * Notifies the panel callback's onDismiss with the current mob parameters, then focuses the
     * input and marks the input visible in the page's CommentInputContentViewModel.
     */
    fun onShow() {
        AoLog.debug(CommentLogTag.tag(), "BaseKeyboardPanel#onShow")
        if (panelState != null) {
            panelState!!.panelListener?.onDismiss(panelState?.mobParameters)
        }
        focusEditText()
        CommentInputContentViewModel.get(pageOwner.viewModelStoreOwner).visible.setValue(true)
    }

    /**
     * Focus is forced on for both touch and non-touch modes before the request.
     */
    private fun focusEditText() {
        editText?.setFocusableInTouchMode(true)
        editText?.setFocusable(true)
        val requestFocus: Boolean =
            editText?.requestFocus() ?: false
        if (!requestFocus) {
            val sb = StringBuilder()
            sb.append("input request edit focus failed, ")
            sb.append("visible=")
            sb.append(editText?.visibility)
            sb.append(", enable=")
            sb.append(editText?.isEnabled)
            sb.append(", ")
            sb.append("focusable=")
            sb.append(editText?.isFocusable)
            sb.append(", focusableInTouch=")
            sb.append(editText?.isFocusableInTouchMode)
            sb.toString()
        }
    }

    /**
     * Publishes through PublishActionHandler with source "outer_send". It does nothing when no
     * callback can be built for the current state.
     */
    override fun clearInput() {
        PublishActionHandler.createCallback(panelState)?.publish("outer_send")
    }

    override fun setReplyTarget(tag: String) {
        keyboardView.show(tag)
    }

    /**
     * Hides the panel. It hides the keyboard with the construction context and hides keyboardView.
     * It passes the parameters to the panel callback's onResult, then clears showing so pending
     * retries see the panel as closed.
     */
    override fun setMobParams(parameters: CommentMobParameters?) {
        AoLog.debug(CommentLogTag.tag(), "BaseKeyboardPanel#hide")
        KeyboardUtils2.hideKeyboard(editText, context)
        keyboardView.hide()
        if (panelState != null) {
            panelState!!.panelListener?.onResult(null, parameters)
        }
        if (panelState != null) {
            panelState!!.showing = false
        }
        CommentInputContentViewModel.get(pageOwner.viewModelStoreOwner).visible.setValue(false)
        AoLog.debug(CommentLogTag.tag(), "base onInputHide")
        visibilityAbility.setValue(true)
    }

    /**
     * Cancels every pending retry and dismiss, then drops the handler, so no later call can
     * schedule new ones.
     */
    fun clearHandler() {
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
        }
        handler = null
    }

    /**
     * Obtaining the comment context creates the panel state if it does not exist yet.
     */
    override fun createCmtContext(): CommentContext {
        return ensurePanelState()
    }

    /**
     * Each setter from here on writes into panelState when it exists and always records the value
     * in inputDispatcher for ensurePanelState to replay.
     */
    override fun bindRequest(commentRoot: CommentRoot<*>?) {
        if (panelState != null) {
            panelState!!.setPanel(commentRoot)
        }
        inputDispatcher.commentData = commentRoot
    }

    override fun setText(sceneId: String) {
        if (panelState != null) {
            panelState!!.setSceneName(sceneId)
        }
        inputDispatcher.source = sceneId
    }

    /**
     * Only cached. PanelState has no sticker field in this code.
     */
    open fun setSticker(sticker: Sticker?) {
        inputDispatcher.bizModel = sticker
    }

    override fun setViewModel(viewModel: CommentContent?) {
        if (panelState != null) {
            panelState!!.contentModel = viewModel
        }
        inputDispatcher.viewModel = viewModel
    }

    override fun setMobListener(cmt3Presenter: CommentMobListener?) {
        if (panelState != null) {
            panelState!!.inputListener = cmt3Presenter
        }
        inputDispatcher.presenter = cmt3Presenter
    }

    override fun setInputCallback(sendListener: CommentInputCallback?) {
        if (panelState != null) {
            panelState!!.sendListener = sendListener
        }
        inputDispatcher.callback = sendListener
    }

    override fun setPanelCallback(panelCallback: CommentPanelCallback?) {
        if (panelState != null) {
            panelState!!.panelListener = panelCallback
        }
        inputDispatcher.toolbar = panelCallback
    }

    override fun showWithHint(inputText: String?) {
        if (panelState != null) {
            panelState!!.inputText = inputText
        }
        inputDispatcher.inputText = inputText
    }

    /**
     * Maps onto PanelState.setSubmitted.
     */
    open fun setSendEnabled(keyboardVisible: Boolean) {
        if (panelState != null) {
            panelState!!.setSubmitted(keyboardVisible)
        }
        inputDispatcher.keyboardVisible = keyboardVisible
    }

    override fun setInputState(panelView: InputManagerView?) {
        if (panelState != null) {
            panelState!!.inputManager = panelView
        }
        inputDispatcher.inputManager = panelView
    }
}
