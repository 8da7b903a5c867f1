package com.evsaria.android.mi.feed.repo.bean.cell;

/**
 * A feed cell that holds one item (note, video or link post).
 */
public class ItemFeedCell extends AbsFeedCell {
    private AbsFeedItem feedItem;

    public ItemFeedCell() {
    }

    public ItemFeedCell(AbsFeedItem feedItem) {
        this.feedItem = feedItem;
    }

    public AbsFeedItem getFeedItem() {
        return feedItem;
    }

    public void setFeedItem(AbsFeedItem feedItem) {
        this.feedItem = feedItem;
    }
}
