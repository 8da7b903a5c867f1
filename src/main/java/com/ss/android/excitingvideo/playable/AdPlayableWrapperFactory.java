package com.ss.android.excitingvideo.playable;

/** Makes the playable-ad wrapper (registered by the host through ExcitingVideoAd). */
public interface AdPlayableWrapperFactory {
    AdPlayableWrapper create();
}
