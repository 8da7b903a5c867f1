package com.bytedance.awemeopen.common.core.digg

import android.content.Context
import com.bytedance.awemeopen.bizmodels.digg.DiggWorkingMode
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.common.lifecycle.Releasable

/**
 * Combines lifecycle callbacks with release. Digg and undigg take a per-call listener,
 * separate from observers added through addObserver.
 */
interface DiggController : LifecycleListener, Releasable {
    fun addObserver(observer: DiggObserver)
    fun isDigged(context: Context, aweme: Aweme): Boolean
    /**
     * The item's digg (like) count.
     */
    fun getDiggCount(context: Context, aweme: Aweme): Long
    fun digg(context: Context, aweme: Aweme, loginSession: LoginSession?, listener: DiggListener)
    fun undigg(context: Context, aweme: Aweme, loginSession: LoginSession?, listener: DiggListener)
    fun removeObserver(observer: DiggObserver)
    fun setWorkingMode(mode: DiggWorkingMode)
}
