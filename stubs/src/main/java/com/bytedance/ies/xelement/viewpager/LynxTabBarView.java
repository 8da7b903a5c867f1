// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement.viewpager.LynxTabBarView): the x-tabbar element; a plain container of its tab items.
package com.bytedance.ies.xelement.viewpager;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.view.UIView;

public class LynxTabBarView extends UIView {
    public LynxTabBarView(LynxContext context) {
        super(context);
    }
}
