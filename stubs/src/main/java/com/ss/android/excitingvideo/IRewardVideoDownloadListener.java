// Stand-in for the exciting-video SDK's reward page download hook (com.ss.android.excitingvideo.IRewardVideoDownloadListener).
package com.ss.android.excitingvideo;

import com.ss.android.excitingvideo.model.VideoAd;

/** Asks the reward page to bind the download status of an app ad it shows. */
public interface IRewardVideoDownloadListener {
    void bindDownloadApp(VideoAd videoAd);
}
