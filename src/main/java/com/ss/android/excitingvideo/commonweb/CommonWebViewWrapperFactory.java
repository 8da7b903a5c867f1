package com.ss.android.excitingvideo.commonweb;

/** Makes the web view wrapper the reward pages use. */
public interface CommonWebViewWrapperFactory {
}
