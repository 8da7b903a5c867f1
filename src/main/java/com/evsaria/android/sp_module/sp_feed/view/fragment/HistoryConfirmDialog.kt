/*
 * Shows a full-screen confirmation dialog and reports the user's choice to a ConfirmCallback. The
 * init block sets up the window, and then onCreate inflates the layout and wires the close,
 * confirm and cancel views. Each click dismisses the dialog first and then calls onConfirm or
 * onCancel, so the callback runs after the dialog is gone. The back key takes the same cancel
 * path. After the content is set, the status bar is made transparent or translucent, depending on
 * the platform level.
 */
package com.evsaria.android.sp_module.sp_feed.view.fragment

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.shortplay.R

class HistoryConfirmDialog(
    val activity: Activity,
    private val callback: ConfirmCallback
) : Dialog(activity, R.style.sp_feedui_history_confirm_dialog_style) {
    /**
     * Window setup runs at construction, so the panel type, fullscreen flag and MATCH_PARENT size
     * apply to whatever the dialog later shows. If window is null, all three are skipped.
     */
    init {
        window?.run {
            setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
        setOwnerActivity(activity)
        // Outside touches do not cancel the dialog, so a tap beside it never closes it without
        // notifying the callback.
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Setup is skipped entirely when the proxy result reports isSupported.
        PatchProxy.proxy(arrayOf(savedInstanceState), this, patchRedirect, false, 21569)
                .isSupported && return
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sp_feedui_dialog_history_confirm)
        // A failure to set the animation style is swallowed, so the dialog still shows without it.
        try {
            window?.setWindowAnimations(R.style.sp_feedui_history_dialog_animation_no_style)
        } catch (t: Throwable) {
        }
        findViewById<ImageView>(R.id.feedui_history_dialog_close)?.setOnClickListener {
            PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 21566)
                    .isSupported && return@setOnClickListener
            // dismiss() runs inside runCatching, so onCancel is still reported if dismissing
            // throws.
            runCatching { dismiss() }
            callback.onCancel()
        }
        findViewById<TextView>(R.id.feedui_history_dialog_confirm)?.setOnClickListener {
            PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 21567)
                    .isSupported && return@setOnClickListener
            runCatching { dismiss() }
            callback.onConfirm()
        }

        findViewById<TextView>(R.id.feedui_history_dialog_cancel)?.setOnClickListener {
            PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 21568)
                    .isSupported && return@setOnClickListener
            runCatching { dismiss() }
            callback.onCancel()
        }
        // This runs after setContentView, so it adjusts the window that now holds the dialog's
        // content.
        applyStatusBarStyle()
    }

    private fun applyStatusBarStyle() {
        PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 21570).isSupported && return
        // On Lollipop and later the window draws its own transparent status bar background. On
        // KitKat only the translucent flag is set. Older releases are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 沉浸式
            if (window?.statusBarColor != Color.TRANSPARENT) {
                // This runs only when the bar is not already transparent. It clears translucency,
                // lets content lay out under the status bar, and draws a transparent bar.
                window?.run {
                    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    decorView?.systemUiVisibility =
                        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    statusBarColor = Color.TRANSPARENT
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 沉浸式
            window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun onBackPressed() {
        PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 21571).isSupported && return
        // super.onBackPressed() cancels the dialog before onCancel is reported, matching the
        // dismiss-then-notify order of the click handlers.
        super.onBackPressed()
        callback.onCancel()
    }

    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class. It is static, so one value applies
         * to all instances.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    fun getCallback(): ConfirmCallback {
        return this.callback
    }
}
