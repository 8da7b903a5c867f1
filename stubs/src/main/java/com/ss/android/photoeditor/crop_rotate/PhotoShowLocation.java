// Stand-in for the photo editor engine's (com.ss.android.photoeditor) region where the photo is shown on the
// editing view (the crop frame may not leave it): its edges in view pixels.
package com.ss.android.photoeditor.crop_rotate;

public class PhotoShowLocation {
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    public PhotoShowLocation(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float left() {
        return left;
    }

    public float top() {
        return top;
    }

    public float right() {
        return right;
    }

    public float bottom() {
        return bottom;
    }
}
