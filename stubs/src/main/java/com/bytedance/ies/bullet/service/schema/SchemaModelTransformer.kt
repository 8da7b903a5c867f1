// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.schema.SchemaModelTransformer): brings container and page
// models made from an older schema version up to date. Every schema in this build is current, so models stay as made.
package com.bytedance.ies.bullet.service.schema

object SchemaModelTransformer {
    @JvmStatic
    fun transform(model: ISchemaModel) {}
}
