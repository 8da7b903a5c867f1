package com.bytedance.awemeopen.apps.framework.feed.home

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.awemeopen.apps.framework.AosLocalApi
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.layout.AosRecommendFeedLayout
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.core.digg.DiggController
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfigBuilder
import com.bytedance.awemeopen.service.ServiceLocator
import com.evsaria.android.base.shortplay.ShortPlayInitHelper
import com.evsaria.android.network.LocalApiTestSupport.await
import com.evsaria.android.shell.applog.AppLogInitializer
import com.evsaria.android.utils.ContextSupplier
import localapi.LocalApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AosHomeFeedTest {

    /** The host opens the SDK's home feed through its controller; its first card shows the author of the server's newest recommend video. */
    @Test
    fun hostOpensHomeFeedWithRecommendFeed() {
        val screen = openHomeFeed()
        val home = screen.get().supportFragmentManager.findFragmentByTag("tag_AosRecommendFeedFragment")
        assertTrue(home is AosFeedsHomeFragment)
        assertNotNull(find(home!!.requireView(), AosRecommendFeedLayout::class.java))
        screen.pause().stop().destroy()
    }

    /** On a video card a drag that scrolls the feed is no like; a double tap likes the video on the server. */
    @Test
    fun dragIsNoLikeButDoubleTapLikes() {
        val server = AosLocalApi.start()
        val screen = openHomeFeed(server)
        val gesture = screen.get().findViewById<View>(R.id.item_gesture_fl)
        touch(gesture, MotionEvent.ACTION_DOWN, 600f)
        touch(gesture, MotionEvent.ACTION_MOVE, 500f)
        touch(gesture, MotionEvent.ACTION_MOVE, 300f)
        touch(gesture, MotionEvent.ACTION_UP, 300f)
        repeat(25) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        assertFalse(liked(server))
        repeat(2) { touch(gesture, MotionEvent.ACTION_DOWN, 600f); touch(gesture, MotionEvent.ACTION_UP, 600f) }
        await({ liked(server) && appLikes9001() }, 10)
        // the app remembers the user's likes for the life of the process: the like button takes it back for later tests
        screen.get().findViewById<View>(R.id.digg_view_layout).performClick()
        await({ !liked(server) && !appLikes9001() }, 10)
        screen.pause().stop().destroy()
    }

    private fun touch(view: View, action: Int, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 300f, y, 0))
    }

    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        }
        return null
    }

    companion object {
        /** Opens the home feed as the host does and waits until its first card shows the author of the server's first video (9001, by Theo Reels). */
        fun openHomeFeed(server: LocalApiServer = AosLocalApi.start()): ActivityController<AosHomeFeedActivity> {
            // the app's start readies the short-play module, whose player the SDK's cards play over
            ContextSupplier.setApplication(RuntimeEnvironment.getApplication())
            ContextSupplier.setApplicationContext(RuntimeEnvironment.getApplication())
            AppLogInitializer.init(RuntimeEnvironment.getApplication(), false, null, false)
            ShortPlayInitHelper.init()
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            Aos.controller.openFeedActivity(host, FeedsHomePageConfigBuilder.newBuilder().build())

            val intent = shadowOf(host).nextStartedActivity
            assertEquals(AosHomeFeedActivity::class.java.name, intent.component!!.className)
            val screen = Robolectric.buildActivity(AosHomeFeedActivity::class.java, intent).setup()
            await({ texts(screen.get().window.decorView).any { it == "@Theo Reels" } }, 10)
            return screen
        }

        /** Whether the signed-in user 1001 likes 9001 on the server. */
        fun liked(server: LocalApiServer) =
            server.store().itemDetail(1001, 9001).getAsJsonObject("item").get("is_digg").asBoolean

        /** Whether the app holds 9001 as liked by the signed-in user (it keeps the server's answers for the life of the process). */
        fun appLikes9001() = ServiceLocator.get(DiggController::class.java)
            .isDigged(RuntimeEnvironment.getApplication(), Aweme().apply { setAid("9001") })

        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
