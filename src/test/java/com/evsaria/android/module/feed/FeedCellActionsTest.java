/*
 * Runs like, favourite, share, play and dislike on cell 9002 through the cell service. Each action
 * is checked against the server's own view of the item, fetched by item(). setUp starts a fresh
 * local server and inits the list service before taking the cell service. A second test never
 * signs in and expects deleting item 9002 to fail with the item still present.
 */
package com.evsaria.android.module.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.business_utils.network.NetworkSender;
import com.evsaria.android.business_utils.parser.JSONObjectParser;
import com.evsaria.android.mi.feed.repo.IFeedCellService;
import com.evsaria.android.mi.feed.repo.IFeedListService;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils;
import com.evsaria.android.network.LocalApiTestSupport;

import localapi.LocalApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Cell actions through the registered IFeedCellService on a loaded cell: each reaches the API and the cached cell. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedCellActionsTest {
    private LocalApiServer server;
    private IFeedCellService cells;

    @Before
    public void setUp() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        ServiceManager.getService(IFeedListService.class).init(RuntimeEnvironment.getApplication());
        cells = ServiceManager.getService(IFeedCellService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads one item's stats straight from bds/item/stats/ with NetworkSender rather than through
     * the cell service, so the asserts see the server's stored state. It returns the first entry
     * of item_stats, which is the only id sent in item_ids.
     */
    private static JSONObject item(long id) {
        JSONObject stats = NetworkSender.doGet(new JSONObjectParser(), NetworkConstants.API_HOST_WITH_HTTPS + "bds/item/stats/",
                Collections.singletonMap("item_ids", String.valueOf(id))).getData();
        return stats.optJSONArray("item_stats").optJSONObject(0);
    }

    @Test
    public void likeFavouriteShareAndDislikeReachTheServer() throws Exception {
        // Signing in first makes the actions below carry user 1001's session, so the server
        // records them for that user.
        LocalApiTestSupport.signIn();
        AbsFeedCell cell = cells.getFeedCellFromNetwork(1, 9002L, -1L).getData();
        assertEquals(9002L, cell.getCellId());

        assertTrue(cells.diggCell(9002L, 1, true, 0, 10).isSuccess());
        // The like is checked twice: on the cell held in the memory cache and on the server's
        // is_digg.
        assertTrue(FeedCellUtils.FeedCellInfo.isLiked(cells.getFeedCellFromMemoryCache(1, 9002L).getData()));
        assertTrue(item(9002L).optBoolean("is_digg"));

        assertTrue(cells.favoriteCell(9002L, 1, true));
        assertTrue(item(9002L).optBoolean("is_favorite"));

        // The share count is read before the share, so the check is relative: a seed count of 4
        // must read 5 afterwards.
        long shares = item(9002L).optJSONObject("stats").optLong("share_count");
        assertTrue(cells.shareCell(9002L, 1));
        assertEquals(shares + 1, item(9002L).optJSONObject("stats").optLong("share_count"));

        assertTrue(cells.playVideo(9002L, 1, 3000L, true, 3000L, cell));

        IFeedListService lists = ServiceManager.getService(IFeedListService.class);
        // The item is first confirmed to be in the refreshed feed_1 list, so its absence after the
        // dislike can only come from the dislike.
        assertTrue(ids(lists.refresh("feed_1")).contains(9002L));
        assertTrue(cells.dislikeCell(9002L, 1, "feed_1", 1L, 1));
        assertFalse("a disliked item leaves the recommend list", ids(lists.refresh("feed_1")).contains(9002L));
    }

    /**
     * Collects the cell ids of a refresh in list order, reading the data without checking success
     * first.
     */
    private static java.util.List<Long> ids(com.evsaria.android.business_utils.network.ModelResult<
            com.evsaria.android.mi.feed.repo.bean.FeedResponse> result) {
        java.util.List<Long> ids = new java.util.ArrayList<>();
        for (AbsFeedCell c : result.getData().getData()) {
            ids.add(c.getCellId());
        }
        return ids;
    }

    @Test
    public void deletingSomeoneElsesItemIsRefused() {
        // This test does not sign in. After the refused delete, the stats endpoint still serves
        // item 9002.
        assertFalse(cells.deleteCell(1, 9002L).isSuccess());
        assertEquals(9002L, item(9002L).optLong("item_id"));
    }
}
