package com.evsaria.android.sp_module.douyin

import android.app.Activity
import android.os.Looper
import com.bytedance.sdk.djx.core.business.budrama.detail.contract.InterceptorRegistry
import com.bytedance.sdk.djx.core.business.budrama.detail.playback.VideoHolderFactory
import com.evsaria.android.m_web.WebService
import com.evsaria.android.sp_module.douyin.view.DouyinDramaVideoHolder
import com.evsaria.android.sp_module.douyin.view.DramaInterceptManager
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/**
 * The app's start inits the drama SDK, whose init result registers the Douyin drama source
 * (DouyinRegistrar) with the detail page: its interceptor and its video holder; the callbacks waiting on init fire.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DouyinRegistrarTest {

    @Test
    fun sdkInitRegistersDouyinInterceptorAndHolder() {
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        assertSame(DramaInterceptManager, InterceptorRegistry.getInterceptor(2))
        assertTrue(VideoHolderFactory.createHolder(2, activity) is DouyinDramaVideoHolder)
        // the start's own init callback (ShortPlayInitHelper) fired: web pages can ask for the last watched drama
        assertNotNull(WebService.getDramaDepend())
    }
}
