/*
 * Calls playVideoWithCallback for a 2 s video of 1280x720 with no source rect. The test checks
 * that the next started intent targets BlackLightVideoActivity and builds the activity from it.
 * After 500 ms, the current video view must be playing v9, and the begin layer of the page's layer
 * stack must be gone. Another 3 s takes playback past the end: the video must have stopped, the
 * activity must be finishing, and the callback must have run once. The layer stack is found by a
 * depth-first walk from the window's decor view.
 */
package com.evsaria.superb.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.i_video.IVideoService;
import com.evsaria.android.supvideoview.manager.VideoPlayerManager;
import com.evsaria.android.supvideoview.videoview.SupVideoView;
import com.evsaria.superb.video.controllerlayer.VideoControllerLayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * The video service opens the black-light page (route //video/play) for a video: a wide video
 * plays there through the app's video view; with auto close the page closes when the video ends,
 * and the caller's callback runs once.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BlackLightVideoActivityTest {

    /** The page's layer stack, kept outside the video view. */
    private static VideoControllerLayerView layers(View view) {
        // Returns the first VideoControllerLayerView in depth-first child order, or null. The loop
        // condition includes the ViewGroup check, so a plain view skips the loop.
        if (view instanceof VideoControllerLayerView) {
            return (VideoControllerLayerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VideoControllerLayerView found = layers(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theServiceOpensThePageThatPlaysTheVideoAndClosesAtItsEnd() {
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        VideoModel model = new VideoModel();
        model.setUri("v9");
        model.setWidth(1280);
        model.setHeight(720);
        model.setDuration(2.0);
        model.setFeedVideoModel("{\"video_id\":\"v9\",\"video_duration\":2.0}");
        final int[] finished = {0};
        // The sixth argument is true here, unlike the drag test, and this page is expected to
        // close at the video end.
        ServiceManager.getService(IVideoService.class).playVideoWithCallback(app, model, 0, false, null,
                true, false, false, null, null, 0, null, false, false, () -> {
                    finished[0]++;
                    return kotlin.Unit.INSTANCE;
                });

        // Robolectric records the started intent rather than launching it, so the activity is
        // built from it below.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(BlackLightVideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BlackLightVideoActivity> controller = Robolectric.buildActivity(BlackLightVideoActivity.class, intent).setup();
        // 500 ms is well short of the 2000 ms duration, so the video must still be playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        SupVideoView videoView = VideoPlayerManager.INSTANCE.getCurrentVideoView();
        assertNotNull(videoView);
        assertTrue(videoView.isPlaying());
        assertEquals("v9", videoView.getVideoBean().getVideoId());
        assertEquals("no play button over the playing video", View.GONE, layers(controller.get().getWindow().getDecorView()).getBeginLayer().getLayerView().getVisibility());

        // 500 + 3000 = 3500 ms, which is past the 2000 ms end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(videoView.isPlaying());
        assertTrue(controller.get().isFinishing());
        assertEquals(1, finished[0]);
        // Destroyed here because this class has no tearDown.
        controller.destroy();
    }
}
