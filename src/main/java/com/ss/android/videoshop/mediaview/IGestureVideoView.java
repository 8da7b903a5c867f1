package com.ss.android.videoshop.mediaview;

import android.view.View;

/**
 * A video view whose picture can be moved, scaled and rotated by gestures; getGestureView is the
 * view those transforms apply to (VideoViewAnimator animates it back into place).
 */
public interface IGestureVideoView {
    View getGestureView();

    /** Sets the picture's rotation in degrees: in the plane, around X and around Y. */
    void rotate(float rotation, float rotationX, float rotationY);

    /** Sets the picture's scale; with notify, gesture listeners are told of the change. */
    void scale(float scaleX, float scaleY, boolean notify);

    /** Sets the picture's offset in pixels. */
    void translate(float translationX, float translationY);
}
