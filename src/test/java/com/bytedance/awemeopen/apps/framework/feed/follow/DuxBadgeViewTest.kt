package com.bytedance.awemeopen.apps.framework.feed.follow

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.awemeopen.apps.framework.feed.follow.util.DuxBadgeView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DuxBadgeViewTest {

    /** A top tab's badge shows a count, turns into a dot, and is switched back to text: the count comes back. */
    @Test
    fun countComesBackAfterDotMode() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = HomeTopTabItemView(activity)

        tab.updateBadge(5)
        assertEquals("5", tab.badgeView.text.toString())
        tab.updateBadge(0)
        assertEquals("", tab.badgeView.text.toString())

        tab.badgeView.setMode(DuxBadgeView.MODE_TEXT)
        assertEquals("5", tab.badgeView.text.toString())
    }
}
