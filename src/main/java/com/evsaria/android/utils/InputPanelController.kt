/*
 * Keeps a danmaku input panel in step with the soft keyboard. onKeyboardHeightChanged reacts to
 * the keyboard: when it rises, the panel is shown only if one of the edit texts has focus, and
 * when it falls, the panel takes any state stored in pendingPanelState. onPanelStateChange asks
 * for a state; a switch that needs the keyboard out of the way stores its target in
 * pendingPanelState and hides the keyboard, leaving the height callback to apply it. The panel and
 * the danmaku service are each looked up once, lazily.
 */
package com.evsaria.android.utils

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.EditText
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_danmaku.DanmakuInputDelegate
import com.evsaria.android.i_danmaku.DanmakuPanelView
import com.evsaria.android.i_danmaku.IDanmakuService

class InputPanelController(
    private var inputHost: DanmakuInputDelegate?,
    private var context: Context?,
    private var editText: EditText? = null
) : KeyboardHeightListener {

    private val danmakuServiceLazy: Lazy<IDanmakuService?> = lazy { ServiceManager.getService(IDanmakuService::class.java) }
    /**
     * Resolved once, on first access, from the input host given at construction; a null host
     * gives a null panel for the life of this controller.
     */
    private val panelLazy: Lazy<DanmakuPanelView?> = lazy { inputHost?.getPanel() }
    /**
     * Set just before the keyboard is hidden, and cleared by the next height callback at or below
     * the threshold, which applies it.
     */
    private var pendingPanelState: Int? = null
    private var keyboardThreshold: Float = 0f

    fun getInputHost(): DanmakuInputDelegate? {
        return inputHost
    }

    override fun onKeyboardHeightChanged(height: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(height), this, changeQuickRedirect, false, 30768).isSupported) {
            return
        }

        Log.i("InputPanel", "onKeyboardHeightChanged: ${height}, pendingPanelState $pendingPanelState")
        // With keyboardThreshold at its initial 0, any positive height counts as the keyboard
        // being up.
        if (height > keyboardThreshold) {
            // Visibility becomes 8 (View.GONE) when neither editText nor the panel's own edit text
            // has focus, and 0 (View.VISIBLE) otherwise; only a visible panel goes on to state 3.
            if (getPanel()?.also { it.visibility =
                if (!(editText?.hasFocus() ?: false)
                    && !(getPanel()?.getEditText()?.hasFocus() ?: false)
                ) 8 else 0
            }?.visibility == View.VISIBLE) {
                getPanel()?.setPanelState(3)
                if (inputHost?.isShowing() == true) {
                    getDanmakuService()?.tryShowPermissionTip(context, true, false)
                }
            }
        } else {
            // Keyboard down with nothing pending resets the panel to state 3 and hides it.
            if (pendingPanelState == null) {
                getPanel()?.setPanelState(3)
                getPanel()?.visibility = View.GONE
            } else {
                getPanel()?.setPanelState(pendingPanelState!!)
                pendingPanelState = null
            }
        }
        // The bottom margin follows the keyboard height on every call, including 0 when the
        // keyboard is down.
        getPanel()?.also { it.setViewBottomMargin(height) }
    }

    private fun getDanmakuService(): IDanmakuService? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 30765)
        if (result.isSupported) {
            return result.result as IDanmakuService?
        }

        return danmakuServiceLazy.value
    }

    fun getPanel(): DanmakuPanelView? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 30766)
        if (result.isSupported) {
            return result.result as DanmakuPanelView?
        }

        return panelLazy.value
    }

    private fun onPanelStateChange(state: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(state), this, changeQuickRedirect, false, 30769).isSupported) {
            return
        }

        Log.i("InputPanel", "onPanelStateChange: $state")
        // A switch to state 1 happens directly only from state 2; from any other state the
        // keyboard must go first.
        if (state == 1) {
            if (getPanel()?.getPanelState() == 2) {
                getPanel()?.setPanelState(state)
            } else {
                pendingPanelState = state
                SoftInputUtil.hideSoftInput(editText ?: getPanel()?.getEditText())
            }
        } else if (state == 2) {
            if (inputHost?.isShowing() == true) {
                if (getPanel()?.getPanelState() == 1) {
                    getPanel()?.setPanelState(state)
                } else {
                    pendingPanelState = state
                    SoftInputUtil.hideSoftInput(editText ?: getPanel()?.getEditText())
                }
            } else {
                getDanmakuService()?.tryShowPermissionTip(
                    context,
                    false,
                    false
                )
            }
        } else if (state == 3) {
            getPanel()?.setPanelState(state)
            (editText ?: getPanel()?.getEditText())?.requestFocus()
            SoftInputUtil.showSoftInput(editText ?: getPanel()?.getEditText())
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
