// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.session.LynxSessionManager): the load sessions kept per
// container schema (what a container prepared for its template), released when the container closes. Nothing in
// this app opens a session, so releasing finds none.
package com.bytedance.sdk.ttlynx.api.session

import android.net.Uri
import java.util.concurrent.ConcurrentHashMap

object LynxSessionManager {
    private val sessions = ConcurrentHashMap<String, Any>()
    private val reloadLater = ConcurrentHashMap.newKeySet<String>()

    /** Drops the session opened for this schema. */
    @JvmStatic
    fun releaseByUrl(schema: Uri) = sessions.remove(schema.toString())

    /** Marks the schema's template to be loaded again the next time a session for it is opened. */
    @JvmStatic
    fun delayLoaded(schema: Uri) = reloadLater.add(schema.toString())
}
