// Stand-in for the Lynx renderer SDK (com.lynx): the plain view group that UIView draws with.
package com.lynx.tasm.behavior.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AndroidView extends FrameLayout {
    public AndroidView(Context context) {
        super(context);
    }
}
