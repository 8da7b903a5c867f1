package com.ss.android.excitingvideo;

/** The host's handling of a video creative's own buttons (registered through ExcitingVideoAd). */
public interface IVideoCreativeListener {
}
