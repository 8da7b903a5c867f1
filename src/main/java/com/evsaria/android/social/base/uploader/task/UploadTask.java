package com.evsaria.android.social.base.uploader.task;

/**
 * Settings of one upload, shared by image and video uploads: the signature from the auth API,
 * the upload cookie and the uploader's retry, timeout and slicing values (UploadConfig's
 * defaults unless the builder sets them).
 */
public abstract class UploadTask {
    String auth;
    String uploadCookie;
    int fileRetryCount = 0;
    int socketNum = 1;
    int sliceTimeout = 15;
    int maxFailTime = 120;
    int sliceSize = 512 * 1024;
    int sliceRetryCount = 0;
    int enableHttps = 0;

    public String getAuth() {
        return auth;
    }

    public String getUploadCookie() {
        return uploadCookie;
    }

    public int getFileRetryCount() {
        return fileRetryCount;
    }

    public int getSocketNum() {
        return socketNum;
    }

    public int getSliceTimeout() {
        return sliceTimeout;
    }

    public int getMaxFailTime() {
        return maxFailTime;
    }

    public int getSliceSize() {
        return sliceSize;
    }

    public int getSliceRetryCount() {
        return sliceRetryCount;
    }

    public int getEnableHttps() {
        return enableHttps;
    }
}
