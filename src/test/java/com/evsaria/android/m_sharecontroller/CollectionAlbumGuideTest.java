/*
 * Opens the collection-album guide through its router path and checks the intent names
 * CollectionAlbumGuideAct. It then builds that activity from the routed intent and checks that the
 * guide stored its shown flag during setup and that a tap on the root view finishes it.
 */
package com.evsaria.android.m_sharecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bytedance.router.SmartRouter;
import com.evsaria.android.m_sharecontroller.ui.CollectionAlbumGuideAct;
import com.evsaria.android.module.m_sharecontroller.R;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.ContextSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The collection-album guide opened by its route, marked shown, closed by a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollectionAlbumGuideTest {

    @Test
    public void routeOpensGuideWhichRecordsItselfAndClosesOnTap() {
        Application app = RuntimeEnvironment.getApplication();
        // With the plain Application configured, the app's own start-up does not run. The context
        // supplier and the router are therefore set up here, before any route is opened.
        ContextSupplier.applicationContext = app;
        SmartRouter.init(app);
        // Opening the route from the application context records the started intent on the
        // application's shadow.
        SmartRouter.buildRoute(app, "//router_collection_grade").open();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CollectionAlbumGuideAct.class.getName(), started.getComponent().getClassName());

        // setup() runs through resume, so the shown flag must be written by the end of it.
        ActivityController<CollectionAlbumGuideAct> controller =
                Robolectric.buildActivity(CollectionAlbumGuideAct.class, started).setup();
        CollectionAlbumGuideAct act = controller.get();
        // The default is false, so true can only mean the guide stored the flag.
        assertTrue(SettingService.getInstance().getValue("__local__collection_album_guide", false));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // past the click guard
        // A tap anywhere on the root view must close the guide.
        act.findViewById(R.id.activity_root_view).performClick();
        assertTrue(act.isFinishing());
    }
}
