// Stand-in for the GeckoX resource SDK (com.bytedance.geckox): a channel package offered for update.
package com.bytedance.geckox.model;

public class UpdatePackage {
    private final String channel;
    private final long version;

    public UpdatePackage(String channel, long version) {
        this.channel = channel;
        this.version = version;
    }

    public String getChannel() {
        return channel;
    }

    public long getVersion() {
        return version;
    }
}
