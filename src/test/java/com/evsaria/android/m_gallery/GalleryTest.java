package com.evsaria.android.m_gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.bytedance.router.SmartRouter;
import com.evsaria.android.base.model.ImageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The image gallery (//image/gallery): opened by its route, it pages through the pictures. */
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
        SmartRouter.buildRoute(app, "//image/gallery").withParam("images", images).withParam("position", 0).open();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewGalleryActivity.class.getName(), intent.getComponent().getClassName());
        NewGalleryActivity page = Robolectric.buildActivity(NewGalleryActivity.class, intent).setup().get();
        TextView index = page.findViewById(R.id.txt_page_index);
        assertEquals("1/2", index.getText().toString());

        page.getVpGallery().setCurrentItem(1);
        assertEquals("2/2", index.getText().toString());
    }

    @Test
    public void noPicturesClosesThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGalleryActivity.class);
        NewGalleryActivity page = Robolectric.buildActivity(NewGalleryActivity.class, intent).create().get();
        assertTrue(page.isFinishing());
    }
}
