/*
 * Supplies a JSON object of parameters on request, for registration with AoEventService.
 */
package com.bytedance.awemeopen.servicesapi.event;

import org.json.JSONObject;

public interface EventProvider {
    JSONObject getParams();
}
