package com.bytedance.awemeopen.apps.framework.feed.ui

import android.app.Application
import android.view.View
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedTest.Companion.openHomeFeed
import com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedTest.Companion.texts
import com.evsaria.android.network.LocalApiTestSupport.await
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AosVideoCardActionsTest {

    /** Job 6: the first card's comment button opens the comment panel with the server's comments on that video. */
    @Test
    fun commentButtonOpensPanelWithServersComments() {
        val screen = openHomeFeed()
        val root = screen.get().window.decorView
        root.findViewById<View>(R.id.comment_container).performClick()
        await({ texts(root).any { it.contains("Mine does this too!") } }, 10)
        screen.pause().stop().destroy()
    }
}
