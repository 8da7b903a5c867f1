package com.bytedance.awemeopen.apps.framework.feed.mix

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.apps.framework.AosLocalApi
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.ui.pendant.FloatingPendantView
import com.bytedance.awemeopen.apps.framework.feed.ui.pendant.PendantPositionStore
import com.bytedance.awemeopen.appserviceimpl.pendant.PendantService
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.bizmodels.view.ViewCreator
import com.bytedance.awemeopen.common.settings.SettingsProvider
import com.bytedance.awemeopen.domain.user.login.LoginHelper
import com.bytedance.awemeopen.domain.mix.MixApi
import com.bytedance.awemeopen.domain.mix.MixResponse
import com.bytedance.awemeopen.service.ServiceLocator
import com.evsaria.android.network.LocalApiTestSupport.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MixAwemeFeedTest {

    /** A video's mix bar opens the mix feed through its start function; it then lists the server's episodes, with the first-load loading view gone. */
    @Test
    fun mixFeedOpensWithServersEpisodes() {
        AosLocalApi.start()
        Aos.init() // the host starts the SDK first
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val aweme = (MixApi.fetchAwemes("5001", 0, 1).value as MixResponse).data!!.awemeList!![0] // the card's video
        MixAwemeFeedActivity.start(host, aweme, "5001", "Harbour Nights", 0, 2, 0L, "mix_bar")

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(MixAwemeFeedActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(MixAwemeFeedActivity::class.java, intent).setup()
        assertEquals("Harbour Nights", screen.get().findViewById<TextView>(R.id.mix_name).text.toString())
        assertEquals("更新至第2集", screen.get().findViewById<TextView>(R.id.mix_updated_episode).text.toString())
        val feed = screen.get().supportFragmentManager.findFragmentByTag("tag_MixAwemeFeedFragment") as MixAwemeFeedFragment
        val items = { (feed.requireViewModel() as MixAwemeFeedViewModel).dataListLiveData.value?.data.orEmpty() }
        await({ items().size == 2 }, 20)
        assertEquals(listOf("9003", "9007"), items().map { it.aweme.aid })
        assertEquals(2, items()[1].aweme.mixInfo!!.statis!!.currentEpisode)
        shadowOf(Looper.getMainLooper()).idle() // the feed's posted first-page work
        // the first-load loading balls are gone once the episodes show
        assertEquals(View.GONE, feed.requireView().findViewById<View>(R.id.init_loading_fl).visibility)
        screen.get().callSuperOnStop()
        screen.pause().destroy()
    }

    /** A host pendant shows while the mix feed is in front and hides while it is in the background. */
    @Test
    fun pendantShowsWhileMixFeedIsInFront() = withPendant { pendant ->
        val screen = openMixFeed()
        assertEquals("show", pendant.visibility.last())
        screen.pause()
        assertEquals("hide", pendant.visibility.last())
        screen.resume()
        assertEquals("show", pendant.visibility.last())
        screen.pause().destroy()
    }

    /** A pendant dragged on the feed stays where it was dropped when the feed pauses, and that place is saved. */
    @Test
    fun draggedPendantKeepsItsPlaceWhenFeedPauses() = withPendant {
        LoginHelper.isLoggedIn() // the host's user is already known to the SDK, as after an earlier start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val screen = openMixFeed()
        shadowOf(Looper.getMainLooper()).idle() // laid out
        val feed = screen.get().supportFragmentManager.findFragmentByTag("tag_MixAwemeFeedFragment") as MixAwemeFeedFragment
        val root = feed.requireView() as ViewGroup
        val view = (0 until root.childCount).map { root.getChildAt(it) }.first { it is FloatingPendantView }
        val top = IntArray(2).also { root.getLocationInWindow(it) }[1]
        val startY = view.translationY
        val x = view.translationX + 10
        val y = top + startY + 10
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to y + 10, MotionEvent.ACTION_MOVE to y + 40,
            MotionEvent.ACTION_UP to y + 40).forEach { (action, at) ->
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, at, 0))
        }
        val droppedY = view.translationY
        assertNotEquals(startY, droppedY)
        screen.pause()
        assertEquals(droppedY, view.translationY)
        assertEquals(droppedY, PendantPositionStore.locationY)
        screen.destroy()
    }

    /** Records whether the host pendant was last shown or hidden. */
    private class RecordingPendant : ViewCreator {
        val visibility = mutableListOf<String>()
        override fun createView(container: ViewGroup, lifecycleOwner: LifecycleOwner): View =
            View(container.context).apply { layoutParams = ViewGroup.LayoutParams(60, 60) }
        override fun onShow() { visibility += "show" }
        override fun onHide() { visibility += "hide" }
        override fun onMessage(message: String) {}
        override fun onMessageWithCount(message: String, count: Int?) {}
        override fun onTitleChanged(title: String) {}
        override fun onRefresh() {}
        override fun onError(message: String) {}
    }

    /** Runs [block] with the host's settings supplying a pendant, then puts the SDK's own provider back. */
    private fun withPendant(block: (RecordingPendant) -> Unit) {
        val pendant = RecordingPendant()
        ServiceLocator.register(SettingsProvider::class.java, object : SettingsProvider {
            override fun getViewCreator(): ViewCreator = pendant
        })
        try {
            block(pendant)
        } finally {
            ServiceLocator.register(SettingsProvider::class.java, PendantService())
        }
    }

    companion object {
        /** Opens the mix feed of mix 5001 from a video's mix bar and waits for its two episodes. */
        fun openMixFeed(): ActivityController<MixAwemeFeedActivity> {
            AosLocalApi.start()
            Aos.init()
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val aweme = (MixApi.fetchAwemes("5001", 0, 1).value as MixResponse).data!!.awemeList!![0]
            MixAwemeFeedActivity.start(host, aweme, "5001", "Harbour Nights", 0, 2, 0L, "mix_bar")
            val screen = Robolectric.buildActivity(MixAwemeFeedActivity::class.java, shadowOf(host).nextStartedActivity).setup()
            val feed = screen.get().supportFragmentManager.findFragmentByTag("tag_MixAwemeFeedFragment") as MixAwemeFeedFragment
            await({ (feed.requireViewModel() as MixAwemeFeedViewModel).dataListLiveData.value?.data.orEmpty().size == 2 }, 20)
            return screen
        }
    }
}
