// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the params of a container's kit (web or Lynx).
package com.bytedance.ies.bullet.service.schema.model

import com.bytedance.ies.bullet.service.schema.ISchemaData
import com.bytedance.ies.bullet.service.schema.ISchemaModel

open class KitSchemaModel : ISchemaModel {
    override fun initWithData(schemaData: ISchemaData) = Unit
}
