// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the schema params a container delegate is given.
package com.bytedance.ies.bullet.service.schema.model

open class SchemaParamModel : ContainerSchemaModel()
