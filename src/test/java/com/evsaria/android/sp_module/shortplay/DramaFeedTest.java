/*
 * Robolectric tests that run the category and feed callbacks against a local drama API server and
 * check the JSON each ApiResult carries. A helper sends the page-1 feed request for a given
 * channel and blocks until its result arrives. One test walks the category list and two channel
 * pages; the other shows that a server error reaches the caller with the server's own code and
 * message.
 */
package com.evsaria.android.sp_module.shortplay;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evsaria.android.sp_module.shortplay.network.ApiResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Categories and a category's drama page come from the API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DramaFeedTest {
    /**
     * Built in setUp and stopped in tearDown, so every test talks to a server with the same seeded
     * data.
     */
    private DramaApiTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new DramaApiTestServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends the feed request for page 1 of the given channel and waits for FeedByCategoryCallback
     * to hand over its result; it never times out on its own beyond what await allows.
     */
    private ApiResult<JSONObject> feed(String channel) throws InterruptedException {
        AtomicReference<ApiResult<JSONObject>> result = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("channel_uniq_id", channel);
        params.put("page", "1");
        new FeedByCategoryCallback(params, result::set).onSuccess();
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void categoriesAndPagesLoad() throws Exception {
        AtomicReference<ApiResult<JSONObject>> categories = new AtomicReference<>();
        // The category callback is started the same way as the feed: onSuccess sends the request
        // and categories::set receives the result.
        new RequestCategoryCallback(true, categories::set).onSuccess();
        await(() -> categories.get() != null);
        assertTrue(categories.get().isSuccess());
        // The server lists four categories, with 10005 first.
        assertEquals(10005, categories.get().getData().getJSONArray("list").getJSONObject(0).getInt("id"));
        assertEquals(4, categories.get().getData().getJSONArray("list").length());

        // Channel 10005 has three dramas on page 1, the first being 8001 with lock_free 6; channel
        // 3 has just one.
        ApiResult<JSONObject> page = feed("10005");
        assertTrue(page.isSuccess());
        assertEquals(3, page.getData().getJSONArray("list").length());
        assertEquals(8001, page.getData().getJSONArray("list").getJSONObject(0).getLong("shortplay_id"));
        assertEquals(6, page.getData().getJSONArray("list").getJSONObject(0).getInt("lock_free"));
        assertEquals(1, feed("3").getData().getJSONArray("list").length());
    }

    @Test
    public void serverErrorKeepsItsCodeAndMessage() throws Exception {
        // Channel 99 is unknown to the server, so the result is a failure that keeps the server's
        // code 10004 and message instead of a generic error.
        ApiResult<JSONObject> page = feed("99");
        assertFalse(page.isSuccess());
        assertEquals(10004, page.getCode());
        assertEquals("no such channel", page.getMessage());
    }
}
