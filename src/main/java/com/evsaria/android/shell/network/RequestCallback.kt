/*
 * Declares a hook that receives an HttpRequest with its TTNet load time, status code and optional
 * report id. The hook may throw MalformedURLException.
 */
package com.evsaria.android.shell.network

import com.ss.android.socialbase.basenetwork.HttpRequest
import java.net.MalformedURLException

interface RequestCallback {
    @Throws(MalformedURLException::class)
    fun onRequest(request: HttpRequest, ttnetLoadTime: Long, statusCode: Int, reportId: String?)
}
