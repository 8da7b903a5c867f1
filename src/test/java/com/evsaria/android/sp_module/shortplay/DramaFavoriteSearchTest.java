/*
 * Robolectric tests that start a local drama API server, initialise the drama SDK and seed one
 * entry through b.d().a(...). They then run the favourite and search callbacks against that
 * server. Each test calls a callback's onSuccess to send the request and waits until the ApiResult
 * reaches an AtomicReference. It then checks that result, the entries reached through b.d() and,
 * for favourites, the server's own store. tearDown stops the server so the next test starts from a
 * fresh one.
 */
package com.evsaria.android.sp_module.shortplay;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.DjxSdk;
import com.bytedance.sdk.djx.core.business.budrama.b;
import com.bytedance.sdk.djx.model.j;
import com.evsaria.android.sp_module.shortplay.network.ApiResult;

import com.bytedance.sdk.djx.net.response.TokenManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Favouriting a watched drama updates its local state; search results come from the API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DramaFavoriteSearchTest {
    /**
     * Created fresh in setUp and stopped in tearDown; the favourite test also reads its store
     * directly through server.server.store().
     */
    private DramaApiTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new DramaApiTestServer();
        // The init callback only records the success flag, so the wait below ends on failure as
        // well as success; the tests' own assertions are what catch a failed start.
        AtomicReference<Boolean> init = new AtomicReference<>();
        DjxSdk.init(RuntimeEnvironment.getApplication(), "SDK_Setting_YOUR_APP_ID.json", DJXSdkConfig.a().a());
        DjxSdk.setInitCallback((success, message) -> init.set(success));
        // The callback is registered after init is called, so this polls until a value arrives
        // rather than assuming it is already set.
        await(() -> init.get() != null);
        // Seeds one entry with i = 8003 and q = 4; the search test later expects b.d().b(8003L) to
        // still give this 4 and the title of this same entry to be refreshed.
        j watched = new j();
        watched.i = 8003;
        watched.q = 4;
        b.d().a(watched);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void favouriteUpdatesTheWatchedDrama() throws Exception {
        AtomicReference<ApiResult<JSONObject>> result = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("shortplay_id", "8003");
        params.put("state", "1");
        // Calling onSuccess sends the favourite request with the two params above; result::set
        // receives the ApiResult, possibly on another thread, hence the await.
        new FavoriteCallback(params, result::set).onSuccess();
        await(() -> result.get() != null);
        assertTrue(result.get().isSuccess());
        // The seeded entry for 8003 must now have A set, showing the callback wrote the favourite
        // back to the entry seeded in setUp.
        assertTrue(b.d().a(item -> item.i == 8003).get(0).A);
        assertEquals(1, result.get().getData().getInt("favorite_state"));
        // Resolves the token the SDK is using to the server's user id, so the favourite list
        // checked next is the one of the signed-in user.
        long user = server.server.store().dramaUser(TokenManager.getInstance().getToken(), -1);
        // Reads page 1 (size 10) of that user's favourites straight from the server store; drama
        // 8003 must be its first entry.
        assertEquals(8003, server.server.store().dramaFavoriteList(user, 1, 10)
                .getAsJsonArray("list").get(0).getAsJsonObject().get("shortplay_id").getAsLong());
    }

    @Test
    public void searchResultsRefreshOnlyWatchedDramas() throws Exception {
        AtomicReference<ApiResult<JSONObject>> result = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("query", "t");
        // Query "t" must match three dramas in the server's data, checked next.
        new SearchListCallback(params, result::set).onSuccess();
        await(() -> result.get() != null);
        assertEquals(3, result.get().getData().getJSONArray("list").length());
        // The entry seeded in setUp now carries the title from the search result.
        assertEquals("Night Train 404", b.d().a(item -> item.i == 8003).get(0).j);
        assertEquals(4, b.d().b(8003L));
        // 8002 gets no entry through b.d(), so search only refreshes dramas already seeded and
        // never adds new ones.
        assertFalse(b.d().a(item -> item.i == 8002).size() > 0);
    }
}
