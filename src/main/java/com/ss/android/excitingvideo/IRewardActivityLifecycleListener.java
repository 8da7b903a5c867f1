package com.ss.android.excitingvideo;

import android.app.Activity;

/** Told when the reward activity resumes or pauses. */
public interface IRewardActivityLifecycleListener {
    void onResume(Activity activity);

    void onPause(Activity activity);
}
