package com.ss.android.socialbase.basenetwork.depend;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Supplies common params, privacy filtering, monitoring, config refresh and API checkers to the
 * network layer. The checkers come back as raw IApiChecker, and getApiCheckType tells which stage
 * each belongs to.
 */
public interface INetworkDepend {

    /**
     * @return
     * Http请求公参
     */
    Map<String, String> getCommonParams(boolean needCommonParams);

    /**
     * @return 客户自定义参数
     */
    Map<String, String> getCustomCommonParams();

    /**
     * @param extendKvMap 扩展的kv参数
     * @return 过滤后的隐私参数
     */
    Map<String, String> checkPrivacyParams(Map<String, String> extendKvMap);

    /**
     * 上报网络诊断信息
     */
    void monitorStatus(String name, int state, JSONObject jsonObj);

    /**
     * @return boe环境参数
     */
    String getBypassBoeJson();

    /**
     * @return api 检测能力开关
     */
    boolean isApiCheckEnable();

    /**
     * @return api 监测器列表
     */
    List<IApiChecker> getApiCheckers();

    /**
     * 在执行发起请求前，可通过此回调尝试刷新配置
     * @param context 上下文
     */
    void onTryRefreshConfig(Context context);
}
