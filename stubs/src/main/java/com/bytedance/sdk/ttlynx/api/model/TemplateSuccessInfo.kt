// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo): a template that loaded: its
// bytes, path, version, where it came from (source, sub-way, static source) and the request it answers.
package com.bytedance.sdk.ttlynx.api.model

import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.sdk.ttlynx.api.template.TemplateOption

data class TemplateSuccessInfo(
    val template: ByteArray,
    val path: String,
    val version: Long,
    val source: String,
    val subWay: String,
    val fallbackReason: String,
    val option: TemplateOption? = null,
    val resourceInfo: com.bytedance.ies.bullet.kit.resourceloader.model.a? = null,
    val taskConfig: TaskConfig? = null,
    val hybridStaticFrom: String = ""
) {
    fun getTemplateBytes(): ByteArray = template
    fun getTemplateData(): ByteArray = template
    fun getTemplatePath(): String = path
    fun getLoadWay(): String = source
    fun getLoadSubWay(): String = subWay
    fun getResType(): String = hybridStaticFrom
    fun getExtra(): TemplateOption? = option
    fun templateConfigVersion(): Long = version
    fun templateFrom(): String = source
    fun taskConfig(): TaskConfig? = taskConfig
    fun resourceInfo(): com.bytedance.ies.bullet.kit.resourceloader.model.a? = resourceInfo
}
