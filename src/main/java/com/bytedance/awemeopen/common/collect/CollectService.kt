/*
 * Declares favorites handling for Aweme items: loading a collect list, adding and removing with
 * results delivered to a lambda, querying state and count, and keeping a set of CollectCallback
 * listeners.
 */
package com.bytedance.awemeopen.common.collect

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.domain.collect.list.CollectCallback as CollectListCallback
import com.bytedance.awemeopen.domain.collect.list.CollectListParams
import com.bytedance.awemeopen.infra.support.CodeResult

interface CollectService : LifecycleListener {

    /**
     * The callback here is the domain list callback, imported under an alias so it does not clash
     * with this package's CollectCallback.
     */
    fun loadCollects(context: Context, params: CollectListParams, callback: CollectListCallback)

    /**
     * loginSession may be null, and the outcome arrives through onResult as a CodeResult carrying
     * a String.
     */
    fun addCollect(context: Context, item: Aweme, channel:Int, loginSession: LoginSession?,  onResult: (CodeResult<String>) -> Unit)

    fun removeCollect(context: Context, item: Aweme, channel:Int, loginSession: LoginSession?,  onResult: (CodeResult<String>) -> Unit)

    fun isCollected(context: Context, item: Aweme): Boolean

    fun getCollectCount(context: Context, item: Aweme): Long

    /**
     * Pair every register with an unregister to avoid leaking listeners.
     */
    fun registerCollectCallback(callback: CollectCallback)

    fun unregisterCollectCallback(callback: CollectCallback)

}
