package com.evsaria.android.superb.m_gromore;

import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.gromore.GromoreSettings;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.privacy.PrivacyDialogHelper;
import com.evsaria.android.sp_module.shortplay.IShortPlayService;
import com.evsaria.android.superb.i_gromore.IGroMoreService;
import com.evsaria.android.superb.m_ad.multi_splash_ads.SplashPriorityHelper;
import com.evsaria.android.superb.m_ad.view.SplashAdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/**
 * GroMore from the start: init_ad initialises the GroMore service with the app's settings, it is
 * ready once the ad SDK started (privacy agreed), and with the main screen in the foreground its
 * splash opens over it; skipping the placeholder ad closes the splash and leaves the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroMoreSplashTest {

    @After
    public void tearDown() {
        BottomTabManager.getInstance().reset();
    }

    @Test
    public void groMoreSplashOpensOverTheMainScreenAndSkipReturnsToIt() {
        assumeTrue(ServiceManager.getService(IShortPlayService.class) != null);
        Application app = RuntimeEnvironment.getApplication();
        // the privacy dialog's "agree": the ad SDK starts
        PrivacyDialogHelper.INSTANCE.confirmPrivacy();
        PrivacyDialogHelper.INSTANCE.notifyPrivacyConfirmed();
        // past the first second of uptime (a splash right after a mini-app closed is skipped)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        IGroMoreService service = ServiceManager.getService(IGroMoreService.class);
        assertTrue(service.getGMDepend() instanceof GromoreSettings);
        assertTrue("GroMore ready", service.configSuccess());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity main = mainController.get();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // the app in the foreground: the splash check the ad lifecycle makes
            SplashPriorityHelper.INSTANCE.showSplashAd(main);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull("splash opened", next);
            assertEquals(SplashAdActivity.class.getName(), next.getComponent().getClassName());
            SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View skip = findText(splash.getWindow().getDecorView(), "跳过");
            assertNotNull("placeholder ad with its skip button", skip);
            assertFalse(splash.isFinishing());
            skip.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(splash.isFinishing());
            assertFalse(main.isFinishing());
        } finally {
            mainController.pause().stop().destroy();
        }
    }
}
