// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.sdk.param.PopupType): where a popup shows, and its
// schema parameter (read by name, any case; CENTER when the schema has none).
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.ies.bullet.service.schema.ISchemaData

enum class PopupType {
    CENTER, BOTTOM, DRAGGABLE
}

class PopupTypeParam @JvmOverloads constructor(schemaData: ISchemaData? = null, key: String = "") {
    private val parsed: PopupType? = schemaData?.getQueryParameter(key)?.let { raw ->
        PopupType.values().firstOrNull { it.name.equals(raw.trim(), true) }
    }

    val value: PopupType = parsed ?: PopupType.CENTER

    fun isSet(): Boolean = parsed != null
}
