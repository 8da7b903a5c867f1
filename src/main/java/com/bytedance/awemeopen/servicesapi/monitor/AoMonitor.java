/*
 * Monitor object returned by AoMonitorService.createMonitor. Its five report overloads differ in
 * which of an abnormal flag and the category, metric and extra-info JSON objects they accept.
 */
package com.bytedance.awemeopen.servicesapi.monitor;

import org.json.JSONObject;

// Reports a monitor event with optional status and extra JSON data
public interface AoMonitor {

    void report(String eventName, int isAbnormal, JSONObject categoryValue, JSONObject metricValue);

    void report(String eventName, int isAbnormal, JSONObject categoryValue);

    void report(String eventName, JSONObject categoryValue);

    void report(String eventName, JSONObject categoryValue, JSONObject metricValue);

    void report(String eventName, JSONObject categoryValue, JSONObject metricParam, JSONObject extraInfoValue);

}
