/*
 * Supplies the bridge authorization settings for web pages. The enabled flag comes from the host
 * context's debuggable state, and the allow and block host lists are looked up for the current
 * host through the offline dependency. The public and private bridge method lists start from the
 * lists the caller passes in, and every read adds fixed built-in names to them.
 */
package com.bytedance.ies.android.rifle.initializer

import com.bytedance.ies.android.base.runtime.BaseRuntime
import com.bytedance.ies.android.rifle.initializer.depend.RifleDependencies
import com.bytedance.ies.android.rifle.utils.RifleHostUtils
import com.bytedance.ies.bullet.kit.web.delegate.DefaultBridgeAuthConfig

class JsBridgeConfig(
    private val publicMethodsList: MutableList<String>,
    private val privateMethodsList: MutableList<String>
) : DefaultBridgeAuthConfig() {
    override val appId: String
        get() = "ToutiaoJSBridge"
    /**
     * Null when no host context dependency is registered.
     */
    override val isEnabled: Boolean?
        get() = BaseRuntime.getHostContextDepend()?.isDebuggable()
    override val whiteList: List<String>?
        get() = RifleDependencies.offlineDepend?.getSafeHosts(RifleHostUtils.currentHost())
    /**
     * Same lookup as the white list, with an extra true argument; both lists are null when no
     * offline dependency is set.
     */
    override val blackList: List<String>?
        get() = RifleDependencies.offlineDepend?.getSafeHosts(
            RifleHostUtils.currentHost(),
            true
        )

    // The built-in bridge methods are appended to the ones collected from the provider.
    override val publicMethods: List<String>
        get() {
            // Each read changes the constructor list in place, and the !in checks stop repeated
            // reads from adding duplicates. For example, a provider list [close, foo] becomes
            // [close, foo, appInfo, showToast, adInfo] after the first read and stays the same
            // after that.
            if ("appInfo" !in publicMethodsList) publicMethodsList.add("appInfo")
            if ("close" !in publicMethodsList) publicMethodsList.add("close")
            if ("showToast" !in publicMethodsList) publicMethodsList.add("showToast")
            if ("adInfo" !in publicMethodsList) publicMethodsList.add("adInfo")
            return publicMethodsList
        }

    override val privateMethods: List<String>
        get() {
            // Same in-place rule as the public list: the three private built-ins are added once
            // and kept on later reads.
            if ("isAppInstall" !in privateMethodsList) privateMethodsList.add("isAppInstall")
            if ("openBrowser" !in privateMethodsList) privateMethodsList.add("openBrowser")
            if ("fetch" !in privateMethodsList) privateMethodsList.add("fetch")
            return privateMethodsList
        }

}
