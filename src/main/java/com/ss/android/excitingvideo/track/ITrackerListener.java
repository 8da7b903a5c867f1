package com.ss.android.excitingvideo.track;

import com.ss.android.excitingvideo.model.BaseAd;

import java.util.List;

/** Third-party impression/play tracking of the host: pings the ad's tracking urls for an event. */
public interface ITrackerListener {
    void trackUrls(BaseAd ad, String label, List<String> urls);
}
