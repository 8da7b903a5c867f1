// Stand-in for the BDP SDK (com.bytedance.bdp.base.network.http.model.NetworkRequest): an HTTP request's method and URL.
package com.bytedance.bdp.base.network.http.model

class NetworkRequest(val method: String?, val url: String?)
