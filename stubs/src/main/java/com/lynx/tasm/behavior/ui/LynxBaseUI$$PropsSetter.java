// Stand-in for the Lynx renderer SDK (com.lynx): applies properties to an element (base of the generated setters).
package com.lynx.tasm.behavior.ui;

import com.lynx.tasm.behavior.StylesDiffMap;

public class LynxBaseUI$$PropsSetter {
    /** Applies one property through the element's @LynxProp setter of that name, if it has one. */
    public void setProperty(LynxBaseUI ui, String name, StylesDiffMap props) {
        PropsApplier.apply(ui, name, props);
    }
}
