/*
 * Checks that the event bus gives an observer only the events posted after it subscribed. One seek
 * event is posted before observing and one after, and only the second may arrive.
 */
package com.bytedance.awemeopen.apps.framework.framework.eventbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.awemeopen.apps.framework.event.AosPlayerSeekEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The SDK's event bus: an observer sees only the events posted after it subscribed. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    @Test
    public void observerGetsOnlyLaterEvents() {
        EventBus.post(new AosPlayerSeekEvent("early", 1L));
        // Drains the main looper so the early post is settled before the observer attaches.
        shadowOf(Looper.getMainLooper()).idle();

        List<AosPlayerSeekEvent> received = new ArrayList<>();
        EventBus.getLiveData(AosPlayerSeekEvent.class).observeForever(received::add);
        // Attaching must not replay the early event.
        assertEquals(0, received.size());

        EventBus.post(new AosPlayerSeekEvent("late", 2L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals("late", received.get(0).getAid());
        assertEquals(2L, received.get(0).getSeekTo());
    }
}
