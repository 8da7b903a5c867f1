// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): one schema param: its key and the value parsed
// from the schema (the default when the key is absent or does not parse).
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.ies.bullet.service.schema.ISchemaData

abstract class Param<T>(var key: String, var value: T?) {
    private var fromSchema = false

    /** Whether the schema gave this parameter a value (not just the default). */
    fun isSet(): Boolean = fromSchema

    protected fun read(schemaData: ISchemaData?) {
        val raw = schemaData?.getQueryParameter(key) ?: return
        parse(raw)?.let { value = it; fromSchema = true }
    }

    protected abstract fun parse(raw: String): T?

    override fun toString(): String = "$key=$value"
}
