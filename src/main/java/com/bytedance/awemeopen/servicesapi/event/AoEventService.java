/*
 * Declares the event-reporting service: an EventProvider can be registered and read back. Events
 * are sent by name with JSON parameters plus a host string that is passed through as is.
 * Initialization can also be started by hand.
 */
package com.bytedance.awemeopen.servicesapi.event;

import com.bytedance.bdp.bdpbase.annotation.doc.MethodDoc;
import com.bytedance.bdp.bdpbase.annotation.doc.ParamDoc;
import com.bytedance.bdp.bdpbase.service.IBdpService;

import org.json.JSONObject;

public interface AoEventService extends IBdpService {
    void registerProvider(EventProvider provider);

    EventProvider getProvider();

    @MethodDoc(desc = "发送V3埋点")
    void sendV3Event(@ParamDoc(desc = "事件名称") String eventName, @ParamDoc(desc = "埋点参数") JSONObject params, @ParamDoc(desc = "透传宿主参数") String hostParams);

    @MethodDoc(desc = "手动初始化")
    void initManually();

    JSONObject convertEvent(String eventName, JSONObject params);

    String getHostValue(String key);
}
