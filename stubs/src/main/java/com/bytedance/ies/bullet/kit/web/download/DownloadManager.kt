// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.kit.web.download.DownloadManager): the preload downloads of
// web resources, by URL; cancelling drops a pending or running download.
package com.bytedance.ies.bullet.kit.web.download

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Future

class DownloadManager private constructor() {
    private val running = ConcurrentHashMap<String, Future<*>>()

    fun track(url: String, task: Future<*>) {
        running[url] = task
    }

    fun isDownloading(url: String): Boolean = running[url]?.isDone == false

    fun cancelDownload(url: String) {
        running.remove(url)?.cancel(true)
    }

    companion object {
        private val shared by lazy { DownloadManager() }

        @JvmStatic
        fun getInstance(): DownloadManager = shared
    }
}
