package com.evsaria.android.base.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
 * browser, and opening it initialises the game center SDK with the app's identity.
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
    }
}
