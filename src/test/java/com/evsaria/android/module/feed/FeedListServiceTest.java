/*
 * Loads the feed_1 list from a fresh local server as the signed-in seed user, then pages on,
 * checking the exact ids of each page in order. The ids helper asserts success before reading the
 * cells, using the result's description as the failure message. loadMore is called after refresh
 * and is expected to return the page that follows the one refresh returned.
 */
package com.evsaria.android.module.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.business_utils.network.ModelResult;
import com.evsaria.android.mi.feed.repo.IFeedListService;
import com.evsaria.android.mi.feed.repo.bean.FeedResponse;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.android.network.LocalApiTestSupport;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Feed lists through the registered IFeedListService: a list loads from the API and pages on with loadMore. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedListServiceTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        LocalApiTestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<Long> ids(ModelResult<FeedResponse> result) {
        assertTrue(result.getDescription(), result.isSuccess());
        List<Long> ids = new ArrayList<>();
        for (AbsFeedCell cell : result.getData().getData()) {
            ids.add(cell.getCellId());
        }
        return ids;
    }

    @Test
    public void recommendListLoadsAndLoadMoreGivesTheNextPage() {
        IFeedListService service = ServiceManager.getService(IFeedListService.class);
        service.init(RuntimeEnvironment.getApplication());
        Map<String, String> pageOfThree = new HashMap<>();
        // count asks for three items per page. Each call gets its own copy of this map, so any
        // change the service makes to the map it receives never reaches the next call.
        pageOfThree.put("count", "3");

        // newest first, the viewer's own item (9005) left out; the server's feed ad (960101) at its position
        assertEquals(Arrays.asList(9001L, 9002L, 960101L, 9003L), ids(service.refresh("feed_1", new HashMap<>(pageOfThree))));
        // Both pages hold four ids although count is three, because an ad id sits among the three
        // items. On each page it is third: 960101, then 960102.
        assertEquals(Arrays.asList(9004L, 9006L, 960102L, 9007L), ids(service.loadMore("feed_1", new HashMap<>(pageOfThree))));
    }
}
