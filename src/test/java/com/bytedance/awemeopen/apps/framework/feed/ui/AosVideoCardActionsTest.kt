package com.bytedance.awemeopen.apps.framework.feed.ui

import android.app.Application
import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.AosLocalApi
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.VerticalViewPager
import com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedTest.Companion.appLikes9001
import com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedTest.Companion.liked
import com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedTest.Companion.openHomeFeed
import com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedTest.Companion.texts
import com.evsaria.android.module.m_sharecontroller.R as ShareR
import com.evsaria.android.network.LocalApiTestSupport.await
import java.time.Duration
import localapi.LocalApiServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AosVideoCardActionsTest {

    /** The first card's comment button opens the comment panel with the server's comments on that video. */
    @Test
    fun commentButtonOpensPanelWithServersComments() {
        val screen = openHomeFeed()
        openCommentPanel(screen.get().window.decorView)
        screen.pause().stop().destroy()
    }

    /**
     * The first card's like button likes that video on the server for the signed-in user, and a second tap takes the
     * like back (the app remembers the user's likes for the life of the process, so later tests find 9001 unliked).
     */
    @Test
    fun cardLikeButtonLikesAndUnlikesVideoOnServer() {
        val server = AosLocalApi.start()
        val screen = openHomeFeed(server)
        screen.get().window.decorView.findViewById<View>(R.id.digg_view_layout).performClick()
        await({ liked(server) && appLikes9001() }, 10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the button takes no second tap within half a second
        screen.get().window.decorView.findViewById<View>(R.id.digg_view_layout).performClick()
        await({ !liked(server) && !appLikes9001() }, 10)
        screen.pause().stop().destroy()
    }

    /** Liking a comment in the panel, closed and opened again, likes it on the server for the signed-in user. */
    @Test
    fun likingACommentInThePanelReachesServer() {
        val server = AosLocalApi.start()
        val screen = openHomeFeed(server)
        val root = screen.get().window.decorView
        openCommentPanel(root).findViewById<View>(R.id.close_comment).performClick()
        await({ root.findViewById<View>(R.id.comment_list_view) == null }, 10)
        val panel = openCommentPanel(root)
        panel.findViewById<View>(R.id.layout_digg).performClick()
        await({ comment(server, 7001).get("is_digg").asBoolean }, 10)
        screen.pause().stop().destroy()
    }

    /** On the second card (9002, by Juna Cuts, not yet followed), the avatar's follow badge follows its author on the server. */
    @Test
    fun cardFollowBadgeFollowsAuthorOnServer() {
        val server = AosLocalApi.start()
        val screen = openHomeFeed(server)
        val root = screen.get().window.decorView
        views(root).filterIsInstance<VerticalViewPager>().first().setCurrentItem(1, false)
        await({ texts(root).any { it == "@Juna Cuts" } }, 10)
        val badge = views(root).filter { it.id == R.id.avatar_view_layout }
            .map { (it as ViewGroup).getChildAt(2) }.first { it.isShown }
        badge.performClick()
        await({ server.store().userInfo(1003, 1001).get("is_following").asBoolean }, 10)
        screen.pause().stop().destroy()
    }

    /** The first card's share button opens the app's share panel, whose copy link puts 9001's link on the clipboard. */
    @Test
    fun shareButtonOpensAppPanelWhoseCopyLinkCopiesVideosLink() {
        val server = AosLocalApi.start()
        val screen = openHomeFeed(server)
        val share = screen.get().window.decorView.findViewById<View>(R.id.share_view_layout)
        assertTrue(share.isShown)
        share.performClick()
        await({ ShadowDialog.getLatestDialog()?.isShowing == true }, 10)
        val platforms = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(ShareR.id.share_dialog_optimize_platform)
        platforms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        platforms.layout(0, 0, 1080, platforms.measuredHeight)
        (0 until platforms.childCount).map { platforms.getChildAt(it) }
            .first { texts(it).contains(screen.get().getString(ShareR.string.share_copy_url)) }.performClick()
        val clipboard = screen.get().getSystemService(ClipboardManager::class.java)
        await({ clipboard.primaryClip != null }, 10)
        // the app copies the link, or the short link the server made for it
        val copied = clipboard.primaryClip!!.getItemAt(0).text.toString()
        val link = "https://h5.example/share/video/9001"
        assertTrue(copied, copied == link || server.store().expand(copied.substringAfterLast("/s/")) == link)
        screen.pause().stop().destroy()
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun openCommentPanel(root: View): View {
        root.findViewById<View>(R.id.comment_container).performClick()
        await({ texts(root).any { it.contains("Mine does this too!") } }, 10)
        return root.findViewById(R.id.comment_list_view)
    }

    private fun comment(server: LocalApiServer, id: Long) =
        server.store().commentDetail(1001, id).getAsJsonObject("comment")
}
