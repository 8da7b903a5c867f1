/*
 * Gson-mapped pair giving how many history items a time bucket holds and that bucket's timestamp.
 */
package com.evsaria.android.mi.feed.repo.bean.extra;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;

/**
 * How many history items fall on one day (timestamp).
 */
public class HistoryCount implements Serializable {
    @SerializedName("count")
    private int count;
    /**
     * The raw timestamp from the server; this class does not round it to a day.
     */
    @SerializedName("timestamp")
    private long timestamp;

    public int getCount() { return count; }
    public void setCount(int v) { this.count = v; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long v) { this.timestamp = v; }
}
