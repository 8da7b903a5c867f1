/*
 * Shows a comment list as a bottom sheet laid over the activity's content view and reports how
 * long it stayed open. show() inflates the layout, hands it to BottomSheetController2 through
 * attachContent, adds the returned view to the content container, and binds the CommentListView.
 * resume() puts the view back if onDismiss removed it, restarts the timer and expands the sheet.
 * hide() sends a close_comment event before calling reshow. Until show() runs, the container and
 * views are null, so the null-safe calls in the other methods do nothing.
 */
package com.bytedance.awemeopen.apps.framework.comment

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.comment.CommentModel
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.BottomSheetController2
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.BottomSheetHost
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.BottomSheetVisibilityListener
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.common.core.gesture.GestureCallback

/**
 * bottomSheetOwner is registered as the sheet's listener at the end of show(). eventListener is
 * passed to attachContent.
 */
internal class CommentDialogController(
    activity: Activity,
    private val mPageOwner: AosPageOwner,
    private val pageParam: CommentPageParam,
    private val bottomSheetOwner: BottomSheetVisibilityListener?,
    private var eventListener: GestureCallback?
) : BottomSheetHost {

    /**
     * Set from the constructor argument in init and returned by getActivity() for BottomSheetHost.
     */
    private var activity: Activity
    private var pageOwner: AosPageOwner = mPageOwner
    /**
     * Starts as the constructor's pageParam and is replaced by updateComments. getDesiredHeight
     * and reportCloseEvent read the replaced value.
     */
    private var currentPageParam: CommentPageParam = pageParam

    override fun getActivity(): Activity {
        return activity
    }

    private val bottomSheet = BottomSheetController2()
    private var contentContainer: ViewGroup? = null
    private var dialogView: View? = null
    private var commentListView: CommentListView? = null
    /**
     * Holds -1 until resume() or refreshStartTime() stores an elapsedRealtime reading.
     * reportCloseEvent measures duration from this value.
     */
    private var startTime: Long = -1

    init {
        this.activity = activity
    }

    /**
     * The view is removed only while it is still a child of the container, so a second dismiss
     * makes no second removal.
     */
    override fun onDismiss() {
        val parent = contentContainer
        if (parent != null && parent.indexOfChild(dialogView!!) != -1) {
            contentContainer?.removeView(dialogView)
        }
    }

    /**
     * Three quarters of the screen height plus the current bottom margin. For example, a 2400 px
     * screen with bottomMargin 120 gives 1800 + 120 = 1920.
     */
    override fun getDesiredHeight(): Int {
        return (ScreenUtils2.getScreenHeight(activity) * 1.0f / 4 * 3).toInt() + currentPageParam.bottomMargin
    }

    private fun getLayoutId() = R.layout.aos_comment_list_dialog

    fun show() {
        val content = pageOwner.activity.findViewById<ViewGroup>(android.R.id.content)
        contentContainer = content

        val view = View.inflate(activity, getLayoutId(), null)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            // Taken from the constructor's pageParam, so a margin changed later through
            // updateComments does not move the already attached view.
            bottomMargin = pageParam.bottomMargin
        }
        // The view added to the container is the one attachContent returns, while the list view is
        // looked up inside the inflated layout.
        dialogView = bottomSheet.attachContent(this, view, layoutParams, eventListener)
        content?.addView(dialogView)
        commentListView = view.findViewById(R.id.comment_list_view)
        // The first bind has no model; updateComments later binds one together with a new page
        // param.
        commentListView?.bind(currentPageParam, null)
        commentListView?.setPageOwner(pageOwner)
        // The close button calls reshow directly, without the close_comment report that hide()
        // sends.
        commentListView?.setCloseCommentButton {
            bottomSheet.reshow()
        }

        bindOwner(bottomSheetOwner)
    }

    fun bindOwner(listener: BottomSheetVisibilityListener?) {
        bottomSheet.setListener(listener)
    }

    fun updateComments(pageParam: CommentPageParam, model: CommentModel) {
        currentPageParam = pageParam
        commentListView?.bind(pageParam, model)
    }

    /**
     * runCatching swallows any exception, so a failure in an early step silently skips the timer
     * reset, the pending inserts and the expand.
     */
    fun resume() {
        runCatching {
            if (contentContainer?.indexOfChild(dialogView!!) == -1) {
                contentContainer?.addView(dialogView)
            }
            startTime = SystemClock.elapsedRealtime()
            commentListView?.insertPendingComments()
            bottomSheet.expand()
        }
    }
    fun isShowing(): Boolean {
        return bottomSheet.isShowing()
    }
    fun hide() {
        runCatching {
            // The report runs before reshow so the duration and consume count describe the session
            // that is ending.
            reportCloseEvent()
            bottomSheet.reshow()
        }
    }

    /**
     * The timer restarts only while the sheet is showing; otherwise the stored start time is kept.
     */
    fun refreshStartTime() {
        if (bottomSheet.isShowing()) {
            startTime = SystemClock.elapsedRealtime()
        }
    }

    fun reportIfShowing() {
        if (bottomSheet.isShowing()) {
            reportCloseEvent()
        }
    }

    /**
     * Calls reshow like hide() but sends no close_comment event.
     */
    fun release() {
        bottomSheet.reshow()
    }

    private fun reportCloseEvent() {
        // Falls back to 0 when the list view was never found.
        val consumeCount = commentListView?.getMaxConsumeMainCommentCount() ?: 0
        // elapsedRealtime counts milliseconds, so a start of 10000 and an end of 25000 report a
        // duration of 15000.
        val endTime = SystemClock.elapsedRealtime()
        AosEventReporter.reportEventWithParams(
            "close_comment", mapOf(
                "enter_from" to currentPageParam.eventType,
                "author_openid" to currentPageParam.authorOpenId,
                "group_id" to currentPageParam.awemeId,
                "consume_count" to consumeCount,
                "duration" to (endTime - startTime),
            )
        )
    }
}
