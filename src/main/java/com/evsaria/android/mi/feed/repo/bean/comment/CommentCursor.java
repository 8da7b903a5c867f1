/*
 * Gson-mapped paging state for a comment list, holding the cursor to request next, whether more
 * pages follow and the total count, each read from the JSON key named in its annotation.
 */
package com.evsaria.android.mi.feed.repo.bean.comment;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;

/**
 * Paging state of a comment list.
 */
public class CommentCursor implements Serializable {
    @SerializedName("cursor")
    private long cursor;
    @SerializedName("has_more")
    private boolean hasMore;
    @SerializedName("total")
    private long total;

    public long getCursor() { return cursor; }
    public void setCursor(long v) { this.cursor = v; }
    public boolean isHasMore() { return hasMore; }
    /**
     * Returns the same field as isHasMore; the two spellings are interchangeable.
     */
    public boolean getHasMore() { return hasMore; }
    public void setHasMore(boolean v) { this.hasMore = v; }
    public long getTotal() { return total; }
    public void setTotal(long v) { this.total = v; }
}
