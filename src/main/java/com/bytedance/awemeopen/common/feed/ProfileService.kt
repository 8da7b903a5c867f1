/*
 * Loads a single User by uid, or pages a profile feed. The feed calls read and share one
 * FeedPagingState and report through FeedLoadCallback, while the single-user result arrives
 * through ValueCallback2.
 */
package com.bytedance.awemeopen.common.feed

import android.content.Context
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.common.lifecycle.Releasable
import com.bytedance.awemeopen.domain.base.callback.ValueCallback2

interface ProfileService :LifecycleListener, Releasable {
    fun loadProfileById(context: Context, uid:String, callback: ValueCallback2<User>)

    fun loadProfile(context: Context, state: FeedPagingState, callback: FeedLoadCallback)

    fun refreshProfile(context: Context, state: FeedPagingState, callback: FeedLoadCallback)
}
