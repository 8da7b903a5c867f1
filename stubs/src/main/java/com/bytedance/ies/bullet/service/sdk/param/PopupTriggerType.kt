// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.sdk.param.PopupTriggerType): when a popup that was
// triggered by another container is shown, and its schema parameter (read by name, any case).
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.ies.bullet.service.schema.ISchemaData

enum class PopupTriggerType {
    FINISH
}

class PopupTriggerTypeParam : Param<PopupTriggerType> {
    @JvmOverloads
    constructor(value: PopupTriggerType? = null) : super("", value)

    constructor(schemaData: ISchemaData, key: String, defaultValue: PopupTriggerType?) : super(key, defaultValue) {
        read(schemaData)
    }

    override fun parse(raw: String): PopupTriggerType? = PopupTriggerType.values().firstOrNull { it.name.equals(raw.trim(), true) }
}
