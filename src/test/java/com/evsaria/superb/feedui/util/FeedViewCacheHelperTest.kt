/*
 * Runs FeedViewCacheHelper.prepareCache against a FeedAdVideoBinder for channel feed_4_0, a bare
 * RecyclerView and a stub factory that makes an empty holder for any view type. The paused main
 * looper is advanced by fixed durations to pin the timing. For the video channel, a VIDEO holder
 * is absent at 900 ms and present at 1000 ms. With the fourth argument true, nothing is made even
 * after 5 s. Holders are read back through binder.obtainViewHolder.
 */
package com.evsaria.superb.feedui.util

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.android.manager.FeedAdVideoBinder
import com.evsaria.superb.dockerbase.docker.DockerFactory2
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.FeedUIConstants
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import java.time.Duration

/** The view-cache plan of a feed list: what its channel makes ahead of time, and when. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FeedViewCacheHelperTest {
    private val context = RuntimeEnvironment.getApplication()
    private val list = RecyclerView(context)
    private val binder = FeedAdVideoBinder(DockerContext(context), "feed_4_0")

    /**
     * Minimal holder that only reports the view type it was created for; its lifecycle callbacks
     * do nothing.
     */
    private class Holder(view: View, private val type: Int) : RecyclerView.ViewHolder(view), IDockerViewHolder<IDockerData<*>> {
        override fun getViewType() = type
        override fun onBindViewHolder(context: DockerContext, dockerData: IDockerData<*>) {}
        override fun onViewRecycled(context: DockerContext) {}
        override fun onViewAttachedToWindow(context: DockerContext) {}
        override fun onViewDetachedFromWindow(context: DockerContext) {}
    }

    /**
     * Accepts every view type, so what gets cached depends only on the helper's plan.
     */
    private val factory = object : DockerFactory2 {
        override fun isViewTypeSupported(viewType: Int) = true
        override fun isViewTypeRegistered(viewType: Int) = true
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int) = Holder(View(inflater.context), viewType)
    }

    @Test
    fun warmUpOfTheVideoChannelMakesVideoHoldersAfterOneSecond() {
        FeedViewCacheHelper.prepareCache(binder, list, factory, false, "feed_4_0", true)
        // Advances the fake clock to 900 ms, when no holder should exist yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertNull(binder.obtainViewHolder(FeedUIConstants.ViewType.VIDEO))
        // Another 100 ms reaches the one-second mark, after which a VIDEO holder must be
        // obtainable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertNotNull(binder.obtainViewHolder(FeedUIConstants.ViewType.VIDEO))
    }

    @Test
    fun warmUpFromTheRightTabMakesNothing() {
        // Differs from the first test only in the fourth argument, which is true here.
        FeedViewCacheHelper.prepareCache(binder, list, factory, true, "feed_4_0", true)
        // 5 s is well past one second, so a missing holder means none was scheduled, not that it
        // is late.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        assertNull(binder.obtainViewHolder(FeedUIConstants.ViewType.VIDEO))
    }
}
