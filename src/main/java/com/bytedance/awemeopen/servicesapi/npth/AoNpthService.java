/*
 * Declares the crash-monitoring service: initNpth starts it for an app id and channel string.
 * setFilterTags attaches string key-value tags that filter reports and mark the business they
 * belong to.
 */
package com.bytedance.awemeopen.servicesapi.npth;

import com.bytedance.bdp.bdpbase.annotation.BdpService;
import com.bytedance.bdp.bdpbase.annotation.doc.MethodDoc;
import com.bytedance.bdp.bdpbase.service.IBdpService;

import java.util.Map;

@BdpService(title = "异常监控相关Bdp服务接口", category = "异常Crash", desc = "异常监控库NPTH相关，"
        + "https://docs.example/docs/115/150/2412/", since = "6.1.0", owner = "rtaylor")
public interface AoNpthService extends IBdpService {
    @MethodDoc(desc = "对Npth进行初始化")
    void initNpth(int appId, String chanel);

    @MethodDoc(desc = "设置过滤TAG和业务标识")
    void setFilterTags(Map<? extends String, ? extends String> tags);
}
