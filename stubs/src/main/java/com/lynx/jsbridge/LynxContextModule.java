// Stand-in for the Lynx renderer SDK (com.lynx): a native module that gets the view's LynxContext.
package com.lynx.jsbridge;

import com.lynx.tasm.behavior.LynxContext;

public abstract class LynxContextModule extends LynxModule {
    protected LynxContext mLynxContext;

    public LynxContextModule(LynxContext context) {
        this(context, null);
    }

    public LynxContextModule(LynxContext context, Object param) {
        super(context, param);
        mLynxContext = context;
    }
}
