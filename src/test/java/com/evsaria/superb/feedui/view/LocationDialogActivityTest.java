/*
 * Starts LocationDialogActivity with a place name, an address and a distance as extras, then
 * checks the dialog it shows. It collects every TextView under the dialog window in layout order
 * and relies on that order: the first view is the name, the second is the address with the
 * distance, and the last is the close button.
 */
package com.evsaria.superb.feedui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Location card: the place's name, its address with the distance, a tap copies them, "我知道了" closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationDialogActivityTest {

    /**
     * Depth-first walk in child order, so TextViews come out in the order the layout places them;
     * Buttons extend TextView, so they are collected too.
     */
    private static void texts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void showsThePlaceAndCopiesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationDialogActivity.class)
                .putExtra("location_name", "West Lake")
                .putExtra("detail_address", "1 Lake Road")
                .putExtra("distance", "2.5km");
        LocationDialogActivity activity = Robolectric.buildActivity(LocationDialogActivity.class, intent).setup().get();
        // Robolectric keeps the most recently shown dialog, and the activity shows its card during
        // setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<TextView> views = new ArrayList<>();
        texts(dialog.getWindow().getDecorView(), views);
        assertEquals("West Lake", views.get(0).getText().toString());
        // The second line joins the address, a space and the distance in brackets.
        assertEquals("1 Lake Road (2.5km)", views.get(1).getText().toString());

        views.get(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the name, a space, then the whole second line.
        assertEquals("West Lake 1 Lake Road (2.5km)", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        views.get(views.size() - 1).performClick();
        // isFinishing shows that the close tap ended the activity itself, not only the dialog.
        assertTrue(activity.isFinishing());
    }
}
