// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement.overlay.LynxOverlayViewProxy): the x-overlay element; the Lynx renderer is not rebuilt, so it is a plain view element.
package com.bytedance.ies.xelement.overlay;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.view.UIView;

public class LynxOverlayViewProxy extends UIView {
    public LynxOverlayViewProxy(LynxContext context) {
        super(context);
    }
}
