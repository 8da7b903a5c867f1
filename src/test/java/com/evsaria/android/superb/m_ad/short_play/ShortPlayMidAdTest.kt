/*
 * Exercises the short-play ad service that ShortPlayServiceImpl holds in its depends. With the
 * main looper paused, each test first idles it and then takes the service. setItems hands ads back
 * for reuse, and getCurrentItem serves the next ad. getCount and indexOf(null) give values from
 * LiteAdSettings.
 */
package com.evsaria.android.superb.m_ad.short_play

import android.os.Looper
import com.evsaria.android.base.shortplay.ShortPlayAdWrapper
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.network.LocalApiTestSupport
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.sp_module.shortplay.depend.FeedItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/**
 * Short-play ads: the drama SDK's ad depend, given at the app's start, reaches the
 * registered short-play ad service; ads handed back for reuse come out once, expired ones never.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ShortPlayMidAdTest {

    @Test
    fun recycledAdsComeBackUnlessExpired() {
        shadowOf(Looper.getMainLooper()).idle()
        val ads = ShortPlayServiceImpl.getInst().depends.adService
        // getCount gives the play-ad interval from LiteAdSettings.
        assertEquals(LiteAdSettings.playAdInterval, ads.getCount())

        val now = System.currentTimeMillis()
        val expired = AdModel().apply { shortPlayExpiredTime = now - 1_000 }
        val fresh = AdModel().apply { shortPlayExpiredTime = now + 60_000 }
        // The expired ad is first in the list, so getting the fresh one back shows that expired
        // ads are skipped, not served in order.
        ads.setItems(listOf(ShortPlayAdWrapper(expired), ShortPlayAdWrapper(fresh)))

        assertSame(fresh, (ads.getCurrentItem() as ShortPlayAdWrapper).adModel)
    }

    @Test
    fun onceTheRecycledAdExpiresThePooledAdsAreServed() {
        // A local API server is started so the pools can be filled, and it is stopped in finally
        // even when an assert fails.
        val server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication())
        try {
            shadowOf(Looper.getMainLooper()).idle()
            val ads = ShortPlayServiceImpl.getInst().depends.adService
            val recycled = AdModel().apply { shortPlayExpiredTime = System.currentTimeMillis() + 100 }
            ads.setItems(listOf(ShortPlayAdWrapper(recycled)))
            // The recycled ad expires 100 ms after it is made and the test sleeps 200 ms, so it
            // has expired before the service is asked for an ad.
            Thread.sleep(200)

            // the recycled ad has expired: the next ad comes from the pools that are filled anew
            var ad: FeedItem? = null
            // Polls getCurrentItem until it yields an ad, since the pooled ads arrive only after
            // they are fetched.
            LocalApiTestSupport.await({ ad = ads.getCurrentItem(); ad != null }, 100)
            assertNotSame(recycled, (ad as ShortPlayAdWrapper).adModel)
        } finally {
            server.stop()
        }
    }

    @Test
    fun withoutAnAdTheForcedWatchTimeIsTheBaseGap() {
        shadowOf(Looper.getMainLooper()).idle()
        val ads = ShortPlayServiceImpl.getInst().depends.adService
        // With no ad, indexOf(null) gives the base playAdGap from the settings.
        assertEquals(LiteAdSettings.playAdGap, ads.indexOf(null))
    }
}
