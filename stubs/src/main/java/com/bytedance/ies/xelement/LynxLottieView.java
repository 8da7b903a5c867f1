// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement.LynxLottieView): the lottie-view element; shown as a plain container (no animation is played).
package com.bytedance.ies.xelement;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.view.UIView;

public class LynxLottieView extends UIView {
    public LynxLottieView(LynxContext context) {
        super(context);
    }
}
