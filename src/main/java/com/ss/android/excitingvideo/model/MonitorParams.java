/*
 * A mutable holder for one ad's monitoring values. Other code sets each stage time or status as
 * the show advances, and monitor reporting reads them back. There is no logic beyond the getters
 * and setters. Every field stays 0 or null until its setter runs, so a time of 0 means that stage
 * was not recorded.
 */
package com.ss.android.excitingvideo.model;

import org.json.JSONObject;

/**
 * What the SDK monitor records about one shown ad: the times of each stage (data received, start,
 * template load, render, buffering) and the play, play-duration and Lynx states.
 */
public class MonitorParams {
    private String adFrom;
    private long dataReceivedCurTime;
    /**
     * ExcitingSdkMonitorUtils.monitorFirstFrame subtracts this from System.currentTimeMillis, so
     * it must be a wall-clock millisecond reading. A value of 0 or less makes that event report a
     * duration of 0.
     */
    private long startExcitingVideoCurTime;
    private long dynamicStartCurTime;
    private long dynamicTempLoadSuccCurTime;
    private long dynamicRenderSuccessCurTime;
    /**
     * Start and end are stored separately; nothing here computes their difference or checks that
     * end comes after start.
     */
    private long videoBufferStartTime;
    private long videoBufferEndTime;
    private int playStatus;
    private int playDurationStatus;
    /**
     * In milliseconds: ExcitingVideoFragment writes the watched seconds times 1000 on each tick,
     * so 7 watched seconds store 7000.
     */
    private int playDuration;
    private int lynxStatus;
    /**
     * The setter keeps the caller's JSONObject itself, so later edits to that object show here.
     */
    private JSONObject bitRateResult;

    public String getAdFrom() { return adFrom; }
    public void setAdFrom(String adFrom) { this.adFrom = adFrom; }
    public long getDataReceivedCurTime() { return dataReceivedCurTime; }
    public void setDataReceivedCurTime(long t) { dataReceivedCurTime = t; }
    public long getStartExcitingVideoCurTime() { return startExcitingVideoCurTime; }
    public void setStartExcitingVideoCurTime(long t) { startExcitingVideoCurTime = t; }
    public long getDynamicStartCurTime() { return dynamicStartCurTime; }
    public void setDynamicStartCurTime(long t) { dynamicStartCurTime = t; }
    public long getDynamicTempLoadSuccCurTime() { return dynamicTempLoadSuccCurTime; }
    public void setDynamicTempLoadSuccCurTime(long t) { dynamicTempLoadSuccCurTime = t; }
    public long getDynamicRenderSuccessCurTime() { return dynamicRenderSuccessCurTime; }
    public void setDynamicRenderSuccessCurTime(long t) { dynamicRenderSuccessCurTime = t; }
    public long getVideoBufferStartTime() { return videoBufferStartTime; }
    public void setVideoBufferStartTime(long t) { videoBufferStartTime = t; }
    public long getVideoBufferEndTime() { return videoBufferEndTime; }
    public void setVideoBufferEndTime(long t) { videoBufferEndTime = t; }
    public int getPlayStatus() { return playStatus; }
    public void setPlayStatus(int s) { playStatus = s; }
    public int getPlayDurationStatus() { return playDurationStatus; }
    public void setPlayDurationStatus(int s) { playDurationStatus = s; }
    public int getPlayDuration() { return playDuration; }
    public void setPlayDuration(int d) { playDuration = d; }
    public int getLynxStatus() { return lynxStatus; }
    public void setLynxStatus(int s) { lynxStatus = s; }
    public JSONObject getBitRateResult() { return bitRateResult; }
    public void setBitRateResult(JSONObject r) { bitRateResult = r; }
}
