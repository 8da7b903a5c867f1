package com.bytedance.awemeopen.apps.framework.feed.home

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.awemeopen.apps.framework.feed.layout.AosRecommendFeedLayout
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfigBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AosHomeFeedTest {

    /** Job 1: the host opens the SDK's home feed through its controller; the home shows the recommend feed. */
    @Test
    fun hostOpensHomeFeedWithRecommendFeed() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Aos.controller.openFeedActivity(host, FeedsHomePageConfigBuilder.newBuilder().build())

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(AosHomeFeedActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(AosHomeFeedActivity::class.java, intent).setup()
        val home = screen.get().supportFragmentManager.findFragmentByTag("tag_AosRecommendFeedFragment")
        assertTrue(home is AosFeedsHomeFragment)
        assertNotNull(find(home!!.requireView(), AosRecommendFeedLayout::class.java))
        screen.pause().stop().destroy()
    }

    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        }
        return null
    }
}
