/*
 * Answers the page's "isAppInstalled" bridge call. It reads a package name from the call's params
 * and asks the PackageManager whether that package exists. It then puts the result under
 * "installed" and responds 1. With no name or no context, it responds 0.
 */
package com.evsaria.android.m_web.old_jsb.common

import android.content.pm.PackageManager
import com.bytedance.ies.web.jsbridge.JsMsg
import com.evsaria.android.i_web.JsCallbackSender
import org.json.JSONObject

/**
 * "isAppInstalled": answers 1 with "installed" for the package named by "pkg_name" (or
 * "package_name"); 0 when no package is named.
 */
class IsAppInstalledHandler : JsCallbackSender() {
    override fun call(msg: JsMsg?, res: JSONObject?) {
        super.call(msg, res)
        // "pkg_name" is tried first, and an empty value falls back to "package_name". If the
        // params are null, name is null.
        val name = msg?.params?.optString("pkg_name")?.ifEmpty { msg.params.optString("package_name") }
        val context = context
        if (name.isNullOrEmpty() || context == null) {
            respond(0)
            return
        }
        val installed = try {
            // getPackageInfo throws NameNotFoundException for a package that is not on the device,
            // and the catch turns that into false.
            context.packageManager.getPackageInfo(name, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        res?.put("installed", installed)
        respond(1)
    }
}
