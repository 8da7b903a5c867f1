/*
 * Helpers for Lynx pages: turning a JSON array into ImageModel objects, loading a template into a
 * LynxContainerView, reading a query parameter without throwing, and building a TaskConfig with
 * default channel and bid. loadTemplate relies on getQueryParam to find an inner url parameter
 * before it builds its request.
 */
package com.evsaria.android.m_lynx.page;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig;
import com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption;
import com.bytedance.sdk.ttlynx.core.container.view.LynxContainerView;
import com.lynx.tasm.TemplateData;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.utils.GeckoXBusinessHelper;
import com.evsaria.android.utils.gson.GsonCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lynx页面化公共函数合集
 */
public class LynxPageUtils {

    /**
     * 解析JSONArray为ImageModel数组
     * @param array JSONArray元素的类型只处理JSONObject和String，其他类型会被忽略
     */
    public static ArrayList<ImageModel> parseImageModels(JSONArray array) {
        ArrayList<ImageModel> result = new ArrayList<>();
        if (array == null) return result;
        try {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // A JSONException here ends the loop, but models already added are still
                    // returned.
                    Object object = array.get(i);
                    if (object instanceof JSONObject) {
                        result.add(ImageModel.fromJson((JSONObject) object, false));
                    } else if (object instanceof String) {
                        result.add(GsonCache.Companion.inst().getGson().fromJson((String) object, ImageModel.class));
                    }
                }
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Lynx动态化加载接口
     *
     */
    public static void loadTemplate(LynxContainerView view, String url, TemplateData initData) {
        // Example: page?url=inner/index loads inner/index; without a non-empty url parameter the
        // original string is used.
        String realUrl = url;
        String paramInsideUrl = getQueryParam(Uri.parse(url), "url");
        // isEmpty covers both the null that getQueryParameter returns for a missing key and the
        // empty string left after a caught exception.
        if (!TextUtils.isEmpty(paramInsideUrl)) {
            realUrl = paramInsideUrl;
        }
        ResourceLoaderOption resourceLoaderOption = new ResourceLoaderOption(realUrl);
        // A fresh TaskConfig leaves every field at its default, unlike buildTaskConfig.
        resourceLoaderOption.setTaskConfig(new TaskConfig());
        view.loadTemplate(resourceLoaderOption, initData);
    }

    /**
     * 安全获取url的指定请求参数
     */
    public static String getQueryParam(Uri uri, String key) {
        // Stays the empty string only when the lookup throws, for example on an opaque URI; a
        // missing key yields null instead.
        String value = "";
        try {
            value = uri.getQueryParameter(key);
        } catch (Exception ex) {
        }
        return value;
    }

    /**
     * 构建TTLynx配置信息
     */
    public static TaskConfig buildTaskConfig(String localPath, String channel, String bid, boolean useCdnLoader) {
        TaskConfig config = new TaskConfig();
        config.setAccessKey(GeckoXBusinessHelper.INSTANCE.getGeckoAccessKey());
        // Null or empty channel and bid fall back to ppx_lite_lynx and ttlynx.
        if (channel == null || channel.isEmpty()) {
            channel = "ppx_lite_lynx";
        }
        config.setChannel(channel);
        // localPath doubles as the CDN url and, when it contains bdslite_lynx/, as the source of
        // the bundle: x/bdslite_lynx/a/b gives bundle a/b.
        config.setCdnUrl(localPath);
        if (bid == null || bid.isEmpty()) {
            bid =  "ttlynx";
        }
        config.setBid(bid);
        config.setUseCdnLoader(useCdnLoader);
        if (localPath != null && localPath.contains("bdslite_lynx/")) {
            config.setBundle(localPath.substring(localPath.indexOf("bdslite_lynx/") + 13));
        }
        return config;
    }

}
