package com.bytedance.ies.xelement.api

import android.net.Uri
import kotlin.jvm.JvmOverloads

/**
 * 加载资源任务信息类
 * @param inputUri 请求加载的资源uri
 * @param resourcePath 资源获取路径
 * @param resourceType 资源种类
 * @param resourceFrom 资源来源
 */
data class XResourceLoadInfo @JvmOverloads constructor(
        val inputUri: Uri,
        var resourcePath: String? = null,
        var resourceType: XResourceType? = null,
        var resourceFrom: XResourceFrom? = null,
)
