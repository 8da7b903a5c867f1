package com.ss.android.excitingvideo.sdk;

/** Inner close callback of the dynamic reward fragment. */
public interface IFragmentCloseListenerInner {
}
