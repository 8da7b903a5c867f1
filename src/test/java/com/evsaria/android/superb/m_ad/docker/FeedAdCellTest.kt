package com.evsaria.android.superb.m_ad.docker

import android.app.AlertDialog
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdImageModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.network.LocalApiTestSupport
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.test.ViewSearch.findText
import com.evsaria.superb.dockerbase.DockerDataFactory
import com.evsaria.superb.dockerbase.DockerFactory
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start registers the ad dockers under "feed_ad": an image ad cell gets the note ad row, drawn with its text;
 * hiding it from its dislike menu reaches the ad server.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FeedAdCellTest {

    @Test
    fun imageAdCellIsDrawnByTheFeedAdDocker() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        val itemView = bindNoteAd(noteAdCell(0L))
        assertNotNull(findText(itemView, "Placeholder ad title"))
    }

    /** Hiding the ad from its dislike menu ("not interested") tells the ad server, which serves it to the user no more. */
    @Test
    fun hiddenAdIsReportedAndNoLongerServed() {
        val server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication())
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        LocalApiTestSupport.signIn()
        val user = 1001L
        val itemView = bindNoteAd(noteAdCell(960001L))

        itemView.findViewById<View>(R.id.ad_feed_iv_cell_part_header_right_image).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)

        LocalApiTestSupport.await({ server.store().recallAds(user, "49083", 2).getAsJsonArray("ad_item").size() == 1 }, 200)
        assertEquals(960002L, server.store().recallAds(user, "49083", 2).getAsJsonArray("ad_item")[0].asJsonObject["id"].asLong)
    }

    private fun noteAdCell(adId: Long) = AdFeedCell().apply {
        cellType = 2
        adInfo = AdInfo().apply {
            adModel = AdModel().apply {
                id = adId
                type = "web"
                title = "Placeholder ad title"
                source = "Placeholder advertiser"
                imageList = listOf(AdImageModel().apply { url = "https://img.example/ad.png"; width = 100 })
            }
        }
    }

    /** The cell's docker data and row as the feed makes them, bound in an activity; the row's view. */
    private fun bindNoteAd(cell: AdFeedCell): View {
        val data = DockerDataFactory.Provider.get("feed_ad").createDockerData(cell)
        assertNotNull(data)
        assertEquals(AdViewType.AD_VIEW_NOTE, data!!.viewType)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        @Suppress("UNCHECKED_CAST")
        val holder = DockerFactory.Provider.get("feed_ad")
                .onCreateViewHolder(LayoutInflater.from(activity), parent, data.viewType) as IDockerViewHolder<IDockerData<*>>?
        assertNotNull(holder)
        val itemView = (holder as androidx.recyclerview.widget.RecyclerView.ViewHolder).itemView
        parent.addView(itemView)
        holder.onBindViewHolder(DockerContext(activity, activity), data)
        return itemView
    }
}
