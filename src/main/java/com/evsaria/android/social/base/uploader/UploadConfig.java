/*
 * Holds process-wide upload settings: fixed constants for https, retries, timeouts, slice size and
 * connection count, plus the three domains and a user-key map, which UploadManager.setDepend fills
 * through config and by assigning the map directly. The domain getters return null until config
 * has run.
 */
package com.evsaria.android.social.base.uploader;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传配置项
 */
public class UploadConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    // --------------------- 公共配置项 --------------------- //
    static Map<String, String> sUserKeyMap = new HashMap<>();

    public static final int sEnableHttps = 0;
    static String sFileDomain;
    public static final int sFileRetryCount = 0; //整个文件的重试次数
    public static final int sSliceTimeout = 15;
    public static final int sMaxFailTime = 120; //文件重传的总最大等待时间
    /**
     * 512 * 1024 = 524288 bytes per slice.
     */
    public static final int sSliceSize = 512 * 1024; //文件分片大小
    public static final int sSlickRetryCount = 0; //分片重试次数
    public static final int sSocketNum = 1; //建立连接数

    static String sVideoDomain;
    static String sImageDomain;

    static void config(String fileDomain, String imageDomain, String videoDomain) {
        UploadConfig.sFileDomain = fileDomain;
        UploadConfig.sImageDomain = imageDomain;
        UploadConfig.sVideoDomain = videoDomain;
    }

    public static String getUserKey(String key) {
        // When PatchProxy reports isSupported, its result is returned in place of the map lookup.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 20786);

        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        return sUserKeyMap.get(key);
    }

    public static String getFileDomain() {
        return sFileDomain;
    }

    public static String getImageDomain() {
        return sImageDomain;
    }

    public static String getVideoDomain() {
        return sVideoDomain;
    }

}
