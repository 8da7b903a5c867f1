// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.sdk.SchemaService): makes a schema model of a class
// from a schema's parameters, and the schema data of a uri (with the Bundle values its bound config adds).
package com.bytedance.ies.bullet.service.sdk

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.schema.ISchemaData
import com.bytedance.ies.bullet.service.schema.ISchemaModel
import com.bytedance.ies.bullet.service.schema.SchemaData

class SchemaService private constructor() {
    private val configs = java.util.concurrent.ConcurrentHashMap<Uri, SchemaConfig>()

    /** The config's interceptors apply to the schema data made for this uri from now on. */
    fun bindConfig(uri: Uri, config: SchemaConfig) {
        configs[uri] = config
    }

    /** The uri's schema: its query plus the values of the bound config's bundles (later bundles win). */
    fun generateSchemaData(url: Uri): ISchemaData {
        val bundles = configs[url]?.interceptors?.map { it.bundle }.orEmpty()
        if (bundles.isEmpty()) return SchemaData(url)
        val merged = Bundle()
        bundles.forEach { merged.putAll(it) }
        return SchemaData(url, merged)
    }

    /** A new model of the class filled from the schema; null when the class cannot be made. */
    fun <T : ISchemaModel> generateSchemaModel(schemaData: ISchemaData, type: Class<T>): T? =
        try {
            type.getDeclaredConstructor().newInstance().also { it.initWithData(schemaData) }
        } catch (e: ReflectiveOperationException) {
            null
        }

    companion object {
        @JvmStatic
        val instance: SchemaService = SchemaService()
    }
}
