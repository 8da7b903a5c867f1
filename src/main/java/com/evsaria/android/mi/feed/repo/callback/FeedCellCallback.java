/*
 * Callback contracts for feed cells: an action hook carrying rank index and position, a result
 * listener and an empty marker interface.
 */
package com.evsaria.android.mi.feed.repo.callback;

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;

public interface FeedCellCallback {
    interface FeedCellEmptyListener {
    }

    interface FeedCellResultListener {
        void onCellResult(String action, AbsFeedCell cell, boolean result);
    }
    void onCellAction(String action, long rankIndex, AbsFeedCell data, int pos);
}
