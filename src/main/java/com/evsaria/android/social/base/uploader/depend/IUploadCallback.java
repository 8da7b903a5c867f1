package com.evsaria.android.social.base.uploader.depend;

import org.json.JSONArray;

/** Reports of one UploadManager.upload call, on the main thread. */
public interface IUploadCallback {
    void onSingleUploadSuccess(int responsePos);

    void onSingleUploadFail(int responsePos);

    void onProgressChanged(int progress);

    void onFullyUploadSuccess(JSONArray mediaInfos);

    /** The uploader's answer as JSON: {"uris": "a,b"} for images, {"vid", "image_cover_uri", ...} for a video. */
    void onUploadSuccess(String response);

    /** 1 missing file, 2 upload failed, 3 cancelled. */
    void onUploadFail(int code, String msg);
}
