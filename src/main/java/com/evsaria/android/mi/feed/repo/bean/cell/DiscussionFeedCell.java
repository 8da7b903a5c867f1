package com.evsaria.android.mi.feed.repo.bean.cell;

/** An item cell published as a discussion (publish type 8); drawn and handled like an item cell. */
public class DiscussionFeedCell extends ItemFeedCell {
    public DiscussionFeedCell() {
    }

    public DiscussionFeedCell(AbsFeedItem feedItem) {
        super(feedItem);
    }
}
