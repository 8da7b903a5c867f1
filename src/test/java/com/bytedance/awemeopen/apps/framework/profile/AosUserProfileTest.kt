/*
 * Opens an author's profile through the SDK controller against a local API server, then checks the
 * screen against the server's stored user. openProfile catches the intent the controller starts
 * from a plain host activity, checks that it targets AosUserProfileActivity and builds that
 * activity from it. The follow test also registers a launcher entry for another package. It then
 * toggles the follow button and reads the follow flag back from the server's store.
 */
package com.bytedance.awemeopen.apps.framework.profile

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.awemeopen.apps.framework.AosLocalApi
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfigBuilder
import com.evsaria.android.network.LocalApiTestSupport
import localapi.LocalApiServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AosUserProfileTest {

    /** The host opens an author's profile through the SDK's controller; it shows the server's user. */
    @Test
    fun hostOpensProfileWithServersUser() {
        val server = AosLocalApi.start()
        val screen = openProfile("1004")
        val name = screen.get().findViewById<TextView>(R.id.user_name_tv)
        // The name only arrives after setup, so the test polls for the expected display name
        // instead of reading it once.
        LocalApiTestSupport.await({ name.text.toString() == "Oskar Frames" }, 10)
        // Reads user 1004, the open id the profile was opened with, straight from the server's
        // store.
        assertEquals("Northport", server.store().userInfo(1004, 1001).get("city").asString)
        screen.pause().stop().destroy()
    }

    /** With the Douyin app installed, the profile's follow button follows the author on the server (and tapping again unfollows). */
    @Test
    fun followButtonFollowsThenUnfollowsOnServer() {
        val server = AosLocalApi.start()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.ss.android.ugc.aweme")
        // Makes the package manager resolve a launcher intent for that package, so any
        // installed-app check finds it.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.ss.android.ugc.aweme"; name = "SplashActivity" }
        })
        val screen = openProfile("1004")
        val name = screen.get().findViewById<TextView>(R.id.user_name_tv)
        LocalApiTestSupport.await({ name.text.toString() == "Oskar Frames" }, 10)
        val follow = screen.get().findViewById<View>(R.id.profile_btn_follow_ll)
        assertEquals(View.VISIBLE, follow.visibility)
        follow.performClick()
        // Polls the server's store, not the UI, so this passes only once the follow request has
        // reached the server.
        LocalApiTestSupport.await({ following(server) }, 10)
        LocalApiTestSupport.await({ follow.isClickable }, 10)
        assertEquals(View.VISIBLE, follow.visibility) // shown to unfollow
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // the button's tap debounce
        follow.performClick()
        LocalApiTestSupport.await({ !following(server) }, 10)
        screen.pause().stop().destroy()
    }

    /**
     * Reads the server's is_following flag for the same store entry the first test reads.
     */
    private fun following(server: LocalApiServer) = server.store().userInfo(1004, 1001).get("is_following").asBoolean

    private fun openProfile(openId: String): ActivityController<AosUserProfileActivity> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Aos.controller.openProfile(host, ProfilePageConfigBuilder.createBuilder().withOpenId(openId).build())
        // Robolectric does not launch started activities, so the test takes the intent from the
        // host's shadow and builds the screen from it by hand.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(AosUserProfileActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AosUserProfileActivity::class.java, intent).setup()
    }
}
