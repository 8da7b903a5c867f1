/*
 * Drives SplashAdResourceDownloader.downloadSplashAdResource with a DownloadInfo and an observer
 * that records its callbacks, using a reflective proxy as the host SplashNetWork. The manager is
 * initialised and given the proxy network before any download. An observer whose prepareDownload
 * returns false gets only the prepare step, and nothing is fetched. One that returns true sees
 * prepare, start and success, and the URL has been fetched by the time the call returns, so the
 * assertions need no waiting. An info with a null key triggers no observer callback at all.
 */
package com.ss.android.ad.splash.core.preload

import android.app.Application
import com.ss.android.ad.splash.core.InitHelper
import com.ss.android.ad.splash.core.SplashAdManagerImpl
import com.ss.android.ad.splash.core.model.SplashAd
import com.ss.android.ad.splash.core.preload.observer.ObserverWrapper
import com.ss.android.ad.splashapi.SplashNetWork
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.Proxy

/** The splash resource download: a refusing observer stops it before the network; an image is fetched on the caller's thread. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashAdResourceDownloaderTest {
    private val fetched = mutableListOf<String>()

    /**
     * The proxy handles only downloadFile. It records the URL (first argument), creates the
     * folders for the local path (second argument), writes a small file there and returns true.
     * Any other SplashNetWork method gets null back.
     */
    private fun hostNetwork() = Proxy.newProxyInstance(SplashNetWork::class.java.classLoader, arrayOf(SplashNetWork::class.java)) { _, m, args ->
        if (m.name == "downloadFile") {
            fetched += args[0] as String
            File(args[1] as String).apply { parentFile?.mkdirs() }.writeText("img")
            true
        } else null
    } as SplashNetWork

    private class Recorder(private val allow: Boolean) : ObserverWrapper() {
        val steps = mutableListOf<String>()
        /**
         * allow.also records the step and then returns allow, so this flag alone decides whether
         * the download goes on past prepare.
         */
        override fun prepareDownload(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd) = allow.also { steps += "prepare" }
        override fun startDownload(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd) { steps += "start" }
        override fun downloadSuccess(info: DownloadInfo, localPath: String, flags: DownloadFlags, splashAd: SplashAd) { steps += "success" }
    }

    @Test
    fun refusalStopsBeforeTheNetworkAndAnImageIsFetchedInPlace() {
        // Initialisation with the application comes before the network is attached, and both stay
        // in place for all three download calls below.
        InitHelper.init(RuntimeEnvironment.getApplication(), null)
        SplashAdManagerImpl.getInstance().setNetWork(hostNetwork())
        val info = DownloadInfo("img-1", "http://splash.example/img-1.png")

        val refusing = Recorder(false)
        SplashAdResourceDownloader.downloadSplashAdResource(info, DownloadFlags(0), SplashAd(), refusing)
        assertEquals(listOf("prepare"), refusing.steps)
        assertEquals(emptyList<String>(), fetched)

        val allowing = Recorder(true)
        SplashAdResourceDownloader.downloadSplashAdResource(info, DownloadFlags(0), SplashAd(), allowing)
        assertEquals(listOf("prepare", "start", "success"), allowing.steps)
        assertEquals(listOf("http://splash.example/img-1.png"), fetched)

        // Without a key nothing is asked at all.
        val noKey = Recorder(true)
        SplashAdResourceDownloader.downloadSplashAdResource(DownloadInfo(null, "http://splash.example/x.png"), DownloadFlags(0), SplashAd(), noKey)
        assertEquals(emptyList<String>(), noKey.steps)
    }
}
