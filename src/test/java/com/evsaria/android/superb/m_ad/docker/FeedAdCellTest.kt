package com.evsaria.android.superb.m_ad.docker

import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdImageModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.i_ad.AdViewType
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/** The start registers the ad dockers under "feed_ad": an image ad cell gets the note ad row, drawn with its text. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FeedAdCellTest {

    @Test
    fun imageAdCellIsDrawnByTheFeedAdDocker() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        val cell = AdFeedCell().apply {
            cellType = 2
            adInfo = AdInfo().apply {
                adModel = AdModel().apply {
                    type = "web"
                    title = "Placeholder ad title"
                    source = "Placeholder advertiser"
                    imageList = listOf(AdImageModel().apply { url = "https://img.example/ad.png"; width = 100 })
                }
            }
        }
        val data = DockerDataFactory.Provider.get("feed_ad").createDockerData(cell)
        assertNotNull(data)
        assertEquals(AdViewType.AD_VIEW_NOTE, data!!.viewType)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val parent = FrameLayout(activity)
        @Suppress("UNCHECKED_CAST")
        val holder = DockerFactory.Provider.get("feed_ad")
                .onCreateViewHolder(LayoutInflater.from(activity), parent, data.viewType) as IDockerViewHolder<IDockerData<*>>?
        assertNotNull(holder)
        holder!!.onBindViewHolder(DockerContext(activity, activity), data)
        val itemView = (holder as androidx.recyclerview.widget.RecyclerView.ViewHolder).itemView
        assertNotNull(findText(itemView, "Placeholder ad title"))
    }
}
