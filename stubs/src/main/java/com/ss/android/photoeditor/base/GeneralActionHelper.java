// Stand-in for the photo editor engine's (com.ss.android.photoeditor.base) photo gesture helper: two fingers move and
// zoom the photo's shown location (start, each change, end are reported); a tap without a move runs onTap.
package com.ss.android.photoeditor.base;

import android.graphics.RectF;
import android.view.MotionEvent;

public class GeneralActionHelper {
    public interface OnPhotoLocationChangeListener {
        void onLocationChange(RectF rect);

        void onLocationChangeEnd(RectF rect);

        void onLocationChangeStart(RectF startLocation);
    }

    /** Zoom limits relative to the photo's fitted size. */
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 4f;

    private final RectF imageRect;
    private final RectF photoLocation;
    private final OnPhotoLocationChangeListener listener;
    private final Runnable onTap;
    private MultiTouchPoint start;
    private RectF startLocation;
    private final RectF current = new RectF();
    private boolean moved;

    public GeneralActionHelper(RectF imageRect, RectF photoLocation, OnPhotoLocationChangeListener listener, Runnable onTap) {
        this.imageRect = imageRect;
        this.photoLocation = photoLocation;
        this.listener = listener;
        this.onTap = onTap;
    }

    public void handleMotionEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    start = new MultiTouchPoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    startLocation = new RectF(photoLocation);
                    current.set(startLocation);
                    listener.onLocationChangeStart(new RectF(startLocation));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (start != null && event.getPointerCount() >= 2) {
                    moved = true;
                    MultiTouchPoint now = new MultiTouchPoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    float scale = start.calScale(now);
                    float fitted = imageRect == null || imageRect.width() == 0 ? 1f : startLocation.width() * scale / imageRect.width();
                    if (fitted < MIN_SCALE || fitted > MAX_SCALE) {
                        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, fitted)) * imageRect.width() / startLocation.width();
                    }
                    float px = start.midX();
                    float py = start.midY();
                    current.set(px + (startLocation.left - px) * scale, py + (startLocation.top - py) * scale,
                            px + (startLocation.right - px) * scale, py + (startLocation.bottom - py) * scale);
                    current.offset(now.midX() - px, now.midY() - py);
                    listener.onLocationChange(new RectF(current));
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (start != null) {
                    start = null;
                    listener.onLocationChangeEnd(new RectF(current));
                } else if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP && onTap != null) {
                    onTap.run();
                }
                break;
            default:
                break;
        }
    }
}
