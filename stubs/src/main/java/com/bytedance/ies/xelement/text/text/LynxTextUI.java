// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement.text.text.LynxTextUI): the x-text element's view; the Lynx renderer is not rebuilt, so it is a plain view element.
package com.bytedance.ies.xelement.text.text;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.view.UIView;

public class LynxTextUI extends UIView {
    public LynxTextUI(LynxContext context) {
        super(context);
    }
}
