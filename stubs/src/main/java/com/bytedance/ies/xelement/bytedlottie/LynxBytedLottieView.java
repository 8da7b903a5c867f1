// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement.bytedlottie.LynxBytedLottieView): the lottie-view element; the Lynx renderer is not rebuilt, so it is a plain view element.
package com.bytedance.ies.xelement.bytedlottie;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.view.UIView;

public class LynxBytedLottieView extends UIView {
    /** bizTag: the business the animation belongs to (for its resource loader). */
    public LynxBytedLottieView(LynxContext context, String bizTag) {
        super(context);
    }
}
