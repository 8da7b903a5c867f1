// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement.LynxAudio): the x-audio element; the Lynx renderer is not rebuilt, so it is a plain view element.
package com.bytedance.ies.xelement;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.view.UIView;

public class LynxAudio extends UIView {
    public LynxAudio(LynxContext context) {
        super(context);
    }
}
