/*
 * Declares the monitor factory: createMonitor takes a Context, a host app id, JSON headers and a
 * list of upload URLs, and returns an AoMonitor. Callers then send events through that monitor's
 * report overloads.
 */
package com.bytedance.awemeopen.servicesapi.monitor;

import android.content.Context;

import com.bytedance.bdp.bdpbase.annotation.BdpService;
import com.bytedance.bdp.bdpbase.annotation.doc.MethodDoc;
import com.bytedance.bdp.bdpbase.annotation.doc.ParamDoc;
import com.bytedance.bdp.bdpbase.service.IBdpService;

import java.util.List;

import org.json.JSONObject;

@BdpService(title = "bdp监控服务",
        category = "监控",
        desc = "监控服务,Acme内部宿主一般对接端监控",
        owner = "kellis",
        since = "8.4.0"
)
public interface AoMonitorService extends IBdpService {
    @MethodDoc( desc = "创建一个Monitor对象")
    public AoMonitor createMonitor(
            @ParamDoc( desc = "上下文") Context context,
            @ParamDoc( desc = "宿主AID") String aid,
            @ParamDoc( desc = "JSON 形式 header") JSONObject headers,
            @ParamDoc( desc = "配置的上报地址") List<String> urls
    );
}
