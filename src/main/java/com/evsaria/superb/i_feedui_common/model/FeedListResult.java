package com.evsaria.superb.i_feedui_common.model;

import com.evsaria.android.mi.feed.repo.bean.FeedResponse;
import com.evsaria.superb.dockerbase.dockerData.IDockerData;

import java.util.List;

/**
 * What one feed load gives a feed page: the request it answered, the server response, the list's
 * docker data after the load, and whether more can be loaded.
 */
public class FeedListResult {
    private FeedListRequest request;
    private FeedResponse response;
    private List<IDockerData<?>> dockerDataList;
    private boolean hasMore;

    public FeedListRequest getRequest() {
        return request;
    }

    public void setRequest(FeedListRequest request) {
        this.request = request;
    }

    public FeedResponse getResponse() {
        return response;
    }

    public void setResponse(FeedResponse response) {
        this.response = response;
    }

    public List<IDockerData<?>> getDockerDataList() {
        return dockerDataList;
    }

    public void setDockerDataList(List<IDockerData<?>> dockerDataList) {
        this.dockerDataList = dockerDataList;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    /** The request, under the name the feed page reads it. */
    public FeedListRequest getFeedParam() {
        return request;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** The docker data list, under the name the feed page reads it. */
    public List<IDockerData<?>> getDataList() {
        return dockerDataList;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
