/*
 * Supplies a JSON object of parameters to merge into an event.
 */
package com.bytedance.awemeopen.infra.base.event;

import org.json.JSONObject;

public interface EventParamsProvider {
    JSONObject getParams();
}
