/*
 * Builds the story profile feed activity straight from an explicit intent, after the local API
 * server and the SDK have started. It checks that the feed fragment was added under its tag and
 * that its view sits directly in the fl_content container.
 */
package com.bytedance.awemeopen.apps.framework.story

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.bytedance.awemeopen.apps.framework.AosLocalApi
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.apps.framework.story.profile.StoryProfileFeedActivity
import com.bytedance.awemeopen.apps.framework.story.profile.StoryUserFeedFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoryProfileFeedTest {

    /** An author's story opens the story profile feed (a plain intent); its feed fragment sits in the layout. */
    @Test
    fun storyProfileFeedOpensWithFeed() {
        AosLocalApi.start()
        Aos.init() // the host starts the SDK first
        val intent = Intent(RuntimeEnvironment.getApplication(), StoryProfileFeedActivity::class.java)
            .putExtra("story_profile_need_open_comment", false)
        val screen = Robolectric.buildActivity(StoryProfileFeedActivity::class.java, intent).setup()
        // The lookup is by tag, so this fails if the fragment was added under any other tag.
        val feed = screen.get().supportFragmentManager.findFragmentByTag("tag_AosUserProfileFeedFragment")
        // Identity check on the parent: the fragment's view must sit directly in fl_content, not
        // deeper.
        assertTrue(feed is StoryUserFeedFragment && feed.view!!.parent === screen.get().findViewById(R.id.fl_content))
        screen.pause().stop().destroy()
    }
}
