package com.evsaria.superb.i_feedui_common.model;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One load of a feed list. The type says what the view model asks the feed list service for:
 * 1 refresh, 2 automatic refresh, 3 load more, 4 load from the disk cache, 6 refresh from the
 * network first; -1 puts the result at the head of the list and -2 behind its sticky items.
 * The params are sent with the request.
 */
public class FeedListRequest {
    private static final java.util.concurrent.atomic.AtomicInteger NEXT_ID = new java.util.concurrent.atomic.AtomicInteger();

    public static final FeedListRequest DEFAULT = new FeedListRequest(0);

    private final int requestType;
    private final int requestId = NEXT_ID.incrementAndGet();
    private final HashMap<String, String> params = new HashMap<>();
    private boolean firstLoad;
    private boolean channelVisible = true;

    public FeedListRequest(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getRequestId() {
        return requestId;
    }

    /** The request type under the name the feed page reads it. */
    public int getLoadType() {
        return requestType;
    }

    /** DEFAULT (type 0) stands for no request: a result it tags changes no load state. */
    public boolean isValid() {
        return requestType != 0;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setExtraParams(Map<String, String> extra) {
        if (extra != null) {
            params.putAll(extra);
        }
    }

    public boolean isRefresh() {
        return requestType == 1 || requestType == 2 || requestType == 6;
    }

    /** 2 for an automatic refresh. */
    public int getRefreshType() {
        return requestType;
    }

    public boolean isLoadMore() {
        return requestType == 3;
    }

    /** A load that starts the list again (a refresh or the disk cache). */
    public boolean isFreshLoad() {
        return isRefresh() || requestType == 4;
    }

    public boolean shouldReplaceList() {
        return isFreshLoad();
    }

    /** Inserted cells (-1, -2) leave paging as it was. */
    public boolean canLoadMore() {
        return requestType != -1 && requestType != -2;
    }

    /** Whole pages (not single inserted cells) get their drama cards aligned. */
    public boolean shouldAlignDramaCards() {
        return requestType > 0;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public boolean isChannelVisible() {
        return channelVisible;
    }

    public void setChannelVisible(boolean channelVisible) {
        this.channelVisible = channelVisible;
    }
}
