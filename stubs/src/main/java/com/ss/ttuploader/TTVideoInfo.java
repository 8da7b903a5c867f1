// Stand-in for the ttuploader SDK (com.ss.ttuploader): what the video uploader reports about the uploaded video.
package com.ss.ttuploader;

public class TTVideoInfo {
    public String mVideoId;
    public String mCoverUri;
    public String mCoverUrl;
}
