// Stand-in for the Lynx renderer SDK (com.lynx): an element drawn by one view of type T.
package com.lynx.tasm.behavior.ui.view;

import android.content.Context;
import android.view.View;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.LynxUI;

public abstract class UISimpleView<T extends View> extends LynxUI<T> {
    public UISimpleView(LynxContext context) {
        super(context);
    }

    public UISimpleView(Context context) {
        super(context);
    }
}
