// Stand-in for the ad Lynx SDK (components.LynxComponentRegistry): the custom elements ad template views are built with, one behaviour per tag name.
package com.ss.android.ad.lynx.components;

import com.lynx.tasm.behavior.Behavior;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LynxComponentRegistry {
    private final Map<String, Behavior> components = new LinkedHashMap<>();

    /** A later behaviour for the same tag takes the place of the earlier one. */
    public void addComponent(Behavior behavior) {
        if (behavior != null) {
            components.put(behavior.getName(), behavior);
        }
    }
}
