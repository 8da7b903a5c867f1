/*
 * Runs teenager mode end to end against the local API server. The ITeenagerService taken from
 * ServiceManager is initialised and asked to enter the mode, first while the mode is off and then
 * while it is on. The activity it starts is then built and polled until its list shows the first
 * item from the server. setUp and tearDown bracket each test with a running server and leave the
 * shared manager with the mode switched off.
 */
package com.evsaria.superb.m_teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.superb.i_teenager.ITeenagerService;
import com.evsaria.superb.m_teenager.helper.TeenagerModeManager;
import com.evsaria.superb.m_teenager.view.TeenagerFeedListActivity;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Teenager mode from the start: the registered service opens the child feed, read from the API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeenagerFeedTest {
    /**
     * Started per test; tearDown stops it after the mode has been reset.
     */
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // the mode is kept in a process-wide object: leave it off for the tests after this one
        TeenagerModeManager.INSTANCE.setTeenagerModeInternal(false, null, false);
        server.stop();
    }

    @Test
    public void inTeenagerModeTheChildFeedOpens() throws Exception {
        // Looked up through ServiceManager, so the test gets the implementation the app registers
        // for the interface.
        ITeenagerService service = ServiceManager.getService(ITeenagerService.class);
        service.init(RuntimeEnvironment.getApplication(), TeenagerDependImpl.INSTANCE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // While the mode is off, the service starts nothing and returns false.
        assertFalse(service.tryEnterTeenagerMode(host));
        // 1 and 9L are passed as they stand; the assertion message states the expected reason for
        // the null.
        assertNull("no prompt config from the server", TeenagerDependImpl.INSTANCE.getDialogConfig(1, 9L));

        // Turns the mode on directly with a password and skips the entry screen.
        TeenagerModeManager.INSTANCE.setTeenagerMode(true, "2468");
        assertTrue(service.tryEnterTeenagerMode(host));
        // tryEnterTeenagerMode starts the feed through host, and Robolectric records that intent
        // rather than launching it, so the test reads it back and builds the activity by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(TeenagerFeedListActivity.class.getName(), intent.getComponent().getClassName());

        TeenagerFeedListActivity feed = Robolectric.buildActivity(TeenagerFeedListActivity.class, intent).setup().get();
        // The list fills only after the server answers. Each pass runs queued main-looper work and
        // then sleeps 10 ms, and the loop gives up after 300 passes, about three seconds.
        for (int i = 0; i < 300 && feed.getListContainer().getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(feed.getListContainer().getChildCount() > 0);
        // The first child is a TextView that holds the first item's title from the local server's
        // data.
        assertEquals("The cat that opens doors", ((TextView) feed.getListContainer().getChildAt(0)).getText().toString());
    }
}
