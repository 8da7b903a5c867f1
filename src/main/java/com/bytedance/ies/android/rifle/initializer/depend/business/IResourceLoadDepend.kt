package com.bytedance.ies.android.rifle.initializer.depend.business

import androidx.annotation.Keep
import com.bytedance.ies.android.rifle.initializer.depend.global.IResourceLoadStrategy

/**
 * 资源管理与端侧 Gecko 配置
 */
@Keep
interface IResourceLoadDepend {
    fun getGeckoHost(): String
    fun getGeckoAccessKey(): String
    fun getGeckoLocalInfo(): String
    fun getOfflineHostPrefix(): List<String>
    fun getOfflineRootDir(): String
    /**
     * This is the only getter here that may return null, so callers must handle a missing value.
     */
    fun getUpdateDynamicType(): Int?
    fun getResourceLoadStrategy(): IResourceLoadStrategy
}
