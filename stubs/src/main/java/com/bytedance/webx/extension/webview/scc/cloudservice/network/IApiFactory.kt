// Stand-in for the WebX SCC SDK (com.bytedance.webx.extension.webview.scc.cloudservice.network): how the SCC cloud
// service reaches its server: an API factory, wrapped with its retry count in a NetAdapter.
package com.bytedance.webx.extension.webview.scc.cloudservice.network

interface IApiFactory {
    fun <T> createApi(baseUrl: String, api: Class<T>): T
}

class NetAdapter(val retryCount: Int, val apiFactory: IApiFactory)
