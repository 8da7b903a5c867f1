/*
 * Portrait comment input panel. It switches between the soft keyboard and an emoji operation row.
 * Its state is created lazily through ensurePanelState and is bound to this panel's keyboard view,
 * and createUi hangs the plugin provider's children off that state. Keyboard visibility changes
 * set the showing and ready flags on the state. They hide or show the emoji panel and fade in the
 * operation layout the first time it appears after being gone.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.util.CommentLogTag
import com.bytedance.awemeopen.apps.framework.comment.util.KeyboardUtils2
import com.bytedance.awemeopen.apps.framework.comment.write.CommentPanel
import com.bytedance.awemeopen.apps.framework.comment.write.arch.CommentContext
import com.bytedance.awemeopen.apps.framework.comment.write.arch.component.CommentComponent
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.emoji.EmojiPanel
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentPanelParamViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.infra.base.log.AoLog

class PortraitCommentPanel(mContext: Context, keyboardView: CommentPanel, pageOwner: AosPageOwner) : BaseKeyboardPanel(mContext, keyboardView, pageOwner) {



    private var operationLayout: ViewGroup? = null

    /**
     * Set when the operation layout is first shown, so recommended emojis load only once.
     * setMobParams resets it, and the next show then loads them again.
     */
    private var emojiPanelInitialized = false

    /**
     * Kept so that a fade still running can be cancelled before a new one starts.
     */
    private var visibilityAnimator: Animator? = null

    override fun createUi(cmtContext: CommentContext): CommentComponent? {
        // Returns null when panelState has not been created yet, so no plugin children are built.
        return this.panelState?.let {
            CommentPluginProvider(it)
        }

    }

    override fun findViews() {
        super.findViews()
        operationLayout = rootView?.findViewById(R.id.mini_emoji_panel_container)
    }

    /**
     * Binding and refreshing happen only when rootView exists. onShow is posted 500 ms later on
     * the root view, so if rootView is null, onShow is not scheduled either.
     */
    override fun showKeyboard() {
        this.rootView?.let {
            bindPanelData()
            this.refreshView()
        }
        rootView?.postDelayed({
            onShow()
        }, 500)
    }

    /**
     * Visible keyboard: the panel is marked not ready, the emoji panel is hidden and the operation
     * layout is shown. Hidden keyboard: the emoji panel is shown and the layout hidden, but only
     * if the state is already ready. Otherwise nothing changes.
     */
    override fun onKeyboardVisibleStateChanged(isVisible: Boolean, isFloating: Boolean) {
        AoLog.debug(CommentLogTag.TAG,"Portrait#onKeyboardVisibleStateChanged, visible=$isVisible, isFloating=$isFloating")
        if (isFloating) {
            CommentLogTag.logHeight(panelHolder,  KeyboardUtils2.getKeyboardHeight(false, false))
        }
        val emojiPanel = EmojiPanel.get(this.panelState)
        this.panelState?.showing = isVisible
        if (isVisible) {
            this.panelState?.setReady(false)
            emojiPanel?.setVisible(false)

            updateOperationLayoutVisibility(true)
        } else {
            // A null panelState counts as not ready, because the comparison is with true.
            if (this.panelState?.isReady == true) {
                emojiPanel?.setVisible(true)
                updateOperationLayoutVisibility(false)
            }
        }
    }


    private fun updateOperationLayoutVisibility(visible: Boolean) {
        AoLog.debug(CommentLogTag.TAG, "updateOperationLayoutVisibility: $visible")
        if (visible) {
            // Read before the visibility is changed, so the fade runs only when the layout goes
            // from GONE to visible. Going from INVISIBLE or VISIBLE to visible shows it at once.
            val wasGone = operationLayout?.visibility == View.GONE
            operationLayout?.visibility = View.VISIBLE
            CommentPanelParamViewModel.get(this.pageOwner.viewModelStoreOwner)?.panelVisible = true
            if (!emojiPanelInitialized) {
                emojiPanelInitialized = true
                EmojiPanel.get(this.panelState)?.showRecEmojis()
            }
            if (wasGone) {
                if (visibilityAnimator?.isRunning == true) {
                    visibilityAnimator?.cancel()
                }
                // The alpha is set to 0 first so the layout does not flash at full opacity before
                // the 100 ms fade to 1 starts.
                operationLayout?.alpha = 0f
                visibilityAnimator = ObjectAnimator.ofFloat(operationLayout, View.ALPHA, 0f, 1f)
                    .setDuration(100)
                visibilityAnimator?.start()
            }
        } else {
            // Hides the layout at once, without a fade-out.
            operationLayout?.visibility = View.GONE
        }
    }

    override fun setMobParams(mobParams: CommentMobParameters?) {
        super.setMobParams(mobParams)
        emojiPanelInitialized = false
    }
    override fun createCmtContext(): CommentContext {
        // Depends on the PanelState also being a CommentContext. The cast throws
        // ClassCastException otherwise.
        return ensurePanelState() as CommentContext
    }


    override fun ensurePanelState(): PanelState {
        super.ensurePanelState()
        // Set after the base call, so every call points the state's session at this panel's
        // keyboard view.
        panelState?.setSession(keyboardView)
        // Throws NullPointerException if the base call left panelState null.
        return panelState!!
    }

}
