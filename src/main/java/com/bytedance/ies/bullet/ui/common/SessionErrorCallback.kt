/*
 * Handles a template load failure for one load session by notifying the listener with the parsed
 * URL and logging the error.
 */
package com.bytedance.ies.bullet.ui.common

import android.net.Uri
import com.bytedance.ies.bullet.core.IBulletLifeCycle
import com.bytedance.ies.bullet.service.base.BulletLogger
import com.bytedance.ies.bullet.service.base.api.LogLevel

/********
 *func: bullet load session scope error callback
 */
internal class SessionErrorCallback(
    private val templateLoader: TemplateLoader,
    private val sessionId: String,
    private val listener: IBulletLifeCycle?,
    private val url: String
) : (Throwable) -> Unit {

  override fun invoke(error: Throwable) {
    // The loader's session id has changed since this callback was created, so the result is
    // dropped and neither the listener nor the log sees it.
    if(sessionId != templateLoader.sessionId) return
    listener?.onLoadFail(Uri.parse(url), error)
    BulletLogger.printCoreReject(templateLoader.sessionId, "load template error. url: $url", "XLynxKit", error, LogLevel.E)
  }

}
