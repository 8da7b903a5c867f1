package com.ss.android.excitingvideo.sdk;

/** Back press handling of the rewarded-video fragment: true when it consumed the press. */
public interface IFragmentBack {
    boolean onBackPressed();
}
