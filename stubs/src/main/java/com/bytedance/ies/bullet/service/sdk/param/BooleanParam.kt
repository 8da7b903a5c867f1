// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a Boolean schema param.
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.ies.bullet.service.schema.ISchemaData

class BooleanParam : Param<Boolean> {
    @JvmOverloads
    constructor(value: Boolean? = null) : super("", value)

    constructor(schemaData: ISchemaData, key: String, defaultValue: Boolean?) : super(key, defaultValue) {
        read(schemaData)
    }

    override fun parse(raw: String): Boolean? = when (raw.trim().lowercase()) { "1", "true" -> true; "0", "false" -> false; else -> null }
}
