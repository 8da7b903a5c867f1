// Stand-in for the impression SDK's service interface (com.bytedance.article.common.impression.api.ImpressionService).
package com.bytedance.article.common.impression.api;

import org.json.JSONObject;

/** Told of AppLog's session start and of each batch of events, to attach the impressions it recorded. */
public interface ImpressionService {
    void onLogSessionStart(long sessionId);

    void onLogSessionBatchImpression(long sessionId, String session, JSONObject batch);
}
