// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement.viewpager.childitem.LynxTabbarItem): the x-tabbar-item element; a plain container.
package com.bytedance.ies.xelement.viewpager.childitem;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.view.UIView;

public class LynxTabbarItem extends UIView {
    public LynxTabbarItem(LynxContext context) {
        super(context);
    }
}
