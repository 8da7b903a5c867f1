package com.bytedance.article.common.impression.model;

import org.json.JSONArray;

/**
 * One batch of impressions of a list, as handed to the impression store (ImpressionEntity).
 */
public class ImpressionData {
    public String keyName;
    public int listType;
    public Long sessionId;
    public JSONArray impression;
    public String extra;
}
