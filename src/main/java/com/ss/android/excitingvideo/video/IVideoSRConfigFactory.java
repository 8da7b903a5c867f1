package com.ss.android.excitingvideo.video;

/** Super-resolution settings of the host's player. */
public interface IVideoSRConfigFactory {
}
