/*
 * Opens LynxActivity through the SmartRouter route //lynx_activity with a query, captures the
 * Intent that the router starts, and builds the activity from it with Robolectric. One test writes
 * a template file into the cache directory, checks that the LynxView found in the window holds
 * exactly its bytes, and checks that back becomes an event for the page when disable_back is set.
 * The other test points at a missing file and checks that back still finishes the activity.
 */
package com.evsaria.android.m_lynx.page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.router.SmartRouter;
import com.evsaria.android.utils.ContextSupplier;
import com.lynx.tasm.LynxView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LynxPageTest {

    /**
     * Sets the application context and initializes the router before building the route, then
     * asserts that the started Intent targets LynxActivity before creating the activity from it
     * with setup.
     */
    private LynxActivity open(String query) {
        Application app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        SmartRouter.init(app);
        SmartRouter.buildRoute(app, "//lynx_activity?" + query).open();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LynxActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LynxActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search that returns the first LynxView under the given view, or null if there is
     * none.
     */
    private static LynxView findLynxView(View view) {
        if (view instanceof LynxView) return (LynxView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                LynxView found = findLynxView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** //lynx_activity loads the template named by url; with disable_back the loaded page keeps back. */
    @Test
    public void routeOpensPageThatLoadsTemplateAndKeepsBack() throws Exception {
        File template = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lynx/page/template.js");
        template.getParentFile().mkdirs();
        // The bytes are kept so that the view's template can be compared with them exactly.
        byte[] bytes = "lynx-template".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(template)) {
            out.write(bytes);
        }
        // The file URL is encoded so that its ':' and '/' characters travel as one url value
        // inside the route's query.
        LynxActivity activity = open("url=" + Uri.encode("file://" + template.getPath()) + "&disable_back=1");
        LynxView view = findLynxView(activity.getWindow().getDecorView());
        assertNotNull(view);
        assertArrayEquals(bytes, view.getTemplate());

        activity.onBackPressed();
        // With disable_back and a loaded template, back leaves the activity open.
        assertFalse(activity.isFinishing());
        List<Object[]> events = view.getSentGlobalEvents();
        // The back press is instead sent to the page, and the last global event's name, element 0
        // of its array, must be onBackPressed.
        assertEquals("onBackPressed", events.get(events.size() - 1)[0]);
    }

    /** A page whose template cannot be loaded can always be left, even with disable_back. */
    @Test
    public void pageWithMissingTemplateCanBeLeft() {
        // The path does not exist, so the template cannot load.
        LynxActivity activity = open("url=" + Uri.encode("file:///no/such/template.js") + "&disable_back=1");
        activity.onBackPressed();
        // Without a loaded page to hand back to, back finishes the activity even though
        // disable_back is set.
        assertTrue(activity.isFinishing());
    }
}
