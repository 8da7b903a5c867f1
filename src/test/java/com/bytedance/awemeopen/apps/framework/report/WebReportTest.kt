/*
 * Checks that starting the report screen for a video builds a report page URL from the start
 * arguments. The test calls WebReportActivity.start on a plain host and replays the intent it
 * fires into a real activity. It then inspects the URL last loaded by the web view inside the
 * webview_fl container.
 */
package com.bytedance.awemeopen.apps.framework.report

import android.app.Application
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.awemesdk.controller.Aos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebReportTest {

    /** A video card's long-press "report" opens the report page with the report web page for that video (type 101 is pipeline 285). */
    @Test
    fun videoReportOpensReportPageForTheVideo() {
        Aos.init()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        WebReportActivity.start(host, 101, "9002", "1003", "homepage_hot")
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(WebReportActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(WebReportActivity::class.java, intent).setup()
        val container = screen.get().findViewById<FrameLayout>(R.id.webview_fl)
        // Takes the container's first child, which the test expects to be the report web view.
        val page = container.getChildAt(0) as WebView
        val url = shadowOf(page).lastLoadedUrl
        // The URL itself is the failure message, so a mismatch prints what was actually loaded.
        assertTrue(url, url.contains("pipeline_id=285&object_id=9002&enter_from=homepage_hot&author_open_id=1003"))
        screen.pause().stop().destroy()
    }
}
