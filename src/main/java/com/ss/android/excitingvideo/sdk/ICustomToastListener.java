package com.ss.android.excitingvideo.sdk;

/** The host's own toasts for the reward flow (registered through ExcitingVideoAd). */
public interface ICustomToastListener {
}
