package com.bytedance.awemeopen.apps.framework.feed.mix

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.awemeopen.apps.framework.AosLocalApi
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.domain.mix.MixApi
import com.bytedance.awemeopen.domain.mix.MixResponse
import com.evsaria.android.network.LocalApiTestSupport.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MixAwemeFeedTest {

    /** A video's mix bar opens the mix feed through its start function; it then lists the server's episodes. */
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
        screen.get().callSuperOnStop()
        screen.pause().destroy()
    }
}
