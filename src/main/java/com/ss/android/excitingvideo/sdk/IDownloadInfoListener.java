package com.ss.android.excitingvideo.sdk;

import org.json.JSONObject;

/** Device storage figures the host reports with ad requests ("space_info"). */
public interface IDownloadInfoListener {
    JSONObject getDownloadInfo();
}
