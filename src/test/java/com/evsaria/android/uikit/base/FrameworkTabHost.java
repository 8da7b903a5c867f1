package com.evsaria.android.uikit.base;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and TabSpec run the framework's own code, as on a device (robolectric.properties
 * names these shadows): Robolectric's ShadowTabHost adds each tab's indicator to the TabHost
 * itself, not to its TabWidget, so the bottom bar showed no tab.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
