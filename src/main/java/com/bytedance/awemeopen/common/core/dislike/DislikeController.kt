/*
 * Dislike entry point for one DislikeModel or a list of them. Each call takes an optional
 * LoginSession and its own DislikeListener, and the controller also receives lifecycle callbacks.
 */
package com.bytedance.awemeopen.common.core.dislike

import android.content.Context
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.common.core.LifecycleListener

interface DislikeController : LifecycleListener {
    fun show(context: Context, model: DislikeModel, loginSession: LoginSession?, listener: DislikeListener)

    fun show(context: Context, models: List<DislikeModel>, loginSession: LoginSession?, listener: DislikeListener)
}
