/*
 * Calls FeedCellActionHandler.showLongPressMenu on an empty ItemFeedCell with a plain view as
 * anchor. It then drains the paused main looper and checks that the call returned true and that
 * the latest dialog contains the report entry.
 */
package com.evsaria.superb.feedui.util

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.test.ViewSearch.findText
import com.evsaria.superb.dockerbase.misc.DockerContext
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/**
 * A long press on a feed cell (DockerPanelPart's onLongPress) opens the cell's menu through the
 * share panel; another user's cell is offered Report.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FeedCellActionHandlerTest {
    @Test
    fun longPressMenuOffersReportOnAnotherUsersCell() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val shown = FeedCellActionHandler().showLongPressMenu(DockerContext(activity, activity), ItemFeedCell(), null, View(activity))
        // In paused looper mode, work posted by the call runs only here, before the dialog is
        // searched.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown)
        // The !! fails the test with a NullPointerException if the dialog has no window.
        assertNotNull(findText(ShadowDialog.getLatestDialog().window!!.decorView, "举报"))
    }
}
