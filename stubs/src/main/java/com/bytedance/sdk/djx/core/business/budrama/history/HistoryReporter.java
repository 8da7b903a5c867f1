// Stand-in for the drama SDK's (com.bytedance.sdk.djx.core.business.budrama.history) history page reporter: a tapped
// history entry, with when it was shown and how long it stayed on screen.
package com.bytedance.sdk.djx.core.business.budrama.history;

import com.bytedance.sdk.djx.core.event.EventTracker;
import com.bytedance.sdk.djx.model.HistoryItem;
import com.bytedance.sdk.djx.params.DJXWidgetDramaHistoryParam;

import java.util.HashMap;
import java.util.Map;

final class HistoryReporter {
    private static final EventTracker TRACKER = new EventTracker();

    private HistoryReporter() {
    }

    static void report(DJXWidgetDramaHistoryParam param, HistoryItem item, long showTime, long stayTime, String pageId) {
        Map<String, Object> params = new HashMap<>();
        params.put("drama_id", item.drama == null ? 0L : item.drama.i);
        params.put("episode", item.episodeIndex);
        params.put("show_time", showTime);
        params.put("stay_time", stayTime);
        params.put("page_id", pageId);
        params.put("page_type", param == null || param.pageType == null ? "" : param.pageType.name());
        TRACKER.track("history_page", "t_click", params, null);
    }
}
