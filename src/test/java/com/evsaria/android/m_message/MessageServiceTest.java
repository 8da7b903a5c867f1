/*
 * Checks the websocket message routing behind the message service. The test first checks that the
 * service ServiceManager returns is the MessageService singleton. It then launches MainActivity
 * and confirms a socket listener for type 40 exists. Feeding a ReceivedMsg straight into that
 * listener must hand its payload text to a MessageSender added through the service. Finally, for a
 * type no one else uses, the socket listener must appear with the first sender and vanish with the
 * last. Under the paused looper, queued start-up and activity work runs only when the main looper
 * is idled.
 */
package com.evsaria.android.m_message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.i_message.IMessageService;
import com.evsaria.android.i_message.MessageSender;
import com.ss.android.websocket.ws.WebSocketInst;
import com.ss.android.websocket.ws.output.ReceivedMsg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Messages: the main screen listens for websocket type 40 through the message service; a message of that type reaches every listener added for it, and the socket listener goes when the last one does. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageServiceTest {

    @After
    public void tearDown() {
        // The tab manager is a process-wide singleton that MainActivity fills, so it is reset to
        // keep one test's tabs out of the next.
        BottomTabManager.getInstance().reset();
    }

    @Test
    public void websocketMessagesReachTheListenersOfTheirType() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the start-up work queued on the paused main looper, so that services are registered
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        IMessageService service = ServiceManager.getService(IMessageService.class);
        assertSame(MessageService.INSTANCE, service);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Checked before the test adds its own sender, so the type-40 socket listener can only
        // have come from the activity.
        assertTrue("MainActivity listens for type 40", WebSocketInst.getWSMsgListeners().containsKey(40));

        List<String> got = new ArrayList<>();
        MessageSender mine = got::add;
        service.addWsMsgListener(40, mine);
        String text = "{\"tab_list\":\"[0,2]\"}";
        // Calls the registered socket listener directly instead of going through a live socket.
        // The payload is the UTF-8 bytes of the text, and the sender must receive exactly that
        // text once.
        WebSocketInst.getWSMsgListeners().get(40)
                .onMsgReceived(new ReceivedMsg("ws://local", 40, 1L, text.getBytes(StandardCharsets.UTF_8)));
        assertEquals(1, got.size());
        assertEquals(text, got.get(0));

        // The activity is torn down and the test's own sender removed, so no type-40 listener of
        // this test stays behind before the type-77 check.
        main.pause().stop().destroy();
        service.removeWsMsgListener(40, mine);

        // a type nobody else listens for: its socket listener comes with the first listener and goes with the last
        service.addWsMsgListener(77, mine);
        // Adding the first sender for 77 creates the socket listener; removing that same sender,
        // the last one, must delete it again.
        assertTrue(WebSocketInst.getWSMsgListeners().containsKey(77));
        service.removeWsMsgListener(77, mine);
        assertFalse(WebSocketInst.getWSMsgListeners().containsKey(77));
    }
}
