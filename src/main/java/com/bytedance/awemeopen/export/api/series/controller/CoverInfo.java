/*
 * Plain data holder describing one cover image by URL, type and dimensions.
 */
package com.bytedance.awemeopen.export.api.series.controller;

public class CoverInfo {
    public String url;
    public int coverType;

    public int width;
    public int height;
}
