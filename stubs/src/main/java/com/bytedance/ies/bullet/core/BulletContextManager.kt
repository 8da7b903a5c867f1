// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.core.BulletContextManager): keeps one BulletContext per
// container schema (bid and URL), made with the schema's parameters (URL query and the bundle's extras).
package com.bytedance.ies.bullet.core

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.schema.SchemaData
import com.bytedance.ies.bullet.service.schema.SchemaModelUnion
import java.util.concurrent.ConcurrentHashMap

class BulletContextManager private constructor() {
    private val contexts = ConcurrentHashMap<String, BulletContext>()

    fun getOrCreateContext(bid: String, url: Uri, bundle: Bundle?): BulletContext =
        contexts.getOrPut("$bid|$url") {
            BulletContext().apply {
                setBid(bid)
                setSchemaModelUnion(SchemaModelUnion(SchemaData(url, bundle)))
            }
        }

    fun removeContext(sessionId: String) {
        contexts.values.removeAll { it.sessionId == sessionId }
    }

    companion object {
        @JvmStatic
        val instance: BulletContextManager = BulletContextManager()
    }
}
