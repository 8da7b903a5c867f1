package com.evsaria.android.superb.m_ad.docker

import android.app.AlertDialog
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.android.base.MainActivity
import com.evsaria.android.base.main.bottom.BottomTabManager
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.network.LocalApiTestSupport
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.test.ViewSearch.findText
import localapi.LocalApiServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/**
 * From the start, the home feed's page holds the ad that the server places among its items (the seed's image ad,
 * cell_type 2), drawn by the "feed_ad" docker; a tap opens the ad's page, and hiding it from its dislike menu
 * ("not interested") tells the server, whose feed serves it to the user no more.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FeedAdCellTest {
    private lateinit var server: LocalApiServer
    private var main: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        main?.pause()?.stop()?.destroy()
        BottomTabManager.getInstance().reset()
        server.stop()
    }

    @Test
    fun theServersFeedAdIsDrawnOpensItsPageAndIsHidden() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(Looper.getMainLooper()).idle()
        LocalApiTestSupport.signIn()
        main = Robolectric.buildActivity(MainActivity::class.java,
                app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val root = main!!.get().window.decorView
        LocalApiTestSupport.await({ findText(root, "The cat that opens doors") != null }, 100)
        var row = findText(root, "The cat that opens doors")
        while (row.parent !is RecyclerView) {
            row = row.parent as View
        }
        // the ad is the page's third cell: the user scrolls down to it
        val list = row.parent as RecyclerView
        LocalApiTestSupport.await({ list.scrollBy(0, list.height / 3); findText(root, "Riverside Books") != null }, 100)
        shadowOf(Looper.getMainLooper()).idle()
        val title = findText(root, "Riverside Books")
        row = title
        while (row.parent !is RecyclerView) {
            row = row.parent as View
        }

        title.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Uri.decode(shadowOf(app).nextStartedActivity.toUri(0)).contains(server.baseUrl() + "ad/960101"))

        row.findViewById<View>(R.id.ad_feed_iv_cell_part_header_right_image).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)
        // the server's next pages hold its other ad only
        val feed = NetworkConstants.API_HOST_WITH_HTTPS + "bds/feed/stream/?list_type=1"
        LocalApiTestSupport.await({ (1..2).none { NetworkSender.doGetForLite(feed, null, null).contains("960101") } }, 100)
        assertFalse(NetworkSender.doGetForLite(feed, null, null).contains("960101"))
    }
}
