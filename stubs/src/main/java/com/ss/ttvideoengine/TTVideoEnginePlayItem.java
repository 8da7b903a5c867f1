// Stand-in for the video engine's (TTVideoEngine) direct play item (url, expiry, resolution, vid).
package com.ss.ttvideoengine;

public class TTVideoEnginePlayItem {
    public String playURL;
    public long expire;
    public Resolution resolution;
    public String vid;
}
