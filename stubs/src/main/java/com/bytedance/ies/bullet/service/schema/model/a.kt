// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet.service.schema.model.a): the open base of a
// Lynx kit's schema params, which ad params extend (reading their own keys after the base's in initWithData).
package com.bytedance.ies.bullet.service.schema.model

open class a : KitSchemaModel()
