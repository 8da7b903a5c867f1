/*
 * Calls FetchMethod.handle with JSON parameters, as a reward template would, and a promise that
 * keeps the last reject message. The host network is a recording INetworkListenerV2 registered in
 * ServiceLocator under the INetworkListener key. With nothing registered, the fetch is rejected
 * and nothing is sent. With the network registered, a path is appended to the host's fetch prefix
 * and GET params become a query string. A POST goes as JSON when the Content-Type header says so
 * and as a form otherwise. A path without a leading slash, or an unknown method, is rejected
 * without sending a request.
 */
package com.ss.android.excitingvideo.dynamicad.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.bytedance.android.ad.rewarded.service.ServiceLocator;
import com.ss.android.ad.lynx.api.IPromise;
import com.ss.android.excitingvideo.INetworkListener;
import com.ss.android.excitingvideo.INetworkListenerV2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A reward template's fetch: which requests it sends through the host network, and what it refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FetchMethodTest {
    private final List<String> sent = new ArrayList<>();
    /**
     * Only the latest reject message is kept, and it stays null while every fetch is accepted.
     */
    private String rejected;

    private final IPromise promise = new IPromise() {
        @Override
        public void reject(String code, String message) {
            rejected = message;
        }

        @Override
        public void resolve(Object data) {
        }
    };

    /** The host network: records each request it is asked for. */
    private final INetworkListenerV2 network = new INetworkListenerV2() {
        @Override
        public String getFetchApiUrlPrefix() {
            return "https://api.example";
        }

        @Override
        public void requestGet(String url, Map<String, String> headers, NetworkCallback cb) {
            sent.add("GET " + url);
        }

        @Override
        public void requestPostJson(String url, JSONObject body, Map<String, String> headers, NetworkCallback cb) {
            sent.add("JSON " + url + " " + body);
        }

        @Override
        public void requestPostForm(String url, Map<String, String> form, Map<String, String> headers, NetworkCallback cb) {
            sent.add("FORM " + url + " " + form);
        }

        @Override
        public void requestGet(String url, NetworkCallback cb) {
            sent.add("GET " + url);
        }
    };

    private void fetch(String params) throws Exception {
        new FetchMethod(null, 0).handle(RuntimeEnvironment.getApplication(), new JSONObject(params), promise);
    }

    @After
    public void tearDown() {
        // The registration is removed after each test, so a network registered in one test cannot
        // reach another through the shared locator.
        ServiceLocator.unregister(INetworkListener.class);
    }

    @Test
    public void withoutTheSecondNetworkInterfaceNothingIsSent() throws Exception {
        fetch("{url:'https://api.example/a', method:'GET'}");
        assertEquals("network client is not ready", rejected);
        assertEquals(0, sent.size());
    }

    @Test
    public void aPathGoesToTheHostPrefixAndTheBodyFormFollowsTheContentType() throws Exception {
        ServiceLocator.registerInstance(INetworkListener.class, network);
        fetch("{path:'/reward/info', method:'GET', params:{id:'7'}}");
        fetch("{url:'https://api.example/post', method:'POST', header:{'Content-Type':'application/json'}, params:{a:1}}");
        fetch("{url:'https://api.example/post', method:'POST', params:{a:1}}");
        assertNull(rejected);
        // Trace: the path /reward/info with params id 7 becomes the host prefix, then the path,
        // then ?id=7.
        assertEquals("GET https://api.example/reward/info?id=7", sent.get(0));
        assertEquals("JSON https://api.example/post {\"a\":1}", sent.get(1));
        assertEquals("FORM https://api.example/post {a=1}", sent.get(2));

        fetch("{path:'reward/info', method:'GET'}");
        assertEquals("path is not start with /", rejected);
        fetch("{url:'https://api.example/a', method:'PUT'}");
        assertEquals("unknown method", rejected);
        // The two rejected fetches add nothing, so sent still holds exactly the three earlier
        // requests.
        assertEquals(3, sent.size());
    }
}
