/*
 * Drives the feeds' shared player through play, pause and resume, and judges each state by whether
 * its position moves while the main looper's clock runs one second. The app-side modules and the
 * SDK are started before FeedPlayerHelper hands out the player. The release call sits in finally,
 * so a failed assertion still frees the player.
 */
package com.bytedance.awemeopen.apps.framework.player

import android.app.Application
import android.os.Looper
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.infra.base.player.PlayItem
import com.bytedance.awemeopen.infra.base.player.PlayRequest
import com.bytedance.awemeopen.infra.base.player.Player
import com.evsaria.android.base.shortplay.ShortPlayInitHelper
import com.evsaria.android.network.LocalApiTestSupport.await
import com.evsaria.android.shell.applog.AppLogInitializer
import com.evsaria.android.utils.ContextSupplier
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedPlayerTest {

    /** The feeds' shared player holds its place while paused and plays on when resumed. */
    @Test
    fun pauseHoldsThePlaceAndResumePlaysOn() {
        // the app's start readies the short-play module, whose player the SDK's feeds play over
        ContextSupplier.setApplication(RuntimeEnvironment.getApplication())
        ContextSupplier.setApplicationContext(RuntimeEnvironment.getApplication())
        AppLogInitializer.init(RuntimeEnvironment.getApplication(), false, null, false)
        ShortPlayInitHelper.init()
        Aos.init()
        val player = FeedPlayerHelper().player
        try {
            player.play(PlayRequest(listOf(PlayItem("9001").apply { urlList = listOf("https://cdn.example/9001.mp4") })))
            // The position may not move right after play, so this polls until it first does; 10 is
            // the bound handed to the helper.
            await({ advances(player) }, 10)
            player.pause()
            // advances itself idles a full second, so a paused player must hold one position
            // across that second.
            assertFalse(advances(player))
            player.resume()
            assertTrue(advances(player))
        } finally {
            player.release()
        }
    }

    /** Whether the player's position moves on while the clock runs a second. */
    private fun advances(player: Player): Boolean {
        val at = player.getCurrentPosition()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The check is strictly greater, so an unchanged position counts as not advancing.
        return player.getCurrentPosition() > at
    }
}
