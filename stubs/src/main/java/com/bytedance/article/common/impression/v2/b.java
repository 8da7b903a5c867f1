// Stand-in for the impression SDK's lifecycle-bound impression manager (com.bytedance.article.common.impression.v2.b): records while its owner is resumed.
package com.bytedance.article.common.impression.v2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.bytedance.article.common.impression.d;

public class b implements d {
    private boolean recording;

    public b(Lifecycle lifecycle) {
        if (lifecycle != null) {
            lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    recording = true;
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    recording = false;
                }
            });
        }
    }

    @Override
    public boolean isRecording() {
        return recording;
    }
}
