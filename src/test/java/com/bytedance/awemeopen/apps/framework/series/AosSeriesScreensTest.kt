/*
 * Opens the series homepage through the SDK controller against a local API server, then waits
 * until one of the server's section titles shows anywhere on the screen. texts walks the whole
 * view tree, so the test does not depend on which view holds the title.
 */
package com.bytedance.awemeopen.apps.framework.series

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.awemeopen.apps.framework.AosLocalApi
import com.bytedance.awemeopen.apps.framework.series.homepage.AosSeriesHomepageActivity
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig
import com.evsaria.android.network.LocalApiTestSupport.await
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AosSeriesScreensTest {

    @Before
    fun startServer() {
        // Runs before every test so the homepage has a server to load its sections from.
        AosLocalApi.start()
    }

    /** The host opens the series homepage; it shows the server's sections (one a drama category). */
    @Test
    fun hostOpensSeriesHomepageWithServerSections() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Aos.controller.openSeriesHomepageActivity(host, SeriesHomePageConfig())

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(AosSeriesHomepageActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(AosSeriesHomepageActivity::class.java, intent).setup()
        val root = screen.get().window.decorView
        // Polls because the sections load after setup; the string is one section title from the
        // server's data.
        await({ texts(root).contains("爱情") }, 10)
        screen.pause().stop().destroy()
    }

    /**
     * Depth-first: a TextView yields its text, a ViewGroup joins its children's texts in child
     * order, and any other view yields nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
