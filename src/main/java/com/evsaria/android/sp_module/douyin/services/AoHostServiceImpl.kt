/*
 * Supplies host-app identity and environment values to the Aweme Open services layer, which finds
 * this class through its BdpServiceImpl registration for AoHostService. Each value-returning
 * method except getHostType and getNetworkService first offers the call to PatchProxy with its own
 * fixed id. It returns the proxy's result when isSupported is true. Otherwise most values come
 * from the app-info depends reached through ShortPlayServiceImpl.getInst(), while getDeviceId and
 * getHostRegion read from AppLogService. The lifecycle hooks are empty, so no call order is
 * required.
 */
package com.evsaria.android.sp_module.douyin.services

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.bytedance.awemeopen.servicesapi.host.AoService
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.bytedance.awemeopen.servicesapi.network.UrlMapper
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.social.base.applog.service.IAppLogService
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl

@BdpServiceImpl(services = [AoHostService::class])
class AoHostServiceImpl : AoHostService {

    companion object {
        // Hotfix redirect hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun init() {
    }

    override fun getHostAid(): String {
        // 20832 identifies this method to PatchProxy, and the ids in this class are all distinct.
        // The empty array means no arguments are forwarded.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20832)
        if (result.isSupported) {
            // The unchecked cast means a redirect must return a String, and any other type throws
            // ClassCastException here.
            return result.result as String
        }
        // The depends are read through getInst() on every call, so the value follows whatever the
        // short-play service holds at that moment, and nothing is cached here.
        return ShortPlayServiceImpl.getInst().depends.getAppInfoDepends().getAid()
    }

    override fun getDeviceId(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20825)
        if (result.isSupported) {
            return result.result as String
        }
        val service: IAppLogService = AppLogService.get()
        return service.getDeviceId()
    }

    override fun getHostApplication(): Application {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20823)
        if (result.isSupported) {
            return result.result as Application
        }
        return ShortPlayServiceImpl.getInst().depends.getAppInfoDepends().getApplication()
    }

    override fun getHostName(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20824)
        if (result.isSupported) {
            return result.result as String
        }
        return ShortPlayServiceImpl.getInst().depends.getAppInfoDepends().getAppName()
    }

    override fun getHostRegion(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20826)
        if (result.isSupported) {
            return result.result as String
        }
        val service: IAppLogService = AppLogService.get()
        return service.getInstallId()
    }

    override fun getHostLanguage(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20828)
        if (result.isSupported) {
            return result.result as String
        }
        return ShortPlayServiceImpl.getInst().depends.getAppInfoDepends().getLanguage()
    }

    override fun getHostChannel(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20830)
        if (result.isSupported) {
            return result.result as String
        }
        return ShortPlayServiceImpl.getInst().depends.getAppInfoDepends().getChannel()
    }

    override fun getHostBuildNumber(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20829)
        if (result.isSupported) {
            // The cast unboxes the proxy result, so a null or non-Integer result throws instead of
            // falling back.
            return result.result as Int
        }
        // The build number comes from getUpdateVersionCode, while getHostVersionCode reads
        // getVersionCode.
        return ShortPlayServiceImpl.getInst().depends.getAppInfoDepends().getUpdateVersionCode()
    }

    override fun getHostType(): AoHostService.HostType {
        // Returns TOC without consulting PatchProxy, so a redirect cannot change the host type.
        return AoHostService.HostType.TOC
    }

    override fun getHostVersionCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20833)
        if (result.isSupported) {
            return result.result as Int
        }
        return ShortPlayServiceImpl.getInst().depends.getAppInfoDepends().getVersionCode()
    }

    override fun isDebugMode(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20834)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return ShortPlayServiceImpl.getInst().depends.getAppInfoDepends().isDebugMode()
    }

    override fun createHostSession(
        context: Context,
        bundle: Bundle
    ): AoService? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context, bundle), this, changeQuickRedirect, false, 20827)
        if (result.isSupported) {
            // Both this cast and the fallback allow null, so callers get no session unless a
            // redirect supplies one. createProfileProvider below works the same way.
            return result.result as AoService?
        }
        return null
    }

    override fun createProfileProvider(
        context: Context,
        bundle: Bundle
    ): com.bytedance.awemeopen.servicesapi.host.HostProfileProvider? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context, bundle), this, changeQuickRedirect, false, 20831)
        if (result.isSupported) {
            return result.result as com.bytedance.awemeopen.servicesapi.host.HostProfileProvider?
        }
        return null
    }

    override fun release() {
    }

    override fun getNetworkService(): UrlMapper? {
        // No UrlMapper is provided, and no PatchProxy check is made.
        return null
    }
}
