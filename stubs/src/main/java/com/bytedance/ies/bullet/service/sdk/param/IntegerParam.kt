// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a Int schema param.
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.ies.bullet.service.schema.ISchemaData

class IntegerParam : Param<Int> {
    @JvmOverloads
    constructor(value: Int? = null) : super("", value)

    constructor(schemaData: ISchemaData, key: String, defaultValue: Int?) : super(key, defaultValue) {
        read(schemaData)
    }

    override fun parse(raw: String): Int? = raw.trim().toIntOrNull()
}
