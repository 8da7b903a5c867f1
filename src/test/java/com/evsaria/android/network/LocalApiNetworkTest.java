/*
 * Sends requests through NetworkSender and the check-in helper to a fresh local server, signed in
 * as seed user 1001, and checks the JSON that comes back. One test unfollows user 1002 and checks
 * the lower follower count. Another checks in twice and expects the day to count once. A third
 * expects errors from a refused self follow and from an unknown path. setUp builds each server
 * over the seed data, so counts such as check-in days start over in every test.
 */
package com.evsaria.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.business_utils.network.ModelResult;
import com.evsaria.android.business_utils.network.NetworkSender;
import com.evsaria.android.business_utils.parser.JSONObjectParser;
import com.evsaria.android.utils.CheckInHelper;
import com.ss.android.socialbase.basenetwork.HttpService;
import com.ss.android.socialbase.basenetwork.model.HttpException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import localapi.LocalApiServer;

import static org.robolectric.Shadows.shadowOf;

/** The app's network path (NetworkSender -> HttpService -> TTNet stand-in -> OkHttp) reaches the local API server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalApiNetworkTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        LocalApiTestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unfollowLowersTheFollowerCount() {
        Map<String, String> target = Collections.singletonMap("user_id", "1002");
        // The count is read first so the unfollow's reply can be checked as exactly one less: 3
        // before must give 2.
        int before = NetworkSender.doGet(new JSONObjectParser(),
                NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/user_profile/", target).getData().optInt("followers_count");

        ModelResult<JSONObject> result = NetworkSender.doPost(new JSONObjectParser(),
                NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/unfollow/", target);

        assertTrue(result.isSuccess());
        // The unfollow reply itself carries the target's new followers_count and is_following, so
        // no second profile read is needed.
        assertEquals(before - 1, result.getData().optInt("followers_count"));
        assertFalse(result.getData().optBoolean("is_following"));
    }

    @Test
    public void checkInCountsTheDayOnce() throws Exception {
        // On a fresh server the first check-in reports is_first_today. The second still succeeds
        // but is not the first, and total_days stays at 1.
        assertTrue(checkIn().getData().optBoolean("is_first_today"));
        ModelResult<JSONObject> again = checkIn();
        assertTrue(again.isSuccess());
        assertFalse(again.getData().optBoolean("is_first_today"));
        assertEquals(1, again.getData().optInt("total_days"));
    }

    /**
     * Starts a check-in and waits for its callback: up to 200 rounds of a 25 ms sleep followed by
     * a main looper idle, about 5 s. It then asserts that an answer came.
     */
    private ModelResult<JSONObject> checkIn() throws InterruptedException {
        AtomicReference<ModelResult<JSONObject>> answer = new AtomicReference<>();
        CheckInHelper.checkIn(2, (scene, result) -> answer.set(result));
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("check-in answered", answer.get());
        return answer.get();
    }

    @Test
    public void refusedAndUnknownCallsComeBackAsErrors() throws Exception {
        // User 1001 is the signed-in user, so this asks to follow oneself, and the server answers
        // with status code 10001.
        ModelResult<JSONObject> selfFollow = NetworkSender.doPost(new JSONObjectParser(),
                NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/follow/", Collections.singletonMap("user_id", "1001"));
        assertEquals(10001, selfFollow.getStatusCode());

        ModelResult<JSONObject> unknown = NetworkSender.doGet(new JSONObjectParser(),
                NetworkConstants.API_HOST_WITH_HTTPS + "bds/no_such_api/", null);
        assertFalse(unknown.isSuccess());
        // The unknown path fails with an HttpException that carries the server's HTTP 404.
        assertEquals(404, ((HttpException) unknown.getException()).getStatusCode());
    }
}
