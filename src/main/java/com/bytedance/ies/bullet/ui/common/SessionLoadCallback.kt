/*
 * Receives a loaded template resource for one load session, reads its stream fully and hands the
 * bytes to the TemplateLoader, or reports onLoadFail when no bytes come back.
 */
package com.bytedance.ies.bullet.ui.common

import android.net.Uri
import com.bytedance.ies.bullet.core.IBulletLifeCycle
import com.bytedance.ies.bullet.service.base.LoadedResource

/********
 *func: bullet load session scope bytes callback
 */
internal class SessionLoadCallback(
    private val templateLoader: TemplateLoader,
    private val sessionId: String,
    private val listener: IBulletLifeCycle?,
    private val url: String,
    private val data: Map<String, Any?>
) : (LoadedResource) -> Unit {

  override fun invoke(resource: LoadedResource) {
    // Results from a session other than the loader's current one are ignored.
    if(sessionId != templateLoader.sessionId) return
    val bytes = resource.provideInputStream()?.use { it.readBytes() }

    if(bytes == null) { // bytes is null
      listener?.onLoadFail(Uri.parse(url), Throwable("byte array is null"))
    }else {
      // Source info is recorded before loadBytes runs.
      templateLoader.bulletContext?.resourceContext?.recordSourceInfo(resource.sourceInfo())
      templateLoader.loadBytes(bytes, url, data)
    }
  }

}
