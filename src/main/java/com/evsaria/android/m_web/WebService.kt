/*
 * Implements the web-module service as a singleton that mostly forwards calls to other managers:
 * the domain whitelist, offline cache, bridge storage, prefetch, secure-link setup and
 * bridge-method registration. initDepend must run before webDepend() is read, because it fills the
 * lateinit field. It also installs a Retrofit interceptor that rewrites POST requests carrying a
 * special header. Beyond that, it holds in-memory state: the ad rit values already preloaded and
 * an optional drama dependency.
 */
package com.evsaria.android.m_web

import android.content.Context
import android.net.Uri
import com.bytedance.falconx.WebOffline
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.retrofit2.q
import com.bytedance.sdk.bridge.d
import com.bytedance.ttnet.utils.RetrofitUtils
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.i_web.IBridgeStorageManager
import com.evsaria.android.i_web.IWebService
import com.evsaria.android.i_web.JsCallbackSender
import com.evsaria.android.i_web.WebDepend
import com.evsaria.android.i_web.drama.DramaDepend
import com.evsaria.android.m_web.auth.DomainWhitelist
import com.evsaria.android.m_web.offline.OfflineManager
import com.evsaria.android.m_web.old_jsb.common.JsHandlerRegistry
import com.evsaria.android.m_web.prefetch.PrefetchManager
import com.evsaria.android.m_web.seclink.SecLinkManager
import com.evsaria.android.m_web.storage.BridgeStorageManager
import com.evsaria.android.m_web.ttwebview.WebkitTypeProvider
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.web.bridge.BridgeMethod2
import com.evsaria.android.web.bridge.BridgeMethodRegistry
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic

object WebService : IWebService {
    @JvmStatic
    fun getInst() = this
    /**
     * Header name the interceptor looks for; its value replaces the POST body, and the header
     * itself is stripped before sending.
     */
    const val LOCAL_HOOK_POST_BODY_LABEL = "____local_hook_post_body_label"
    /**
     * Rit values recorded as already preloaded, kept free of duplicates by recordHasPreloadAdRit
     * and consulted by shouldPreloadAdByRit.
     */
    private val hasPreloadAdRits = ArrayList<Int>()
    private var dramaDependValue: DramaDepend? = null
    /**
     * Assigned only in initDepend; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var webDepend: WebDepend

    // For POST requests carrying the hook header, removes that header and sends its value as the JSON body.
    class PostBodyHookInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain?): SsResponse<*>? {
            if (chain == null) {
                return null
            }

            val oldRequest: Request = chain.request() ?: return chain.proceed(null)
            if (!"post".equals(oldRequest.method, true)) {
                return chain.proceed(oldRequest)
            }
            val headers = oldRequest.headers ?: return chain.proceed(oldRequest)
            if (headers.isEmpty()) {
                return chain.proceed(oldRequest)
            }
            // The loop does not break, so if several headers carry the label, the last one's value
            // becomes the body.
            var extralHeader: Header? = null
            for (header in headers) {
                if (LOCAL_HOOK_POST_BODY_LABEL == header.name) {
                    extralHeader = header
                }
            }
            if (extralHeader == null) {
                return chain.proceed(oldRequest)
            }

            val extraBodyStr = extralHeader.value
            // Keeps every other header in its original order and drops all labelled headers, not
            // just the one whose value is used.
            val copyOnWriteArrayList: CopyOnWriteArrayList<Header> = CopyOnWriteArrayList()
            for (header in headers) {
                if (LOCAL_HOOK_POST_BODY_LABEL != header.name) {
                    copyOnWriteArrayList.add(header)
                }
            }
            // The original body is discarded and the new one is always typed as UTF-8 JSON,
            // whatever the request sent before.
            val newBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), extraBodyStr)
            return chain.proceed(oldRequest.newBuilder().headers(copyOnWriteArrayList).post(q.a(newBody)).build())
        }
    }

    override fun initDepend(iWebDepend: WebDepend) {
        this.webDepend = iWebDepend
        // Installation failures are only printed, so initDepend still completes with the
        // dependency stored.
        addPostRequestBodyHook()
    }

    private fun addPostRequestBodyHook() {
        try{
            RetrofitUtils.addInterceptor(PostBodyHookInterceptor())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun registerBridgeMethodV2(bridgeModule: Any?) {
        d.a.a(bridgeModule)
    }

    override fun registerBridgeMethodV1(func: String, method: Class<out BridgeMethod2>) {
        BridgeMethodRegistry.getInstance().register(func, method)
    }

    override fun getWebkitType(): String {
        return WebkitTypeProvider.getWebkitType()
    }

    override fun getSafeHost(): MutableList<String> {
        return DomainWhitelist.getWhiteList()
    }

    override fun getAdSafeDomain(): MutableList<String> {
        return DomainWhitelist.getJsBridgeSafeDomains()
    }

    override fun isSafeDomain(url: String): Boolean {
        return DomainWhitelist.isWhitelisted(url)
    }

    /**
     * The setting defaults to true, so the URL must be whitelisted; only an explicit false lets
     * every URL pass, e.g. a non-whitelisted host returns true when the setting is false.
     */
    override fun isCommonParamsSafeHost(url: String): Boolean {
        return SettingService.getInstance().getValue(
            "bds_restrict_common_params",
            true,
            SettingKeyValues.KEY_BDS_SETTINGS
        ) == false || isSafeDomain(url)
    }

