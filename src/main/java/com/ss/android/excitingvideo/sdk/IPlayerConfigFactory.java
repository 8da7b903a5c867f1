package com.ss.android.excitingvideo.sdk;

/** Player switches of the host for the reward video. */
public interface IPlayerConfigFactory {
    boolean enableVolumeBalance();

    boolean enableMediaCodecAudio();

    boolean enableVideoLog();

    boolean enableH265();

    boolean enableHardwareDecode();
}
