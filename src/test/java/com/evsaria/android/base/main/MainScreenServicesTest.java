/*
 * Drives the full main screen in Robolectric against a local API server, with the main looper
 * paused so each test moves queued work and the clock forward itself. open() starts the server,
 * loads the welfare entrance and launches MainActivity from the launcher intent, then hands back
 * the window's decor view for findText. Tests change server data through server.store() between
 * user actions, so a title vanishing from the screen shows that a reload reached the server.
 */
package com.evsaria.android.base.main;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.R;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.m_moneyreward.MoneyTestSupport;
import com.evsaria.android.manager.PublishBannerManager;
import com.evsaria.android.mi.feed.repo.IFeedCellService;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.CheckInHelper;
import com.ss.android.websocket.ws.WebSocketInst;
import com.ss.android.websocket.ws.output.ReceivedMsg;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The main screen's own services: it checks in (scene 2) and loads the publish banner 3 s after it
 * opens; the feed refresh button and a websocket message naming the home tab reload the shown channel.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainScreenServicesTest {
    private LocalApiServer server;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // Only the refresh test turns this on; it is set back to false so the next test starts
        // with the button setting off.
        SettingService.getInstance().setValue("bds_show_feed_refresh_button", false, SettingKeyValues.KEY_BDS_SETTINGS);
        server.stop();
        if (main != null) {
            main.pause().stop().destroy();
        }
        // Every test reaches BottomTabManager through getInstance(), so its tabs are cleared
        // before the next test.
        BottomTabManager.getInstance().reset();
    }

    /**
     * Shared start for tests that need the welfare tab in place; the returned decor view is the
     * root that findText searches.
     */
    private View open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        // Runs work queued while the server started, before the welfare entrance is loaded and the
        // activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        // the welfare entrance first, as WelfareTabStartTest
        MoneyTestSupport.loadWelfareEntrance();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        return main.get().getWindow().getDecorView();
    }

    /** A like tapped signed out is refused by the server; after sign-in it is recorded for the signed-in user. */
    @Test
    public void aLikeCountsOnlyOnceSignedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        // Unlike open(), no welfare entrance is loaded here; this test uses only the feed and the
        // like service.
        main = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        View root = main.get().getWindow().getDecorView();
        await(() -> findText(root, "The cat that opens doors") != null, 100);
        // what the cell's like button calls (CellDiggPart -> FeedActionManager)
        IFeedCellService cells = ServiceManager.getService(IFeedCellService.class);
        // The same call on item 9001 is made before and after sign-in, so the change in result
        // comes from the session alone.
        assertFalse(cells.diggCell(9001L, 1, true, 0, 10).isSuccess());
        LocalApiTestSupport.signIn();
        assertTrue(cells.diggCell(9001L, 1, true, 0, 10).isSuccess());
        // Reads the server's own record of item 9001 for user 1001, the user id the refresh test
        // also uses, so the like is known to be stored and not just reported.
        assertTrue(server.store().itemDetail(1001, 9001).getAsJsonObject("item").get("is_digg").getAsBoolean());
    }

    @Test
    public void checksInAndLoadsThePublishBanner() throws Exception {
        AtomicInteger scene = new AtomicInteger();
        // Registered before open() so that a check-in made while the screen starts is not missed;
        // a failed check-in leaves scene at 0.
        CheckInHelper.INSTANCE.addCheckInListener((s, result) -> {
            if (result.isSuccess()) {
                scene.set(s);
            }
        });
        open();
        await(() -> scene.get() == 2 && PublishBannerManager.INSTANCE.isBannerLoaded(), 100);
        assertTrue(PublishBannerManager.INSTANCE.getBanner().getUseTopHashtag());
    }

    @Test
    public void refreshButtonAndHomeTabMessageReloadTheChannel() throws Exception {
        // Both settings are written before open() so that they are in place when the screen is
        // built.
        SettingService.getInstance().setValue("bds_show_feed_refresh_button", true, SettingKeyValues.KEY_BDS_SETTINGS);
        SettingService.getInstance().setValue("bds_icon_refresh_limit", 3, SettingKeyValues.KEY_BDS_SETTINGS);
        View root = open();
        await(() -> findText(root, "The cat that opens doors") != null, 100);
        View button = main.get().findViewById(R.id.bg_refresh);
        assertEquals(View.VISIBLE, button.getVisibility());

        long me = 1001;
        // With item 9001 disliked for user 1001 the server leaves it out of the next list, so the
        // title going away shows that the click caused a fresh request.
        server.store().dislike(me, 9001);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the list takes a new request 200 ms after the last
        button.performClick();
        await(() -> findText(root, "The cat that opens doors") == null, 100);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        server.store().dislike(me, 9002);
        byte[] text = "{\"tab_list\":\"[0]\"}".getBytes(StandardCharsets.UTF_8);
        // The message is handed straight to the listener registered under key 40, with no socket
        // involved; tab_list [0] names the home tab, and disliking 9002 just before makes that
        // title's disappearance the sign of the reload.
        WebSocketInst.getWSMsgListeners().get(40).onMsgReceived(new ReceivedMsg("ws://local", 40, 1L, text));
        await(() -> findText(root, "Two-egg omelette in 40 seconds") == null, 100);
    }
}
