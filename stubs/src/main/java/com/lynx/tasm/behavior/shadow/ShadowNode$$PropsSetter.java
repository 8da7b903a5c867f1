// Stand-in for the Lynx renderer SDK (com.lynx): applies properties to a shadow node (base of the generated setters).
package com.lynx.tasm.behavior.shadow;

import com.lynx.tasm.behavior.StylesDiffMap;
import com.lynx.tasm.behavior.ui.PropsApplier;

public class ShadowNode$$PropsSetter {
    /** Applies one property through the node's @LynxProp setter of that name, if it has one. */
    public void a(ShadowNode node, String name, StylesDiffMap props) {
        PropsApplier.apply(node, name, props);
    }
}
