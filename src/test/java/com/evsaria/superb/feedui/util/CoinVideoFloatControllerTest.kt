/*
 * Builds a CoinVideoFloatController over a hidden FrameLayout and a stub FeedListState, then feeds
 * it two VideoChannelEntrance values through handleEntrance. The current user is cleared before
 * the test. Coins are switched on with IntegralService.enable and the show-tactic setting, and
 * both are switched back off afterwards. A shown entrance should make the container visible with
 * one child. A default entrance should hide the container and leave it empty.
 */
package com.evsaria.superb.feedui.util

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.i_integral.IntegralConfig
import com.evsaria.android.i_integral.data.VideoChannelEntrance
import com.evsaria.android.m_integral.IntegralService
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.superb.i_feedui.listener.FeedListState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The coin video float on the video channel: a shown channel entrance puts it in its container, a hidden one takes it out. */
@RunWith(RobolectricTestRunner::class)
class CoinVideoFloatControllerTest {
    /**
     * Stub list state: always visible, ignores bottom-bar requests, and reports
     * CellTypeIds.typeFour as its list position.
     */
    private val videoChannel = object : FeedListState {
        override fun setBottomBarAllowed(allowed: Boolean) {}
        override fun isItemVisible(firstPosition: Int, secondPosition: Int) = true
        override fun getListPosition() = CellTypeIds.typeFour
        // Already holds true, so observers see a visible list at once.
        override fun visibleLiveData(): LiveData<Boolean> = MutableLiveData(true)
    }

    /** A signed-out user, as on a clean install: a signed-in one also needs an unfinished timed task. */
    @Before
    fun signOut() {
        ServiceManager.getService(IAccountService::class.java)?.clearCurrentUser()
        // Runs main-thread work posted by clearing the user, before the test body starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun turnCoinsOff() {
        IntegralService.enable = false
        // Restores the zero value so the global setting and flag set in the test do not carry into
        // later tests.
        SettingService.getInstance().setValue(IntegralConfig.coinShowTacticKey, IntegralConfig.zeroValue, IntegralConfig.pointKey)
    }

    @Test
    fun aShownEntranceShowsTheFloatAndAHiddenOneRemovesIt() {
        IntegralService.enable = true
        SettingService.getInstance().setValue(IntegralConfig.coinShowTacticKey, IntegralConfig.oneValue, IntegralConfig.pointKey)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Starts GONE, so the VISIBLE assertion shows that the controller changed it.
        val container = FrameLayout(activity).apply { visibility = View.GONE }
        activity.setContentView(container)
        val controller = CoinVideoFloatController(activity, activity, videoChannel, container)

        CoinVideoFloatController.handleEntrance(controller, VideoChannelEntrance().apply { shouldShow = true })
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals(1, container.childCount)

        // A default entrance, with shouldShow not set, takes the float out again.
        CoinVideoFloatController.handleEntrance(controller, VideoChannelEntrance())
        assertEquals(View.GONE, container.visibility)
        assertEquals(0, container.childCount)
    }
}
