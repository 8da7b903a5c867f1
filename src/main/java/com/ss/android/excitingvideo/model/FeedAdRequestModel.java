package com.ss.android.excitingvideo.model;

/** One feed ad slot asked for together with a reward request (the ad_from and how many). */
public class FeedAdRequestModel {
    private final String adFrom;
    private final int count;

    public FeedAdRequestModel(String adFrom, int count) {
        this.adFrom = adFrom;
        this.count = count;
    }

    public String getAdFrom() { return adFrom; }
    public int getCount() { return count; }

    @Override
    public String toString() {
        return "FeedAdRequestModel{adFrom=" + adFrom + ", count=" + count + "}";
    }
}
