// Stand-in for Facebook Keyframes (com.facebook.keyframes, not served by a registry): the parsed animation image.
package com.facebook.keyframes.model;

/**
 * An animation read from a keyframes JSON file: its canvas size and how many frames it runs at
 * which rate.
 */
public class KFImage {
    private final float[] canvasSize;
    private final int frameRate;
    private final int frameCount;

    public KFImage(float[] canvasSize, int frameRate, int frameCount) {
        this.canvasSize = canvasSize;
        this.frameRate = frameRate;
        this.frameCount = frameCount;
    }

    public float[] getCanvasSize() {
        return canvasSize;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getFrameCount() {
        return frameCount;
    }

    /** One loop's length in milliseconds. */
    public long getDurationMs() {
        return frameRate <= 0 ? 0 : frameCount * 1000L / frameRate;
    }
}
