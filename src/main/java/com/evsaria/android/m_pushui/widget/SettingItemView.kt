/*
 * A FrameLayout that hosts one checkable switch row built by the ILynxService notification
 * service. bindItem asks the service to create a LynxCheckableView and adds that view as a child.
 * setChecked, applyChecked and setOnCheckedChangeListener then forward state or a listener to it.
 * Every method first asks PatchProxy whether a patch handles the call, and returns early if so.
 * Until bindItem succeeds, switchItem is null, so the forwarding calls have no effect on any
 * switch.
 */
package com.evsaria.android.m_pushui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.module.i_lynx.ILynxService
import com.evsaria.android.module.i_lynx.LynxCheckableView
import com.evsaria.android.module.i_lynx.LynxCheckedChangeListener

class SettingItemView : FrameLayout {

    /**
     * Null until bindItem runs, and still null if the service or its notificationService() is
     * unavailable.
     */
    private var switchItem: LynxCheckableView? = null
    /**
     * Records the last value given to setChecked, even when no switch exists yet.
     */
    private var checked = false
    fun setChecked(value: Boolean) {
        // The Boolean goes to the proxy as a byte, 1 for true and 0 for false; a supported result
        // means the patch handled the call, so the body is skipped.
        if (PatchProxy.proxy(arrayOf((if (value) 1 else 0).toByte()), this, patchRedirect, false, 17169).isSupported) {
            return
        }
        this.checked = value
        val lynxCheckableView = this.switchItem
        if (lynxCheckableView != null) {
            lynxCheckableView.setChecked(value)
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i)
    constructor(context: Context, attributeSet: AttributeSet?, i: Int, i2: Int) : super(context, attributeSet, i, i2)

    fun bindItem(title: String, description: String?, i: Int, checked: Boolean) {
        if (PatchProxy.proxy(arrayOf(title, description, Integer.valueOf(i), (if (checked) 1 else 0).toByte()), this, patchRedirect, false, 17170).isSupported) {
            return
        }
        val notificationService = (ServiceManager.getService(ILynxService::class.java) as ILynxService?)?.notificationService()
        // The initial checked state is passed straight to the service, so the checked field is not
        // consulted or updated here.
        this.switchItem = notificationService?.createNotification(context, title, description, i, checked)
        this.switchItem?.let {
            addView(it.getView())
        }
    }

    fun setOnCheckedChangeListener(lynxCheckedChangeListener: LynxCheckedChangeListener?) {
        if (PatchProxy.proxy(arrayOf(lynxCheckedChangeListener), this, patchRedirect, false, 17165).isSupported) {
            return
        }
        // The listener only attaches if bindItem has already created the switch, so call this
        // after bindItem.
        this.switchItem?.setOnCheckedChangeListener(lynxCheckedChangeListener)
    }

    fun applyChecked(checked: Boolean) {
        if (PatchProxy.proxy(arrayOf((if (checked) 1 else 0).toByte()), this, patchRedirect, false, 17168).isSupported) {
            return
        }
        // Unlike setChecked, this calls setState and leaves the checked field unchanged.
        this.switchItem?.setState(checked)
    }

    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
