// Stand-in for the photo editor engine's (com.ss.android.photoeditor.util) helper that runs a task once, just before
// a view's next draw (when its size is known).
package com.ss.android.photoeditor.util;

import android.view.View;
import android.view.ViewTreeObserver;

public final class RunOnViewPreDrawUtil {
    private RunOnViewPreDrawUtil() {
    }

    public static void runOnViewPreDraw(View view, Runnable task) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver current = view.getViewTreeObserver();
                if (current.isAlive()) {
                    current.removeOnPreDrawListener(this);
                }
                task.run();
                return true;
            }
        });
        view.invalidate();
    }
}
