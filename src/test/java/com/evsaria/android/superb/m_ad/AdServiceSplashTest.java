/*
 * Checks the ad service as ServiceManager hands it out. Each test first gives the Robolectric
 * Application to ContextSupplier and only then touches the service. The splash test hosts the
 * service's splash fragment in a bare FragmentActivity and records the listener's callbacks in
 * arrival order. The switch test reads back the personal-ads entry from the SDK init data after
 * each call.
 */
package com.evsaria.android.superb.m_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.superb.i_ad.IAdService;
import com.evsaria.android.superb.i_ad.interfaces.AdToggleListener;
import com.evsaria.android.utils.ContextSupplier;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ad service as the start reaches it: registered, its splash screen, its personalised-ads switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdServiceSplashTest {

    @Test
    public void splashWithoutAnAdToShowFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        ContextSupplier.setApplication(app);
        IAdService adService = ServiceManager.getService(IAdService.class);
        // The looked-up service is the AdService singleton itself, so calls through adService and
        // through AdService.INSTANCE act on one object.
        assertSame(AdService.INSTANCE, adService);

        // Calls are recorded in arrival order, and the assertions below rely on that order.
        final List<String> results = new ArrayList<>();
        AdToggleListener listener = new AdToggleListener() {
            @Override
            public void onToggle() {
                results.add("finished");
            }

            @Override
            public void onToggled(boolean isOpen) {
                results.add("shown=" + isOpen);
            }
        };
        // The listener is registered before the fragment is attached, so callbacks fired as soon
        // as the splash starts are recorded.
        adService.registerShowSplashResult(listener);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment splash = adService.getAdSplashFragment();
        // commitNow attaches the fragment at once, so its lifecycle has run before the looper is
        // advanced.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, splash).commitNow();
        // GroMore asks the ad SDK: unstarted, its load fails after the wait; started (an earlier
        // test), its placeholder shows its 5 s. Either way the splash then finishes.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        // Unregistering keeps this listener off the shared singleton for later tests.
        adService.unRegisterShowSplashResult(listener);

        // Exactly one "shown=" call must come before the single "finished" call. The isOpen value
        // is not checked, since it depends on whether the SDK was started.
        assertEquals(2, results.size());
        assertTrue(results.get(0).startsWith("shown="));
        assertEquals("finished", results.get(1));
        assertFalse(adService.isSplashShowing());
    }

    @Test
    public void personalisedAdsSwitchReachesTheSdkInitData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        ContextSupplier.setApplication(app);
        // false must write "0" and true must write "1" into the personal_ads_type entry.
        AdService.INSTANCE.notifyPersonalizeAdSwitch(false);
        assertEquals("0", personalAdsType(AdService.INSTANCE.getPangolinSDKInitData()));
        AdService.INSTANCE.notifyPersonalizeAdSwitch(true);
        assertEquals("1", personalAdsType(AdService.INSTANCE.getPangolinSDKInitData()));
        assertTrue(AdService.INSTANCE.getAdFeedEventTag().equals("feed_ad"));
    }

    /**
     * The init data is a JSON array of name/value objects. This scans it for the personal_ads_type
     * entry and returns its value, or null if there is none, so the assertEquals fails. An object
     * without "name" makes getString throw.
     */
    private static String personalAdsType(String initData) throws Exception {
        JSONArray array = new JSONArray(initData);
        for (int i = 0; i < array.length(); i++) {
            if ("personal_ads_type".equals(array.getJSONObject(i).getString("name"))) {
                return array.getJSONObject(i).getString("value");
            }
        }
        return null;
    }
}
