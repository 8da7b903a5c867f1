/*
 * Declares the logging service: four methods write a tag and content at the debug, info, warning
 * and error levels. A separate query tells whether the SDK itself also writes to logcat.
 */
package com.bytedance.awemeopen.servicesapi.log;

import com.bytedance.bdp.bdpbase.annotation.BdpService;
import com.bytedance.bdp.bdpbase.annotation.doc.MethodDoc;
import com.bytedance.bdp.bdpbase.annotation.doc.ParamDoc;
import com.bytedance.bdp.bdpbase.service.IBdpService;

@BdpService(title = "日志",
        category = "日志",
        desc = "日志输出和上报服务",
        owner = "kellis")
public interface AoLogService extends IBdpService {

    @MethodDoc(desc = "输出debug级别日志")
    void logDebug(
            @ParamDoc(desc = "日志tag") String tag,
            @ParamDoc(desc = "日志内容") String content);

    /**
     * Per its doc text, when this returns true the SDK prints to logcat itself, so a host
     * implementation that also prints there can show each line twice.
     */
    @MethodDoc(desc = "是否在SDK开启logcat 输出,可能导致日志输出两行")
    boolean isLogcatEnabled();

    @MethodDoc(desc = "输出info级别日志")
    void logInfo(
            @ParamDoc(desc = "日志tag") String tag,
            @ParamDoc(desc = "日志内容") String content);

    @MethodDoc(desc = "输出warning日志")
    void logWarning(
            @ParamDoc(desc = "日志tag") String tag,
            @ParamDoc(desc = "日志内容") String content);

    @MethodDoc(desc = "输出error日志")
    void logError(
            @ParamDoc(desc = "日志tag") String tag,
            @ParamDoc(desc = "日志内容") String content);
}
