/*
 * Marks item 9002 as collected by user 1001 on the local API server and opens the collection page
 * through AuthorPageHelper. The test then starts the activity from the intent that call sent. It
 * walks the page's view tree until some TextView with id work_digg_count_tv shows "30".
 */
package com.bytedance.awemeopen.apps.framework.collect

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.awemeopen.apps.framework.AosLocalApi
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.ui.AuthorPageHelper
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.evsaria.android.network.LocalApiTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AosUserCollectTest {

    /** The SDK opens the signed-in user's collections; the page lists what the server holds as collected. */
    @Test
    fun collectPageListsServersCollections() {
        val server = AosLocalApi.start()
        // Set on the server before Aos.init and before the page opens, so the page's first load
        // can already see it.
        server.store().favorite(1001, 9002, true)
        Aos.init()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AuthorPageHelper.openCollectPage(host, null, null)
        // The test checks the target of the sent intent and then builds that activity itself from
        // the same intent.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(AosUserCollectActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(AosUserCollectActivity::class.java, intent).setup()
        val root = screen.get().window.decorView
        // Polls with a limit of 10, since the list shows only after the page's data arrives.
        LocalApiTestSupport.await({ texts(root, R.id.work_digg_count_tv).contains("30") }, 10)
        // Moves the activity through pause, stop and destroy before the test ends.
        screen.pause().stop().destroy()
    }

    /**
     * Depth-first walk that collects the text of every TextView with the id. It returns an empty
     * list when none matches, so the await keeps polling.
     */
    private fun texts(view: View, id: Int): List<String> {
        val out = ArrayList<String>()
        if (view.id == id && view is TextView) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) out.addAll(texts(view.getChildAt(i), id))
        return out
    }
}
