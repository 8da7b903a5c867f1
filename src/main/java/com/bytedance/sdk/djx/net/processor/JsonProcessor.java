/*
 * Declares a single-method hook that maps one JSON object to another.
 */
package com.bytedance.sdk.djx.net.processor;

import org.json.JSONObject;

public interface JsonProcessor {
    JSONObject process(JSONObject inJson);
}
