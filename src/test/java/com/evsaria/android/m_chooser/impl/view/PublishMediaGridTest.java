package com.evsaria.android.m_chooser.impl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.evsaria.android.m_chooser.R;
import com.evsaria.android.utils.ContextSupplier;
import com.ss.android.socialbase.mediamanager.MediaManager;
import com.ss.android.socialbase.mediamanager.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The chooser's media grid refuses images under 20x20, a pick past the limit, and the camera once media is picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublishMediaGridTest {

    private static MediaModel image(long id, int size) {
        MediaModel m = new MediaModel(id);
        m.setType(0);
        m.setWidth(size);
        m.setHeight(size);
        return m;
    }

    @Test
    public void refusesSmallImagesAPickPastTheLimitAndTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        ContextSupplier.setApplicationContext(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PublishChooserMediaFragment grid = new PublishChooserMediaFragment();
        Bundle args = new Bundle();
        args.putInt("media_max_select_count", 1);
        grid.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        MediaManager.instance().clearSelected();
        PublishMediaAdapter adapter = grid.getAdapter();

        adapter.onMediaClick(image(1, 10));
        assertEquals(app.getString(R.string.chooser_image_resolution_too_small), ShadowToast.getTextOfLatestToast());

        MediaModel first = image(2, 100);
        MediaModel second = image(3, 100);
        adapter.onMediaSelectChanged(first, true);
        adapter.onMediaSelectChanged(second, true);
        assertTrue(MediaManager.instance().isSelected(first));
        assertFalse(MediaManager.instance().isSelected(second));
        assertEquals(app.getString(R.string.chooser_select_max, 1), ShadowToast.getTextOfLatestToast());

        adapter.onMediaSelectChanged(new MediaModel(-1), true);
        assertEquals(app.getString(R.string.chooser_camera_disable), ShadowToast.getTextOfLatestToast());
        MediaManager.instance().clearSelected();
    }
}
