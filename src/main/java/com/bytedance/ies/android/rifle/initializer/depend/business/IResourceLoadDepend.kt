/*
 * Describes the resource-loading setup: Gecko host, access key and local info, offline URL
 * prefixes and root directory, an update type and a loading strategy.
 */
package com.bytedance.ies.android.rifle.initializer.depend.business

import androidx.annotation.Keep
import com.bytedance.ies.android.rifle.initializer.depend.global.IResourceLoadStrategy

/**
 * 资源管理与端侧 Gecko 配置
 */
@Keep
interface IResourceLoadDepend {
    val geckoHost: String
    val geckoAccessKey: String
    val geckoLocalInfo: String
    val offlineHostPrefix: List<String>
    val offlineRootDir: String
    val updateDynamicType: Int?
    val resourceLoadStrategy: IResourceLoadStrategy
}
