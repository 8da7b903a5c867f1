/*
 * Runs the message channel end to end against a local API server. After start-up and the welfare
 * load, MainActivity is launched. The test then picks the websocket open request out of the
 * started-service intents and runs WebSocketService with it. It waits until the connection is up
 * and the feed shows an item the server already holds. Then it posts a new item on the server and
 * waits for the feed to show it. The fields let tearDown destroy whatever was created and stop the
 * server.
 */
package com.evsaria.android.m_message;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static com.evsaria.android.test.ViewSearch.findText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.m_moneyreward.MoneyTestSupport;
import com.evsaria.android.network.LocalApiTestSupport;
import com.ss.android.websocket.internal.WebSocketService;
import com.ss.android.websocket.ws.WebSocketInst;
import com.ss.android.websocket.ws.WebSocketStatus;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.Collections;

/**
 * The message channel: the start's message service opens a websocket to the API server; when someone posts an
 * item there, the server tells the connected app (type 40, home tab) and the main screen reloads its feed.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageSocketTest {
    /**
     * Stopped in tearDown; set at the very start of the test.
     */
    private LocalApiServer server;
    /**
     * Kept so tearDown can walk the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> main;
    /**
     * Kept so tearDown can destroy the socket service and close its connection.
     */
    private ServiceController<WebSocketService> socketService;

    @After
    public void tearDown() {
        // Null when the test failed before the activity was built, so teardown skips it rather
        // than throwing.
        if (main != null) {
            main.pause().stop().destroy();
        }
        if (socketService != null) {
            socketService.destroy();
        }
        server.stop();
        BottomTabManager.getInstance().reset();
    }

    @Test
    public void aNewPostOnTheServerReloadsTheHomeFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        shadowOf(Looper.getMainLooper()).idle();
        // Signs in and resets the reward service's load flags and repository, so the start loads
        // its welfare data as in a new process before the main screen opens.
        MoneyTestSupport.loadWelfareEntrance();
        main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The decor view is the root that the text searches below walk.
        View root = main.get().getWindow().getDecorView();

        // Android hands the socket service the open request the start sent
        Intent open;
        // Started-service intents come back one by one in the order sent. Any whose type extra is
        // not the open type are skipped, with a missing extra read as 0. The loop stops at the
        // first open request.
        do {
            open = shadowOf(app).getNextStartedService();
        } while (open.getIntExtra(WebSocketInst.KEY_TYPE, 0) != WebSocketInst.TYPE_OPEN);
        // The url is the key for reading this connection's state below.
        String url = open.getStringExtra(WebSocketInst.KEY_OPEN_URL);
        // Android does not run a started service by itself here, so the test creates the service
        // and delivers the open intent to it, with flags 0 and start id 1.
        socketService = Robolectric.buildService(WebSocketService.class, open).create().startCommand(0, 1);
        await(() -> WebSocketInst.inst.getWSConnectState(url) == WebSocketStatus.ConnectState.CONNECTED, 100);
        // The feed has loaded once, which starts the 200 ms window the next step waits out.
        await(() -> findText(root, "The cat that opens doors") != null, 100);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the list takes a new request 200 ms after the last
        // Posting makes the server push type 40 to the connected app, and the main screen must
        // reload to show the new text.
        server.postItem(1002, Collections.singletonMap("text", "Fresh bread at midnight"));
        await(() -> findText(root, "Fresh bread at midnight") != null, 100);
    }
}
