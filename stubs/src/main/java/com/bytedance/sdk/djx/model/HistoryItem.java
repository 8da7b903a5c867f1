// Stand-in for the drama SDK's (com.bytedance.sdk.djx) watch-history entry: the drama, the episode last watched
// and when.
package com.bytedance.sdk.djx.model;

public class HistoryItem {
    public final j drama;
    public final int episodeIndex;
    public final long watchTime;

    public HistoryItem(j drama, int episodeIndex, long watchTime) {
        this.drama = drama;
        this.episodeIndex = episodeIndex;
        this.watchTime = watchTime;
    }
}