    /**
     * Same rule as for common params, driven by its own setting key, deciding whether cookies may
     * go to the URL.
     */
    override fun isCookieSafeHost(url: String): Boolean {
        return SettingService.getInstance().getValue(
            "bds_restrict_cookie",
            true,
            SettingKeyValues.KEY_BDS_SETTINGS
        ) == false || isSafeDomain(url)
    }

    override fun getOfflineCache(): WebOffline {
        return OfflineManager.getInstance().webOffline
    }

    override fun getBridgeStorageManager(): IBridgeStorageManager {
        return BridgeStorageManager.getInstance()
    }

    override fun initWebPrefetchSDK() {
        PrefetchManager.initialize()
    }

    override fun prefetch(url: String) {
        PrefetchManager.prefetch(url)
    }

    override fun prefetch(uri: Uri) {
        PrefetchManager.prefetch(uri)
    }

    override fun initSecLink(context: Context) {
        SecLinkManager.initSecLink(context)
    }

    override fun setSafeLinkEnable(enable: Boolean) {
        SecLinkManager.setSafeLinkEnabled(enable)
    }

    override fun webDepend(): WebDepend {
        return webDepend
    }

    /**
     * A null name returns null without a lookup, and an unregistered name returns null from the
     * map.
     */
    override fun getMethod(methodName: String?): JsCallbackSender? {
        return methodName?.let { JsHandlerRegistry.handlers[it] }
    }

    /**
     * Preload is allowed for any rit not yet recorded: after recordHasPreloadAdRit(5), rit 5
     * returns false while rit 7 returns true; removeHasPreloadAdRit(5) makes 5 return true again.
     */
    fun shouldPreloadAdByRit(rit: Int): Boolean {
        if (hasPreloadAdRits.isNotEmpty()) {
            return if (hasPreloadAdRits.contains(rit)) {
                false
            } else {
                true
            }
        }
        return true
    }

    fun recordHasPreloadAdRit(rit: Int) {
        if (hasPreloadAdRits.contains(rit)) {
            return
        }
        hasPreloadAdRits.add(rit)
    }

    /**
     * With an Int argument on a list of Int, Kotlin removes the matching element rather than the
     * index; an absent rit leaves the list unchanged.
     */
    fun removeHasPreloadAdRit(rit: Int) {
        if (hasPreloadAdRits.isEmpty()) {
            return
        }
        hasPreloadAdRits.remove(rit)
    }

    /**
     * Rebuilds the whitelist so later isSafeDomain, cookie and common-param checks use the updated
     * settings.
     */
    override fun notifySettingUpdate() {
        DomainWhitelist.refresh()
    }

    override fun setDramaDepend(dramaDepend: DramaDepend) {
        dramaDependValue = dramaDepend
    }

    /**
     * Null until setDramaDepend has been called.
     */
    fun getDramaDepend(): DramaDepend? {
        return dramaDependValue
    }

    override fun showWorldCupDetailDialog() {
    }
}
