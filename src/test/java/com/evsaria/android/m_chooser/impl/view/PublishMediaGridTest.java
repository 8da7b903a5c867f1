/*
 * Checks the publish chooser's image grid as a web page would open it for one image, with the
 * device's media served by an in-memory provider. openChooser registers DeviceMedia at
 * MediaStore's authority and writes three PNGs with DATE_ADDED 3, 2 and 1. It then opens the
 * chooser through IChooserService from a plain Activity, with a limit of one, and a callback that
 * stores the picked list. The test clicks the 10x10 image and expects the resolution toast. It
 * selects red, then blue, and expects the limit toast, with only red marked. Confirming must hand
 * red's path to the callback and finish the page. The provider's row list and the chooser
 * service's selection are the state the steps share, and openChooser clears the selection first.
 */
package com.evsaria.android.m_chooser.impl.view;

import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.i_chooser.IChooserModel;
import com.evsaria.android.i_chooser.IChooserService;
import com.evsaria.android.i_chooser.PublishChooserParams;
import com.evsaria.android.m_chooser.R;
import com.evsaria.android.utils.ContextSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A web page's file pick (as FileUploadBridge asks for one image): the chooser shows the device's images in its grid,
 * refuses an image under 20x20 and a pick past the limit, and hands the picked image back on 确定.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublishMediaGridTest {

    /** The device's media store: a query of a uri answers the rows inserted under it. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Rows kept in insertion order; each row also stores the uri it was inserted under, and
         * its _ID is its 1-based position.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id is set before the row is added, so the first insert gets 1 and the third gets
            // 3.
            values.put(MediaStore.MediaColumns._ID, rows.size() + 1);
            values.put("uri", uri.toString());
            rows.add(values);
            // Returns the inserted uri with the same id appended, for example the first row's id
            // 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                // A row matches only when the query uri string equals its stored one; selection,
                // its arguments and sortOrder are not used, so rows come back in insertion order,
                // which here is also newest first.
                if (uri.toString().equals(row.getAsString("uri"))) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        // A projected column that the row lacks comes back as null from
                        // ContentValues.get.
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A size x size PNG of one colour saved as the device's image, added at addedAt (s); its path. */
    static String addImage(Application app, String name, int size, int color, long addedAt) throws Exception {
        File file = new File(app.getFilesDir(), name);
        // A size-by-size ARGB_8888 bitmap filled with one colour and written to the app's files
        // directory as a PNG.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DATE_ADDED, addedAt);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // WIDTH and HEIGHT carry the pixel size: tiny's 10x10 is below the 20x20 floor, while red
        // and blue at 100x100 are above it.
        values.put(MediaStore.MediaColumns.WIDTH, size);
        values.put(MediaStore.MediaColumns.HEIGHT, size);
        // Inserted through the content resolver, so the row lands in DeviceMedia once that
        // provider is set up for MediaStore.AUTHORITY.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    /** The chooser a web page opens for one image over the device's three images (newest first: tiny, red, blue). */
    static PublishChooserActivity openChooser(Application app, AtomicReference<List<IChooserModel>> picked) throws Exception {
        ContextSupplier.setApplicationContext(app);
        // Must come before the addImage calls, so their inserts and the chooser's queries reach
        // DeviceMedia.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        // DATE_ADDED values 3, 2 and 1 make tiny the newest and blue the oldest of the three
        // images.
        addImage(app, "tiny.png", 10, 0xFF888888, 3);
        addImage(app, "red.png", 100, 0xFFE53935, 2);
        addImage(app, "blue.png", 100, 0xFF1E88E5, 1);
        IChooserService chooser = ServiceManager.getService(IChooserService.class);
        // Clears any selection the service kept from an earlier run.
        chooser.clearSelectState();
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        // maxSelectCount 1 is the limit that the second selection hits; the callback stores the
        // confirmed list in the AtomicReference read by the test.
        chooser.selectPublishChooser(web, new PublishChooserParams.Builder().chooserMode(1).chooserType(1).maxSelectCount(1)
                .chooserCallback((list, extra, info) -> picked.set(list)).build());
        // The chooser's page is built from the intent the service started from the plain Activity.
        PublishChooserActivity page = Robolectric.buildActivity(PublishChooserActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        // Idling lets the media load and the grid's binding finish before the page is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void aWebPagesPickShowsTheDevicesImagesAndHandsBackThePickedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<List<IChooserModel>> picked = new AtomicReference<>();
        PublishChooserActivity page = openChooser(app, picked);
        RecyclerView grid = page.findViewById(R.id.chooser_media_grid);
        // One child for each of the three inserted images.
        assertEquals(3, grid.getChildCount());

        // Clicking the tiny item itself, not its select mark, is what raises the resolution toast.
        grid.getChildAt(0).performClick();
        assertEquals(app.getString(R.string.chooser_image_resolution_too_small), ShadowToast.getTextOfLatestToast());
        grid.getChildAt(1).findViewById(R.id.chooser_media_select).performClick();
        grid.getChildAt(2).findViewById(R.id.chooser_media_select).performClick();
        // The limit toast is formatted with the maximum, 1.
        assertEquals(app.getString(R.string.chooser_select_max, 1), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the grid's redraw of the marks
        // The selected red item shows its selection order, "1", while blue's mark stays empty.
        assertEquals("1", ((TextView) grid.getChildAt(1).findViewById(R.id.chooser_media_select)).getText().toString());
        assertEquals("", ((TextView) grid.getChildAt(2).findViewById(R.id.chooser_media_select)).getText().toString());

        findText(page.getWindow().getDecorView(), app.getString(R.string.ok)).performClick();
        assertEquals(1, picked.get().size());
        // The callback's model carries the absolute path that addImage saved red.png under.
        assertEquals(new File(app.getFilesDir(), "red.png").getAbsolutePath(), picked.get().get(0).getFilePath());
        assertTrue(page.isFinishing());
    }
}
