package com.evsaria.android.social.base.uploader.task;

/** Upload of one video file, with the cover frame position the uploader takes as poster. */
public class UploadVideoTask extends UploadTask {
    private final String filePath;
    private final float poster;

    public UploadVideoTask(String filePath, float poster, String auth, String uploadCookie) {
        this.filePath = filePath;
        this.poster = poster;
        this.auth = auth;
        this.uploadCookie = uploadCookie;
    }

    public String getFilePath() {
        return filePath;
    }

    public float getPoster() {
        return poster;
    }
}
