/*
 * Opens a feed cell's long-press menu in a bare FragmentActivity and picks the report entry from
 * it. The cell is given id 9001, and the menu is shown as a dialog once the paused looper is
 * idled. The 举报 label is found in the dialog's decor view, and the search walks up from it to the
 * nearest ancestor with a click listener. After the panel's guard time has passed, the click
 * starts BrowserActivity. The test checks the report path and the item and module query parameters
 * of that activity's url extra.
 */
package com.evsaria.android.m_accuse

import android.net.Uri
import android.os.Looper
import android.view.View
import java.time.Duration
import androidx.fragment.app.FragmentActivity
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.test.ViewSearch.findText
import com.evsaria.android.webui.BrowserActivity
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.util.FeedCellActionHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** Report picked from a feed cell's long-press menu opens the report page for that item. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ReportFromLongPressTest {
    @Test
    fun reportOpensTheReportPageForTheItem() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val cell = ItemFeedCell().apply { cellId = 9001L }
        FeedCellActionHandler().showLongPressMenu(DockerContext(activity, activity), cell, null, View(activity))
        // The dialog appears only after the paused main looper has run the tasks that show it.
        shadowOf(Looper.getMainLooper()).idle()
        var report: View? = findText(ShadowDialog.getLatestDialog().window!!.decorView, "举报")
        // Climbs parents until a view has a click listener or the chain ends in null; in the null
        // case, report!! then fails the test.
        while (report != null && !report.hasOnClickListeners()) report = report.parent as? View
        // The panel drops clicks within its short guard time after the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        report!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The click's intent is queued on the FragmentActivity that hosts the menu.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, started.component?.className)
        val url = Uri.parse(started.getStringExtra("url"))
        assertEquals("/bds_web_proto/report/", url.path)
        // The cell id 9001 comes back as the text of the item_id query parameter.
        assertEquals("9001", url.getQueryParameter("item_id"))
        assertEquals("long_press", url.getQueryParameter("event_module"))
    }
}
