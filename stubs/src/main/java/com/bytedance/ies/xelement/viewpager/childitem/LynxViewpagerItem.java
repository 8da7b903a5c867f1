// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement.viewpager.childitem.LynxViewpagerItem): the x-viewpager-item element; a plain container.
package com.bytedance.ies.xelement.viewpager.childitem;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.view.UIView;

public class LynxViewpagerItem extends UIView {
    public LynxViewpagerItem(LynxContext context) {
        super(context);
    }
}
