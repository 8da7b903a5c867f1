// Stand-in for the Lynx renderer SDK (com.lynx): a native module a page's script calls (see LynxView.callModule).
package com.lynx.jsbridge;

import android.content.Context;

public abstract class LynxModule {
    protected Context mContext;
    protected Object mParam;

    public LynxModule(Context context) {
        this(context, null);
    }

    public LynxModule(Context context, Object param) {
        mContext = context;
        mParam = param;
    }

    public void destroy() {
    }
}
