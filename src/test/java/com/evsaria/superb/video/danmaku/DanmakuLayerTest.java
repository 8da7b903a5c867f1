/*
 * Starts a local API server, signs in, and loads feed cell 9001. It then puts a DanmakuLayer into
 * a VideoControllerLayerView, which serves as the media controller of a CommonVideoView inside a
 * real activity. After the player starts, the test turns danmaku on through the DanmakuListener
 * taken from the layer view's dependency center. It walks the layer's view tree to find the
 * DanmakuView and waits for the expected texts. A text sent through the danmaku service with the
 * layer's presenter must then show on that view and appear in the server's list for item 9001.
 */
package com.evsaria.superb.video.danmaku;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.i_danmaku.DanmakuSendCallback;
import com.evsaria.android.i_danmaku.IDanmakuService;
import com.evsaria.android.i_supplayer.VideoBean;
import com.evsaria.android.m_danmaku.DanmakuView;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.android.module.feed.repo.network.FeedNetworkClient;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.shell.image.FrescoInitializer;
import com.evsaria.superb.video.controllerlayer.VideoControllerLayerView;
import com.evsaria.superb.video.videoview.CommonVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import localapi.LocalApiServer;

/**
 * A feed video with its danmaku layer over the player: as the video plays, the danmaku the server
 * holds for it up to the position come on screen; one sent through the danmaku service shows at once
 * and is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DanmakuLayerTest {
    /**
     * Kept in a field so tearDown can destroy the activity even when an assertion fails partway
     * through. It stays null if the test fails before the activity is built.
     */
    private ActivityController<Activity> controller;

    @After
    public void tearDown() {
        // The guard covers failures that happen before the activity exists.
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void danmakuShowAsTheVideoPlaysAndASentOneJoinsThem() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        LocalApiServer server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication());
        LocalApiTestSupport.signIn();
        FrescoInitializer.INSTANCE.init(RuntimeEnvironment.getApplication());
        // The 9001 id here matches the item_id used below to read the server's danmaku list.
        AbsFeedCell cell = FeedNetworkClient.INSTANCE.requestFeedCell(1, 9001L, -1L).getData();

        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        DanmakuLayer layer = new DanmakuLayer(activity);
        layer.bindFeedCell(cell);
        VideoControllerLayerView layers = new VideoControllerLayerView(activity);
        layers.addLayer(layer);
        CommonVideoView player = new CommonVideoView(activity);
        // The player is placed in the activity's window, and its layer stack comes in as its media
        // controller.
        activity.setContentView(player);
        player.setMediaController(layers);
        VideoBean bean = new VideoBean();
        bean.setVideoId("v9001");
        bean.setFeedVideoModel("{\"video_id\":\"v9001\",\"video_duration\":15.0}");
        player.setVideoBean(bean);
        player.start();
        // the video's controls turn danmaku on through the layer they find in the player's dependencies
        layers.getDependencyCenter().get(DanmakuListener.class).updateDanmakuVisibility(true);

        DanmakuView danmaku = find(layer);
        // Wait for one text, then check the others against the same snapshot. This shows how far
        // playback has reached: "It opened the door!" is already due, and "Here it comes again" is
        // not yet due.
        await(() -> danmaku.shownTexts().contains("Smart cat"), 200);
        List<String> shown = danmaku.shownTexts();
        assertTrue(shown.toString(), shown.contains("It opened the door!"));
        assertTrue(shown.toString(), !shown.contains("Here it comes again"));

        IDanmakuService service = ServiceManager.getService(IDanmakuService.class);
        // The layer's own presenter is passed, so the sent text can reach this DanmakuView. The
        // empty map and the callback with no overridden methods add no extra data.
        service.sendDanmaku(activity, "Nice door trick", false, 1L, layer.getDanmakuPresenter(),
                Collections.emptyMap(), new DanmakuSendCallback() {});
        // This wait uses await's default second argument.
        await(() -> danmaku.shownTexts().contains("Nice door trick"));
        // Reads the list straight from the local server's URL, so the check sees what the server
        // stored. The test expects the signed-in user's id, 1001.
        try (InputStream in = new URL(server.baseUrl() + "bds/danmaku/list/?item_id=9001").openStream()) {
            String list = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(list, list.contains("\"text\":\"Nice door trick\""));
            assertTrue(list, list.contains("\"user_id\":1001"));
        }
        // The view is still visible after the send.
        assertEquals(View.VISIBLE, danmaku.getVisibility());
    }

    /**
     * Depth-first search in child order. It returns the first DanmakuView it meets, or null when
     * the tree holds none.
     */
    private static DanmakuView find(View view) {
        if (view instanceof DanmakuView) {
            return (DanmakuView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DanmakuView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
