// Stand-in for the GeckoX resource SDK (com.bytedance.geckox): receives the SDK's statistic events.
package com.bytedance.geckox.statistic;

import org.json.JSONObject;

public interface IStatisticMonitor {
    void upload(String event, JSONObject data);
}
