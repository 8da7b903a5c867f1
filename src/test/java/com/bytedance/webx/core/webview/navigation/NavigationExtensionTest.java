/*
 * Attaches a NavigationExtension to a WebViewContainer and feeds its client one history update
 * before any load, then a load plus a navigation. The extension's private recorder is then read by
 * reflection. The expected list holds only the loaded URL and the next one, so the update before
 * loadUrl must not be recorded.
 */
package com.bytedance.webx.core.webview.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.bytedance.webx.core.webview.WebViewContainer;
import com.bytedance.webx.core.webview.client.WebViewContainerClient;
import com.bytedance.webx.history.UrlRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The WebX navigation extension: the history starts at the first load; earlier navigations are dropped. */
@RunWith(RobolectricTestRunner.class)
public class NavigationExtensionTest {

    @Test
    public void historyStartsAtFirstLoadAndFollowsNavigations() throws Exception {
        WebViewContainer web = new WebViewContainer(RuntimeEnvironment.getApplication());
        NavigationExtension extension = new NavigationExtension();
        web.getExtendableContext().extend(extension);
        WebViewContainerClient client = web.getExtendableWebViewClient();

        // Arrives before any loadUrl, so the expected history leaves it out.
        client.doUpdateVisitedHistory(web, "https://early.example/", false);
        web.loadUrl("https://a.example/");
        // Together with the matching doUpdateVisitedHistory below, this stands for one navigation
        // to /next.
        client.shouldOverrideUrlLoading(web, "https://a.example/next");
        client.doUpdateVisitedHistory(web, "https://a.example/next", false);

        // The shadow records only URLs passed to loadUrl, so the navigation through the client
        // leaves it at the first page.
        assertEquals("https://a.example/", shadowOf(web).getLastLoadedUrl());
        // recorder is private, so it is read through reflection.
        Field field = NavigationExtension.class.getDeclaredField("recorder");
        field.setAccessible(true);
        UrlRecorder recorder = (UrlRecorder) field.get(extension);
        assertEquals(Arrays.asList("https://a.example/", "https://a.example/next"), recorder.getUrls());
    }
}
