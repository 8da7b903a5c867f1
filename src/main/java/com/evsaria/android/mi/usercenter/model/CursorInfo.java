package com.evsaria.android.mi.usercenter.model;

import com.google.gson.annotations.SerializedName;

/**
 * Paging position of a user-center list reply: the cursor to send for the next page and whether
 * there is one.
 */
public class CursorInfo {
    @SerializedName("cursor")
    private long cursor;
    @SerializedName("has_more")
    private boolean hasMore;

    public CursorInfo(long cursor, boolean hasMore) {
        this.cursor = cursor;
        this.hasMore = hasMore;
    }

    public long getCursor() {
        return cursor;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
