// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a Long schema param.
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.ies.bullet.service.schema.ISchemaData

class LongParam : Param<Long> {
    @JvmOverloads
    constructor(value: Long? = null) : super("", value)

    constructor(schemaData: ISchemaData, key: String, defaultValue: Long?) : super(key, defaultValue) {
        read(schemaData)
    }

    override fun parse(raw: String): Long? = raw.trim().toLongOrNull()
}
