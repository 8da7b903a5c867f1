// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet.kit.resourceloader.j): the loader of one bid
// (obfuscated name): a(url, config) finds a resource now; a(url, config, resolve, reject) finds it on a worker thread.
package com.bytedance.ies.bullet.kit.resourceloader

import android.net.Uri
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.ies.bullet.service.base.t
import java.io.FileNotFoundException

class j(private val loader: ResourceLoader) {
    fun a(url: String, config: TaskConfig): t? =
        loader.loadSync(Uri.parse(url), config)?.takeIf { it.filePath != null }?.let { t(it) }

    fun a(url: String, config: TaskConfig, resolve: (t) -> Unit, reject: (Throwable) -> Unit) {
        com.bytedance.frameworks.core.thread.a.a().b(Runnable {
            val result = try {
                a(url, config)
            } catch (e: Throwable) {
                reject(e)
                return@Runnable
            }
            if (result != null) resolve(result) else reject(FileNotFoundException(url))
        })
    }
}
