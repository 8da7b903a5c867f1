package com.evsaria.android.m_comment;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.SmartRouter;
import com.evsaria.android.i_comment.ICommentService;
import com.evsaria.android.i_comment.callback.AbsCommentFragment;
import com.evsaria.android.mi.feed.repo.IFeedCellService;
import com.evsaria.android.mi.feed.repo.IFeedListService;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.test.ViewSearch;
import com.evsaria.superb.dockerbase.dockerData.IDockerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localapi.LocalApiServer;

/** Comments: the comment page of an item lists its comments from the API, and liking one reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class CommentServiceTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private long seedCommentDiggs() {
        return server.store().comments(9001L, 1L, 0L, 10L).getAsJsonArray("comments").get(0)
                .getAsJsonObject().get("digg_count").getAsLong();
    }

    @Test
    public void commentPageListsAnItemsCommentsAndLikesOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceManager.getService(IFeedListService.class).init(app);
        ICommentService service = ServiceManager.getService(ICommentService.class);
        assertSame(CommentService.INSTANCE, service);

        AbsFeedCell item = ServiceManager.getService(IFeedCellService.class).getFeedCellFromNetwork(1, 9001L, -1L).getData();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AbsCommentFragment page = service.createCommentFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.onParentCellLoaded(item, "");
        await(() -> !service.getCurrentComments().isEmpty());

        CommentFeedCell first = (CommentFeedCell) service.getAbsFeedCellFromCommentCell((IDockerData) service.getCurrentComments().get(0));
        assertEquals("Mine does this too!", first.getComment().getText());
        long before = seedCommentDiggs();
        View like = ViewSearch.findText(page.getView(), "\u2661 " + before);
        assertNotNull(like);
        like.performClick();
        await(() -> ViewSearch.findText(page.getView(), "\u2665 " + (before + 1)) != null);
        assertEquals(before + 1, seedCommentDiggs());
    }

    @Test
    public void channelRouteHandsItsEnterFromToTheCommentService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        SmartRouter.buildRoute(app, "//main/home").withParam("channel_id", "60").withParam("enter_from", "push_god").open();
        assertEquals("push_god", ServiceManager.getService(ICommentService.class).getGuessGodCommentEnterFrom());
    }
}
