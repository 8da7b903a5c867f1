package com.bytedance.awemeopen.bizmodels.feed;

import com.google.gson.annotations.SerializedName;

/** Who may comment on an item: type 1 the author's followers, 2 mutual followers. */
public class CommentPermission {
    @SerializedName("type")
    private int type;

    public int getType() {
        return type;
    }
}
