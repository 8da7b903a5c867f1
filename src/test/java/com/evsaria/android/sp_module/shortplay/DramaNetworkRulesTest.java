/*
 * Robolectric tests of the drama SDK's network rules, run with the SDK started against a local
 * drama API server. One test writes a stored token, its expiry, a 7-day minimum interval and a
 * device id into the SDK's preferences, then checks whether TokenManager keeps that token. The
 * other two call SecureInterceptor and QueryParamInterceptor directly with a fake chain that
 * records the outgoing request and returns a canned answer. That lets the signed, encrypted body,
 * the headers and the query string be checked without a real network call.
 */
package com.evsaria.android.sp_module.shortplay;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.util.Base64;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.q;
import com.bytedance.sdk.djx.core.CoreConfig;
import com.bytedance.sdk.djx.net.ApiConstants;
import com.bytedance.sdk.djx.net.interceptors.QueryParamInterceptor;
import com.bytedance.sdk.djx.net.interceptors.SecureInterceptor;
import com.bytedance.sdk.djx.net.response.TokenManager;
import com.bytedance.sdk.djx.utils.CipherUtils;
import com.bytedance.sdk.djx.utils.DjxUtils;
import com.bytedance.sdk.djx.utils.PrefStore;
import com.bytedance.sdk.djx.utils.SecurityUtils;
import com.bytedance.sdk.djx.utils.TimeDiff;
import com.evsaria.android.sp_module.shortplay.user.UserConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The drama SDK's network rules: token reuse and refresh, request signing and encryption, the query params. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DramaNetworkRulesTest {
    /**
     * One day in milliseconds, 86,400,000, used for token expiry and the minimum interval.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private DramaApiTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new DramaApiTestServer();
        DramaApiTestServer.startSdk();
    }

    @After
    public void tearDown() {
        // The signing test moves TimeDiff by about 100 seconds; resetting it keeps that offset out
        // of later tests.
        TimeDiff.getInstance().update(0);
        server.stop();
    }

    /**
     * Writes a token expiring expiresIn ms from now, a minimum interval of 7 days and the device
     * id, then waits for TokenManager to report success. It returns true only if the stored token
     * is still the current one, so false means a new token was fetched.
     */
    private static boolean tokenFromStore(long expiresIn, String deviceId) throws Exception {
        PrefStore prefs = DjxUtils.getPrefStore();
        prefs.putString("tk", "stored-token");
        prefs.putLong("ti", System.currentTimeMillis() + expiresIn);
        prefs.putLong("ti_min", 7 * DAY);
        prefs.putString("did", deviceId);
        AtomicReference<Boolean> result = new AtomicReference<>();
        TokenManager.getInstance().addListener(result::set);
        await(() -> result.get() != null);
        assertTrue(result.get());
        return "stored-token".equals(TokenManager.getInstance().getToken());
    }

    @Test
    public void aStoredTokenIsReusedOnlyWhileItOutlivesTheMinimumInterval() throws Exception {
        // 10 days left is more than the 7-day minimum, so the stored token is kept; with 5 days
        // left (below) it is replaced.
        assertTrue(tokenFromStore(10 * DAY, "device-1"));
        // A made-up device id asks the server even for a fresh token.
        assertTrue(!tokenFromStore(10 * DAY, "uuid_1"));
        assertTrue(!tokenFromStore(5 * DAY, "device-1"));
    }

    /**
     * A fake chain: proceed records the request the interceptor sends on and returns the canned
     * answer, so no network is used.
     */
    private static Interceptor.Chain chain(Request request, AtomicReference<Request> sent, SsResponse<?> answer) {
        return new Interceptor.Chain() {
            @Override
            public Request request() {
                return request;
            }

            @Override
            public SsResponse proceed(Request next) {
                sent.set(next);
                return answer;
            }
        };
    }

    @Test
    public void apiRequestsAreSignedAndEncryptedAndAnswersDecrypted() throws Exception {
        String url = ApiConstants.getBaseUrl() + "/drama/feed";
        Request request = new Request("POST", url, null,
                q.a(RequestBody.create("page=1", MediaType.get("application/x-www-form-urlencoded"))), 0, false, 0, false, null);
        String salt = "answer-salt";
        // The canned answer body is {"ok":1}, encrypted with a key derived from the answer's
        // X-Salt value and Base64 encoded, as the interceptor expects to read it.
        String answer = Base64.encodeToString(CipherUtils.encrypt("{\"ok\":1}".getBytes(StandardCharsets.UTF_8),
                SecurityUtils.deriveKey(salt)), Base64.DEFAULT);
        // The server clock is put 100 seconds ahead of local time so the TimeDiff update can be
        // seen.
        long serverSeconds = System.currentTimeMillis() / 1000 + 100;
        AtomicReference<Request> sent = new AtomicReference<>();
        SsResponse<?> out = new SecureInterceptor("").intercept(chain(request, sent, SsResponse.success(answer,
                new Response(url, 200, "OK", Arrays.asList(new Header("X-Salt", salt),
                        new Header("X-Timestamp", String.valueOf(serverSeconds))), null))));

        assertEquals("{\"ok\":1}", out.body());
        // The header is in whole seconds, so one second of slack allows for the clock ticking
        // during the call.
        assertTrue(TimeDiff.getInstance().getServerTimeMillis() >= (serverSeconds - 1) * 1000);
        Request signed = sent.get();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        signed.getBody().writeTo(body);
        // The sent body is Base64 of the encrypted form data; decrypting it with the key from the
        // request's own X-Salt must give back page=1.
        byte[] plain = CipherUtils.decrypt(Base64.decode(body.toByteArray(), Base64.DEFAULT),
                SecurityUtils.deriveKey(signed.getFirstHeader("X-Salt").getValue()));
        assertEquals("page=1", new String(plain, StandardCharsets.UTF_8));
        // The signature must equal SecurityUtils.sign over the sent timestamp, nonce and plain
        // body, and the token and siteid must be attached as well.
        assertEquals(SecurityUtils.sign(signed.getFirstHeader("X-Timestamp").getValue(),
                signed.getFirstHeader("X-Nonce").getValue(), "page=1"), signed.getFirstHeader("X-Signature").getValue());
        assertEquals(TokenManager.getInstance().getToken(), signed.getFirstHeader("X-Access-Token").getValue());
        assertEquals(CoreConfig.siteId, Uri.parse(signed.getUrl()).getQueryParameter("siteid"));

        // Requests to other hosts go out as they are.
        Request other = new Request("POST", "http://127.0.0.2/x", null, request.getBody(), 0, false, 0, false, null);
        new SecureInterceptor("").intercept(chain(other, sent, SsResponse.success("{}", new Response("", 200, "OK", null, null))));
        // assertSame proves the very same Request object went out, with no copy or rewrite.
        assertSame(other, sent.get());
    }

    @Test
    public void queryParamsAreAppendedNeverReplaced() throws Exception {
        Request request = new Request("GET", "http://127.0.0.1/djx/x?site_id=9", null, null, 0, false, 0, false, null);
        AtomicReference<Request> sent = new AtomicReference<>();
        // The URL already has site_id=9; the interceptor must add its own value after it, giving
        // the list ["9", siteId] rather than replacing 9.
        QueryParamInterceptor.getInstance().intercept(chain(request, sent, SsResponse.success("", new Response("", 200, "OK", null, null))));
        Uri url = Uri.parse(sent.get().getUrl());
        assertEquals(Arrays.asList("9", CoreConfig.siteId), url.getQueryParameters("site_id"));
        assertNotEquals("", url.getQueryParameter("user_id"));
        // user_id must be non-empty and equal to the id held in UserConfigStore.
        assertEquals(UserConfigStore.INSTANCE.getConfig().getUserId(), url.getQueryParameter("user_id"));
    }
}
