/*
 * Checks that PangolinAdUtil.loadAd turns a bid string into an ad model through the SDK, and that
 * a blank bid ends in an error instead. The Recorder listener keeps what each callback delivered,
 * so a test can tell which callback fired. setUp hands the Robolectric application to
 * ContextSupplier before every test. Only the decoding test inits and starts the SDK, and it idles
 * the main looper before reading the result.
 */
package com.evsaria.android.superb.m_ad.pangolin

import android.app.Application
import com.bykv.vk.openvk.TTVfConfig
import com.bykv.vk.openvk.TTVfSdk
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.i_ad.interfaces.AdEventListener
import com.evsaria.android.utils.ContextSupplier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The feed's Pangle bidding ads: the server's bid is decoded through the SDK into an ad model. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PangolinAdLoadTest {

    /**
     * Both fields stay null until their callback fires, so a null errorCode shows that onError was
     * never called.
     */
    private class Recorder : AdEventListener {
        var loaded: AdModel? = null
        var errorCode: Int? = null

        override fun onAdLoaded(adModel: AdModel) {
            loaded = adModel
        }

        override fun onError(errorCode: Int, message: String?) {
            this.errorCode = errorCode
        }
    }

    @Before
    fun setUp() {
        ContextSupplier.setApplication(RuntimeEnvironment.getApplication())
    }

    @Test
    fun bidIsDecodedIntoAPangleAdModel() {
        // Only this test sets up and starts the SDK; the blank-bid test calls loadAd without it.
        TTVfSdk.init(RuntimeEnvironment.getApplication(), TTVfConfig.Builder().appId("test-app").build())
        TTVfSdk.start(null)
        val recorder = Recorder()

        PangolinAdUtil.loadAd("feed_list", "bid-from-server", "rit_1", null, recorder, true)
        // Runs the tasks posted to the main looper so the listener has been called before the
        // asserts.
        ShadowLooper.idleMainLooper()

        val model = recorder.loaded
        assertNotNull(model)
        // A model that is not native and carries a bind helper is the SDK's ad; this bid yields
        // the ad type web.
        assertFalse(model!!.isNativeAd)
        assertEquals("web", model.getAdType())
        assertNotNull(model.getAdBindHelper())
        assertNull(recorder.errorCode)
    }

    @Test
    fun blankBidIsRejectedWithoutAskingTheSdk() {
        val recorder = Recorder()

        PangolinAdUtil.loadAd("feed_list", "  ", "rit_1", null, recorder, true)

        // Int.MIN_VALUE is the code expected for a whitespace-only bid, and since the looper is
        // never idled here, the error must be reported straight away.
        assertEquals(Int.MIN_VALUE, recorder.errorCode)
        assertNull(recorder.loaded)
    }
}
