// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement.viewpager.childitem.LynxFoldHeader): the x-foldview-header element; a plain container.
package com.bytedance.ies.xelement.viewpager.childitem;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.view.UIView;

public class LynxFoldHeader extends UIView {
    public LynxFoldHeader(LynxContext context) {
        super(context);
    }
}
