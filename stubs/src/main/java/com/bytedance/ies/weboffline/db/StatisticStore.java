// Stand-in for the IES web-offline SDK (com.bytedance.ies.weboffline): keeps interception statistics
// (in memory, per access key and channel) until they are reported.
package com.bytedance.ies.weboffline.db;

import android.content.Context;

import com.bytedance.ies.weboffline.statistic.StatisticData.InterceptorModel;

import java.util.ArrayList;
import java.util.List;

public class StatisticStore {
    private static StatisticStore instance;
    private final List<Object[]> rows = new ArrayList<>();

    public static synchronized StatisticStore getInstance(Context context) {
        if (instance == null) instance = new StatisticStore();
        return instance;
    }

    public synchronized void insert(String accessKey, String channel, InterceptorModel model) {
        rows.add(new Object[]{accessKey, channel, model});
    }

    /** Takes the kept rows ({access key, channel, model}) out of the store. */
    public synchronized List<Object[]> drain() {
        List<Object[]> out = new ArrayList<>(rows);
        rows.clear();
        return out;
    }
}
