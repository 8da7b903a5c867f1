/*
 * Dismiss listener for the push guide dialog. It sets FragmentLifecycleHelper's pending runnable
 * to null, so whatever GodFollowBridge parked there is dropped. A single instance is shared
 * because the constructor is private.
 */
package com.evsaria.android.m_web.bridge

import android.content.DialogInterface
import com.evsaria.android.m_web.storage.FragmentLifecycleHelper

/**
 * 推送引导对话框关闭的监听器
 */
internal class GodFollowDismissListener private constructor() :
    DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        //在对话框回收时，清除挂起的执行任务
        FragmentLifecycleHelper
            .setPendingRunnable(null)
    }

    companion object {
        val instance = GodFollowDismissListener()
    }
}
