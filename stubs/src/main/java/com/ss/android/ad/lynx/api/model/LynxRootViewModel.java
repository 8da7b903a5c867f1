// Stand-in for the ad Lynx API's rendered page (com.ss.android.ad.lynx.api.model.LynxRootViewModel):
// the page's root view and the channel for events sent to it.
package com.ss.android.ad.lynx.api.model;

import android.widget.FrameLayout;

import com.ss.android.ad.lynx.api.ILynxEventListener;

public class LynxRootViewModel {
    private FrameLayout rootView;
    private ILynxEventListener lynxEventListener;

    public FrameLayout getRootView() {
        return rootView;
    }

    public void setRootView(FrameLayout rootView) {
        this.rootView = rootView;
    }

    public ILynxEventListener getLynxEventListener() {
        return lynxEventListener;
    }

    public void setLynxEventListener(ILynxEventListener lynxEventListener) {
        this.lynxEventListener = lynxEventListener;
    }
}
