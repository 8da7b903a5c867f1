/*
 * Works on mixes by id. changeCollectState changes the collect state from an Activity, using an
 * optional login session, a drawer-list flag and MixActions. Detail and paged entries arrive
 * asynchronously through callbacks given a CodeResult. isMixCollected answers with a default
 * Boolean the caller supplies, and initCollectState seeds the state per mix. It also receives
 * lifecycle events.
 */
package com.bytedance.awemeopen.common.mix

import android.app.Activity
import android.content.Context
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.domain.mix.MixActions
import com.bytedance.awemeopen.domain.mix.MixResponse
import com.bytedance.awemeopen.domain.mix.MixResponse2
import com.bytedance.awemeopen.infra.support.CodeResult

interface MixController : LifecycleListener {

    fun changeCollectState(
        activity: Activity,
        mixId: String,
        isEnableDrawerList: Boolean,
        loginSession: LoginSession?,
        actions: MixActions,
    )

    /**
     * Detail uses MixResponse2, while paging uses MixResponse.
     */
    fun getMixDetail(
        context: Context,
        mixId: String,
        callback: (CodeResult<MixResponse2>) -> Unit
    )

    /**
     * Pages from an Int cursor and asks for listSize entries per call.
     */
    fun getMixPage(
        context: Context,
        mixId: String,
        cursor: Int,
        listSize: Int,
        callback: (CodeResult<MixResponse>) -> Unit
    )

    fun isMixCollected(mixId: String, defaultMixStatus: Boolean): Boolean

    fun initCollectState(mixId: String, isMixEnabled: Boolean)
}
