// Stand-in for the Rifle hybrid-container SDK (com.bytedance.ies.android.rifle.utils.DialogHelper): dialogs and loading views, host-styled when the host gives them.
package com.bytedance.ies.android.rifle.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.ProgressBar
import com.bytedance.ies.android.base.runtime.BaseRuntime
import com.bytedance.ies.android.base.runtime.depend.DialogBuilder

object DialogHelper {
    /** The host's dialog first; otherwise a plain AlertDialog with the builder's texts. */
    @JvmStatic
    fun showDialog(builder: DialogBuilder): Dialog? {
        BaseRuntime.getHostStyleUIDepend()?.showDialog(builder)?.let { return it }
        if (builder.activity.isFinishing) return null
        val dialog = AlertDialog.Builder(builder.activity)
            .setTitle(builder.title)
            .setMessage(builder.message)
            .setPositiveButton(builder.actionValue, builder.listener)
            .apply { builder.cancelValue?.let { setNegativeButton(it, builder.cancelListener) } }
            .create()
        dialog.show()
        return dialog
    }

    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var current = context
        while (current != null) {
            if (current is Activity) return current
            current = (current as? ContextWrapper)?.baseContext
        }
        return null
    }

    /** The host's loading view, or null when it gives none. */
    @JvmStatic
    fun createLoadingView(context: Context): View? = BaseRuntime.getHostStyleUIDepend()?.getContainerLoadingView(context)

    @JvmStatic
    fun createDefaultLoadingView(context: Context): View = createLoadingView(context) ?: ProgressBar(context)
}
