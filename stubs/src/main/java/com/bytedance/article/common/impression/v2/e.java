// Stand-in for the impression SDK's batch listener (com.bytedance.article.common.impression.v2.e, obfuscated name kept).
package com.bytedance.article.common.impression.v2;

import com.bytedance.article.common.impression.a.a;

import org.json.JSONArray;

import java.util.List;

/** Told of each batch of impressions packed for the log; true when it took the batch over. */
public interface e {
    boolean a(JSONArray batch, List<a> impressions);
}
