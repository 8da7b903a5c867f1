/*
 * Checks the download dialog of an app ad. When a cell's action control asks for the dialog,
 * AdCellHelper.handleAdClick starts AdAppDownloadDialogActivity. Tapping the dialog's download-now
 * view calls the AdActionHandler passed with the click and closes the dialog. appAdCell builds an
 * app ad with its package info filled in. The second test shows that a model without that info
 * makes the dialog finish right after it is created. ContextSupplier must hold the application
 * before handleAdClick runs.
 */
package com.evsaria.android.superb.m_ad.view

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import com.evsaria.android.mi.feed.repo.bean.ad.AdActionCtrl
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.AppPkgInfo
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.utils.ContextSupplier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** An app ad whose click shows the download dialog: the dialog shows the app, "download now" hands on to the ad's download button. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdDownloadDialogTest {

    /**
     * Every package field is filled in, unlike the model in the second test, which has none.
     */
    private fun appAdCell(): AdFeedCell {
        val model = AdModel().apply {
            type = "app"
            source = "Placeholder Game"
            avatarUrl = "https://img.example/avatar.png"
            appPkgInfo = AppPkgInfo().apply {
                versionName = "1.2"
                developerName = "Placeholder Studio"
                descUrl = "https://app.example/desc"
                policyUrl = "https://app.example/policy"
                permissionUrl = "https://app.example/permission"
            }
        }
        return AdFeedCell().apply {
            adInfo = AdInfo().apply {
                adModel = model
                // CLICK_SHOW_DIALOG as jumpCtrl is what makes this click start the dialog
                // Activity.
                actionCtrl = AdActionCtrl().apply { jumpCtrl = AdActionCtrl.CLICK_SHOW_DIALOG }
            }
        }
    }

    @Test
    fun downloadNowReachesTheAdsDownloadButton() {
        val app = RuntimeEnvironment.getApplication()
        ContextSupplier.setApplicationContext(app)
        ContextSupplier.setApplication(app)
        var downloads = 0
        val button = object : AdActionHandler {
            override fun onClick() {
                downloads++
            }

            // canHandle is false and onClick only counts calls, so the count shows how often the
            // dialog passed on the download.
            override fun canHandle(): Boolean = false
        }
        val cellView = FrameLayout(app)

        // handleAdClick returns true, since showing the dialog takes the click.
        assertTrue(AdCellHelper.handleAdClick(appAdCell(), cellView, 0, "embeded_ad", "", button))

        val started = shadowOf(app).nextStartedActivity
        assertEquals(AdAppDownloadDialogActivity::class.java.name, started.component!!.className)
        // The dialog is built from the recorded intent, so it gets the ad that the click put into
        // it.
        val dialog = Robolectric.buildActivity(AdAppDownloadDialogActivity::class.java, started).setup().get()
        assertEquals("Placeholder Game", dialog.findViewById<TextView>(R.id.ad_app_download_app_name).text.toString())
        dialog.findViewById<TextView>(R.id.ad_app_download_app_download_now).performClick()
        // Idles the main looper so the work posted by the click runs before the count and the
        // finishing state are checked.
        ShadowLooper.idleMainLooper()
        assertEquals(1, downloads)
        assertTrue(dialog.isFinishing)
    }

    @Test
    fun incompleteAppInfoClosesTheDialogAtOnce() {
        // The model has only a type and a source, so its app info is incomplete.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), AdAppDownloadDialogActivity::class.java)
                .putExtra("ad_model", AdModel().apply { type = "app"; source = "No version" })
        // Only create() is run, so the dialog must already be finishing by the end of onCreate.
        val dialog = Robolectric.buildActivity(AdAppDownloadDialogActivity::class.java, intent).create().get()
        assertTrue(dialog.isFinishing)
    }
}
