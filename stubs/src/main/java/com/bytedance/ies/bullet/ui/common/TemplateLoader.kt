// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.ui.common.TemplateLoader): loads a template for a container in
// load sessions; each new load gets a new session id, so answers of an older session can be told apart. The loaded
// bytes go to the renderer set as bytesConsumer (the Lynx renderer is a plain stand-in in this build).
package com.bytedance.ies.bullet.ui.common

import com.bytedance.ies.bullet.core.BulletContext
import java.util.UUID

open class TemplateLoader(val bulletContext: BulletContext?) {
    var sessionId: String = UUID.randomUUID().toString()
        private set

    var bytesConsumer: ((ByteArray, String, Map<String, Any?>) -> Unit)? = null

    /** Starts a new load session and answers its id. */
    fun newSession(): String {
        sessionId = UUID.randomUUID().toString()
        return sessionId
    }

    open fun loadBytes(bytes: ByteArray, url: String, data: Map<String, Any?>) {
        bytesConsumer?.invoke(bytes, url, data)
    }
}
