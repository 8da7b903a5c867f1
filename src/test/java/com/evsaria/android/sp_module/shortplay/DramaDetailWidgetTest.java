package com.evsaria.android.sp_module.shortplay;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.core.business.budrama.detail.DJXDramaListDialog;
import com.bytedance.sdk.djx.core.business.view.share.ShareDialog;
import com.evsaria.android.sp_module.utils.storage.SharedPreferencesUtil2;
import com.evsaria.android.sp_module.shortplay.depend.UiConfig;
import com.evsaria.android.sp_module.shortplay.view.DramaDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The detail page's episode picker, speed menu and share panel are the SDK's own pieces in the app;
 * the app's mid-roll ads between episodes and unlocking a locked episode by the SDK's rewarded ad;
 * the picked speed plays the episode at that speed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DramaDetailWidgetTest {
    private DramaApiTestServer server;
    private ActivityController<DramaDetailActivity> detail;

    @Before
    public void setUp() throws Exception {
        server = new DramaApiTestServer();
    }

    private void open(long dramaId, int episode) throws Exception {
        IShortPlayService service = DramaApiTestServer.startSdk();
        // the SDK keeps its preferences across this JVM's tests: start without an earlier page's record
        com.evsaria.android.sp_module.shortplay.continueskit.ContinueSkitCache.INSTANCE.clearContinueSkit();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        service.openDramaDetail(host, new ShortDetailConfig(dramaId, episode, "push", 1, null, "", "", "", 0, 0, false, 0, 0));
        ShadowLooper.idleMainLooper();
        detail = Robolectric.buildActivity(DramaDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // the episode plays (and is saved for "continue watching") once the drama's info has come
        await(() -> continueIndex() == episode);
    }

    @After
    public void tearDown() {
        detail.destroy();
        server.stop();
    }

    private View tagged(String tag) {
        return detail.get().findViewById(R.id.fl_container).findViewWithTag(tag);
    }

    private TextView episodeText() {
        return (TextView) ((android.view.ViewGroup) tagged("djx_episode_picker").getParent()).getChildAt(0);
    }

    /** The episode the page saved for "continue watching". */
    private static int continueIndex() {
        return SharedPreferencesUtil2.getPrefs(ShortPlayConstants.INSTANCE.getTag()).getInt("continue_skit_index", -1);
    }

    private DJXDramaListDialog openEpisodeList() throws InterruptedException {
        // the picker opens once the drama's info has come from the server
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        await(() -> {
            tagged("djx_episode_picker").performClick();
            ShadowLooper.idleMainLooper();
            return ShadowDialog.getLatestDialog() != before;
        });
        return (DJXDramaListDialog) ShadowDialog.getLatestDialog();
    }

    private void pick(int episode) throws InterruptedException {
        DJXDramaListDialog dialog = openEpisodeList();
        RecyclerView list = dialog.findViewById(R.id.djx_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.djx_drama_title);
            if (title.getText().toString().equals("第" + episode + "集")) {
                list.getChildAt(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private String tapNext() {
        tagged(tagged("djx_mid_ad").getVisibility() == View.VISIBLE ? "djx_ad_next" : "djx_next").performClick();
        ShadowLooper.idleMainLooper();
        return episodeText().getText().toString();
    }

    @Test
    public void pickingAnEpisodeShowsItAndALockedOneStaysLocked() throws Exception {
        // Drama 8001 has 24 episodes, the first 6 free.
        open(8001, 1);
        // the episode's video (from the drama API) plays in the SDK's video holder
        TextView progress = (TextView) tagged("djx_progress");
        await(() -> progress.getText().toString().matches("[1-9]\\d* / 60 s"), 500);
        pick(3);
        assertEquals("8001 · 3", episodeText().getText().toString());
        assertEquals(3, continueIndex());

        pick(10);
        assertEquals("8001 · 10 (未解锁)", episodeText().getText().toString());
        assertEquals(3, continueIndex());
    }

    /** A short drag on the episode list after an earlier drag leaves the list open (it closes only when pulled down far). */
    @Test
    public void aSecondShortDragOnTheEpisodeListKeepsItOpen() throws Exception {
        open(8001, 1);
        DJXDramaListDialog dialog = openEpisodeList();
        View decor = dialog.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1000, 2000);
        // a first small pull that springs back, then a touch lower down that moves the finger by 10 px
        drag(dialog, 100, 110, 120);
        assertTrue(dialog.isShowing());
        drag(dialog, 1500, 1510);
        assertTrue(dialog.isShowing());
    }

    private static void drag(DJXDramaListDialog dialog, float... ys) {
        long t = android.os.SystemClock.uptimeMillis();
        dialog.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 500, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            dialog.onTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, 500, ys[i], 0));
        }
        dialog.onTouchEvent(android.view.MotionEvent.obtain(t, t + ys.length * 16, android.view.MotionEvent.ACTION_UP, 500, ys[ys.length - 1], 0));
        ShadowLooper.idleMainLooper();
    }

    /** The next episode's video model comes from the server and plays in the same video holder. */
    @Test
    public void nextPlaysTheNextEpisodeFromItsStart() throws Exception {
        open(8001, 1);
        TextView progress = (TextView) tagged("djx_progress");
        await(() -> progress.getText().toString().matches("[1-9]\\d* / 60 s"), 500);
        assertEquals("8001 · 2", tapNext());
        await(() -> progress.getText().toString().equals("0 / 60 s"), 100);
        await(() -> progress.getText().toString().matches("[1-9]\\d* / 60 s"), 500);
    }

    /** A page opened again starts the episode where it was left, not from 0 s. */
    @Test
    public void aReopenedEpisodeContinuesWhereItWasLeft() throws Exception {
        open(8001, 5);
        TextView progress = (TextView) tagged("djx_progress");
        await(() -> progress.getText().toString().equals("5 / 60 s"), 100);
        detail.pause().stop().destroy();

        open(8001, 5);
        TextView again = (TextView) tagged("djx_progress");
        await(() -> again.getText().length() > 0, 60);
        assertEquals("5 / 60 s", again.getText().toString());
    }

    /** 2.0X in the speed menu plays the episode on at twice the speed (and keeps the speed). */
    @Test
    public void speedMenuPlaysAtThePickedSpeedAndShareOpensThePanel() throws Exception {
        open(8001, 1);
        TextView progress = (TextView) tagged("djx_progress");
        await(() -> progress.getText().toString().matches("[1-9]\\d* / 60 s"), 500);
        tagged("djx_speed").performClick();
        ShadowLooper.idleMainLooper();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickText(menu, "2.0X");
        // The SDK keeps the context it was started with.
        assertEquals(2f, com.bytedance.sdk.djx.utils.ContextHolder.getContext().getSharedPreferences(UiConfig.SPEED_PREFS, Context.MODE_PRIVATE)
                .getFloat(UiConfig.KEY_SPEED, 1f), 0f);
        int from = Integer.parseInt(progress.getText().toString().split(" ")[0]);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(20, Integer.parseInt(progress.getText().toString().split(" ")[0]) - from, 1);

        tagged("djx_share").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void anAdShowsBetweenEpisodesAfterTheFirstFive() throws Exception {
        // the app's ad requests go through its HTTP client to the local server's ad recall route
        com.evsaria.android.network.LocalApiTestSupport.pointAt(RuntimeEnvironment.getApplication(), server.server);
        open(8002, 1);  // 12 episodes, all free
        for (int i = 2; i <= 5; i++) {
            assertEquals("8002 · " + i, tapNext());
        }
        View adCell = tagged("djx_mid_ad");
        int[] rounds = {0};
        // the first ad comes from the server while episodes play; the slot waits for it
        await(() -> {
            if (adCell.getVisibility() != View.VISIBLE && ++rounds[0] % 5 == 0) {
                tapNext();
            }
            return adCell.getVisibility() == View.VISIBLE;
        });
        String before = episodeText().getText().toString();
        assertTrue(((android.view.ViewGroup) adCell).getChildAt(0).getClass().getName().contains("ShortPlayDrawView"));

        String after = tapNext();
        assertEquals(View.GONE, adCell.getVisibility());
        assertEquals("8002 · " + (Integer.parseInt(before.substring(7)) + 1), after);
    }

    @Test
    public void unlockAdRewardUnlocksTheLockedEpisodeOnly() throws Exception {
        // the app starts the ad SDK at its start; the drama SDK's unlock ad is that SDK's rewarded video
        com.bykv.vk.openvk.TTVfSdk.init(RuntimeEnvironment.getApplication(), new com.bykv.vk.openvk.TTVfConfig.Builder().appId("test-app").build());
        com.bykv.vk.openvk.TTVfSdk.start(null);
        open(8001, 6);
        TextView progress = (TextView) tagged("djx_progress");
        await(() -> progress.getText().toString().matches("[1-9]\\d* / 60 s"), 500);
        assertEquals("8001 · 7 (未解锁)", tapNext());
        assertEquals(6, continueIndex());
        // episode 6 stops under the locked episode 7
        String left = progress.getText().toString();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(left, progress.getText().toString());

        tagged("djx_unlock_ad").performClick();
        await(() -> episodeText().getText().toString().equals("8001 · 7"));
        assertEquals(7, continueIndex());
        assertEquals("8001 · 8 (未解锁)", tapNext());
        assertEquals(View.VISIBLE, tagged("djx_unlock_ad").getVisibility());
    }

    @Test
    public void aLandscapeEpisodeGoesFullscreenAndBackLeavesItFirst() throws Exception {
        open(8003, 1);  // its videos are wider than high
        View button = tagged("djx_fullscreen");
        await(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.get().getRequestedOrientation());

        detail.get().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.get().getRequestedOrientation());
        assertTrue(!detail.get().isFinishing());
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.performClick()) {
                    return true;
                }
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
