/*
 * Launches MainActivity against the local API server in Robolectric's paused looper mode, posts a
 * note through the server's store, finds that note's cell in the home feed by its text, clicks
 * part of the cell and checks the Intent the app starts. Each test starts its own server and keeps
 * it, together with the activity controller, in fields so that the @After method can close the
 * screen, reset the bottom tabs and stop the server. Because the looper is paused, the tests idle
 * the main looper by hand and poll with await wherever queued work must run before a check.
 */
package com.evsaria.android.m_live_saas;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.m_gallery.NewGalleryActivity;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.webui.BrowserActivity;
import com.evsaria.superb.feedui.R;

import java.util.Map;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The author header of a note in the home feed. A live author: with the live plugin the app carries, tapping
 * the avatar in the header of his note enters his live room (the room the API's broadcast_info names).
 * The header's menu offers 举报 (report), which opens the report page for that note; a tap on one of
 * the note's pictures opens the gallery at it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveFromFeedHeaderTest {
    private LocalApiServer server;
    /**
     * Set by noteCell, so it stays null if a test fails before the feed is built.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeTheScreenAndServer() {
        // The controller is driven through pause, stop and destroy in lifecycle order.
        // BottomTabManager is reached through getInstance, so it is reset here between tests.
        if (main != null) main.pause().stop().destroy();
        BottomTabManager.getInstance().reset();
        server.stop();
    }

    @Test
    public void tappingALiveAuthorsAvatarEntersHisRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        // In paused mode nothing queued on the main looper runs until it is idled, so start-up
        // work posted there would otherwise not have happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The avatar click is made only after the live service reports that its initialization is
        // complete.
        await(LiveSaasService.INSTANCE::initComplete);
        // Posts a note by author 1002 with two image URIs.
        server.store().postItem(1002, Map.of("text", "Theo's cats in pictures", "image_uris", "img/1,img/2"));

        // Clicks the avatar inside this note's own cell, not any avatar on the screen.
        noteCell(app, "Theo's cats in pictures").findViewById(R.id.feedui_common_iv_cell_part_header_avatar).performClick();

        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        // The 0 fallback of getLongExtra would fail the check if the room id extra were missing;
        // the room and anchor ids are both expected for author 1002.
        assertEquals(7301002L, room.getLongExtra(LiveRoomActivity.EXTRA_ROOM_ID, 0));
        assertEquals("open-1002", room.getStringExtra(LiveRoomActivity.EXTRA_ANCHOR_ID));
    }

    /** Starts the app on the home feed and gives the note cell showing text (the view holding its header). */
    private View noteCell(Application app, String text) throws Exception {
        // Uses the package's launch intent, so the app's own start path decides the first screen,
        // and setup drives the activity through create, start and resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        View root = main.get().getWindow().getDecorView();
        // Polls until the feed shows the text, because the feed loads from the server
        // asynchronously.
        await(() -> findText(root, text) != null, 100);
        View cell = findText(root, text);
        // Climbs from the text view through its parents and stops at the first ancestor that holds
        // a header avatar. That ancestor is the note's cell, whereas any larger container, such as
        // the feed list, would also hold the avatars of other cells.
        while (cell.findViewById(R.id.feedui_common_iv_cell_part_header_avatar) == null) {
            cell = (View) cell.getParent();
        }
        return cell;
    }

    @Test
    public void theNoteHeadersMenuReportOpensTheReportPageForThatItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        shadowOf(Looper.getMainLooper()).idle();
        // The returned object's cell_id is the item id that the report URL must carry.
        long item = server.store().postItem(1003, Map.of("text", "A note to report", "image_uris", "img/3"))
                .get("cell_id").getAsLong();

        // Opens the header's menu from its right-hand image; the looper is then idled so that the
        // dialog is shown before it is read.
        noteCell(app, "A note to report").findViewById(R.id.feedui_common_iv_cell_part_header_right_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("举报", menu.getListView().getAdapter().getItem(0));
        // After the first item is clicked, the looper is idled again so that the activity start
        // the click queues is recorded before it is read.
        shadowOf(menu).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // The report page is a BrowserActivity whose url extra carries the note's cell id as
        // item_id and its author 1003 as user_id.
        Uri url = Uri.parse(page.getStringExtra("url"));
        assertEquals(String.valueOf(item), url.getQueryParameter("item_id"));
        assertEquals("1003", url.getQueryParameter("user_id"));
    }

    @Test
    public void tappingANotesSecondPictureOpensTheGalleryThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalApiTestSupport.start(app);
        shadowOf(Looper.getMainLooper()).idle();
        server.store().postItem(1003, Map.of("text", "Two plates", "image_uris", "img/4,img/5"));

        // The image container holds one child per picture, in the order of image_uris.
        ViewGroup pictures = noteCell(app, "Two plates").findViewById(R.id.feedui_cell_image_content);
        // Index 1 is the second picture, img/5.
        pictures.getChildAt(1).performClick();

        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(NewGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The -1 fallback would fail the check if the position extra were missing; 1 is the index
        // of the tapped picture.
        assertEquals(1, gallery.getIntExtra("position", -1));
    }
}
