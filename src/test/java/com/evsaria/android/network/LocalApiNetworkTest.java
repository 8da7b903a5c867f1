package com.evsaria.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.shell.depend.NetworkDependCallback;
import com.evsaria.android.shell.network.NetworkDependAdapter;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.ContextSupplier;
import com.ss.android.socialbase.basenetwork.HttpService;
import com.ss.android.socialbase.basenetwork.model.HttpException;
import com.ss.android.socialbase.basenetwork.model.HttpHeaderGroup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import localapi.LocalApiServer;

/** The app's network path (HttpService with the app's depend adapter, API host from settings) reaches the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalApiNetworkTest {
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        ContextSupplier.setApplication(app);
        server = LocalApiServer.start();
        SettingService.getInstance().setValue(NetworkConstants.KEY_API_HOST, server.baseUrl());
        NetworkConstants.reload();
        HttpService.getInstance().initHttpClient(null, new NetworkDependAdapter(app, new NetworkDependCallback() {
            @Override
            public void onShareCookieConfigUpdated(String shareCookieHosts) {
            }

            @Override
            public Map<String, String> filterCommonParams(Map<String, String> commonParams) {
                return commonParams;
            }
        }));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void followChangesTheFollowerCount() throws Exception {
        String profileUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/user_profile/";
        Map<String, String> target = Collections.singletonMap("user_id", "1002");
        int before = new JSONObject(HttpService.with(profileUrl).params(target).doGet())
                .getJSONObject("data").getInt("followers_count");

        HttpHeaderGroup headers = new HttpHeaderGroup();
        JSONObject answer = new JSONObject(HttpService.with(NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/unfollow/")
                .params(target).headerGroup(headers).doPost());

        assertEquals(0, answer.getInt("status_code"));
        assertEquals(before - 1, answer.getJSONObject("data").getInt("followers_count"));
        assertTrue(headers.containsHeader("X-TT-LOGID"));
    }

    @Test
    public void feedPagesByCursorAndErrorsComeBack() throws Exception {
        String feedUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/feed/stream/";
        Map<String, String> params = new HashMap<>();
        params.put("count", "2");
        JSONObject first = new JSONObject(HttpService.with(feedUrl).params(params).doGet()).getJSONObject("data");
        params.put("direction", "2");
        params.put("cursor", String.valueOf(first.getJSONObject("cursor").getLong("load_more_cursor")));
        JSONObject second = new JSONObject(HttpService.with(feedUrl).params(params).doGet()).getJSONObject("data");

        long lastOfFirst = first.getJSONArray("data").getJSONObject(1).getLong("display_time");
        assertTrue(second.getJSONArray("data").getJSONObject(0).getLong("display_time") < lastOfFirst);

        JSONObject selfFollow = new JSONObject(HttpService.with(NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/follow/")
                .params(Collections.singletonMap("user_id", "1001")).doPost());
        assertEquals(10001, selfFollow.getInt("status_code"));
        try {
            HttpService.with(NetworkConstants.API_HOST_WITH_HTTPS + "bds/no_such_api/").doGet();
            throw new AssertionError("expected HttpException");
        } catch (HttpException e) {
            assertEquals(404, e.getStatusCode());
        }
    }
}
