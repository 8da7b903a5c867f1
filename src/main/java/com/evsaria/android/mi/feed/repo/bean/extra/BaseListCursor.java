package com.evsaria.android.mi.feed.repo.bean.extra;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;

/**
 * Paging state of a plain list: the offset to load more from and whether more follows.
 */
public class BaseListCursor implements Serializable {
    @SerializedName("loadmore_cursor")
    private long loadMoreOffSet;
    @SerializedName("has_more")
    private boolean hasMore;

    public long getLoadMoreOffSet() { return loadMoreOffSet; }
    public void setLoadMoreOffSet(long v) { this.loadMoreOffSet = v; }
    public boolean isHasMore() { return hasMore; }
    public boolean getHasMore() { return hasMore; }
    public void setHasMore(boolean v) { this.hasMore = v; }
}
