package com.evsaria.superb.feedui.view

import android.app.Activity
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_sharecontroller.IBaseShareService
import com.evsaria.android.i_sharecontroller.model.OptionAction

/**
 * The long-press menu of a feed cell: the share service's default panel with no share targets,
 * only the cell's actions, each handed to the option handler when picked.
 */
class ShareOptionDialog(private val activity: Activity, private val actions: Array<OptionAction.OptionActionType>) {
    private var handler: OptionAction.OptionActionHandler? = null

    fun setOptionActionHandler(handler: OptionAction.OptionActionHandler): ShareOptionDialog {
        this.handler = handler
        return this
    }

    /** Without a share service no panel is shown. */
    fun show() {
        ServiceManager.getService(IBaseShareService::class.java)
            ?.getDefaultShareDialog(activity, arrayOf(), actions, handler)
            ?.show(activity, null, arrayOf())
    }
}
