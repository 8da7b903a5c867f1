// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.session.LynxSessionManager): the load sessions kept per
// container schema (what a container prepared for its template), released when the container closes. Nothing in
// this app opens a session, so there is none to release or mark.
package com.bytedance.sdk.ttlynx.api.session

import android.net.Uri

object LynxSessionManager {
    /** Drops the session opened for this schema. */
    @JvmStatic
    fun releaseByUrl(schema: Uri) {}

    /** Marks the schema's template to be loaded again the next time a session for it is opened. */
    @JvmStatic
    fun delayLoaded(schema: Uri) {}
}
