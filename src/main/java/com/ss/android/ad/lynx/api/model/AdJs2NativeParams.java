package com.ss.android.ad.lynx.api.model;

import com.lynx.tasm.LynxView;

import androidx.fragment.app.FragmentManager;

/** What an ad template's JS-to-native calls are bound to when its view is made (ILynxViewCreator). */
public class AdJs2NativeParams {
    private final AdJs2NativeModel js2NativeModel;
    private final FragmentManager fragmentManager;
    /** The template's LynxView, once its view is made. */
    private LynxView lynxView;

    public AdJs2NativeParams(AdJs2NativeModel js2NativeModel, FragmentManager fragmentManager) {
        this.js2NativeModel = js2NativeModel;
        this.fragmentManager = fragmentManager;
    }

    public AdJs2NativeModel getJs2NativeModel() {
        return js2NativeModel;
    }

    public LynxView getLynxView() {
        return lynxView;
    }

    public void setLynxView(LynxView lynxView) {
        this.lynxView = lynxView;
    }
}
