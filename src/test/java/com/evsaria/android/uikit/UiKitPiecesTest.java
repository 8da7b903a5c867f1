/*
 * Exercises two UI kit pieces on a Robolectric activity built after ContextSupplier gets the
 * application. The dialog test builds an alert with UIBaseDialogBuilder and counts show-listener
 * calls and positive clicks. It finds the OK button by its words and clicks it. The overlay test
 * shows the camera explain overlay twice, checks that the content view holds one overlay tagged
 * Integer.MIN_VALUE with the camera title, then dismisses it.
 */
package com.evsaria.android.uikit;

import static com.evsaria.android.test.ViewSearch.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsaria.android.uikit.base.UIBaseDialogBuilder;
import com.evsaria.android.uikit.base.dialog.DialogShowListenerRegistry;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.ExplainDialogController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

/** UI kit pieces the app shows: the alert dialog builder and the permission explain overlay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiKitPiecesTest {
    /**
     * A fresh activity for each test, so overlays and dialogs from one test do not reach another.
     */
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both the context and the application are set before the activity is built.
        ContextSupplier.setApplicationContext(app);
        ContextSupplier.setApplication(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void positiveClickRunsItsListenerAndClosesTheDialog() {
        AtomicInteger clicks = new AtomicInteger();
        AtomicInteger shown = new AtomicInteger();
        // Registered before show, so the count of 1 covers this dialog's single show.
        DialogShowListenerRegistry.addDialogShowListener((dialog, content, fullscreen) -> shown.incrementAndGet());
        Dialog dialog = new UIBaseDialogBuilder(activity).setTitle("Unfollow?").setPositiveText("OK")
                .setOnPositiveClickListener(v -> clicks.incrementAndGet()).create();
        dialog.show();
        assertEquals(1, shown.get());
        assertTrue(dialog.isShowing());

        // Looked up by its words under the dialog's decor view; no layout id of the builder is
        // used.
        View ok = findText(dialog.getWindow().getDecorView(), "OK");
        assertNotNull(ok);
        // performClick calls the click handling directly, without touch dispatch.
        ok.performClick();
        assertEquals(1, clicks.get());
        // The positive click both runs the listener and dismisses the dialog.
        assertFalse(dialog.isShowing());
        // getLatestDialog still returns the dialog after it is dismissed.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void explainOverlayIsShownOnceAndDismissed() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ExplainDialogController.INSTANCE.showCameraExplain(activity);
        // The second call comes while the first overlay is still shown.
        ExplainDialogController.INSTANCE.showCameraExplain(activity);
        // findViewWithTag compares with equals, so the boxed Integer.MIN_VALUE matches the stored
        // tag.
        View overlay = content.findViewWithTag(Integer.MIN_VALUE);
        assertNotNull(overlay);
        // A bare Activity sets no content, so a child count of 1 means the second call added no
        // second overlay.
        assertEquals(1, content.getChildCount());
        TextView title = overlay.findViewById(com.evsaria.android.basebusiness.R.id.permission_explain_title);
        // The title must be the camera string from the basebusiness resources.
        assertEquals(activity.getString(com.evsaria.android.basebusiness.R.string.perm_explain_title_camera), title.getText().toString());

        ExplainDialogController.INSTANCE.dismissExplainDialog(activity);
        // Dismissing removes the tagged view from the content.
        assertNull(content.findViewWithTag(Integer.MIN_VALUE));
    }
}
