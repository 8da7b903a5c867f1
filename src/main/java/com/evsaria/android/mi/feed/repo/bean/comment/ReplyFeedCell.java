package com.evsaria.android.mi.feed.repo.bean.comment;

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;

/**
 * A feed cell that holds one reply to a comment (cell types 9 and 13).
 */
public class ReplyFeedCell extends AbsFeedCell {
    private Reply reply;

    public Reply getReply() {
        return reply;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }
}
