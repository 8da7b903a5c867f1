package com.evsaria.android.base.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;

/**
 * Paging state of a feed list as the server returns it: the cursors to send for the next refresh and the next page, and whether more follows.
 */
public class Cursor implements Serializable {
    @SerializedName("refresh_cursor")
    private long refreshCursor;
    @SerializedName("loadmore_cursor")
    private long loadmoreCursor;
    @SerializedName("has_more")
    private boolean hasMore;

    public long getRefreshCursor() { return refreshCursor; }
    public void setRefreshCursor(long v) { this.refreshCursor = v; }
    public long getLoadmoreCursor() { return loadmoreCursor; }
    public void setLoadmoreCursor(long v) { this.loadmoreCursor = v; }
    public boolean isHasMore() { return hasMore; }
    public boolean getHasMore() { return hasMore; }
    public void setHasMore(boolean v) { this.hasMore = v; }
}
