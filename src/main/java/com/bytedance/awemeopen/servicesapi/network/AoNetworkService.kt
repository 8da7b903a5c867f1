/*
 * Declares the low-level network service: it turns a HostRequest into an HttpClient2 that callers
 * execute or cancel, and reports the maximum number of concurrent requests.
 */
package com.bytedance.awemeopen.servicesapi.network

import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.bdp.bdpbase.annotation.doc.MethodDoc
import com.bytedance.bdp.bdpbase.annotation.doc.ParamDoc
import com.bytedance.bdp.bdpbase.service.IBdpService

@BdpService(
        category = "网络",
        desc = "BDP 底层网络请求接口，不建议上层业务使用。",
        owner = "dev.delta",
        title = "底层网络请求接口",
        since = "5.0.0"
)
interface AoNetworkService : IBdpService {

    /**
     * 底层网络请求的能力
     */
    @MethodDoc(desc = "新的网络请求框架")
    fun newHttpClient(@ParamDoc(desc = "请求参数") requestBdp: HostRequest): HttpClient2

    /**
     * 获取网络请求最大并发请求数
     */
    fun getMaxConnections(): Int

    /**
     * 伴生的单例类
     */
    companion object

}
