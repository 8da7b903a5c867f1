/*
 * Shows permission explanations as an overlay view added to the activity's android.R.id.content
 * root instead of a Dialog. The view is tagged Integer.MIN_VALUE, so each new show replaces the
 * previous overlay and dismissExplainDialog can find it. scheduleExplainDialog sets allowShow and
 * posts a show with a 300 ms delay. dismissExplainDialog clears the flag, so a dismiss inside that
 * delay cancels the pending show. The showXxxExplain helpers show immediately with fixed string
 * resources and never read the flag.
 */
package com.evsaria.android.utils

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.basebusiness.R

object ExplainDialogController {

    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    /**
     * There is one shared flag for all pending schedules: a dismiss cancels every pending show,
     * and any new schedule re-enables all of them.
     */
    private var allowShow = true

    /**
     * Gives the posted lambda access to the private showExplainDialog through the controller
     * argument.
     */
    fun showExplainDialogInternal(controller: ExplainDialogController, activity: Activity, titleId: Int, contentId: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(controller, activity, Integer.valueOf(titleId), Integer.valueOf(contentId)), null as Any?, quickRedirect, true, 31053).isSupported) {
            return
        }
        controller.showExplainDialog(activity, titleId, contentId)
    }

    /**
     * Ignores its argument and returns this object's flag.
     */
    fun getAllowShow(controller: ExplainDialogController): Boolean {
        return allowShow
    }

    fun scheduleExplainDialog(activity: Activity, titleId: Int, contentId: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(activity, Integer.valueOf(titleId), Integer.valueOf(contentId)), this as Any, quickRedirect, false, 31052).isSupported) {
            return
        }
        allowShow = true
        // Example: a schedule at t=0 followed by a dismiss at t=100 ms leaves allowShow false at
        // t=300, so nothing appears. A dismiss at t=400 ms instead removes the overlay that was
        // already shown.
        AppUtils.postDelayed(300L, {
            if (PatchProxy.proxy(arrayOf<Any>(), this as Any, quickRedirect, false, 31051).isSupported) {
                return@postDelayed
            }
            // The flag is read when the task runs, not when it is posted.
            if (getAllowShow(this)) {
                showExplainDialogInternal(this, activity, titleId, contentId)
            }
        })
    }

    private fun showExplainDialog(activity: Activity, titleId: Int, contentId: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(activity, Integer.valueOf(titleId), Integer.valueOf(contentId)), this as Any, quickRedirect, false, 31058).isSupported) {
            return
        }
        // Nothing is added to an activity that is finishing or already destroyed.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        // The nullable cast means nothing is shown when the content root is not found.
        val viewGroup = activity.findViewById<View>(android.R.id.content) as ViewGroup?
        if (viewGroup != null) {
            // The explain view is tagged with Integer.MIN_VALUE so an earlier one can be found and removed
            val tempView = viewGroup.findViewWithTag<View>(Integer.MIN_VALUE)
            if (tempView != null) {
                viewGroup.removeView(tempView)
            }
            // Inflating with the parent but attachToRoot false gives the view the parent's layout
            // params without adding it; addView below adds it.
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.permission_explain_dialog, viewGroup, false)
            val title = dialogView.findViewById<View>(R.id.permission_explain_title) as TextView
            val content = dialogView.findViewById<View>(R.id.permission_explain_content) as TextView
            title.text = activity.resources.getString(titleId)
            content.text = activity.resources.getString(contentId)
            // The tag is set before addView, so the next show or dismiss can locate this overlay.
            dialogView.tag = Integer.MIN_VALUE
            viewGroup.addView(dialogView)
            // Runs after addView, with the status bar height from DeviceInfoUtil.
            setViewTopMargin(dialogView, DeviceInfoUtil.getStatusBarHeight(activity))
        }
    }

    fun dismissExplainDialog(activity: Activity?) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this as Any, quickRedirect, false, 31054).isSupported || activity == null) {
            return
        }
        // The flag is cleared before the activity check, so a pending scheduled show is cancelled
        // even for a finishing activity.
        allowShow = false
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        // Unlike showExplainDialog, this cast is non-null and assumes the content root exists.
        val viewGroup = activity.findViewById<View>(android.R.id.content) as ViewGroup
        val tempView = viewGroup.findViewWithTag<View>(Integer.MIN_VALUE)
        if (tempView != null) {
            viewGroup.removeView(tempView)
        }
    }

    fun showExternalStorageExplain(activity: Activity?) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this as Any, quickRedirect, false, 31057).isSupported) {
            return
        }
        if (activity != null) {
            // Immediate show; allowShow is neither read nor changed.
            showExplainDialog(activity, R.string.base_external_storage_explain_title, R.string.base_external_storage_explain_description)
        }
    }

    fun showAudioExplain(activity: Activity?) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this as Any, quickRedirect, false, 31059).isSupported) {
            return
        }
        if (activity != null) {
            showExplainDialog(activity, R.string.perm_explain_title_audio, R.string.perm_explain_desc_audio)
        }
    }

    fun showCameraExplain(activity: Activity?) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this as Any, quickRedirect, false, 31056).isSupported) {
            return
        }
        if (activity != null) {
            showExplainDialog(activity, R.string.perm_explain_title_camera, R.string.perm_explain_desc_camera)
        }
    }

    fun showCalendarExplain(activity: Activity?) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this as Any, quickRedirect, false, 31055).isSupported) {
            return
        }
        if (activity != null) {
            showExplainDialog(activity, R.string.perm_explain_title_calendar, R.string.perm_explain_desc_calendar)
        }
    }
}
