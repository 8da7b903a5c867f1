/*
 * Drives a fresh CommonVideoView in each test. setUp adds a listener that appends every play state
 * integer to a list. The video source is handed over only when the view reports stage 1 to its
 * completion listener. Each test then runs the main looper so the engine can move on. The checks
 * compare raw state integers: 1, 2, 3 in order after a start, 4 after an early pause, 5 at the
 * end, and -1 when there is no source.
 */
package com.evsaria.superb.video.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evsaria.android.i_supplayer.VideoBean;
import com.evsaria.android.shell.image.FrescoInitializer;
import com.evsaria.android.supvideoview.listener.CompletionListener;
import com.evsaria.android.supvideoview.listener.ErrorListener;
import com.evsaria.android.supvideoview.listener.PlayStateListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The feed video view plays what its holder hands it at stage 1 through the video engine: idle,
 * preparing, prepared, playing, then completed once the video's duration has passed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonVideoViewPlayTest {
    private CommonVideoView view;
    /**
     * JUnit builds a new instance for each test, so states never carry over from one test to the
     * next.
     */
    private final List<Integer> states = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FrescoInitializer.INSTANCE.init(app);
        view = new CommonVideoView(app);
        view.addPlayStateListener(new PlayStateListener() {
            @Override
            public void onPlayStateChanged(int state) {
                states.add(state);
            }
        });
    }

    /** Hands the view a 2 s bean when the player asks for one at stage 1; runs onCompletion when it ends. */
    private void giveTheBeanAtStageOne(final Runnable onCompletion) {
        view.addCompletionListener(new CompletionListener() {
            @Override
            public void onPlayerStageChanged(int stage) {
                // Only stage 1 gets a bean, and other stages are ignored. A view without this
                // listener has no source at all, as the last test shows.
                if (stage == 1) {
                    VideoBean bean = new VideoBean();
                    bean.setVideoId("v1");
                    // A video_duration of 2.0 seconds shows up as a getDuration of 2000 ms in the
                    // first test.
                    bean.setFeedVideoModel("{\"video_id\":\"v1\",\"video_duration\":2.0}");
                    view.setVideoBean(bean);
                }
            }

            @Override
            public void onCompletion() {
                onCompletion.run();
            }
        });
    }

    @Test
    public void playsTheStageOneBeanToTheEnd() {
        // A one-element array lets the lambda set the flag while the variable itself stays
        // effectively final.
        final boolean[] completed = {false};
        giveTheBeanAtStageOne(() -> completed[0] = true);

        view.start();
        // idle runs everything queued so far without moving the clock. The video reaches playing
        // but not its end.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 2, 3), states);
        assertTrue(view.isPlaying());
        assertEquals(2000L, view.getDuration());

        // 3 s passes the 2 s duration, so completion fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(completed[0]);
        assertEquals(5, view.getPlayState());
        // The last state is still the playing state, 3, from before the completion.
        assertEquals(3, view.getLastPlayState());
    }

    /** A video the user pauses while it is still preparing stays paused once it is ready. */
    @Test
    public void aPauseWhilePreparingKeepsTheVideoPaused() {
        giveTheBeanAtStageOne(() -> { });

        view.start();
        // The pause runs before the looper lets preparation finish, so it arrives while the video
        // is preparing. After idle the state is 4, not 3.
        view.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, view.getPlayState());
        assertFalse(view.isPlaying());
    }

    @Test
    public void aPlayWithoutASourceFails() {
        final String[] message = {null};
        view.addErrorListener(new ErrorListener() {
            @Override
            public void onError(int code, String msg) {
                message[0] = msg;
            }
        });

        // No stage-1 listener was added, so start has nothing to play and reports the error.
        view.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, view.getPlayState());
        assertFalse(view.isPlaying());
        assertEquals("no video source", message[0]);
    }
}
