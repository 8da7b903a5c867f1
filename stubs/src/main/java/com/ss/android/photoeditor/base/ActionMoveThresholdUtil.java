// Stand-in for the photo editor engine's (com.ss.android.photoeditor.base) move threshold: a touch counts as a move
// once it went farther than the system's touch slop.
package com.ss.android.photoeditor.base;

import android.content.Context;
import android.view.ViewConfiguration;

public final class ActionMoveThresholdUtil {
    private ActionMoveThresholdUtil() {
    }

    public static boolean isMove(Context context, float startX, float startY, float endX, float endY) {
        int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        return Math.hypot(endX - startX, endY - startY) > slop;
    }
}
