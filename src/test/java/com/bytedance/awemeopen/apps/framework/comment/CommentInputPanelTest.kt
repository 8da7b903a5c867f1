/*
 * Builds a comment input manager the way the comment bar does, for a scene-type 1 page about item
 * 9001, and sends a text-bar click through notifySend. After the main looper idles, the panel held
 * in CommentInputRegistry must carry the max length that CommentLimits reports.
 */
package com.bytedance.awemeopen.apps.framework.comment

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.awemeopen.apps.framework.AosLocalApi
import com.bytedance.awemeopen.apps.framework.comment.api.param.FeedCommentParams
import com.bytedance.awemeopen.apps.framework.comment.write.CommentInputRegistry
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.facade.ManagerFactory
import com.bytedance.awemeopen.apps.framework.comment.write.utils.CommentLimits
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The comment input panel as the comment bar opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommentInputPanelTest {

    /** Tapping the bar of a scene-1 page opens the panel with the comment length limit that publishing enforces. */
    @Test
    fun panelOpensWithTheCommentLengthLimit() {
        // The local server and sign-in are set up before Aos.init, the same order the other SDK
        // tests use.
        AosLocalApi.start()
        Aos.init()
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = screen.get()
        // One FrameLayout serves as the content view and as both view arguments of the page owner.
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        // the page and scene type that CommentInputBar hands the manager
        val manager = ManagerFactory.createManager(
            AosPageOwner(activity, root, root, activity, activity),
            object : FeedCommentParams() {
                override fun getFeed() = Aweme().apply { aid = "9001" }
                override fun getSceneType() = 1
            },
            "comment_list"
        )
        // The registry is read only after the main looper idles, which runs anything notifySend
        // posted.
        manager.notifySend(false, "click_text_bar", null)
        shadowOf(Looper.getMainLooper()).idle()
        // Each !! throws if no panel was registered or the reference is already empty, which fails
        // the test.
        val panel = CommentInputRegistry.keyboardRef!!.get()!!
        assertEquals(CommentLimits.getMaxLength(), panel.presenter!!.ensurePanelState().maxLength)
        screen.pause().stop().destroy()
    }
}
