package com.evsaria.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evsaria.android.base.MainActivity;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.safemode.TestSafeModeApplication;
import com.evsaria.android.test.ScreenCheck;
import com.evsaria.android.test.ViewSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Scratch runner (not committed): dumps screens reached from the start on a 360x740 dp phone to target/walk/. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSafeModeApplication.CleanInstall.class, qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScreenWalk {
    static int n;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void save(String name, View root) throws Exception {
        File dir = new File("target/walk");
        dir.mkdirs();
        String prefix = String.format("%02d-%s", ++n, name);
        StringBuilder text = new StringBuilder();
        for (String f : ScreenCheck.faults(root)) {
            text.append("FAULT ").append(f).append('\n');
        }
        text.append(ScreenCheck.dump(root));
        Files.write(new File(dir, prefix + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        ScreenCheck.png(root, new File(dir, prefix + ".png"));
        System.out.println("[walk] " + prefix + " faults: " + ScreenCheck.faults(root).size());
    }

    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            System.out.println("[walk] no activity started from " + from.getClass().getSimpleName() + ": " + intent);
            return null;
        }
        try {
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void walk() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalApiTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 100);
        idle();
        save("main", main.getWindow().getDecorView());
        Dialog privacy = ShadowDialog.getLatestDialog();
        save("privacy", privacy.getWindow().getDecorView());
        ScreenCheck.tap(ViewSearch.findText(privacy.getWindow().getDecorView(), "同意"));
        LocalApiTestSupport.await(() -> {
            View feed = findId(main.getWindow().getDecorView(), "sp_feed_recycler_view");
            return feed instanceof android.view.ViewGroup && ((android.view.ViewGroup) feed).getChildCount() > 0;
        }, 100);
        idle();
        save("home", main.getWindow().getDecorView());
        java.util.ArrayDeque<Activity> stack = new java.util.ArrayDeque<>();
        stack.push(main);
        Activity started = next(main);
        if (started != null) {
            stack.push(started);
            save("started-" + started.getClass().getSimpleName(), started.getWindow().getDecorView());
        }
        Dialog shownDialog = null;
        for (String step : System.getProperty("walk.steps", "").split(",")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("[walk] step " + step);
            Activity top = stack.peek();
            View root = shownDialog != null && shownDialog.isShowing() ? shownDialog.getWindow().getDecorView() : top.getWindow().getDecorView();
            if (step.equals("back")) {
                if (shownDialog != null && shownDialog.isShowing()) {
                    shownDialog.dismiss();
                } else {
                    top.onBackPressed();
                    if (top.isFinishing()) {
                        stack.pop();
                    }
                }
                idle();
            } else {
                View target = step.startsWith("id:") ? findId(root, step.substring(3)) : ViewSearch.findText(root, step.substring(step.indexOf(':') + 1));
                if (target == null) {
                    System.out.println("[walk] not found: " + step);
                    break;
                }
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                ScreenCheck.tap(target);
                idle();
                Activity opened = next(top);
                if (opened != null) {
                    stack.push(opened);
                    shownDialog = null;
                }
            }
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d != shownDialog) {
                shownDialog = d;
            }
            while (stack.size() > 1 && stack.peek().isFinishing()) {
                stack.pop();
            }
            top = stack.peek();
            String name = step.replaceAll("[^A-Za-z0-9_\u4e00-\u9fa5]", "_");
            if (shownDialog != null && shownDialog.isShowing()) {
                save(name + "-dialog", shownDialog.getWindow().getDecorView());
            } else {
                save(name + "-" + top.getClass().getSimpleName(), top.getWindow().getDecorView());
            }
        }
    }

    static View findId(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        View found = id != 0 ? root.findViewById(id) : null;
        return found;
    }
}
