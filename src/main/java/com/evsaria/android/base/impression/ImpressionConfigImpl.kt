/*
 * Builds one impression config per instance during construction and returns it from getConfig. The
 * config gets the application context, the local-test flag and a callback. In local-test builds,
 * the callback posts each non-empty JSON batch as an impression_component_batch log event, and it
 * returns false in every case.
 */
package com.evsaria.android.base.impression

import com.bytedance.article.common.impression.a.a
import com.bytedance.article.common.impression.api.IImpressionConfig
import com.bytedance.article.common.impression.v2.e
import com.bytedance.article.common.impression.v2.f
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.ContextSupplier
import org.json.JSONArray

class ImpressionConfigImpl : IImpressionConfig {

    /**
     * Read once, so the builder and the callback use the same value.
     */
    private val isLocalTest = ChannelUtil.isLocalTest()

    private val impressionConfig = f.a()
            .a(ContextSupplier.getApplicationContext())
            .a(isLocalTest)
            .a(object : e {
                override fun a(jsonArray: JSONArray?, list: List<a>?): Boolean {
                    val patch = PatchProxy.proxy(arrayOf(jsonArray, list), this, changeQuickRedirect, false, 10011)
                    if (patch.isSupported) {
                        return patch.result as Boolean
                    }
                    // A null or empty array posts nothing. A three-element array in a local-test
                    // build posts one event carrying all three entries.
                    if (isLocalTest && (jsonArray?.length() ?: 0) > 0) {
                        AppLogEvent.Builder.obtain("impression_component_batch")
                                .setExtra("impression", jsonArray)
                                .postEvent()
                    }
                    // False is returned whether or not an event was posted, and the list argument
                    // is never read.
                    return false
                }

            })
            .a()

    override fun getConfig(): f {
        val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 10012)
        if (patch.isSupported) {
            return patch.result as f
        }
        // The same object is returned on every call, built when this instance was created.
        return impressionConfig
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
