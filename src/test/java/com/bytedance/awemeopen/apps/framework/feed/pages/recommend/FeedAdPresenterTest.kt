/*
 * Checks that a fit-container ad card bound into the mix feed moves the feed on when its display
 * time runs out, but only while the view model reports the page visible. The feed comes from
 * MixAwemeFeedTest.openMixFeed, and the ad holder is built by hand around an inflated item view
 * and a do-nothing ad. Robolectric's idleFor advances the main looper's clock, so timed work runs
 * without real waiting. The auto-play helper's position LiveData is the outcome: null means the
 * feed has not moved, and 1 means it moved past the bound item.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.feed.mix.MixAwemeFeedFragment
import com.bytedance.awemeopen.apps.framework.feed.mix.MixAwemeFeedTest
import com.bytedance.awemeopen.apps.framework.feed.mix.MixAwemeFeedViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.FitContainerAdViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedBarState
import com.bytedance.awemeopen.bizmodels.ad.AdInfo2
import com.bytedance.awemeopen.bizmodels.ad.AdMarker
import com.bytedance.awemeopen.bizmodels.ad.FitContainerAdModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FeedAdPresenterTest {

    /** A selected feed ad counts its display time only while the page shows: hidden, it never moves the feed on; shown again, it does. */
    @Test
    fun adDisplayTimeRunsOnlyWhileThePageShows() {
        val screen = MixAwemeFeedTest.openMixFeed()
        screen.get().onBackPressed() // the episode sheet closes, and auto play with it comes back on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val feed = screen.get().supportFragmentManager.findFragmentByTag("tag_MixAwemeFeedFragment") as MixAwemeFeedFragment
        val vm = feed.requireViewModel() as MixAwemeFeedViewModel
        val root = feed.requireView() as ViewGroup
        // With attachToRoot false, the item view gets root's layout params but is not added to the
        // feed.
        val item = LayoutInflater.from(screen.get()).inflate(FitContainerAdViewHolder.layoutId, root, false)
        // The holder gets the live view model, activity and fragment, so its selection and timer
        // act on the real feed; the ad inside it is QuietAd.
        val holder = FitContainerAdViewHolder(
            AosFeedGroupParameters(item, root, vm, screen.get(), AosPageOwner(screen.get(), root, root, feed, feed),
                AosExtConfig.impressionCallback(), FeedBarState()) { 0 },
            QuietAd, 0
        )
        // Binds the ad holder to the first of the two episodes openMixFeed waited for, at position
        // 0.
        holder.bind(vm.dataListLiveData.value!!.data!![0], 0)
        holder.onSelected()
        val next = vm.getAutoPlayHelper()!!.positionLiveData
        // Auto play must be on here; otherwise the null below could come from auto play being off
        // rather than from the hidden page.
        assertTrue(vm.getAutoPlayHelper()!!.canAutoPlay())

        vm.setPageVisible(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120)) // longer than the ad's display time
        // Still null: 120 seconds of queued work with the page hidden did not move the feed.
        assertNull(next.value)
        vm.setPageVisible(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120))
        // 1 is the position after the bound position 0: once the page is visible, the display time
        // ran out and the feed moved to the next item.
        assertEquals(1, next.value)
        // The holder is unselected and unbound while the activity still exists, in the reverse of
        // the bind-then-select order above.
        holder.onUnSelected()
        holder.onUnBind()
        screen.pause().destroy()
    }

    /** An ad that neither plays nor reports anything. */
    private object QuietAd : AdInfo2 {
        override fun createView(context: Context): View = View(context)
        override fun prepare() {}
        override fun bindView(convertView: View, model: FitContainerAdModel) {}
        override fun start() {}
        override fun pause() {}
        override fun stop() {}
        override fun resume() {}
        override fun release() {}
        override fun reset() {}
        /**
         * Reports itself attached but neither playing nor paused.
         */
        override fun isPlaying() = false
        override fun isPaused() = false
        override fun isAttached() = true
        /**
         * Listeners are never kept, so no ad event reaches the holder during the test.
         */
        override fun addListener(adEventListener: AdMarker) {}
        override fun removeListener(adEventListener: AdMarker) {}
    }
}
