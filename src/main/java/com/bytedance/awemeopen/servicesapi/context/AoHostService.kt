/*
 * Declares the host contract that exposes the host Application, build and device identifiers,
 * language and region, an optional UrlMapper, and factories for a host session and a profile
 * provider, all registered as an IBdpService. Both factories take a Context and a Bundle of
 * parameters and may return null, so callers must handle a missing session or profile provider.
 */
package com.bytedance.awemeopen.servicesapi.context

import android.app.Application
import android.content.Context
import android.os.Bundle

import com.bytedance.awemeopen.servicesapi.host.AoService
import com.bytedance.awemeopen.servicesapi.host.HostProfileProvider
import com.bytedance.awemeopen.servicesapi.network.UrlMapper
import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.bdp.bdpbase.annotation.doc.MethodDoc
import com.bytedance.bdp.bdpbase.service.IBdpService

/**
 * @description: 这是一个获取宿主主要信息接口
 */
@BdpService(
        category = "宿主核心信息",
        desc = "这是一个获取宿主主要信息接口",
        owner = "dev.alpha",
        title = "宿主核心信息定义",
        since = "1.0.0"
)
interface AoHostService: IBdpService {

    @MethodDoc(desc = "获取宿主上下文")
    fun getHostApplication(): Application

    /**
     * No call order between init and release is enforced by this interface; callers decide when
     * each runs.
     */
    fun init()

    fun release()

    @MethodDoc(desc = "获取宿主是否Debug模式")
    fun isDebugMode(): Boolean

    @MethodDoc(desc = "获取宿主Aid")
    fun getHostAid(): String

    @MethodDoc(desc = "获取宿主渠道")
    fun getHostChannel(): String

    @MethodDoc(desc = "获取设备Did")
    fun getDeviceId(): String

    fun getHostName(): String

    fun getHostVersionCode(): Int

    fun getHostBuildNumber(): Int

    fun getHostLanguage(): String

    fun getHostRegion(): String

    /**
     * Nullable: a host may provide no UrlMapper, so callers need a path that works without URL
     * mapping.
     */
    fun getNetworkService(): UrlMapper?

    fun createHostSession(context: Context, params: Bundle): AoService?

    fun createProfileProvider(context: Context, params: Bundle): HostProfileProvider?

    fun getHostType(): HostType

    /**
     * TOB and TOC are the only host kinds, so adding a constant breaks every exhaustive when over
     * HostType until it gains a branch.
     */
    enum class HostType {
        TOB,
        TOC;
    }

}
