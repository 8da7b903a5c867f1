package com.evsaria.android.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.safemode.TestSafeModeApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import localapi.LocalApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test: its name is outside surefire's default test patterns, so it runs
 * only when asked for): {@code mvn -B -ntp test -Dtest=StartApp}. It starts the local API server
 * (stubs/.../localapi/LocalApiServer) and stores its address in the app's API host setting
 * (NetworkConstants.KEY_API_HOST) before the app exists, as a developer would have set it in an
 * earlier run. Robolectric then creates the manifest's Application (attachBaseContext, onCreate) as
 * Android does (lazily, on the first getApplication); this then resolves the launcher
 * Activity from the manifest, starts it (create, start, resume, visible), prints which Activity is
 * showing, waits for the home feed's first answer (on a clean install, for the privacy dialog that holds it back)
 * and writes a PNG of its window, with the privacy dialog over it, to target/start-screenshot.png (or -Dstart.png=FILE).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSafeModeApplication.CleanInstall.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

    @Test
    public void start() throws Exception {
        LocalApiServer server = LocalApiTestSupport.freshServer();
        try {
            run(server);
        } finally {
            server.stop();
        }
    }

    /**
     * The app's stored settings (SharedPreferences "necessary_app_setting", key "settings") with the
     * API host setting, written where Robolectric keeps the data of the manifest's package.
     */
    private static void storeApiHost(String packageName, String baseUrl) throws Exception {
        Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists(packageName + "-dataDir").resolve("shared_prefs");
        Files.createDirectories(prefs);
        String json = new org.json.JSONObject().put(NetworkConstants.KEY_API_HOST, baseUrl).toString();
        String xml = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n    <string name=\"settings\">"
                + json.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</string>\n</map>\n";
        Files.write(prefs.resolve("necessary_app_setting.xml"), xml.getBytes(StandardCharsets.UTF_8));
    }

    private void run(LocalApiServer server) throws Exception {
        storeApiHost("com.evsaria.android", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] Application: " + app.getClass().getName());
        if (!NetworkConstants.API_HOST_WITH_HTTPS.equals(server.baseUrl())) {
            // the stored setting was not where the app looked: point it at the server now
            System.out.println("[start] API host setting not read at start; pointing the app at the server now");
            LocalApiTestSupport.pointAt(app, server);
        }
        System.out.println("[start] API server: " + NetworkConstants.API_HOST_WITH_HTTPS);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            fail("the manifest names no launcher Activity");
        }
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> clazz;
        try {
            clazz = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            fail("the launcher Activity " + name + " is not in the build yet (excluded-sources.txt)");
            return;
        }
        launch.setClassName(app.getPackageName(), name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(clazz, launch).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity showing = controller.get();

        // an Activity that hands over to another at once (a splash, a trampoline) is followed
        Intent next = shadowOf(showing).getNextStartedActivity();
        while (next != null && next.getComponent() != null && showing.isFinishing()) {
            Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            showing = Robolectric.buildActivity(nextClass, next).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            next = shadowOf(showing).getNextStartedActivity();
        }
        System.out.println("[start] showing: " + showing.getClass().getName());
        Activity shown = showing;
        // the home feed's first answer: its list shows cells (a clean install's privacy dialog holds it back)
        LocalApiTestSupport.await(() -> {
            android.view.ViewGroup feed = shown.findViewById(com.evsaria.superb.feedui.R.id.feedui_list);
            return feed != null && feed.getChildCount() > 0 || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }, 100);
        System.out.println("[start] bottom tabs: " + BottomTabManager.getInstance().getTabTags()
                + ", current: " + BottomTabManager.getInstance().getCurrentTabTag());

        View decor = showing.getWindow().getDecorView();
        DisplayMetrics dm = showing.getResources().getDisplayMetrics();
        int w = dm.widthPixels > 0 ? dm.widthPixels : 1080;
        int h = dm.heightPixels > 0 ? dm.heightPixels : 1920;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // a clean install: the privacy dialog shows a second after the main screen, drawn over its middle
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("[start] dialog: " + (dialog != null && dialog.isShowing() ? dialog.getClass().getName() : "none"));
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            window.layout(0, 0, w, window.getMeasuredHeight());
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate(0, (h - window.getMeasuredHeight()) / 2f);
            window.draw(canvas);
        }
        File out = new File(System.getProperty("start.png", "target/start-screenshot.png"));
        File dir = out.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        assertNotNull(showing);
        System.out.println("[start] screenshot: " + out.getAbsolutePath());
    }
}
