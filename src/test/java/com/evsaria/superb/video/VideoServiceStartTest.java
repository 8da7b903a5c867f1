/*
 * Checks that the video service from the service manager finishes its start work once the paused
 * main looper runs, and that a video started in a CommonVideoView reports its position and states
 * to that service. The main looper is paused, so virtual time moves only through the idle calls.
 * The test waits for a non-null play option before it registers a listener. A listener then
 * records states as "id:state" strings. Last, it stores and overwrites a position for a different
 * id directly on the service.
 */
package com.evsaria.superb.video;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.i_supplayer.VideoBean;
import com.evsaria.android.i_video.IVideoService;
import com.evsaria.android.i_video.PlayStateChangeListener;
import com.evsaria.android.shell.image.FrescoInitializer;
import com.evsaria.superb.video.videoview.CommonVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start runs init_video (the player's play option is set), and a video played through the app's
 * player view reaches the video service's listeners up to its completion; the service then keeps the
 * position it is given for a video id.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoServiceStartTest {

    @Test
    public void startSetsUpThePlayerAndAVideoPlaysToTheEnd() throws Exception {
        // With the looper paused, this runs the tasks queued so far, including any start work
        // posted when the app launched.
        shadowOf(Looper.getMainLooper()).idle();
        final IVideoService service = ServiceManager.getService(IVideoService.class);
        // A non-null play option is the sign that the start work has run.
        await(() -> service.getPlayOption() != null, 50);

        final List<String> states = new ArrayList<>();
        // Entries read like "v7:playing", so the checks below match on plain strings.
        PlayStateChangeListener listener = (videoId, state, code) -> states.add(videoId + ":" + state);
        service.registerPlayStateChangeListener(listener);

        Application app = RuntimeEnvironment.getApplication();
        FrescoInitializer.INSTANCE.init(app);
        CommonVideoView view = new CommonVideoView(app);
        VideoBean bean = new VideoBean();
        bean.setVideoId("v7");
        bean.setFeedVideoModel("{\"video_id\":\"v7\",\"video_duration\":2.0}");
        view.setVideoBean(bean);
        view.start();
        // Advancing 1000 ms of virtual time reaches the middle of the 2.0 s video, and the service
        // reports 1000 for v7. This shows the view passes its position to the service while it
        // plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1000L, service.getPlayProgress("v7"));

        // Two more seconds take the clock to 3 s, past the 2 s end, so the last recorded state
        // must be the completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(states.toString(), states.contains("v7:playing"));
        assertEquals("v7:completed", states.get(states.size() - 1));

        // Removed first, so the state checks are finished before the position checks begin.
        service.unRegisterPlayStateChangeListener(listener);
        service.setPlayProgress("v8", 4200L);
        assertEquals(4200L, service.getPlayProgress("v8"));
        // Writing 0 replaces the stored 4200, so no value anywhere in the full map can still be
        // 4200.
        service.setPlayProgress("v8", 0L);
        assertEquals(0L, service.getPlayProgress("v8"));
        assertFalse(service.getAllPlayProgress().containsValue(4200L));
    }
}
