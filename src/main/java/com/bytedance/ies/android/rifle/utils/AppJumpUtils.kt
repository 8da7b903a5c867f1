/*
 * Turns a URL into an activity launch by trying a fixed chain of routes and stopping at the first
 * that applies. Direct URLs and rifle "webview" links open RifleContainerActivity, other
 * rifle-scheme links open the configured class, then any app that accepts ACTION_VIEW gets the
 * link, then a "com.ss.android.sdk." action for schemes starting with "snssdk", and last the
 * package named by marketUrl. Once a route is chosen, openScheme returns true even if the launch
 * itself throws, because each launch has its own catch. canOpenScheme and isSslocalScheme only
 * report whether a URL could be handled, without launching anything.
 */
package com.bytedance.ies.android.rifle.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bytedance.bpea.cert.token.TokenCert
import com.bytedance.bpea.entry.api.ActivityEntry
import com.bytedance.common.utility.StringUtils
import com.bytedance.ies.android.base.runtime.BaseRuntime
import com.bytedance.ies.android.rifle.container.RifleContainerActivity
import com.bytedance.ies.android.rifle.initializer.depend.RifleDependencies
import com.ss.android.common.util.ToolUtils
import java.net.URLDecoder
import java.util.Locale

object AppJumpUtils {

    /**
     * JvmOverloads gives Java callers a two-argument form in which marketUrl is null; a null
     * context returns false before any route is tried.
     */
    @JvmStatic
    @JvmOverloads
    fun openScheme(context: Context?, url: String?, marketUrl: String? = null): Boolean {
        if (context == null) {
            return false
        }

        // The outer catch turns any exception escaping the route checks, such as from URI parsing
        // or the dependency lookups, into false.
        return try {
            //构造一个bpea cert，用于调用startActivity的检查
            val cert = TokenCert.with("bpea-rifle_open_appjump")
            
            // A null or empty url skips every URL route and goes straight to the marketUrl
            // fallback.
            if (!url.isNullOrEmpty()) {
                val uri = Uri.parse(url)

                // Direct URLs are checked before the scheme is read, so they open the container
                // with the URL unchanged as intent data.
                if (RifleHostUtils.isDirectUrl(url)) {
                    try {
                        context.startActivity(Intent(context, RifleContainerActivity::class.java).apply {
                            data = uri
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                }

                //判断是否是rifle的协议
                val scheme = uri.scheme ?: ""
                // A URL without a scheme gives "", so the rifle checks see an empty scheme rather
                // than null.
                val isSchemeRifle = RifleHostUtils.isRifleScheme(scheme)
                //判断是否是rifle容器
                if (isSchemeRifle && "webview" == uri.host) {
                    // When buildContainerIntent returns null, nothing is launched but the method
                    // still returns true.
                    try {
                        buildContainerIntent(context, uri)?.let {
                            context.startActivity(it)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                }

                //如果是rifle协议且配置了目标页面，则直接打开该页面
                if (isSchemeRifle && !TextUtils.isEmpty(RifleDependencies.instance.configString)) {
                    try {
                        context.startActivity(Intent().apply {
                            setClassName(context, RifleDependencies.instance.configString ?: "")
                            data = uri
                            putExtra("is_from_self", true)
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return true
                }

                // Tried only when the rifle routes did not match; the URL is also passed as the
                // "open_url" extra.
                val uriIntent = Intent(Intent.ACTION_VIEW, uri)
                if (ToolUtils.isInstalledApp(context, uriIntent)) {
                    try {
                        uriIntent.putExtra("open_url", url)
                        RifleLogger.log("RifleOpenUtils", "start activity from cert")
                        // This is the only route launched through ActivityEntry with the cert; the
                        // others call context.startActivity directly.
                        ActivityEntry.startActivity(context, uriIntent, cert)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return true
                }

                // The scheme becomes part of an action name, so for example "snssdkx" is sent as
                // the action "com.ss.android.sdk.snssdkx".
                if (scheme.startsWith("snssdk")) {
                    val schemeIntent =
                        Intent("com.ss.android.sdk.$scheme")
                    if (ToolUtils.isInstalledApp(
                            context,
                            schemeIntent
                        )
                    ) {
                        try {
                            schemeIntent.putExtra("open_url", url)
                            context.startActivity(schemeIntent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        return true
                    }
                }
            }

            // marketUrl is treated as a package name: it is checked with isInstalledApp and then
            // launched through that package's launch intent.
            if (StringUtils.isEmpty(marketUrl)) {
                false
            } else if (ToolUtils.isInstalledApp(context, marketUrl)) {
                try {
                    context.startActivity(
                        ToolUtils.getLaunchIntentForPackage(
                            context,
                            marketUrl
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                true
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }

    /**
     * Reads the "url" query parameter, which Uri has already decoded, decodes it once more with
     * URLDecoder as UTF-8, and uses the result as data for RifleContainerActivity.
     */
    private fun buildContainerIntent(context: Context, uri: Uri?): Intent? {
        if (uri == null) return null

        return try {
            val intentNative = Intent(context, RifleContainerActivity::class.java)
            val schemeQrl = uri.getQueryParameter("url")
            // A missing or empty "url" parameter gives null, so the caller launches nothing.
            if (StringUtils.isEmpty(schemeQrl)) return null

            val targetUrl = Uri.parse(URLDecoder.decode(schemeQrl, "UTF-8"))
            intentNative.setData(targetUrl)

            intentNative
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Needs the host application context from BaseRuntime and returns false without it, whatever
     * the input.
     */
    @JvmStatic
    fun canOpenScheme(scheme: String?): Boolean {
        val application =
            BaseRuntime.hostContextDepend?.application?.applicationContext ?: return false

        if (TextUtils.isEmpty(scheme)) {
            return false
        }
        val uri = Uri.parse(scheme)
        if (uri.scheme == null) {
            return false
        }
        var schemePrefix = uri.scheme ?: ""
        schemePrefix = schemePrefix.lowercase(Locale.getDefault())
        if (TextUtils.isEmpty(schemePrefix)) {
            return false
        }
        return if (isSslocalScheme(schemePrefix)) {
            true
        } else {
            val uriIntent =
                Intent(Intent.ACTION_VIEW, uri)
            // Any other scheme is reported as openable only when ToolUtils.isInstalledApp accepts
            // an ACTION_VIEW intent for it.
            ToolUtils.isInstalledApp(application, uriIntent)
        }
    }

    /**
     * Matches "sslocal" or "localsdk" without regard to case; null or empty input gives false.
     */
    @JvmStatic
    fun isSslocalScheme(scheme: String?): Boolean {
        return if (TextUtils.isEmpty(scheme)) {
            false
        } else TextUtils.equals("sslocal", scheme?.lowercase(Locale.getDefault())) || TextUtils.equals(
            "localsdk",
            scheme?.lowercase(Locale.getDefault())
        )
    }

}
