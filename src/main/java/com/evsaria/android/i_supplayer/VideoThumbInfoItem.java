/*
 * A plain mutable holder for one thumbnail sprite's values. Each setter stores its argument and
 * returns the same object, so an item can be filled in one chained expression. Each getter hands
 * back the stored value as it is.
 */
package com.evsaria.android.i_supplayer;

/** One thumbnail sprite of a video (for seek previews); setters chain. */
public class VideoThumbInfoItem {
    /**
     * A field that is never set keeps its Java default: null for the strings, 0 for the ints and
     * 0.0 for start and end. A reader therefore cannot tell an unset field from a zero one.
     */
    private String url;
    private String backupUrl;
    private int width;
    private int height;
    private int rows;
    private int columns;
    private int interval;
    private double start;
    private double end;
    private String format;

    /**
     * No setter checks its argument, so a negative size or an end before start is stored as given.
     */
    public VideoThumbInfoItem setUrl(String url) { this.url = url; return this; }
    public VideoThumbInfoItem setBackupUrl(String backupUrl) { this.backupUrl = backupUrl; return this; }
    public VideoThumbInfoItem setWidth(int width) { this.width = width; return this; }
    public VideoThumbInfoItem setHeight(int height) { this.height = height; return this; }
    public VideoThumbInfoItem setRows(int rows) { this.rows = rows; return this; }
    public VideoThumbInfoItem setColumns(int columns) { this.columns = columns; return this; }
    public VideoThumbInfoItem setInterval(int interval) { this.interval = interval; return this; }
    public VideoThumbInfoItem setStart(double start) { this.start = start; return this; }
    public VideoThumbInfoItem setEnd(double end) { this.end = end; return this; }
    public VideoThumbInfoItem setFormat(String format) { this.format = format; return this; }

    public String getUrl() { return url; }
    public String getBackupUrl() { return backupUrl; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getRows() { return rows; }
    public int getColumns() { return columns; }
    public int getInterval() { return interval; }
    public double getStart() { return start; }
    public double getEnd() { return end; }
    public String getFormat() { return format; }
}
