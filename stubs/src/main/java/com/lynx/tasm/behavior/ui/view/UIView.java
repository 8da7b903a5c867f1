// Stand-in for the Lynx renderer SDK (com.lynx): the plain "view" element.
package com.lynx.tasm.behavior.ui.view;

import android.content.Context;

import com.lynx.tasm.behavior.LynxContext;

public class UIView extends UISimpleView<AndroidView> {
    public UIView(LynxContext context) {
        super(context);
    }

    public UIView(Context context) {
        super(context);
    }

    @Override
    public AndroidView createView(Context context) {
        return new AndroidView(context);
    }
}
