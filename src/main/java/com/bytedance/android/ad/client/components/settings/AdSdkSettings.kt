/*
 * Singleton settings for the ad SDK; its non-empty aid replaces the URL's aid value.
 */
package com.bytedance.android.ad.client.components.settings

object AdSdkSettings : AbstractAdSettings() {

    override val aid: String
        get() = "4263"

    override val appName: String
        get() = "bytedanceadsdk"
}
