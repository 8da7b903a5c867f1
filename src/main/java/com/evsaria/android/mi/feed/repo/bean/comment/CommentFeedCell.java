package com.evsaria.android.mi.feed.repo.bean.comment;

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;

/**
 * A feed cell that holds one comment (cell types 8, 12 and 26).
 */
public class CommentFeedCell extends AbsFeedCell {
    private Comment comment;

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }
}
