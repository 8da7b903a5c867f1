// Stand-in for the ad Lynx SDK (com.ss.android.ad.lynx.LynxViewModel): holds the root view a template was built into.
package com.ss.android.ad.lynx;

import com.ss.android.ad.lynx.view.LynxRootView;

public class LynxViewModel {
    public LynxRootView rootView;
}
