/*
 * Tests the feedback list against a local API server with a signed-in user and one seeded entry.
 * The list activity is built from the intent that the router's //user/feedback route started. The
 * test waits for two adapter items, then opens the editor from the toolbar and submits a new text.
 * The editor must finish with RESULT_OK. That result is delivered back to the list, which must
 * then hold three items, with the sent text at position 2. tearDown stops the server that the test
 * started.
 */
package com.evsaria.android.m_feedback;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.router.SmartRouter;
import com.evsaria.android.m_feedback.feedback.FeedbackActivity;
import com.evsaria.android.m_feedback.feedback.FeedbackListActivity;
import com.evsaria.android.network.LocalApiTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localapi.LocalApiServer;

/** The feedback list (//user/feedback, from the Mine tab): the user's feedback, then one sent from the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackListTest {
    private LocalApiServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listShowsTheUsersFeedbackAndTheOneJustSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        LocalApiTestSupport.signIn();
        // Seeds one feedback entry for user 1001 in the server's store before the list is opened.
        server.store().feedback(1001, "播放卡顿", "");
        SmartRouter.init(app);
        SmartRouter.buildRoute(app, "//user/feedback").withParam("enter_from", "mine").open();
        // The router's intent is taken from the application's queue and used to build the list.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackListActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // the first row is the load-more row
        await(() -> rows.getAdapter().getItemCount() == 2);

        // The toolbar click starts the editor; its intent is kept so the result can be delivered
        // against it later.
        list.findViewById(R.id.feedback_toolbar).performClick();
        Intent toEditor = shadowOf(list).getNextStartedActivity();
        FeedbackActivity editor = Robolectric.buildActivity(FeedbackActivity.class, toEditor).setup().get();
        ((EditText) editor.findViewById(R.id.feedback_edit_content)).setText("字幕不同步");
        editor.findViewById(R.id.feedback_btn_submit).performClick();
        // The editor finishes once the submission completes, so its result code is only read after
        // that.
        await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Robolectric does not pass the editor's result back by itself; receiveResult hands
        // RESULT_OK to the list.
        shadowOf(list).receiveResult(toEditor, Activity.RESULT_OK, null);
        await(() -> rows.getAdapter().getItemCount() == 3);
        // Nothing lays out the RecyclerView in the test, so measuring and laying it out at
        // 1080x1920 lets findViewByPosition return row views.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Position 2 is the third row, after the load-more row and the seeded entry, and it holds
        // the new feedback.
        TextView newest = rows.getLayoutManager().findViewByPosition(2).findViewById(R.id.feedback_item_content);
        assertEquals("字幕不同步", newest.getText().toString());
    }
}
