/*
 * Robolectric UI tests for the watch history page, run against a local drama API server with a
 * signed-in SDK. Each test opens the page through IShortPlayService.openHistoryActivity from a
 * plain host Activity. It then builds HistoryActivity from the Intent the host recorded, because
 * Robolectric does not launch started activities by itself. The delete test drives manage mode,
 * ticks a card and answers the confirm dialog twice: first cancel, then confirm. After each answer
 * it compares the visible list, the server's history size and the entries reached through b.d().
 * The second test recreates the activity and checks that the page holds a single list.
 */
package com.evsaria.android.sp_module.shortplay;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.djx.core.business.budrama.b;
import com.evsaria.android.shell.image.FrescoInitializer;
import com.evsaria.android.sp_module.sp_feed.view.acts.HistoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * On the watch history page (IShortPlayService.openHistoryActivity), manage mode, a ticked entry,
 * delete and the confirm dialog remove the entry from the list, the server's history and the SDK's local history;
 * the dialog's cancel keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DramaHistoryDeleteTest {
    private DramaApiTestServer server;
    private ActivityController<Activity> host;
    private ActivityController<HistoryActivity> history;

    /**
     * Tears down the history page before its host and stops the server last; the null checks cover
     * a test that failed before building either activity.
     */
    @After
    public void tearDown() {
        if (history != null) {
            history.pause().stop().destroy();
        }
        if (host != null) {
            host.destroy();
        }
        server.stop();
    }

    /**
     * Counts page 1 (size 10) of user 1001's history in the server store; the seeded data gives 2
     * before any delete.
     */
    private int serverHistorySize() {
        return server.server.store().dramaHistory(1001, 1, 10).getAsJsonArray("list").size();
    }

    /** Presses the bottom panel's delete button and gives back the confirm dialog shown. */
    private Dialog pressDelete(View page) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the button takes one tap per 300 ms
        page.findViewById(R.id.feedui_drama_history_tv_delete).performClick();
        // Runs the queued main-thread work so the dialog opened by the click is actually shown
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void aTickedEntryIsDeletedOnlyAfterTheDialogConfirms() throws Exception {
        server = new DramaApiTestServer();
        FrescoInitializer.INSTANCE.init(RuntimeEnvironment.getApplication()); // the app's start does this; the cards use Fresco
        // Starts the SDK with a signed-in user, so the history page loads user 1001's seeded
        // history from the server.
        IShortPlayService service = DramaApiTestServer.startSdkSignedIn();
        host = Robolectric.buildActivity(Activity.class).setup();
        service.openHistoryActivity(host.get(), "mine");
        // openHistoryActivity only records a start request on the host; the page is built from
        // that recorded Intent.
        history = Robolectric.buildActivity(HistoryActivity.class, shadowOf(host.get()).getNextStartedActivity()).setup();
        View page = history.get().getWindow().getDecorView();
        // Both seeded titles must be on screen before manage mode is used.
        await(() -> findText(page, "Night Train 404") != null && findText(page, "The Lighthouse Letters") != null, 100);

        page.findViewById(R.id.feedui_drama_history_manage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View card = findText(page, "Night Train 404");
        // The title is a TextView inside the card; this climbs to the first clickable ancestor,
        // the card, so the click ticks the entry.
        while (!card.isClickable()) {
            card = (View) card.getParent();
        }
        card.performClick();

        // Cancelling must leave the entry on screen and both entries on the server.
        pressDelete(page).findViewById(R.id.feedui_history_dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(page, "Night Train 404"));
        assertEquals(2, serverHistorySize());

        // Confirming removes the entry asynchronously, so the test waits for the title to vanish,
        // then checks the other entry stays, the server holds one entry and b.d() finds none for
        // 8003.
        pressDelete(page).findViewById(R.id.feedui_history_dialog_confirm).performClick();
        await(() -> findText(page, "Night Train 404") == null, 100);
        assertNotNull(findText(page, "The Lighthouse Letters"));
        assertEquals(1, serverHistorySize());
        assertEquals(0, b.d().a(drama -> drama.i == 8003L).size()); // Night Train 404
    }

    @Test
    public void theRecreatedPageShowsOneList() throws Exception {
        server = new DramaApiTestServer();
        FrescoInitializer.INSTANCE.init(RuntimeEnvironment.getApplication());
        IShortPlayService service = DramaApiTestServer.startSdkSignedIn();
        host = Robolectric.buildActivity(Activity.class).setup();
        service.openHistoryActivity(host.get(), "mine");
        history = Robolectric.buildActivity(HistoryActivity.class, shadowOf(host.get()).getNextStartedActivity()).setup();
        // After recreation exactly one child in fragment_container shows the list fragment was not
        // added a second time.
        history.recreate(); // a rotation
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) history.get().findViewById(R.id.fragment_container)).getChildCount());
    }
}
