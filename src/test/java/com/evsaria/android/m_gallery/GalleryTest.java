package com.evsaria.android.m_gallery;

import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.router.SmartRouter;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.m_sharecontroller.ShareChannelManager;
import com.evsaria.android.m_sharecontroller.ui.ShareChannelStyle;
import com.evsaria.android.m_sharecontroller.ui.ShareDialog;
import com.evsaria.android.utils.ContextSupplier;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The image gallery (//image/gallery): opened by its route, it pages through the pictures and shares the shown one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryTest {

    private static String picture(Application app, String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + f.getAbsolutePath();
    }

    @Test
    public void routeOpensTheGalleryAndASwipeShowsTheNextPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        List<ImageModel> images = new ArrayList<>();
        images.add(new ImageModel(Collections.singletonList(picture(app, "a.png"))));
        images.add(new ImageModel(Collections.singletonList(picture(app, "b.png"))));

        SmartRouter.init(app);
        // Position 0 opens on the first picture, so the index reads "1/2": a 1-based page over two
        // models.
        SmartRouter.buildRoute(app, "//image/gallery").withParam("images", images).withParam("position", 0).open();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewGalleryActivity.class.getName(), intent.getComponent().getClassName());
        NewGalleryActivity page = Robolectric.buildActivity(NewGalleryActivity.class, intent).setup().get();
        TextView index = page.findViewById(R.id.txt_page_index);
        assertEquals("1/2", index.getText().toString());

        // Moving the pager to item 1 updates the index to "2/2" without any idling.
        page.getVpGallery().setCurrentItem(1);
        assertEquals("2/2", index.getText().toString());
    }

    @Test
    public void noPicturesClosesThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGalleryActivity.class);
        // Only create() runs: with no images in the intent the page is already finishing.
        NewGalleryActivity page = Robolectric.buildActivity(NewGalleryActivity.class, intent).create().get();
        assertTrue(page.isFinishing());
    }

    /** The gallery opened by its route over one picture, its share panel opened and QQ (installed) tapped in it. */
    private static NewGalleryActivity shareToQq(Application app, String picture, boolean canDownload) {
        ContextSupplier.setApplicationContext(app);
        PackageInfo qq = new PackageInfo();
        qq.packageName = ShareChannelManager.qqPackage;
        // Registering a package under qqPackage in the shadowed package manager lets the panel
        // list that channel.
        shadowOf(app.getPackageManager()).installPackage(qq);
        List<ImageModel> images = new ArrayList<>();
        images.add(new ImageModel(Collections.singletonList(picture)));
        SmartRouter.init(app);
        // can_download comes from the caller: true for the local file in the first share test,
        // false for the remote url in the second.
        SmartRouter.buildRoute(app, "//image/gallery").withParam("images", images).withParam("can_download", canDownload).open();
        NewGalleryActivity page = Robolectric.buildActivity(NewGalleryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        View share = page.findViewById(R.id.common_title_iv_right_icon);
        // The share icon must be visible before it is tapped; otherwise the panel check below
        // would not be reached.
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof ShareDialog);
        View decor = panel.getWindow().getDecorView();
        // The panel's decor is measured 1080 wide, exactly, and at most 1920 tall, then laid out,
        // so its views are laid out before the channel label is searched.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
        // The label is searched by the channel's text resource; its parent is the view that takes
        // the click.
        View qqName = findText(decor, app.getString(ShareChannelStyle.qq.textRes));
        assertNotNull("QQ in the panel", qqName);
        // the item drops taps within its freeze time after the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((View) qqName.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The share button opens the app's share panel; QQ gets the picture in a send intent. */
    @Test
    public void shareButtonSendsThePictureToThePickedApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as in a new process: the file provider keeps the folders of the first test that used it
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        shareToQq(app, picture(app, "c.png"), true);

        // The share's send intent is read from the application's started-activity queue.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(ShareChannelManager.qqPackage, sent.getComponent().getPackageName());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream uri ends in the shared file's name, c.png.
        assertEquals("c.png", image.getLastPathSegment());
    }

    /** A picture the page may not download is not fetched for a share: the user is told, nothing is sent. */
    @Test
    public void aPictureThatMayNotBeDownloadedIsNotShared() {
        Application app = RuntimeEnvironment.getApplication();
        // A remote url paired with can_download false is the refused case.
        shareToQq(app, "http://127.0.0.1:1/pic/d.png", false);

        assertEquals(app.getString(com.evsaria.android.module.m_sharecontroller.R.string.base_image_disallow_share), ShadowToast.getTextOfLatestToast());
        // The queue is empty, so getNextStartedActivity returns null.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
