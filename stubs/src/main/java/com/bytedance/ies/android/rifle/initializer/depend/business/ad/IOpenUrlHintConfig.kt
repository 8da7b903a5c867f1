// Stand-in for the Rifle hybrid-container SDK (initializer.depend.business.ad.IOpenUrlHintConfig): whether an ad page asks before jumping to another app.
package com.bytedance.ies.android.rifle.initializer.depend.business.ad

interface IOpenUrlHintConfig {
    fun needHint(url: String?): Boolean = false
}
