package com.evsaria.android.i_sharecontroller.rocket

import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.social.base.sharebase.model.ShareChannel2

/**
 * Resolves channel names to ShareChannel2 instances for the two rocket types.
 */
object RocketChannelRegistry {
    private var FRIEND_TYPE_NAME = "rocket"
    private var MOMENT_TYPE_NAME = "rocket_moment"
    private var friendType = ShareChannel2(FRIEND_TYPE_NAME)
    private var momentType = ShareChannel2(MOMENT_TYPE_NAME)

    /**
     * Never returns null despite the nullable return type.
     */
    fun getFriendType(): ShareChannel2? {
        return friendType
    }

    fun getMomentType(): ShareChannel2? {
        return momentType
    }

    /**
     * ShareChannel2.find wins when it knows the name. Only otherwise are "rocket" and
     * "rocket_moment" mapped to the local instances, and any other name yields null.
     */
    fun findType(name: String): ShareChannel2? {
        var patchProxyResult = PatchProxy.proxy(
            arrayOf(name),
            this,
            quickRedirect,
            false,
            11940)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as ShareChannel2?
        }

        var shareChannel = ShareChannel2.find(name)
        if (shareChannel != null) {
            return shareChannel
        }

        if (TextUtils.equals(name, FRIEND_TYPE_NAME)) {
            return friendType
        } else if (TextUtils.equals(name, MOMENT_TYPE_NAME)) {
            return momentType
        }
        return null

    }

    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
}
