/*
 * Exercises the multi-tap like view that MultiDiggFactory hands out per activity. The test feeds
 * touch events on a fake like button straight into MultiDiggView.onTouch, along with whether the
 * item is already liked. LikeButton counts performDiggClick calls and records the count passed to
 * each showDiggAnimation, so the tests can see when a touch becomes a like and when it becomes an
 * animation burst. Quick taps like once and then build a streak; a long press on an unliked item
 * likes it once and shows one burst.
 */
package com.ss.android.article.base.ui.multidigg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiDiggTest {

    /**
     * Both IMultiDiggClickView callbacks only record: clicks counts likes, and bursts keeps each
     * burst's count in call order.
     */
    static class LikeButton extends View implements IMultiDiggClickView {
        int clicks;
        final List<Integer> bursts = new ArrayList<>();

        LikeButton(Context context) {
            super(context);
        }

        @Override
        public void performDiggClick() {
            clicks++;
        }

        @Override
        public void showDiggAnimation(int count) {
            bursts.add(count);
        }
    }

    /**
     * One tap is a down and an up at the same point, 50 ms apart, which is well short of the
     * long-press timeout; both events go to the view with the given liked flag.
     */
    private static void tap(MultiDiggView view, LikeButton button, boolean liked) {
        long t = SystemClock.uptimeMillis();
        view.onTouch(button, liked, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.onTouch(button, liked, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void tapsOnTheLikeButtonLikeOnceThenBuildAStreak() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiDiggView view = MultiDiggFactory.createMultiDiggView(activity);
        assertNotNull(view);
        // The factory returns the same view for the same activity.
        assertSame(view, MultiDiggFactory.createMultiDiggView(activity));

        LikeButton button = new LikeButton(activity);
        view.setResourceGroup("default");
        // Trace: the first tap (liked false) gives one click and burst 1. The next two taps (liked
        // true) add bursts 2 and 3 with no further click, so the count ends at 3.
        tap(view, button, false);
        tap(view, button, true);
        tap(view, button, true);

        assertEquals(1, button.clicks);
        assertEquals(List.of(1, 2, 3), button.bursts);
        assertEquals(3, view.getCount());
    }

    /** Holding the like button of a comment not yet liked likes it once, then the bursts follow. */
    @Test
    public void aLongPressOnAnUnlikedCommentLikesItOnceThenBursts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiDiggView view = MultiDiggFactory.createMultiDiggView(activity);
        assertNotNull(view);

        LikeButton button = new LikeButton(activity);
        view.setResourceGroup("default");
        // frames wait for the clock, so the bursts' animations do not keep the looper busy
        ShadowChoreographer.setPaused(true);
        long t = SystemClock.uptimeMillis();
        view.onTouch(button, false, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the main looper past the long-press timeout lets the view's long-press
        // handling run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        long up = SystemClock.uptimeMillis();
        // The up event keeps the down time t, so it closes the same gesture that began before the
        // wait.
        view.onTouch(button, false, MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, 5, 5, 0));

        assertEquals(1, button.clicks);
        assertEquals(List.of(1), button.bursts);
        assertEquals(1, view.getCount());
    }
}
