/*
 * Shows a work's comment list in a bottom-sheet dialog. onCreate inflates the layout and lets
 * BottomSheetController wrap it. It then sizes the window to fill the screen from the bottom and
 * binds CommentListView to the page parameters. show records the open time before showing the
 * sheet. dismiss then reports a close_comment event with how long the dialog was open and how many
 * main comments were consumed.
 */
package com.bytedance.awemeopen.apps.framework.comment

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.BottomSheetController
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.BottomSheetDialogProvider
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.LiveBottomSheetDialog
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.common.core.gesture.GestureCallback

/**
 * pageParam, bottomSheetDelegate, eventParams and contentHost are lateinit. Using them before they
 * are assigned throws UninitializedPropertyAccessException, which onCreate does.
 */
class AosCommentListDialog protected constructor(context: android.content.Context) :
    LiveBottomSheetDialog(context, 0), BottomSheetDialogProvider {
    /**
     * Resolved once, at construction, from the context passed in.
     */
    private var activity: Activity? = findActivity(context)

    private lateinit var pageParam: CommentPageParam
    private lateinit var bottomSheetDelegate: BottomSheetController

    private var showTime = 0L

    private lateinit var eventParams: AosPageOwner

    private lateinit var contentHost: GestureCallback

    private fun getLayoutId(): Int {
        return R.layout.aos_comment_list_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        val contentView = View.inflate(context, getLayoutId(), null)
        // The controller may return a wrapping view. If it returns null, the bare inflated layout
        // becomes the content. contentHost receives the sheet's slide gestures.
        bottomSheetDelegate.attach(
            bottomSheetDialog = this,
            view = contentView,
            params = null,
            slideCallback = contentHost
        )?.let {
            setContentView(it)
        } ?: setContentView(contentView)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.BOTTOM)
        // With adjust-resize, the window shrinks when the keyboard opens, so the comment input
        // stays visible.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // The page owner is set before bind, so the list has it while binding.
        findViewById<CommentListView>(R.id.comment_list_view)?.setPageOwner(eventParams)
        findViewById<CommentListView>(R.id.comment_list_view)?.bind(pageParam, null)
        // The close button leaves through the controller instead of calling dismiss directly.
        findViewById<CommentListView>(R.id.comment_list_view)?.setCloseCommentButton(closeAction = {
            bottomSheetDelegate.exitCurrent()
        })
    }

    override fun show() {
        // Any exception is swallowed. If super.show throws, showTime and the sheet's show are both
        // skipped.
        runCatching {
            super.show()
            showTime = SystemClock.elapsedRealtime()
            bottomSheetDelegate.show()
        }
    }

    override fun dismiss() {
        // If super.dismiss throws, no close event is reported.
        runCatching {
            super.dismiss()
            reportCloseEvent()
        }
    }

    private fun reportCloseEvent() {
        // Falls back to 0 when the list view cannot be found.
        val maxConsumeMainCommentCount = findViewById<CommentListView>(R.id.comment_list_view)?.getMaxConsumeMainCommentCount() ?: 0
        val closeTime = SystemClock.elapsedRealtime()
        val params = mutableMapOf<String, Any>().apply {
            put("enter_from", pageParam.eventType)
            put("author_openid", pageParam.authorOpenId)
            put("group_id", pageParam.awemeId)
            put("consume_count", maxConsumeMainCommentCount)
            // Both times come from elapsedRealtime. Shown at 10000 ms and closed at 25500 ms gives
            // 15500 ms.
            put("duration", closeTime - showTime)
            put("group_source", pageParam.groupSource ?: "")
            put("previous_page", pageParam.previousPage ?: "")
        }
        AosEventReporter.reportEventWithParams("close_comment", params, pageParam.hostRawData)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun getActivity(): Activity? {
        return activity
    }

    /**
     * Follows baseContext through the chain of wrappers until it finds an Activity. It returns
     * null if the chain ends first.
     */
    private fun findActivity(context: android.content.Context): Activity? {
        var ctx: android.content.Context? = context
        while (ctx is android.content.ContextWrapper) {
            if (ctx is Activity) return ctx
            ctx = ctx.baseContext
        }
        return null
    }

    override fun getDialog(): Dialog = this

    /**
     * Returns three quarters of the screen height in pixels, so a screen 2400 px high gives 1800.
     */
    override fun getBottomSheetTheme(): Int {
        return (ScreenUtils2.getScreenHeight(context) * 1f / 4 * 3).toInt()
    }
}
