package com.evsaria.android.sp_module.douyin.services

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.bytedance.awemeopen.servicesapi.host.b
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.bytedance.awemeopen.servicesapi.network.f
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.social.base.applog.service.IAppLogService
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl

/**
 * The annotation binds this class as the AoHostService. Most values come from the short-play
 * app-info depends or from the app-log service.
 */
@BdpServiceImpl(services = [AoHostService::class])
class AoHostServiceImpl : AoHostService {

    companion object {
        // Hotfix redirect hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * m and n have empty bodies and no patch hook, so a patch cannot change them.
     */
    override fun m() {
    }

    override fun c(): String {
        // Every hooked method first offers its call to PatchProxy. When the patch reports
        // isSupported, its result is cast to the declared return type and returned unchanged. A
        // wrong type throws ClassCastException.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20832)
        if (result.isSupported) {
            return result.result as String
        }
        return ShortPlayServiceImpl.getInst().depends.getAppInfoDepends().getAid()
    }

    override fun e(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20825)
        if (result.isSupported) {
            return result.result as String
        }
        // The app-log service is fetched again on each call rather than cached here.
        val service: IAppLogService = AppLogService.get()
        return service.getDeviceId()
    }

    override fun a(): Application {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20823)
        if (result.isSupported) {
            return result.result as Application
        }
        return ShortPlayServiceImpl.getInst().depends.getAppInfoDepends().getApplication()
    }

    override fun f(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20824)
        if (result.isSupported) {
            return result.result as String
        }
        return ShortPlayServiceImpl.getInst().depends.getAppInfoDepends().getAppName()
    }

    override fun j(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20826)
        if (result.isSupported) {
            return result.result as String
        }
        val service: IAppLogService = AppLogService.get()
        return service.getInstallId()
    }

    override fun i(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20828)
        if (result.isSupported) {
            return result.result as String
        }
        return ShortPlayServiceImpl.getInst().depends.getAppInfoDepends().getLanguage()
    }

    override fun d(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20830)
        if (result.isSupported) {
            return result.result as String
        }
        return ShortPlayServiceImpl.getInst().depends.getAppInfoDepends().getChannel()
    }

    /**
     * h returns the build number and g the version code. These are separate values, so don't swap
     * them.
     */
    override fun h(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20829)
        if (result.isSupported) {
            return result.result as Int
        }
        return ShortPlayServiceImpl.getInst().depends.getAppInfoDepends().getBuildNumber()
    }

    /**
     * k has no patch hook and always reports TOC.
     */
    override fun k(): AoHostService.HostType {
        return AoHostService.HostType.TOC
    }

    override fun g(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20833)
        if (result.isSupported) {
            return result.result as Int
        }
        return ShortPlayServiceImpl.getInst().depends.getAppInfoDepends().getVersionCode()
    }

    override fun b(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20834)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return ShortPlayServiceImpl.getInst().depends.getAppInfoDepends().isDebugMode()
    }

    /**
     * Unless a patch supplies a value, this overload always returns null.
     */
    override fun a(
        context: Context,
        bundle: Bundle
    ): b? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context, bundle), this, changeQuickRedirect, false, 20827)
        if (result.isSupported) {
            return result.result as b?
        }
        return null
    }

    /**
     * Like the overload above, this returns null unless a patch supplies a value.
     */
    override fun b(
        context: Context,
        bundle: Bundle
    ): com.bytedance.awemeopen.servicesapi.b.a? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context, bundle), this, changeQuickRedirect, false, 20831)
        if (result.isSupported) {
            return result.result as com.bytedance.awemeopen.servicesapi.b.a?
        }
        return null
    }

    override fun n() {
    }

    /**
     * l has no patch hook and always returns null.
     */
    override fun l(): f? {
        return null
    }
}
