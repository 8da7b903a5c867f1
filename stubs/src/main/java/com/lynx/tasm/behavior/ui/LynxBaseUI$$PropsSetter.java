// Stand-in for the Lynx renderer SDK (com.lynx): applies properties to an element (base of the generated setters).
package com.lynx.tasm.behavior.ui;

import com.lynx.tasm.behavior.StylesDiffMap;

public class LynxBaseUI$$PropsSetter {
    /** Applies one property through the element's @LynxProp setter of that name, if it has one. */
    /** Overriders may throw what reading a property can (reflection and JSON errors); declared here so they can. */
    public void setProperty(LynxBaseUI ui, String name, StylesDiffMap props)
            throws IllegalAccessException, java.lang.reflect.InvocationTargetException, org.json.JSONException {
        PropsApplier.apply(ui, name, props);
    }
}
