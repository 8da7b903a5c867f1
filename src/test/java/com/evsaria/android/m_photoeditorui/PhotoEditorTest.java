/*
 * Checks that IPhotoEditorService.launch starts PhotoEditorActivity for a result, and what the
 * editor does with its input. The launch helper asserts the started component and returns the
 * intent, so each test builds the editor from exactly what the service sent. A real PNG is shown
 * in the editor; an empty path makes the editor finish during setup.
 */
package com.evsaria.android.m_photoeditorui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.i_photoeditorui.IPhotoEditorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** The photo editor (IPhotoEditorService.launch): opens the picture in the editor page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoEditorTest {

    /**
     * Throws a NullPointerException if launch started nothing for a result, because Robolectric
     * then returns null.
     */
    private static Intent launch(String path) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.getService(IPhotoEditorService.class).launch(caller, path, 7, null, null);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(PhotoEditorActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void opensThePictureInTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A real 40×30 PNG is written to the cache directory, so the editor decodes an actual file
        // from its path.
        File f = new File(app.getCacheDir(), "edit.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoEditorActivity page = Robolectric.buildActivity(PhotoEditorActivity.class, launch(f.getPath())).setup().get();
        ViewGroup container = page.findViewById(R.id.photoeditor_container);
        // Expects the picture as the container's first child: an ImageView holding a
        // BitmapDrawable. Any other view or drawable fails on the cast.
        ImageView shown = (ImageView) container.getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(40, bitmap.getWidth());
        // The shown bitmap must be mutable as well as matching the file's width.
        assertTrue(bitmap.isMutable());
    }

    @Test
    public void noPictureClosesTheEditor() {
        // An empty path must make the editor finish during setup.
        PhotoEditorActivity page = Robolectric.buildActivity(PhotoEditorActivity.class, launch("")).setup().get();
        assertTrue(page.isFinishing());
    }
}
