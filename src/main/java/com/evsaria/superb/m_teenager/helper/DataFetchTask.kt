/*
 * Runnable that requests the child feed and hands the result to a callback on the main thread. run
 * issues the GET with the feed parser from TeenagerService, turns a null response or any exception
 * into a data-error result, then posts callback.onResult to the main looper, so the callback runs
 * on the main thread whichever thread ran the request.
 */
package com.evsaria.superb.m_teenager.helper

import android.os.Handler
import android.os.Looper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.superb.m_teenager.TeenagerService

internal class DataFetchTask(
    private val callback: ResultCallback?
) : Runnable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 35924).isSupported) return

        val modelResult = try {
            val response = NetworkSender.doGet(
                TeenagerService.teenagerDepend.getFeedParser(),
                TeenagerApi.childFeedUrl, null
            )
            // A null response is mapped to the same error result as a thrown exception, so the
            // callback is not handed null from the request.
            response ?: ModelResult.getDataError()
        } catch (e: Exception) {
            ModelResult.getDataError()
        }

        // With a null callback the request still runs and its result is dropped.
        if (callback != null) {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post(object : Runnable {
                override fun run() {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 35923).isSupported) return
                    callback.onResult(modelResult)
                }
            })
        }
    }
}
