// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement.viewpager.LynxViewPager): the x-viewpager element; a plain container of its pages.
package com.bytedance.ies.xelement.viewpager;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.view.UIView;

public class LynxViewPager extends UIView {
    public LynxViewPager(LynxContext context) {
        super(context);
    }
}
