package com.evsaria.superb.feedui.docker;

import static com.evsaria.android.network.LocalApiTestSupport.await;
import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.network.LocalApiTestSupport;
import com.evsaria.android.webui.BrowserActivity;
import com.evsaria.superb.feedui.R;
import com.evsaria.superb.video.videoview.CommonVideoView;

import localapi.LocalApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Video posts on the home tab. In the Recommend channel a cell shows its author's header and its text and plays its
 * video; in the short-video channel (短视频) a full-screen cell shows its author and text and plays its video, which
 * reveals its top comment, and a long press opens its menu, whose 举报 opens the report page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h800dp")
public class VideoDockerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalApiServer server;
    private ActivityController<MainActivity> main;

    @After
    public void closeTheScreenAndServer() {
        if (main != null) main.pause().stop().destroy();
        BottomTabManager.getInstance().reset();
        server.stop();
    }

    @Test
    public void aRecommendVideoCellShowsItsAuthorAndTextAndPlays() throws Exception {
        View root = startHome();
        View cell = videoCell(root, "The cat that opens doors");

        TextView author = cell.findViewById(R.id.feedui_common_tv_cell_part_header_username);
        assertEquals("Theo Reels", author.getText().toString());
        // The channel pager slides to Recommend when the server's channels come; a slide moves on as frames are drawn.
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        CommonVideoView video = cell.findViewById(R.id.feedui_cell_video);
        await(() -> {
            root.draw(frame);
            return video.isPlaying();
        }, 16);
    }

    @Test
    public void aShortVideoCellPlaysAndItsMenuReportsIt() throws Exception {
        View root = startHome();
        // Over Recommend, the short-video tab takes Recommend's colours as Dramas does, not its own light ones.
        await(() -> findText(root, "短视频") != null && findText(root, "短剧") != null
                && textColor(root, "短视频") == textColor(root, "短剧"), 100);
        clickable(findText(root, "短视频")).performClick();
        View cell = videoCell(root, "@Theo Reels The cat that opens doors");

        CommonVideoView video = cell.findViewById(R.id.feedui_cell_video);
        await(video::isPlaying, 100);
        View comments = cell.findViewById(R.id.feedui_immersive_comment_container);
        await(() -> findText(comments, "@Juna Cut...：Mine does this too! ") != null, 100);
        cell.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickable(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("9001", Uri.parse(page.getStringExtra("url")).getQueryParameter("item_id"));
    }

    private View startHome() throws Exception {
        server = LocalApiTestSupport.start(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        return main.get().getWindow().getDecorView();
    }

    /** The video cell (the view holding the cell's video) showing text. */
    private static View videoCell(View root, String text) throws Exception {
        await(() -> findText(root, text) != null, 100);
        View cell = findText(root, text);
        while (cell.findViewById(R.id.feedui_cell_video) == null) {
            cell = (View) cell.getParent();
        }
        return cell;
    }

    private static int textColor(View root, String text) {
        return ((TextView) findText(root, text)).getCurrentTextColor();
    }

    private static View clickable(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
