// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the schema settings shared by a kit (the schema
// prefixes it opens, wrapped from a per-bid schema config when given).
package com.bytedance.ies.bullet.service.sdk

import com.bytedance.ies.bullet.service.schema.d

open class GlobalSchemaConfig @JvmOverloads constructor(val schemaConfig: d? = null) {
    val prefixes: MutableList<String> = mutableListOf()
}
