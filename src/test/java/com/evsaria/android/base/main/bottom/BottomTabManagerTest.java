/*
 * Checks BottomTabManager on its own, under a plain Application, with an AppCompatActivity that
 * shows the main_activity layout and hosts two tabs. Each tab's fragment is an empty marker class.
 * After init the first tab is current, and setCurrentTab hides the old fragment and shows the new
 * one. Each switch is reported to the listener, including the first selection made by init.
 */
package com.evsaria.android.base.main.bottom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evsaria.android.base.R;
import com.evsaria.android.uikit.base.FragmentTabHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tab mechanics: the main screen's tabs show one fragment each and switch on selection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomTabManagerTest {

    /**
     * An empty fragment whose class alone tells which tab is showing.
     */
    public static class HomeFragment extends Fragment {
    }

    public static class MineFragment extends Fragment {
    }

    @After
    public void tearDown() {
        // The manager is a shared instance, so its tabs are cleared for the next test.
        BottomTabManager.getInstance().reset();
    }

    @Test
    public void firstTabIsShownAndSelectionSwitchesFragments() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The layout is set before init, which is given this activity.
        activity.setContentView(R.layout.main_activity);
        List<String> switched = new ArrayList<>();
        BottomTabManager manager = BottomTabManager.getInstance();
        manager.setOnTabSwitchListener(new FragmentTabHost.OnTabSwitchListener() {
            @Override
            public void onTabSwitched(String tabTag, Fragment toFragment, Fragment fromFragment) {
                switched.add(tabTag);
            }

            @Override
            public void onTabOffsetChanged(int alpha) {
            }
        });
        // One tab takes its title from a string resource and the other from plain text, so both
        // TabInfo forms are built.
        manager.init(activity, Arrays.asList(
                new BottomTabManager.TabInfo("home", R.string.tab_home, R.drawable.ic_tab_home_unselect_light, HomeFragment.class, null),
                new BottomTabManager.TabInfo("mine", "Mine", R.drawable.ic_tab_profile_unselect_light, MineFragment.class, null)));

        assertEquals("home", manager.getCurrentTabTag());
        assertTrue(manager.getCurrentFragment() instanceof HomeFragment);
        assertTrue(manager.hasTab("mine"));
        assertNotNull(manager.getIndicatorHolder("mine"));

        manager.setCurrentTab("mine");
        assertEquals("mine", manager.getCurrentTabTag());
        assertTrue(manager.getCurrentFragment() instanceof MineFragment);
        assertTrue(manager.getFragment("home").isHidden());
        assertFalse(manager.getCurrentFragment().isHidden());
        // "home" is in the list because the first selection made by init is reported too, before
        // the switch to "mine".
        assertEquals(Arrays.asList("home", "mine"), switched);
    }
}
