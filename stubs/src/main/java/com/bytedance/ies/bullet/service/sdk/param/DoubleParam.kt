// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.sdk.param.DoubleParam): a number parameter of a schema.
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.ies.bullet.service.schema.ISchemaData

class DoubleParam : Param<Double> {
    @JvmOverloads
    constructor(value: Double? = null) : super("", value)

    constructor(schemaData: ISchemaData, key: String, defaultValue: Double?) : super(key, defaultValue) {
        read(schemaData)
    }

    override fun parse(raw: String): Double? = raw.trim().toDoubleOrNull()
}
