// Stand-in for the hybrid monitor SDK's blank-check result (com.bytedance.android.monitorV2.lynx.data.entity.BlankInfo).
package com.bytedance.android.monitorV2.lynx.data.entity;

/** How much of a Lynx view showed content when checked, with the view's size (dp), alpha and the check's timings. */
public class BlankInfo {
    public int type;
    public long alterTime;
    public long detectTime;
    public long cheakTime;
    public boolean isSuccess;
    public long startTime;

    private float effectivePercentage;
    private float maxBlankPercent;
    private int height;
    private int width;
    private int alpha;
    private int elementCount;
    private int rttMs = -1;
    private int transportRttMs = -1;
    private boolean foreground;
    private String bitmap;
    private int bitmapWidth;
    private int bitmapHeight;

    public float getEffectivePercentage() { return effectivePercentage; }
    public void setEffectivePercentage(float v) { effectivePercentage = v; }
    public void setMaxBlankPercent(float v) { maxBlankPercent = v; }
    public int getHeight() { return height; }
    public void setHeight(int v) { height = v; }
    public int getWidth() { return width; }
    public void setWidth(int v) { width = v; }
    public int getAlpha() { return alpha; }
    public void setAlpha(int v) { alpha = v; }
    public int getElementCount() { return elementCount; }
    public void setElementCount(int v) { elementCount = v; }
    public void setRttMs(int v) { rttMs = v; }
    public void setTransportRttMs(int v) { transportRttMs = v; }
    public void setForeground(boolean v) { foreground = v; }
    public void setBitmap(String v) { bitmap = v; }
    public void setBitmapWidth(int v) { bitmapWidth = v; }
    public void setBitmapHeight(int v) { bitmapHeight = v; }
}
