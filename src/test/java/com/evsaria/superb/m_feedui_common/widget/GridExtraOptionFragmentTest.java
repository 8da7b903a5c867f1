/*
 * Shows GridExtraOptionFragment over a plain Activity, passes two grid options through its
 * arguments bundle, taps the second option's row and checks what the listener receives. Fresco and
 * the application context are set up before the sheet is shown. The list is measured and laid out
 * by hand, so its view holders exist before the tap.
 */
package com.evsaria.superb.m_feedui_common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaria.android.shell.image.FrescoInitializer;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.superb.m_feedui_common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The option sheet shown over a screen tells its caller which option the user picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridExtraOptionFragmentTest {

    @Test
    public void pickedOptionReachesTheCaller() {
        Application app = RuntimeEnvironment.getApplication();
        // Image loading and the global application context are both set up before any view of the
        // sheet is built.
        FrescoInitializer.INSTANCE.init(app);
        ContextSupplier.setApplicationContext(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Declared as ArrayList, not List, because putSerializable needs a Serializable value.
        ArrayList<GridExtraOptionFragment.Option> options = new ArrayList<>();
        options.add(new GridExtraOptionFragment.Option(null, "不感兴趣", null, false, 0,
                GridExtraOptionFragment.OptionStyle.EXTRA_GRID));
        options.add(new GridExtraOptionFragment.Option(null, "举报", null, false, 0,
                GridExtraOptionFragment.OptionStyle.EXTRA_GRID));
        Bundle args = new Bundle();
        // The fragment reads its options and its dialog type from these keys; the test passes
        // dialog type 1.
        args.putSerializable("option_list_data", options);
        args.putInt("dialog_type", 1);
        GridExtraOptionFragment sheet = new GridExtraOptionFragment();
        sheet.setArguments(args);
        List<String> picked = new ArrayList<>();
        // The listener receives a confirm flag and two indexes; each call is stored as one
        // space-separated string, so a single equality check covers all three.
        sheet.setListener((confirm, mainIndex, subIndex) -> picked.add(confirm + " " + mainIndex + " " + subIndex));
        // getFragmentManager is the platform fragment manager of the plain Activity;
        // executePendingTransactions makes the show take effect at once.
        sheet.show(activity.getFragmentManager(), "options");
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = sheet.getDialog().findViewById(R.id.feedui_common_option_recycler_view);
        // Width exactly 1080 and height at most 1920 give the list a phone-sized frame, so the
        // adapter binds rows; without this layout there would be no view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Adapter position 1 is the second option.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping a plain grid row reports confirm true, the row's position as the main index and
        // -1 as the sub index.
        assertEquals(List.of("true 1 -1"), picked);
    }
}
