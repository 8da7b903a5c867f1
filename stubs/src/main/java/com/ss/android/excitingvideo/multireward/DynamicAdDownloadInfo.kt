// Stand-in for the exciting-video SDK's bound download record (com.ss.android.excitingvideo.multireward.DynamicAdDownloadInfo).
package com.ss.android.excitingvideo.multireward

import com.ss.android.excitingvideo.IDownloadStatus
import com.ss.android.excitingvideo.model.VideoAd

/** An app ad whose download status the reward page bound, with the status that receives it. */
class DynamicAdDownloadInfo(val dynamicAdDownloadStatus: IDownloadStatus?, val videoAd: VideoAd?)
