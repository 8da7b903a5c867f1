package com.ss.android.excitingvideo.playable;

/** Makes the playable-ad wrapper. */
public interface AdPlayableWrapperFactory {
}
