package com.evsaria.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.safemode.TestSafeModeApplication;
import com.evsaria.android.test.ScreenCheck;
import com.evsaria.android.test.ViewSearch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * A user's first minutes on a 360 x 740 dp phone, by touch from the start: each screen's controls are
 * drawn with a size, inside the screen, and reached by a touch at their middle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSafeModeApplication.CleanInstall.class, qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScreenWalkTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        BottomTabManager.getInstance().reset();
    }

    @Test
    public void screensWithinThreeTouchesOfTheStartAreUsable() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        LocalApiTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 100);
        View privacy = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        check("privacy dialog", privacy);
        tap(privacy, "同意");
        LocalApiTestSupport.await(() -> cards(main) > 0, 100);
        check("home", main);

        Activity update = next(main);
        check("update dialog", update);
        tap(update, "以后再说");

        // the welfare tab joins the bar when the server's entrance arrives
        LocalApiTestSupport.await(() -> ViewSearch.findText(main.getWindow().getDecorView(), "福利") != null, 100);
        for (String tab : new String[]{"在看", "福利", "我的"}) {
            tap(main, tab);
            check(tab, main);
        }
        tap(main, "设置");
        back(check("设置", next(main)));

        tap(main, "首页");
        tap(main, "The Lighthouse Letters");
        back(check("drama detail", next(main)));
        ScreenCheck.tap(main.findViewById(id(main, "tab_search_view")));
        back(check("search", next(main)));

        tap(main, "短视频");
        check("短视频", main);
        // the user swipes on to the channel's third row, the feed's ad, and taps its button
        RecyclerView feed = main.findViewById(id(main, "feedui_list"));
        feed.scrollToPosition(2);
        idle();
        check("短视频 ad", main);
        tap(main, "查看");
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static int cards(Activity main) {
        View list = main.findViewById(id(main, "sp_feed_recycler_view"));
        return list instanceof ViewGroup ? ((ViewGroup) list).getChildCount() : 0;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the control that shows words (or the clickable view around them) on screen. */
    private static void tap(Object screen, String words) {
        View root = root(screen);
        View target = ViewSearch.findText(root, words);
        assertNotNull("no \"" + words + "\" on the screen", target);
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        ScreenCheck.tap(target);
        idle();
    }

    /** The Activity that the last tap started, set up as Android starts it. */
    private static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), intent);
        Activity opened = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        idle();
        return opened;
    }

    private static View root(Object screen) {
        return screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
    }

    /** Fails on a control of the screen that is 0 px, off the screen or covered; gives the screen back. */
    private static <T> T check(String name, T screen) {
        View root = root(screen);
        List<String> faults = ScreenCheck.faults(root);
        assertEquals(name + ":\n" + ScreenCheck.dump(root), Collections.emptyList(), faults);
        return screen;
    }

    private static void back(Activity screen) {
        screen.onBackPressed();
        idle();
    }
}
