// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a group of params read from a schema.
package com.bytedance.ies.bullet.service.schema

interface ISchemaModel {
    fun initWithData(schemaData: ISchemaData)
}
