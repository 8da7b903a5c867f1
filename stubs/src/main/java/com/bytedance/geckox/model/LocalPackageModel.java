// Stand-in for the GeckoX resource SDK (com.bytedance.geckox): a channel package already on disk.
package com.bytedance.geckox.model;

public class LocalPackageModel {
    private final String channel;
    private final String channelPath;
    private final long latestVersion;

    public LocalPackageModel(String channel, String channelPath, long latestVersion) {
        this.channel = channel;
        this.channelPath = channelPath;
        this.latestVersion = latestVersion;
    }

    public String getChannel() {
        return channel;
    }

    /** The folder of the newest version of the channel's files. */
    public String getChannelPath() {
        return channelPath;
    }

    public long getLatestVersion() {
        return latestVersion;
    }
}
