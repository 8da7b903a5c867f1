/*
 * Checks that a splash ad's end is reported only once. The test puts an event listener on the
 * shared SplashAdManagerImpl singleton and gives SplashAdInteractionImpl an action listener that
 * counts onSplashAdEnd calls. It then drives the interaction through two skips and a timeout. Only
 * the first skip reaches the listener and logs one event. resetStatus re-arms the interaction, so
 * a later timeout ends it once more.
 */
package com.ss.android.ad.splash.core

import android.app.Application
import android.view.View
import com.ss.android.ad.splash.core.model.SplashAd
import com.ss.android.ad.splashapi.SplashAdActionListener
import com.ss.android.ad.splashapi.SplashAdEventListener
import com.ss.android.ad.splashapi.SplashAdInfo
import com.ss.android.ad.splashapi.core.ISplashAdEndExtras
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A splash ad ends once: after a skip, later skips and timeouts are ignored until resetStatus. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashAdInteractionImplTest {
    @Test
    fun endsOnceUntilReset() {
        val events = mutableListOf<String>()
        // The listener is set on the process-wide manager, so each logged event is kept as
        // "tag/label" and the other arguments are dropped.
        SplashAdManagerImpl.getInstance().setEventListener(SplashAdEventListener { _, tag, label, _, _, _ -> events += "$tag/$label" })
        var ends = 0
        val listener = object : SplashAdActionListener {
            override fun onSplashAdClick(splashAdView: View?, splashAdInfo: SplashAdInfo?) {}
            override fun onSplashAdEnd(splashAdView: View?, endExtra: ISplashAdEndExtras?) { ends++ }
            override fun onSplashViewPreDraw(cid: Long, logExtra: String?) {}
        }
        val interaction = SplashAdInteractionImpl(View(RuntimeEnvironment.getApplication()), listener, null)
        val ad = SplashAd()

        interaction.onSkip(ad, null)
        interaction.onSkip(ad, null)
        interaction.onTimeOut(ad)
        assertEquals(1, ends)
        assertEquals(listOf("splash_ad/skip"), events)

        // After resetStatus the same interaction accepts one more end, which takes the count from
        // 1 to 2.
        interaction.resetStatus()
        interaction.onTimeOut(ad)
        assertEquals(2, ends)
    }
}
