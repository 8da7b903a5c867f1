package com.bytedance.awemeopen.apps.framework.feed.series

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.awemeopen.apps.framework.AosLocalApi
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfigBuilder
import com.evsaria.android.network.LocalApiTestSupport.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SeriesFeedTest {

    /** The host opens a series' feed; its episode pages come from the server's series. */
    @Test
    fun hostOpensSeriesFeedWithServersEpisodes() {
        AosLocalApi.start()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Aos.controller.openSeriesFeedActivity(host, SeriesPageConfigBuilder.newBuilder().withSeriesId(8001).build())

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(SeriesFeedActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(SeriesFeedActivity::class.java, intent).setup()
        val root = screen.get().window.decorView
        await({ texts(root).any { it.contains("The Lighthouse Letters") } }, 10)
        screen.get().performStop()
        screen.pause().destroy()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
