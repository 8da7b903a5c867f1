package com.bytedance.awemeopen.awemesdk

import android.app.Application
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.b.SharedPrefs
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.plugs.thread.AoThreadServiceImpl
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.bytedance.awemeopen.servicesapi.thread.AoThreadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AosStartTest {

    /** The SDK starts once, with the host's services found through BdpManager's registrations. */
    @Test
    fun sdkStartTakesHostApplicationAndRegisteredServices() {
        Aos.init()
        Aos.init()
        val host = ServiceUtils.getService(AoHostService::class.java) as TestHostService
        assertTrue(Aos.isInited())
        assertEquals(1, host.inits)
        assertEquals(RuntimeEnvironment.getApplication().packageName, ApplicationHolder.application.packageName)

        // the SDK's own thread service (priority -9) runs the SDK's pool work
        assertTrue(ServiceUtils.getService(AoThreadService::class.java) is AoThreadServiceImpl)
        val ran = CountDownLatch(1)
        AoPool.post { ran.countDown() }
        assertTrue(ran.await(5, TimeUnit.SECONDS))
    }

    /** Host info and key-value storage reach the SDK through servicesapi. */
    @Test
    fun hostInfoAndStorageComeFromHostServices() {
        Aos.init()
        assertEquals("7001", AoEnvironment.originAppId)
        assertEquals(230, AoEnvironment.hostVersionCode)
        assertEquals(2301, AoEnvironment.hostUpdateVersionCode)

        SharedPrefs.getPreferences(name = "aos_sp").edit().putString("k", "v").commit()
        // the SDK keeps the Application it started with (an earlier test's, when another test started it)
        assertEquals("v", ApplicationHolder.application
            .getSharedPreferences("host_aos_sp", 0).getString("k", null))
    }
}
