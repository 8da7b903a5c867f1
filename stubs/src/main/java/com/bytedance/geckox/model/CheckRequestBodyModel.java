// Stand-in for the GeckoX resource SDK (com.bytedance.geckox): the channels an update check asks about.
package com.bytedance.geckox.model;

public class CheckRequestBodyModel {
    public static class TargetChannel {
        public final String channelName;

        public TargetChannel(String channelName) {
            this.channelName = channelName;
        }
    }
}
