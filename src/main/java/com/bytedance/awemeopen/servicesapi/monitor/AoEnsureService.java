/*
 * Declares a service for reporting code paths that are expected never to run. A caller passes the
 * Throwable, a tag shown with the report, and a string-to-string map of extra fields displayed on
 * the reporting platform.
 */
package com.bytedance.awemeopen.servicesapi.monitor;

import com.bytedance.bdp.bdpbase.annotation.BdpService;
import com.bytedance.bdp.bdpbase.annotation.doc.MethodDoc;
import com.bytedance.bdp.bdpbase.annotation.doc.ParamDoc;
import com.bytedance.bdp.bdpbase.service.IBdpService;

import java.util.Map;

@BdpService(title = "自定义错误相关Bdp服务接口", category = "自定义错误", desc = "自定义错误相关，"
        + "https://docs.example/docs/115/150/14119/", since = "6.1.0", owner = "rtaylor")
public interface AoEnsureService extends IBdpService {
    @MethodDoc(desc = "确保代码不会走到这里，如果这个函数被调用，就会上报信息")
    void reportEnsureFailure(@ParamDoc(desc = "上报的异常") Throwable ensure,
                             @ParamDoc(desc = "标记显示的信息") String tag,
                             @ParamDoc(desc = "额外带到平台展示的") Map<String, String> customParams);
}
