// Stand-in for the socialbase media manager's init configuration (com.ss.android.socialbase.mediamanager):
// how many rows one load reads from the media store.
package com.ss.android.socialbase.mediamanager;

public class MediaConfig {
    private final int pageSize;

    public MediaConfig(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }
}
