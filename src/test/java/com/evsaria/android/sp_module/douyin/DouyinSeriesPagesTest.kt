/*
 * Robolectric tests of how a Douyin-sourced drama's detail page loads its series through the SDK's
 * light pages. detailPage sets up an activity, registers DouyinRegistrar and binds the activity to
 * DramaInterceptManager, whose page owner then serves series loads. intercept runs the interceptor
 * registered under key 2 and waits for its answer. A series that fits ends in proceed and fills
 * the page owner's items, while one that asks past its last episode ends in cancel. One test loads
 * a series page directly through the page owner.
 */
package com.evsaria.android.sp_module.douyin

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.awemeopen.apps.framework.AosLocalApi
import com.bytedance.awemeopen.apps.framework.feed.series.light.pageowner.SeriesLightPagerOwner
import com.bytedance.awemeopen.export.api.callback2.ResultCallback
import com.bytedance.awemeopen.export.api.series.controller.AlbumInfo2
import com.bytedance.sdk.djx.core.business.budrama.detail.contract.InterceptorHandler
import com.bytedance.sdk.djx.core.business.budrama.detail.contract.InterceptorRegistry
import com.bytedance.sdk.djx.model.HistoryItem
import com.bytedance.sdk.djx.model.j
import com.evsaria.android.network.LocalApiTestSupport.await
import com.evsaria.android.sp_module.douyin.view.DramaInterceptManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/** The drama detail page of a Douyin-sourced drama loads its series through the SDK's series light pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DouyinSeriesPagesTest {
    /**
     * Runs before each test so the series requests below have a local API to answer them.
     */
    @Before
    fun startServer() {
        AosLocalApi.start()
    }

    private fun detailPage(): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        DouyinRegistrar.register(activity) // the drama SDK's init result
        DramaInterceptManager.bindActivity(activity) // DramaDetailActivity.onCreate
        return activity
    }

    /**
     * Sets H to seriesId and n to episodes on the drama, runs the interceptor under key 2 and
     * returns every callback it made, in order.
     */
    private fun intercept(activity: AppCompatActivity, seriesId: Long, episodes: Int): List<String> {
        val calls = mutableListOf<String>()
        val drama = j().apply { i = 1L; G = 2; H = seriesId; n = episodes }
        InterceptorRegistry.getInterceptor(2)!!.intercept(WeakReference(activity), HistoryItem(drama, 1, 0L),
            object : InterceptorHandler.Callback {
                override fun onProceed() { calls += "proceed" }
                override fun onCancel() { calls += "cancel" }
            })
        // The answer comes only after the series load, so this waits until at least one callback
        // has added an entry.
        await({ calls.isNotEmpty() })
        return calls
    }

    @Test
    fun douyinDramaLoadsItsSeriesFromTheServerAndPlays() {
        val activity = detailPage()
        // Series 8003 with 30 episodes fits, so the interceptor proceeds and the page owner now
        // holds the series items.
        assertEquals(listOf("proceed"), intercept(activity, 8003L, 30))
        val owner = DramaInterceptManager.getPageOwner(activity) as SeriesLightPagerOwner
        // Items are found by series id and episode id: the 30th episode has id 8003030 and episode
        // index 30.
        val first = owner.findSeriesItem(8003L, 8003001L)!!
        assertEquals("Night Train 404 1", first.episodeInfoPack.episodeInfo!!.title)
        assertEquals(30, owner.findSeriesItem(8003L, 8003030L)!!.getEpisodeIndex())
    }

    /** A drama counting more episodes than the series has: the page past the end has none, so the detail page is cancelled. */
    @Test
    fun seriesPagePastTheLastEpisodeCancels() {
        // The same series 8003 as above, where index 30 was the last item found; asking for 45
        // episodes is what makes it cancel.
        assertEquals(listOf("cancel"), intercept(detailPage(), 8003L, 45))
    }

    /** One series page as the light pages get it: the album's title, its episodes in order, 30 a page. */
    @Test
    fun seriesPageCarriesAlbumAndItsEpisodes() {
        val owner = DramaInterceptManager.getPageOwner(detailPage())!!
        var album: AlbumInfo2? = null
        // Only onSuccess sets album, so an error leaves the await below waiting instead of failing
        // at once.
        owner.loadSeries(8001L, 0, 3, 3, "", object : ResultCallback<AlbumInfo2, String> {
            override fun onSuccess(t: AlbumInfo2?) { album = t }
            override fun onError(error: String?) {}
        })
        await({ album != null })
        // All 24 episodes fit within the 30 a page, so this one page carries the whole album, its
        // seq starting at 1.
        assertEquals(24, album!!.episodes.size)
        assertEquals(listOf(1, 2), album!!.episodes.take(2).map { it.seq })
        assertEquals("The Lighthouse Letters", album!!.meta.name)
    }
}
