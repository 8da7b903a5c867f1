/*
 * Drives the series feed that the host opens through Aos.controller against the local API server.
 * One test waits for a seeded series' title to show. The other adds a 75-episode drama to the
 * server's store and works the feed's episode sheet. Each test takes the intent the host activity
 * started, builds SeriesFeedActivity from it, and polls with await until the UI or the grid's list
 * shows the expected content. episodes() reads sequence numbers straight from the grid adapter's
 * list, so the sheet test checks what was loaded, not what was laid out.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.AosLocalApi
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.SeriesListChooseDialog
import com.bytedance.awemeopen.apps.framework.feed.series.segment.CompilationSegmentListAdapter
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfigBuilder
import com.evsaria.android.network.LocalApiTestSupport.await
import com.google.gson.JsonParser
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

        // Robolectric records started activities instead of launching them; the recorded intent is
        // then used to build the real screen.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(SeriesFeedActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(SeriesFeedActivity::class.java, intent).setup()
        val root = screen.get().window.decorView
        await({ texts(root).any { it.contains("The Lighthouse Letters") } }, 10)
        screen.get().performStop()
        screen.pause().destroy()
    }

    /** In a 75-episode series' episode sheet the viewer taps the second segment chip (31-60): that segment is loaded and the grid goes on to episode 60. */
    @Test
    fun tappedSegmentChipLoadsThatSegment() {
        val server = AosLocalApi.start()
        // JsonParser.parseString parses leniently, so the unquoted keys and single-quoted strings
        // here are accepted.
        server.store().addDrama(JsonParser.parseString("{shortplay_id: 8091, title: 'Harbour Lights', category_id: 1," +
            " total: 75, free: 75, cover_url: 'drama/8091.png', desc: 'Seventy-five nights at the harbour.'}").asJsonObject)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Aos.controller.openSeriesFeedActivity(host, SeriesPageConfigBuilder.newBuilder().withSeriesId(8091).build())
        val screen = Robolectric.buildActivity(SeriesFeedActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val root = screen.get().window.decorView
        await({ texts(root).any { it.contains("Harbour Lights") } }, 10)
        // The feed layout is taken as fl_content's first child, because the sheet below needs its
        // view model.
        val feed = root.findViewById<FrameLayout>(R.id.fl_content).getChildAt(0) as SeriesFeedLayout

        val sheet = SeriesListChooseDialog(screen.get(), feed.getVM(), screen.get(), null,
            object : SeriesListChooseDialog.OnItemClickListener {
                override fun onSeriesClick(series: SeriesState?) {}
            })
        // Built without showing it: here the grid cell's and the chip's layouts lack the views their holders
        // bind, so the chip row's own adapter makes chip 2's holder and its tap is passed on as bind() does.
        sheet.create()
        val grid = sheet.findViewById<RecyclerView>(R.id.series_choose_recycler_view)!!
        // Before any chip is tapped, the grid holds only episodes 1 to 30.
        assertEquals((1..30).toList(), episodes(grid))
        val chips = sheet.findViewById<RecyclerView>(R.id.segment_list)!!
        val chip = (chips.adapter as CompilationSegmentListAdapter).createViewHolder(chips, 0)
        // The listener gets the values as written here; after that, the grid should hold episodes
        // 31 to 60 after 1 to 30, as the next two lines check.
        chip.clickListener!!.invoke(31L, 61L, 30, 1)
        // Waiting only for 31 and then comparing the whole list means a load that skipped,
        // repeated or replaced episodes still fails.
        await({ episodes(grid).contains(31) }, 10)
        assertEquals((1..60).toList(), episodes(grid))
        sheet.dismiss()
        screen.get().performStop()
        screen.pause().destroy()
    }

    /**
     * mapNotNull drops items whose episodeInfo or seq is null, so only numbered episodes are
     * compared.
     */
    private fun episodes(grid: RecyclerView): List<Int> =
        (grid.adapter as SeriesListChooseDialog.SeriesChooseItemAdapter<*>).getSeriesList()
            .mapNotNull { it.episodeInfoPack.episodeInfo?.seq }

    /**
     * Collects the text of every TextView under view, depth first in child order; views of other
     * kinds add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
