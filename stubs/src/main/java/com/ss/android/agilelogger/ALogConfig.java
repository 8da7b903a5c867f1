// Stand-in for the ALog logging SDK (com.ss.android.agilelogger): its settings.
package com.ss.android.agilelogger;

import android.content.Context;

import com.ss.android.agilelogger.utils.FileUtils;

public class ALogConfig {
    private final String logDirPath;
    private final long maxDirSize;
    private final long perSize;
    private final int level;

    private ALogConfig(Builder b) {
        this.logDirPath = b.logDirPath != null ? b.logDirPath
                : FileUtils.getDefaultLogDir(b.context).getAbsolutePath();
        this.maxDirSize = b.maxDirSize;
        this.perSize = b.perSize;
        this.level = b.level;
    }

    public String getLogDirPath() {
        return logDirPath;
    }

    public long getMaxDirSize() {
        return maxDirSize;
    }

    public long getPerSize() {
        return perSize;
    }

    public int getLevel() {
        return level;
    }

    public static class Builder {
        private final Context context;
        private String logDirPath;
        private long maxDirSize = 20L * 1024 * 1024;
        private long perSize = 2L * 1024 * 1024;
        private int level = android.util.Log.INFO;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setLogDirPath(String path) {
            this.logDirPath = path;
            return this;
        }

        public Builder setMaxDirSize(long size) {
            this.maxDirSize = size;
            return this;
        }

        public Builder setPerSize(long size) {
            this.perSize = size;
            return this;
        }

        public Builder setOffloadMainThreadWrite(boolean offload) {
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public ALogConfig build() {
            return new ALogConfig(this);
        }
    }
}
