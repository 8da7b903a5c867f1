package com.ss.android.excitingvideo.sdk;

/** Shows or hides the status bar over the reward activity. */
public interface IStatusBarController {
}
