// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.base.network.INetworkDepend): the host's network: makes a
// retrofit-style API of the given interface for a base URL.
package com.bytedance.ies.bullet.base.network

interface INetworkDepend {
    fun <T> createApi(baseUrl: String, api: Class<T>): T
}
