package com.ss.android.excitingvideo.commonweb;

/** Makes the web view wrapper the reward pages use (registered by the host through ExcitingVideoAd). */
public interface CommonWebViewWrapperFactory {
    CommonWebViewWrapper create();
}
