package com.ss.android.excitingvideo.sdk;

/** Inner close callback of the dynamic reward fragment. */
public interface IFragmentCloseListenerInner {
    /** Closes the reward page; the page passes false when the user closes it. */
    void closeFragment(boolean force);
}
