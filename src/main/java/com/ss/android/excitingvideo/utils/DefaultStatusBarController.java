package com.ss.android.excitingvideo.utils;

import com.ss.android.excitingvideo.sdk.IStatusBarController;

/** The status-bar controller used until the host sets its own. */
public class DefaultStatusBarController implements IStatusBarController {
}
