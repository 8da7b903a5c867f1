package com.evsaria.android.mi.feed.repo.bean.cell;

/**
 * The original item of a repost, shown inside the reposting cell: an item cell of its own type so
 * that parts can tell it from a plain item.
 */
public class RePostOriginItemFeedCell extends ItemFeedCell {

    public RePostOriginItemFeedCell() {
        super();
    }

    public RePostOriginItemFeedCell(AbsFeedItem feedItem) {
        super(feedItem);
    }
}
