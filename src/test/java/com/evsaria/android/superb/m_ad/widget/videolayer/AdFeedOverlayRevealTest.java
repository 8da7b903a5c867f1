/*
 * Checks when the advertiser overlay's bottom banner appears by running an ad video's layer stack
 * under a player on Robolectric's paused main looper, where time moves only when the test advances
 * it. The test builds an activity and initialises Fresco. It registers a stub AdAnimatedView in
 * the DependencyContainer given to the layer container, sets the layers as the player's media
 * controller and starts a 10 s video. After each clock step it calls updateProgress on the side
 * layer by hand and reads the banner. Making the side layer not showable then hides the whole
 * overlay on the next update.
 */
package com.evsaria.android.superb.m_ad.widget.videolayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.evsaria.android.i_supplayer.VideoBean;
import com.evsaria.android.shell.image.FrescoInitializer;
import com.evsaria.android.superb.m_ad.R;
import com.evsaria.android.superb.m_ad.interfaces.AdAnimatedView;
import com.evsaria.android.utils.DependencyContainer;
import com.evsaria.superb.video.videoview.CommonVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * A feed ad video's layer stack carries the advertiser overlay: its bottom banner stays hidden for the
 * first 3 s of play and slides in after, and the whole overlay goes once the holder makes it not showable.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdFeedOverlayRevealTest {
    /**
     * Kept in a field so tearDown can destroy the activity even when an assertion fails mid-test.
     */
    private ActivityController<Activity> controller;

    @After
    public void tearDown() {
        // Null when the test failed before buildActivity returned.
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void theBannerComesAfterThreeSecondsOfPlay() {
        // Runs tasks already posted to the paused main looper before the activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        FrescoInitializer.INSTANCE.init(activity.getApplication());
        DependencyContainer holderDependency = new DependencyContainer();
        // The stub reports a 1 ms animation and an animator from 0 to 1. It is never expanded,
        // animating or shown, and has no content view.
        holderDependency.register(AdAnimatedView.class, new AdAnimatedView() {
            public int getAnimationDuration() { return 1; }
            public ValueAnimator getAnimator() { return ValueAnimator.ofFloat(0f, 1f); }
            public boolean isExpanded() { return false; }
            public boolean isAnimating() { return false; }
            public boolean isShown() { return false; }
            public View getContentView() { return null; }
        });
        // Null attributes, default style 0, the container holding the stub, and false for the last
        // flag.
        AdVideoLayerContainer layers = new AdVideoLayerContainer(activity, null, 0, holderDependency, false);
        AdVideoSideLayer side = layers.getAdVideoSideLayer();
        assertNotNull(side);
        View banner = side.getOverlay().findViewById(R.id.bottom_banner_cover_container);

        CommonVideoView player = new CommonVideoView(activity);
        activity.setContentView(player);
        player.setMediaController(layers);
        VideoBean bean = new VideoBean();
        bean.setVideoId("ad1");
        // The feed model gives video ad1 a duration of 10.0 s, so the 3 s mark falls inside
        // playback.
        bean.setFeedVideoModel("{\"video_id\":\"ad1\",\"video_duration\":10.0}");
        player.setVideoBean(bean);
        player.start();
        // 1500 ms, then 500 ms after the progress update, makes 2 s of virtual play, still under 3
        // s, so the banner must be GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // With the looper paused, progress is read only when the test calls updateProgress.
        side.updateProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, banner.getVisibility());

        // Another 1500 + 500 ms brings play to 4 s, past 3 s. The 500 ms after the update lets the
        // reveal run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        side.updateProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A delta of 0 requires the alpha to be exactly 1.
        assertEquals(1f, banner.getAlpha(), 0f);

        // No idling follows, so the next updateProgress alone must hide the overlay.
        side.setShowable(false);
        side.updateProgress();
        assertEquals(View.GONE, side.getOverlay().getVisibility());
    }
}
