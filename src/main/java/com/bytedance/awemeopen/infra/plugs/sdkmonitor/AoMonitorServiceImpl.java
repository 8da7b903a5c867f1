/*
 * Hands out AoMonitor instances backed by SDK Monitor: every createMonitor call constructs a new
 * SdkMonitorAdapter from the context, aid, header and config URLs, so the adapter's configuration
 * and initialization steps run again on each call.
 */
package com.bytedance.awemeopen.infra.plugs.sdkmonitor;

import android.content.Context;

import com.bytedance.awemeopen.servicesapi.monitor.AoMonitorService;
import com.bytedance.awemeopen.servicesapi.monitor.AoMonitor;
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl;

import java.util.List;

import org.json.JSONObject;

@BdpServiceImpl(owner = "sam.lee", title = "基于SDK Monitor实现", services = AoMonitorService.class, desc = "", priority = -9)
public class AoMonitorServiceImpl implements AoMonitorService {

    @Override
    public AoMonitor createMonitor(Context context, String aid, JSONObject header, List<String> urls) {
        return new SdkMonitorAdapter(context, aid, header, urls);
    }
}
