// Stand-in for the exciting-video SDK's video-change callback (com.ss.android.excitingvideo.IChangeVideoListener).
package com.ss.android.excitingvideo;

import com.ss.android.excitingvideo.model.VideoAd;

/** Told when the Lynx page switches to another ad of the list. */
public interface IChangeVideoListener {
    void changeVideoAd(VideoAd videoAd);
}
