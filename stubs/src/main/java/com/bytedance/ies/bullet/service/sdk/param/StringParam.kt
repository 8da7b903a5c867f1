// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a String schema param.
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.ies.bullet.service.schema.ISchemaData

class StringParam : Param<String> {
    @JvmOverloads
    constructor(value: String? = null) : super("", value)

    constructor(schemaData: ISchemaData, key: String, defaultValue: String?) : super(key, defaultValue) {
        read(schemaData)
    }

    override fun parse(raw: String): String? = raw
}
