/*
 * Opens a 30 s wide video through the video service's playVideoWithCallback, giving it a source
 * rect. The test catches the started intent and builds BlackLightVideoActivity from it. It finds
 * the fragment's SimpleDragView and the current video view. drag sends a down event, four moves
 * and an up event along the y axis, then advances 400 ms. A 5% drag must leave the activity
 * running with the video at translation 0. A 40% drag must finish the activity and run the
 * callback once. Only about 1.6 s of virtual time pass in total, far short of the 30 s end, so the
 * end of the video cannot close the page.
 */
package com.evsaria.superb.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.i_video.IVideoService;
import com.evsaria.android.supvideoview.manager.VideoPlayerManager;
import com.evsaria.android.uikit.widget.SimpleDragView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * A video opened from its place in the feed: dragging it down a little springs it back and the
 * page stays; dragging it past the threshold closes the page and the caller hears of it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BlackLightDragCloseTest {

    @Test
    public void aShortDragSpringsBackAndALongDragClosesThePage() {
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        VideoModel model = new VideoModel();
        model.setUri("v21");
        model.setWidth(1280);
        model.setHeight(720);
        model.setDuration(30.0);
        model.setFeedVideoModel("{\"video_id\":\"v21\",\"video_duration\":30.0}");
        // Counts callback runs. The lambda returns kotlin.Unit because the service takes a Kotlin
        // function type.
        final int[] finished = {0};
        // The sixth argument is false here and true in the activity test, whose page closes when
        // the video ends. The Rect gives the video's place in the feed.
        ServiceManager.getService(IVideoService.class).playVideoWithCallback(app, model, 0, false, null,
                false, false, false, null, null, 0, new Rect(0, 100, 200, 220), false, false, () -> {
                    finished[0]++;
                    return kotlin.Unit.INSTANCE;
                });
        // Robolectric records the started intent rather than launching it, so the activity is
        // built from that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<BlackLightVideoActivity> controller = Robolectric.buildActivity(BlackLightVideoActivity.class, intent).setup();
        // Runs 800 ms of posted work, so the fragment and the playing video view exist before the
        // lookups.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        BlackLightVideoFragment fragment = (BlackLightVideoFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(BlackLightVideoActivity.TAG_BLACK_LIGHT_FRAGMENT);
        assertNotNull(fragment);
        SimpleDragView page = (SimpleDragView) fragment.getView();
        View video = VideoPlayerManager.INSTANCE.getCurrentVideoView();
        assertNotNull(video);
        int height = page.getHeight();
        // The drag distances are fractions of this height. A height of 0 would make both drags
        // move nothing.
        assertTrue(height > 0);

        // On a 1000 px page this is 50 px. It stays under the close threshold and springs back to
        // 0 within the 400 ms that drag waits.
        drag(page, height * 0.05f);
        assertFalse(controller.get().isFinishing());
        assertEquals(0f, video.getTranslationY(), 0.01f);

        // On a 1000 px page this is 400 px, which is enough to close the page and notify the
        // caller.
        drag(page, height * 0.4f);
        assertTrue(controller.get().isFinishing());
        assertEquals(1, finished[0]);
        controller.destroy();
    }

    /**
     * Events are 16 ms apart, with the up event at 80 ms. For a distance of 200 the moves land 50,
     * 100, 150 and 200 px below y=200, and the up event lands at the full distance. The final 400
     * ms lets the spring-back or close run.
     */
    private static void drag(View page, float distance) {
        long down = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100f, 200f, 0));
        for (int step = 1; step <= 4; step++) {
            page.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, 100f, 200f + distance * step / 4, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, 100f, 200f + distance, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
