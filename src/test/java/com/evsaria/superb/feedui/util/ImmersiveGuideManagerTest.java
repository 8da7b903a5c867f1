package com.evsaria.superb.feedui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The immersive channel's swipe-up guide: shown once, one second after it is asked for. A touch
 * that closes it within 3 s of showing does not count as seen (it comes back); a later one does.
 */
@RunWith(RobolectricTestRunner.class)
public class ImmersiveGuideManagerTest {

    @Test
    public void quickTouchDoesNotCountButALaterOneDoes() {
        ImmersiveGuideManager guide = ImmersiveGuideManager.INSTANCE;
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

        assertTrue(guide.tryShowGuide(container, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, container.getChildCount());
        guide.dismissGuide(true, false);
        assertEquals(0, container.getChildCount());
        assertTrue(guide.shouldShowGuide());

        assertTrue(guide.tryShowGuide(container, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        SystemClock.sleep(4000);
        guide.dismissGuide(true, false);
        assertFalse(guide.shouldShowGuide());
    }
}
