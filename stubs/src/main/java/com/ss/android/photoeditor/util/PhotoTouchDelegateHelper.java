// Stand-in for the photo editor's (com.ss.android.photoeditor) touch helper: a small view takes taps a
// few pixels around it, through a TouchDelegate on its parent.
package com.ss.android.photoeditor.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public final class PhotoTouchDelegateHelper {
    private PhotoTouchDelegateHelper() {
    }

    /** Grows view's hit area by the given pixels on each side once it is laid out. */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left,
                                               final int right) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.top -= top;
            bounds.bottom += bottom;
            bounds.left -= left;
            bounds.right += right;
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }
}
