/*
 * Runs a like and then an unlike through the SDK's DiggController against the local API server.
 * Each time it polls the server's record of item 9003 for user 1001 until is_digg flips.
 */
package com.bytedance.awemeopen.apps.framework

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.common.core.digg.DiggListener
import com.bytedance.awemeopen.service.ServiceLocator
import com.evsaria.android.network.LocalApiTestSupport
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AosDiggTest {

    /** A card's like goes to the server for the signed-in user; undoing it takes it back there. */
    @Test
    fun likeAndUnlikeReachServer() {
        // Starts the server, signs in user 1001 and redirects the SDK's requests before Aos.init
        // runs.
        val server = AosLocalApi.start()
        Aos.init()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val digg = ServiceLocator.get(com.bytedance.awemeopen.common.core.digg.DiggController::class.java)
        val aweme = Aweme().apply { setAid("9003") }
        digg.digg(activity, aweme, LoginSession(activity, "digg"), object : DiggListener {})
        // The request does not finish inside digg, so the test polls with a limit of 10 instead of
        // asserting at once.
        LocalApiTestSupport.await({ liked(server) }, 10)
        // The unlike starts only after the like is seen on the server, so the two requests cannot
        // race.
        digg.undigg(activity, aweme, LoginSession(activity, "digg"), object : DiggListener {})
        LocalApiTestSupport.await({ !liked(server) }, 10)
    }

    /**
     * Reads the item from the server's store, not from the client's Aweme, so a change made only
     * locally cannot pass.
     */
    private fun liked(server: localapi.LocalApiServer) =
        server.store().itemDetail(1001, 9003).getAsJsonObject("item").get("is_digg").asBoolean
}
