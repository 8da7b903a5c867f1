/*
 * Detects the soft keyboard by adding an invisible popup whose window resizes when the keyboard
 * opens. On each global layout of the popup's content, the bottom of the visible frame is compared
 * with a tracked screen height to get the keyboard height. A height above one sixth of the screen
 * counts as shown and is posted to the listener on the main thread when it changes. Dropping back
 * below that reports a hide once. Callers set a listener, call show, and call release to stop
 * listening.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import com.bytedance.awemeopen.apps.framework.comment.util.CommentLogTag
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.infra.base.log.AoLog

// 使用 PopupWindow 监听软键盘的弹出与收起
class KeyboardPopupWindow(private val context: Context,
                          private val anchorView: View) : PopupWindow(), ViewTreeObserver.OnGlobalLayoutListener{

    private var listener: KeyboardListener? = null

    // 软键盘弹出，隐藏状态
    private var kbVisible: Boolean = false

    // 软键盘高度
    private var kbHeight = 0

    // 是否动态获取屏幕高度
    private var dynamicScrHeight = false

    // 屏幕高度/6
    private val offsetHeightDiv = 6

    // 屏幕高度
    private var scrHeight = ScreenUtils2.getScreenHeight(context)

    private val rect = Rect()
    private var navigationBarHeight = 0
    private var handler: Handler =  object :Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            listener?.onKeyboardShow(msg.arg1)        }
    }

    private var hasNavigation = NavBarHelper.hasNavigationBar()

    /**
     * The window has zero width so it covers nothing, full height, and SOFT_INPUT_ADJUST_RESIZE.
     * These settings make the keyboard shrink its visible frame, which is what onGlobalLayout
     * measures.
     */
    init {
        contentView = View(context)
        setWidth(0)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = INPUT_METHOD_NEEDED
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            windowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
        }
    }

    fun getContext(): Context {
        return context
    }

    fun getAnchorView(): View {
        return anchorView
    }

    override fun onGlobalLayout() {
        contentView.getWindowVisibleDisplayFrame(rect)
        if (dynamicScrHeight) {
            scrHeight = ScreenUtils2.getScreenHeight(context) //获得手机实际高度
        }
        AoLog.debug(CommentLogTag.getTag(),"KeyboardPopupWindow: layout, rectBottom=${rect.bottom}, scrHeight=$scrHeight")
        // A visible bottom beyond the stored height means the stored height was too small, for
        // example because it left out a navigation bar. The bottom becomes the new screen height,
        // and the difference is kept as the navigation bar height.
        if (rect.bottom > scrHeight) {
            if (hasNavigation) {
                navigationBarHeight = rect.bottom - scrHeight
            }
            scrHeight = rect.bottom
            AoLog.debug(CommentLogTag.getTag(),"KeyboardPopupWindow: scrHeight=rectBottom=$scrHeight")
        }
        // Example: with scrHeight 2340 and a bottom of 1440, the height is 900. That is below the
        // 62% limit of 1450.8 and above 2340 / 6 = 390, so it counts as visible.
        val kbHeight = scrHeight - rect.bottom
        // 键盘高度超过屏幕高度 62% 时直接返回（动态获取高度且横屏时除外）
        if (kbHeight > scrHeight *0.62 && !(dynamicScrHeight && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            AoLog.debug(CommentLogTag.getTag(),"KeyboardPopupWindow: return kbHeight=$kbHeight, scrHeight=$scrHeight")
            return
        }

        val visible = kbHeight > scrHeight / offsetHeightDiv


        AoLog.debug(CommentLogTag.getTag(),"KeyboardPopupWindow: visible=$visible, kbHeight=$kbHeight")

        if (visible) {
            kbVisible = true
            // Repeated layouts with the same height are ignored, so the listener only hears about
            // a new or changed keyboard height.
            if (this.kbHeight != kbHeight) {
                // 键盘升起，且高度已变化了
                this.kbHeight = kbHeight
                AoLog.debug(CommentLogTag.getTag(),"KeyboardPopupWindow: openKeyboardJustOnce: keyboardHeight=$kbHeight")
                sendOpenMessage(kbHeight)
            }
        } else {
            // Resetting kbHeight to 0 lets the next opening notify the listener again, even at the
            // same height as before.
            if (kbVisible) {
                kbVisible = false
                this.kbHeight = 0
                if (listener != null) {
                    listener!!.onKeyboardHide()
                }
            }
        }
    }

    fun setListener(h: KeyboardListener?) {
        listener = h
    }

    private fun sendOpenMessage(target: Int) {
        val msg = handler.obtainMessage(MSG_KEYBOARD_SHOW)
        msg.arg1 = target
        // Any pending show message is dropped first, so after several quick changes only the
        // latest height reaches the listener. It is still delivered through the handler's queue
        // rather than from inside the layout callback.
        handler.removeMessages(MSG_KEYBOARD_SHOW)
        handler.sendMessageDelayed(msg, 0L)
    }

    // 开始监听并显示窗口
    fun show() {
        val vto = contentView.viewTreeObserver
        // The layout listener is registered before the popup appears, so the first layout after
        // showing is measured.
        vto.addOnGlobalLayoutListener(this)
        // showAtLocation is deferred through the anchor view's post queue instead of running
        // inside the caller.
        anchorView.post(object : Runnable {
            override fun run() {
                AoLog.debug(CommentLogTag.getTag(),"KeyboardPopupWindow: show")
                showAtLocation(getAnchorView(), Gravity.NO_GRAVITY, 0,0)
            }
        })
    }

    // 释放资源
    fun release() {
        AoLog.debug(CommentLogTag.getTag(),"KeyboardPopupWindow: release")
        kbHeight = 0
        kbVisible = false
        handler.removeMessages(MSG_KEYBOARD_SHOW)
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // The popup is dismissed only when the context is an Activity that is not finishing. Any
        // other context leaves dismissing to someone else, though listening has already stopped.
        if (context is Activity) {
            val act: Activity = context
            if (!act.isFinishing) {
                dismiss()
            }
        }
    }

    interface KeyboardListener {
        fun onKeyboardShow(kbHeight: Int)

        fun onKeyboardHide()
    }

    companion object {
        private val MSG_KEYBOARD_SHOW = 1
    }
}
