package com.evsaria.android.m_live_saas;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bytedance.morpheus.a.a;
import com.bytedance.morpheus.d;
import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.livesaas.LiveSaasInitHelper;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.superb.feedui.R;

import java.util.Map;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/**
 * A live author in the home feed: with the live plugin installed, tapping the avatar in the header of
 * his note enters his live room (the room the API's broadcast_info names).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveFromFeedHeaderTest {
    private LocalApiServer server;
    private ActivityController<MainActivity> main;

    @After
    public void closeTheScreenAndServer() {
        if (main != null) main.pause().stop().destroy();
        BottomTabManager.getInstance().reset();
        server.stop();
    }

    @Test
    public void tappingALiveAuthorsAvatarEntersHisRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        shadowOf(Looper.getMainLooper()).idle();
        LiveSaasInitHelper.INSTANCE.init();
        d.a(new a("com.evsaria.android.m_live_saas", 3, 1));
        await(LiveSaasService.INSTANCE::initComplete);
        server.store().postItem(1002, Map.of("text", "Theo's cats in pictures", "image_uris", "img/1,img/2"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        View root = main.get().getWindow().getDecorView();
        await(() -> findText(root, "Theo's cats in pictures") != null, 100);
        View cell = findText(root, "Theo's cats in pictures");
        while (cell.findViewById(R.id.feedui_common_iv_cell_part_header_avatar) == null) {
            cell = (View) cell.getParent();
        }
        cell.findViewById(R.id.feedui_common_iv_cell_part_header_avatar).performClick();

        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(7301002L, room.getLongExtra(LiveRoomActivity.EXTRA_ROOM_ID, 0));
        assertEquals("open-1002", room.getStringExtra(LiveRoomActivity.EXTRA_ANCHOR_ID));
    }
}
