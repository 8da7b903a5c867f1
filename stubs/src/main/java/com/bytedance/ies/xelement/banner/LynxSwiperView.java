// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement.banner.LynxSwiperView): the swiper element; its items are laid out as plain children.
package com.bytedance.ies.xelement.banner;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.view.UIView;

public class LynxSwiperView extends UIView {
    public LynxSwiperView(LynxContext context) {
        super(context);
    }
}
