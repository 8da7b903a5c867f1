package com.ss.android.excitingvideo.sdk;

/** Told when the rewarded-video fragment wants its host closed. */
public interface IFragmentCloseListener {
    void closeFragment();
}
