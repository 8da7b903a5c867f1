// Stand-in for the ad Lynx SDK (components.video.LynxVideoViewComponent): the ad template's video element; the video engine is not rebuilt, so the element is a plain view.
package com.ss.android.ad.lynx.components.video;

import com.lynx.tasm.behavior.Behavior;
import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.LynxUI;
import com.lynx.tasm.behavior.ui.view.UIView;

public class LynxVideoViewComponent extends Behavior {
    public LynxVideoViewComponent() {
        super("x-video");
    }

    @Override
    public LynxUI createUI(LynxContext context) {
        return new UIView(context);
    }
}
