package com.evsaria.android.sp_module.shortplay;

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

/** Job 2: categories and a category's drama page come from the API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DramaFeedTest {
    private DramaApiTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new DramaApiTestServer();
        server.on("/djx/drama/category", form -> "{\"status_code\":0,\"data\":{\"list\":[{\"id\":10005,\"name\":\"推荐\"}]}}");
        server.on("/djx/drama/feed", form -> "10005".equals(form.get("channel_uniq_id"))
                ? "{\"status_code\":0,\"data\":{\"has_more\":true,\"list\":[{\"shortplay_id\":" + (100 + Integer.parseInt(form.get("page")))
                + ",\"title\":\"D\"}]}}"
                : "{\"status_code\":2,\"message\":\"no such channel\"}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ApiResult<JSONObject> feed(String channel) throws InterruptedException {
        AtomicReference<ApiResult<JSONObject>> result = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("channel_uniq_id", channel);
        params.put("page", "2");
        new FeedByCategoryCallback(params, result::set).onSuccess();
        DramaApiTestServer.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void categoriesAndPagesLoad() throws Exception {
        AtomicReference<ApiResult<JSONObject>> categories = new AtomicReference<>();
        new RequestCategoryCallback(true, categories::set).onSuccess();
        DramaApiTestServer.await(() -> categories.get() != null);
        assertTrue(categories.get().isSuccess());
        assertEquals(10005, categories.get().getData().getJSONArray("list").getJSONObject(0).getInt("id"));
        assertEquals("1", server.requests.get("/djx/drama/category").get("refresh"));

        ApiResult<JSONObject> page = feed("10005");
        assertTrue(page.isSuccess());
        assertEquals(102, page.getData().getJSONArray("list").getJSONObject(0).getLong("shortplay_id"));
    }

    @Test
    public void serverErrorKeepsItsCodeAndMessage() throws Exception {
        ApiResult<JSONObject> page = feed("1");
        assertFalse(page.isSuccess());
        assertEquals(2, page.getCode());
        assertEquals("no such channel", page.getMessage());
    }
}
