/*
 * Wraps the SDK Monitor instance for one aid behind AoMonitor. The constructor registers the
 * config URLs and a default report URL for the aid, initializes monitoring, then looks up the
 * instance by that same aid. Each report overload forwards to the SDKMonitor method that matches
 * its arguments: status with duration, status rate, duration, event, or common log.
 */
package com.bytedance.awemeopen.infra.plugs.sdkmonitor;

import android.content.Context;

import com.bytedance.awemeopen.servicesapi.monitor.AoMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SdkMonitorAdapter implements AoMonitor {

    /**
     * Set once in the constructor; each report method does nothing while it is null.
     */
    private SDKMonitor monitor;

    public SdkMonitorAdapter(Context context, String aid, JSONObject header, List<String> urls) {
        SDKMonitorUtils.setConfigUrl(aid, urls);
        List<String> reportUrls = new ArrayList<>();
        // One fixed default report endpoint is set for the aid, separate from the caller's config
        // URLs.
        reportUrls.add("https://collector.example/monitor/collect/");
        SDKMonitorUtils.setDefaultReportUrl(aid, reportUrls);
        // Both extend-param callbacks return null, so no session id or common params are supplied.
        SDKMonitorUtils.initMonitor(context, aid, header, new SDKMonitor.IGetExtendParams() {
            @Override
            public String getSessionId() {
                return null;
            }

            @Override
            public Map<String, String> getCommonParams() {
                return null;
            }
        });
        monitor = SDKMonitorUtils.getInstance(aid);
    }

    @Override
    public void report(String serviceName, int status, JSONObject duration, JSONObject other) {
        if (monitor != null) {
            monitor.monitorStatusAndDuration(serviceName, status, duration, other);
        }

    }

    @Override
    public void report(String serviceName, int status, JSONObject other) {
        if (monitor != null) {
            monitor.monitorStatusRate(serviceName, status, other);
        }
    }

    @Override
    public void report(String serviceName, JSONObject duration, JSONObject other) {
        if (monitor != null) {
            monitor.monitorDuration(serviceName, duration, other);
        }
    }

    @Override
    public void report(String serviceName, JSONObject category, JSONObject metric, JSONObject other) {
        if (monitor != null) {
            monitor.monitorEvent(serviceName, category, metric, other);
        }
    }

    @Override
    public void report(String logName, JSONObject log) {
        if (monitor != null) {
            monitor.monitorCommonLog(logName, log);
        }
    }
}
