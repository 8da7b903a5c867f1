package com.evsaria.android.base.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bytedance.gamecenter.base.GameCenterBase;
import com.bytedance.router.SmartRouter;
import com.evsaria.android.business_utils.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * The game center (//game_center/main): the page opens the game center's home in the app's
 * browser, and opening it initialises the game center SDK with the app's identity and the host
 * callback.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GameCenterPageTest {

    @Test
    public void gameCenterRouteOpensItsPageAndInitsTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        SmartRouter.buildRoute(app, "//game_center/main").open();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GameCenterActivity.class.getName(), intent.getComponent().getClassName());

        GameCenterActivity activity = Robolectric.buildActivity(GameCenterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://gamecenter.example/", activity.getBrowserFragment().getArguments().getString("url"));
        assertTrue(GameCenterHelper.Companion.getInstance().isInitialized());
        assertEquals(AppConfig.getAppName(), GameCenterBase.getInstance().getAppInfo().appName);

        // The SDK's host callback: a schema it hands over opens through the router (always
        // reported handled), and the page holding the game center is this one.
        com.bytedance.gamecenter.a.b callback = com.bytedance.gamecenter.a.a.a().b();
        assertTrue(callback.a(activity, Uri.parse("//minimum_function"), null));
        assertEquals("com.evsaria.android.base.privacy.MiniFunctionSettingActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(GameCenterActivity.class.getName(), callback.a(activity).getComponent().getClassName());
    }
}
