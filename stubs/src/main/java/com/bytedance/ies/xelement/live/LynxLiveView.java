// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement.live.LynxLiveView): the x-live element (a live room preview); the Lynx renderer is not rebuilt, so it is a plain view element.
package com.bytedance.ies.xelement.live;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.view.UIView;

public class LynxLiveView extends UIView {
    public LynxLiveView(LynxContext context) {
        super(context);
    }
}
