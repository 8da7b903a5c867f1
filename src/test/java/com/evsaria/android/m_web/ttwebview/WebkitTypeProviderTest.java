/*
 * Runs the TTWebView start-up on the test application and checks that the provider settles on the
 * system WebView type and keeps the channel it was given.
 */
package com.evsaria.android.m_web.ttwebview;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebkitTypeProviderTest {
    @Test
    public void startUpTaskSettlesOnTheSystemWebViewWhenNoTTWebViewShips() {
        // The channel passed here is read back unchanged below.
        WebkitTypeProvider.INSTANCE.initTTWebView(RuntimeEnvironment.getApplication(), "1411", "local_test");
        assertEquals(WebkitTypeProvider.TYPE_SYSTEM, WebkitTypeProvider.getWebkitType());
        assertEquals("local_test", WebkitTypeProvider.INSTANCE.getChannel());
    }
}
