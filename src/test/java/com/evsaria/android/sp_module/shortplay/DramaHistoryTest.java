/*
 * Robolectric tests of the history list and delete callbacks against a local drama API server with
 * a signed-in user. Each callback is started by calling onSuccess, as if its preceding step had
 * succeeded, or onFailure to take the error path. Results are read from the ApiResult or a
 * SimpleCallback, from b.d() and from the server's store for user 1001, whose seeded history holds
 * two dramas.
 */
package com.evsaria.android.sp_module.shortplay;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.djx.core.business.budrama.b;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.sp_module.shortplay.network.ApiResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** The history list comes from the API into the local history; deleting goes to the API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DramaHistoryTest {
    private DramaApiTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new DramaApiTestServer();
        // Signs in before each test, so requests run as user 1001, whose history the assertions
        // read.
        LocalApiTestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void historyListIsKeptLocallyAndDeleted() throws Exception {
        AtomicReference<ApiResult<JSONObject>> result = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        new HistoryListCallback(params, result::set).onSuccess();
        await(() -> result.get() != null);
        assertTrue(result.get().isSuccess());
        assertEquals("Night Train 404", result.get().getData().getJSONArray("list").getJSONObject(0).getString("title"));
        // Once the list has been handled, b.d().b(8001L) gives 3.
        assertEquals(3, b.d().b(8001L));

        AtomicReference<String> deleted = new AtomicReference<>();
        // Stores "ok" on success and the failure message otherwise, so one reference tells both
        // outcome and reason.
        SimpleCallback done = new SimpleCallback() {
            @Override
            public void onSuccess() {
                deleted.set("ok");
            }

            @Override
            public void onFailure(String msg) {
                deleted.set(msg);
            }
        };
        new DeleteHistoryCallback(Collections.singletonList(8002L), done).onSuccess();
        await(() -> deleted.get() != null);
        // The server refuses to delete 8002 and its message reaches onFailure unchanged.
        assertEquals("unknown drama", deleted.get());
        // Cleared so the next await waits for the second delete instead of seeing the first
        // answer.
        deleted.set(null);
        new DeleteHistoryCallback(Collections.singletonList(8003L), done).onSuccess();
        await(() -> deleted.get() != null);
        assertEquals("ok", deleted.get());
        // The successful delete leaves one of the two seeded entries on the server.
        assertEquals(1, server.server.store().dramaHistory(1001, 1, 10).getAsJsonArray("list").size());
    }

    @Test
    public void initFailureGivesANetworkError() {
        AtomicReference<ApiResult<JSONObject>> result = new AtomicReference<>();
        // onFailure answers at once, so no await is needed; the result carries code 10000000.
        new HistoryListCallback(new HashMap<>(), result::set).onFailure("init failed");
        assertEquals(10000000, result.get().getCode());
        // No request was made, so the server still holds both seeded entries.
        assertEquals(2, server.server.store().dramaHistory(1001, 1, 10).getAsJsonArray("list").size());
    }
}
