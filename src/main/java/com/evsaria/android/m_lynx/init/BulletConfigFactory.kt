/*
 * Builds, on each invoke, a fresh configuration object for the Bullet service. It combines the
 * app's logging identifiers and channel with a BulletSettingsRequest that carries out the settings
 * network call. As a Function0 singleton it can be handed to code that calls it lazily.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.TeaAgent
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.ContextSupplier

import kotlin.jvm.functions.Function0

object BulletConfigFactory : Function0<com.bytedance.ies.bullet.service.base.a.d> {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): com.bytedance.ies.bullet.service.base.a.d {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            15582
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as com.bytedance.ies.bullet.service.base.a.d
        }
        // A null install id or server device id becomes an empty string through orEmpty, so the
        // config can still be built before those ids exist. The app id is turned into text with
        // toString.
        return com.bytedance.ies.bullet.service.base.a.d(
            com.bytedance.ies.bullet.service.base.a.a(
                AppLog.getAppId().toString(),
                TeaAgent.getInstallId().orEmpty(),
                TeaAgent.getServerDeviceId().orEmpty(),
                ChannelUtil.getChannel(ContextSupplier.applicationContext)
            ),
            BulletSettingsRequest()
        )
    }
}
