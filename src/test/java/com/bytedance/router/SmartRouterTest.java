/*
 * Exercises the router's route table, scheme handling and interceptors on Robolectric's
 * application. Before each test, setUp starts the router with bds as its scheme and sslocal as an
 * extra scheme. A url with no scheme, such as //user/login, is routed like bds. Each opened route
 * is read back from the shadow application's queue of started activities, where null means nothing
 * opened.
 */
package com.bytedance.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;


import com.bytedance.router.interceptor.IInterceptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartRouterTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SmartRouter.init(app);
        // Must run before any route is built; urls under other schemes, such as bdslite, are
        // refused.
        SmartRouter.configRouter("bds").setExtraSchemes("sslocal");
    }

    private Intent nextStarted() {
        // Pops the next started intent, or null if no activity has started since the last pop.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void routeOpensTheMappedActivityWithItsParams() {
        SmartRouter.buildRoute(app, "bds://user/setting?tag=tag_setting_fragment")
                .withParam("enter_from", "my_profile").withParam("scenario", 24).open();
        Intent started = nextStarted();
        assertEquals("com.evsaria.android.m_mine.view.SettingActivity", started.getComponent().getClassName());
        assertEquals("tag_setting_fragment", started.getStringExtra("tag"));
        assertEquals("my_profile", started.getStringExtra("enter_from"));
        assertEquals(24, started.getIntExtra("scenario", 0));
        // The route is opened from an application context, and Android needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity from one.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A key with its own scheme, and the m_search table's route.
        SmartRouter.buildRoute(app, "bds://publish_choose/main").open();
        assertEquals("com.evsaria.android.m_chooser.impl.view.PublishChooserActivity", nextStarted().getComponent().getClassName());
        SmartRouter.buildRoute(app, "//search/main").open();
        assertEquals("com.evsaria.android.sp_module.sp_feed.view.acts.SearchActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void canOpenOnlyMappedRoutesOfSupportedSchemes() {
        assertTrue(SmartRouter.canOpen("//user/login"));
        assertTrue(SmartRouter.canOpen("sslocal://webview?url=x"));
        assertFalse(SmartRouter.canOpen("//no/such/route"));
        assertFalse(SmartRouter.canOpen("bdslite://webview"));
        // A key with a scheme answers to that scheme, and to a url without one (the app scheme).
        assertTrue(SmartRouter.canOpen("//publish_choose/main"));
        // This key is bound to its own scheme, so the same path under sslocal is refused even
        // though sslocal is supported.
        assertFalse(SmartRouter.canOpen("sslocal://publish_choose/main"));

        SmartRouter.buildRoute(app, "//no/such/route").open();
        assertNull(nextStarted());
    }

    @Test
    public void interceptorsStopOrRewriteARoute() {
        SmartRouter.addInterceptor(new IInterceptor() {
            @Override
            public boolean matchInterceptRules(RouteIntent routeIntent) {
                // Only user-host routes carrying an intercept extra reach onInterceptRoute; all
                // others pass through untouched.
                return "user".equals(routeIntent.getHost()) && routeIntent.getExtra().hasExtra("intercept");
            }

            @Override
            public boolean onInterceptRoute(Context context, RouteIntent routeIntent) {
                if ("/bind_phone".equals(routeIntent.getPath())) {
                    routeIntent.setUrl("bds://user/normal_bind_phone");
                    // Returning false lets the route go on with the rewritten url; returning true
                    // stops it.
                    return false;
                }
                return true;
            }
        });
        SmartRouter.buildRoute(app, "//user/feedback").withParam("intercept", true).open();
        // feedback matched the rule and got true back, so nothing started.
        assertNull(nextStarted());

        SmartRouter.buildRoute(app, "bds://user/bind_phone").withParam("intercept", true).open();
        // bind_phone was rewritten to normal_bind_phone, and that route opens BindActivity.
        assertEquals("com.evsaria.android.m_account.view.bind.BindActivity", nextStarted().getComponent().getClassName());
    }
}
