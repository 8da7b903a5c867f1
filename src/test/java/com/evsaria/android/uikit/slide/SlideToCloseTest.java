/*
 * Drives the content frame of a Robolectric activity with synthetic touch sequences to check
 * slide-to-close: a quarter-width drag leaves the page open, and a three-quarter drag finishes it.
 * The drag helper sends one down event, evenly spaced moves and a late up event, then drains the
 * main looper before the assertion runs. Two activities are built, and both are destroyed at the
 * end.
 */
package com.evsaria.android.uikit.slide;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evsaria.superb.feedui.view.ReadHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A sliding page is dragged right from its left edge and closes past half its width. */
@RunWith(RobolectricTestRunner.class)
public class SlideToCloseTest {

    @Test
    public void aShortDragKeepsThePageAndADragPastHalfClosesIt() {
        // Set up before the page, so the dragged page is the later of the two activities.
        ActivityController<ReadHistoryActivity> below = Robolectric.buildActivity(ReadHistoryActivity.class).setup();
        ActivityController<ReadHistoryActivity> page = Robolectric.buildActivity(ReadHistoryActivity.class).setup();
        // The first child of the content view receives the touches, and every event is dispatched
        // to it directly.
        View frame = ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);

        // At a width of 720 px this drags to x = 180, below half.
        drag(frame, frame.getWidth() / 4);
        assertFalse(page.get().isFinishing());

        drag(frame, frame.getWidth() * 3 / 4);
        assertTrue(page.get().isFinishing());
        page.destroy();
        below.destroy();
    }

    private static void drag(View frame, int toX) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 200, 0));
        // Moves step 20 px every 16 ms from x = 20 up to toX; a toX under 20 sends no move at all.
        for (int x = 20; x <= toX; x += 20) {
            t += 16;
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        t += 400;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 200, 0));
        // Runs queued main-thread work, so a finish triggered by the release has happened before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
