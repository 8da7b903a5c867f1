package com.bytedance.awemeopen.common.core.dislike

import android.content.Context
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.common.core.LifecycleListener

interface DislikeController : LifecycleListener {
    fun dislike(context: Context, model: DislikeModel, loginSession: LoginSession, listener: DislikeListener)

    /**
     * Batch overload: the whole list shares one session and one listener.
     */
    fun dislike(context: Context, models: List<DislikeModel>, loginSession: LoginSession, listener: DislikeListener)
}
