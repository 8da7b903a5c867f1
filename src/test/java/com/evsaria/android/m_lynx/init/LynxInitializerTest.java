/*
 * Calls LynxInitializer.init3 on the Robolectric application and checks what it set up: the
 * registered elements and bridge modules in the Lynx config and the page delegate handed out for
 * an activity. ContextSupplier is given the application through both its setter and its public
 * field before init3 runs, so code that reads either one finds it.
 */
package com.evsaria.android.m_lynx.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.ies.bullet.lynx.init.d;
import com.bytedance.sdk.ttlynx.core.c_2;
import com.bytedance.sdk.ttlynx.core.d_2;
import com.evsaria.android.m_lynx.bridge.SupLynxBridge;
import com.evsaria.android.m_lynx.page.LynxPageDelegate;
import com.evsaria.android.utils.ContextSupplier;
import com.lynx.tasm.behavior.Behavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LynxInitializerTest {

    /**
     * The 29 custom element tags that init must register. They are compared as exact strings, so
     * hyphen and underscore spellings such as download_btn_view must match exactly.
     */
    private static final List<String> CUSTOM_TAGS = Arrays.asList(
            "loading-view", "dislike-view", "follow-button", "multi-image-view", "ad-rating-view",
            "download_btn_view", "ad-action-button", "ad-action-layout", "digg", "immersive-title", "input",
            "x-input", "swiper", "swiper-item", "x-foldview-header", "x-tabbar-item", "x-viewpager-item",
            "x-tabbar", "x-viewpager", "sup-video", "sup-feed-ad-video", "sup-rich-text", "sup-view",
            "lottie-view", "ppx-lottie-view", "sup-livePlayer", "ppx-blur", "immersive-video",
            "short-play-download-btn");

    /** Start side: init as SuperbApplication calls it sets TTLynx up with the 29 elements and the bridges. */
    @Test
    public void initRegistersElementsBridgesAndPageDelegate() {
        Application app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        ContextSupplier.application = app;

        LynxInitializer.INSTANCE.init3(app, false);

        // Checked first, since the config reads below only make sense once init has succeeded.
        assertTrue(LynxInitializer.INSTANCE.isTTLynxAvailable());
        c_2 config = c_2.getCurrent();
        assertNotNull(config);
        assertEquals(app, config.getContext());
        d.Config lynxConfig = (d.Config) config.getLynxConfig();
        // Names are gathered into a set and checked with containsAll, so the order of the
        // behaviors and any extra ones do not matter.
        Set<String> tags = new HashSet<>();
        for (Object behavior : lynxConfig.behaviors) {
            tags.add(((Behavior) behavior).getName());
        }
        assertTrue(tags.containsAll(CUSTOM_TAGS));
        // Both bridge module names must be registered as keys.
        assertTrue(lynxConfig.modules.containsKey("SupLynxBridge"));
        assertTrue(lynxConfig.modules.containsKey("bridge"));

        // pages get the app's delegate
        d_2.Factory factory = d_2.a();
        assertNotNull(factory);
        // A plain Activity built by Robolectric is enough, and the factory must give back the
        // app's LynxPageDelegate for it.
        assertTrue(factory.a(Robolectric.buildActivity(android.app.Activity.class).get()) instanceof LynxPageDelegate);
    }
}
