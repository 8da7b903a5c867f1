// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.sdk.SchemaService): makes a schema model of a class
// from a schema's parameters.
package com.bytedance.ies.bullet.service.sdk

import com.bytedance.ies.bullet.service.schema.ISchemaData
import com.bytedance.ies.bullet.service.schema.ISchemaModel

class SchemaService private constructor() {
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
