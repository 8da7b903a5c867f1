// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the params of the container itself.
package com.bytedance.ies.bullet.service.schema.model

import com.bytedance.ies.bullet.service.schema.ISchemaData
import com.bytedance.ies.bullet.service.schema.ISchemaModel

open class ContainerSchemaModel : ISchemaModel {
    override fun initWithData(schemaData: ISchemaData) = Unit
}
