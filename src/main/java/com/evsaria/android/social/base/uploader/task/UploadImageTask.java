/*
 * Holds one image upload's file paths, with the transfer settings inherited from UploadTask,
 * filled in through its Builder.
 */
package com.evsaria.android.social.base.uploader.task;

/** Upload of one or more image files. */
public class UploadImageTask extends UploadTask {
    /**
     * Kept as given, not copied; getFilePath returns the same array.
     */
    private String[] filePath;

    public String[] getFilePath() {
        return filePath;
    }

    public static class Builder {
        /**
         * Every setter writes into this one task, and build returns it each time, so setting a
         * value after build also changes a task already built.
         */
        private final UploadImageTask task = new UploadImageTask();

        /**
         * Nothing is checked: null or empty paths and zero or negative counts, sizes and timeouts
         * are stored as passed. Fields never set keep whatever UploadTask starts them with.
         */
        public Builder filePath(String[] filePath) {
            task.filePath = filePath;
            return this;
        }

        public Builder uploadCookie(String uploadCookie) {
            task.uploadCookie = uploadCookie;
            return this;
        }

        public Builder auth(String auth) {
            task.auth = auth;
            return this;
        }

        public Builder fileRetryCount(int fileRetryCount) {
            task.fileRetryCount = fileRetryCount;
            return this;
        }

        public Builder socketNum(int socketNum) {
            task.socketNum = socketNum;
            return this;
        }

        public Builder sliceTimeout(int sliceTimeout) {
            task.sliceTimeout = sliceTimeout;
            return this;
        }

        public Builder maxFailTime(int maxFailTime) {
            task.maxFailTime = maxFailTime;
            return this;
        }

        public Builder sliceSize(int sliceSize) {
            task.sliceSize = sliceSize;
            return this;
        }

        public Builder sliceRetryCount(int sliceRetryCount) {
            task.sliceRetryCount = sliceRetryCount;
            return this;
        }

        public Builder enableHttps(int enableHttps) {
            task.enableHttps = enableHttps;
            return this;
        }

        public UploadImageTask build() {
            return task;
        }
    }
}
