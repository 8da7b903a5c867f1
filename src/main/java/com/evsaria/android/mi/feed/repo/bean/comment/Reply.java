/*
 * A Comment subtype that adds a reply id and a ward content type, and reports the reply id as its
 * identity.
 */
package com.evsaria.android.mi.feed.repo.bean.comment;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;

/**
 * A reply to a comment.
 */
public class Reply extends Comment {
    @SerializedName("reply_id")
    private long replyId;
    @SerializedName("ward_content_type")
    private int wardContentType;

    public long getReplyId() { return replyId; }
    public void setReplyId(long v) { this.replyId = v; }
    public int getWardContentType() { return wardContentType; }
    public void setWardContentType(int v) { this.wardContentType = v; }
    /**
     * Overrides the inherited identity, so code that keys items by getIdentityId uses replyId for
     * a reply.
     */
    @Override
    public long getIdentityId() { return replyId; }
}
