/*
 * Registers a handler in the static ActionRegistry under a container id, sends an event through a
 * TTLynxBridge, and checks that delivery waits for the main looper. With the looper paused,
 * nothing runs until idle() drains the queue. The registration is removed in finally, so the
 * static registry does not carry the handler into other tests.
 */
package com.bytedance.sdk.ttlynx.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.ttlynx.core.action.ActionRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/** A card's script calls TTLynxBridge.dispatchEvent: the event reaches the native handler registered under the card's id, on the main thread. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TTLynxBridgeTest {

    @Test
    public void eventFromACardReachesTheHandlerOfItsContainerIdOnTheMainThread() {
        List<String> got = new ArrayList<>();
        // The handler joins every argument but the view with pipes, so one equality check covers
        // tag, action, type and params.
        ActionRegistry.register("card-7", (view, tag, action, type, params) -> got.add(tag + "|" + action + "|" + type + "|" + params));
        try {
            TTLynxBridge bridge = new TTLynxBridge(RuntimeEnvironment.getApplication());
            bridge.dispatchEvent("ad_click", "{\"tag\":\"embeded_ad\"}", "card-7");
            // Still empty because the dispatch is posted to the paused main looper rather than run
            // inline.
            assertTrue(got.isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            // The card id arrives as tag, the event name as action, and the type as
            // template_common_click.
            assertEquals("card-7|ad_click|template_common_click|{\"tag\":\"embeded_ad\"}", got.get(0));
            // An id with no registered handler yields the string "false" from the result variant.
            assertEquals("false", bridge.dispatchEventForResult("ad_click", "{}", "card-unknown"));
        } finally {
            ActionRegistry.unregister("card-7");
        }
    }
}
