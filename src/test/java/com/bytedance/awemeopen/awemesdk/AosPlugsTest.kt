package com.bytedance.awemeopen.awemesdk

import android.app.Application
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimConfig
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimationLottieView
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageLoadCallback
import com.bytedance.awemeopen.infra.base.image.ImageRequest2
import com.bytedance.awemeopen.infra.plugs.applog.AoAppLogEventCompatServiceImpl
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.event.AoEventService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AosPlugsTest {

    /** The SDK's Lottie views play through the animation service (Lottie, registered with BdpManager). */
    @Test
    fun lottieViewPlaysJsonAnimation() {
        Aos.init()
        val view = AoAnimationLottieView(RuntimeEnvironment.getApplication())
        view.setAnimationConfigAndStartLoad(AoAnimConfig(AoAnimConfig.ResMode.JSON_STRING, ANIM, autoPlay = false))
        view.start()
        assertTrue(view.isRunning())
        view.stop()
        assertTrue(!view.isRunning())
    }

    /** Events sent before the AppLog plug starts are kept and go out first, with the registered provider's params. */
    @Test
    fun appLogPlugReplaysEventsSentBeforeStart() {
        Aos.init()
        val service = ServiceUtils.getService(AoEventService::class.java) as AoAppLogEventCompatServiceImpl
        service.sendV3Event("early", JSONObject().put("n", 1), null)
        service.registerProvider { JSONObject().put("sdk", "aos") }
        service.initManually()
        service.sendV3Event("late", JSONObject(), null)
        // the SDK's own events (network monitor) from earlier tests may be there too
        val events = service.mNewInstanceApplog.getEvents().filter { it.getString("event") in setOf("early", "late") }
        assertEquals(listOf("early", "late"), events.map { it.getString("event") })
        assertEquals("aos", events[1].getJSONObject("params").getString("sdk"))
    }

    /** A request with nothing to load leaves the request's error image on the SDK's view and tells its callback. */
    @Test
    fun imageServiceShowsErrorImageWhenLoadFails() {
        Aos.init()
        val view = AoImageView(RuntimeEnvironment.getApplication())
        var failed = false
        view.loadImage(ImageRequest2("").apply {
            setErrorImage(android.R.drawable.ic_delete)
            callback(object : ImageLoadCallback {
                override fun onLoadSuccess(bitmap: android.graphics.Bitmap) {}
                override fun onLoadFailed() { failed = true }
            })
        })
        assertTrue(failed)
        assertTrue(view.drawable != null)
    }

    private companion object {
        const val ANIM = """{"v":"5.5.2","fr":30,"ip":0,"op":30,"w":10,"h":10,"nm":"t","ddd":0,"assets":[],"layers":[]}"""
    }
}
