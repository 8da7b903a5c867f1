/*
 * Checks that AoHostServiceImpl answers the SDK with the short play service's own app info: the
 * same Application object, app id, channel and update version code. It also checks that it reports
 * the TOC host type.
 */
package com.evsaria.android.sp_module.douyin

import android.os.Looper
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.evsaria.android.sp_module.douyin.services.AoHostServiceImpl
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/** The app's host service answers the SDK's AoHostService calls with the app's own values. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DouyinHostServicesTest {

    @Test
    fun hostServiceReportsTheAppsInfo() {
        // In paused looper mode, work queued on the main looper runs only when idled, so it is run
        // before any value is read.
        shadowOf(Looper.getMainLooper()).idle()
        val app = RuntimeEnvironment.getApplication()
        val appInfo = ShortPlayServiceImpl.getInst().depends.getAppInfo()
        val host: AoHostService = AoHostServiceImpl()
        // assertSame needs the very same Application object; the next line ties it to the
        // Robolectric app's package.
        assertSame(appInfo.getApplication(), host.getHostApplication())
        assertEquals(app.packageName, host.getHostApplication().packageName)
        assertEquals(appInfo.getAppId(), host.getHostAid())
        assertEquals(appInfo.getChannel(), host.getHostChannel())
        assertEquals(appInfo.getUpdateVersionCode(), host.getHostVersionCode())
        assertEquals(AoHostService.HostType.TOC, host.getHostType())
    }
}
