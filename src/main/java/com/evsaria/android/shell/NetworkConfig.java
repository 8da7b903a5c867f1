/*
 * Holds network settings that are read lazily from string resources through ContextSupplier and
 * cached in static fields. Each getter reads its resource on first use and returns the cached
 * value afterwards. The string getters, the server array, the list and the map read their resource
 * again whenever their cache is still empty. The plugin host version is cached even when parsing
 * fails. The array, list and map are returned as the shared static instances, so a caller that
 * changes them changes what every later caller sees. Every getter lets a supported hotfix patch
 * answer in its place.
 */
package com.evsaria.android.shell;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NetworkConfig {
    /**
     * Starts empty rather than null, so getServers takes its load branch on the first call. An
     * empty resource keeps it empty, and the resource is read again next time.
     */
    private static String[] servers = new String[0];
    private static String hostSuffix;
    private static String shareCookieHost;
    private static String shareCookieStoreDomain;
    private static String apiHostPrefix;
    private static Map<String, String> hostReverseMap = new HashMap<>();
    private static List<String> shareCookieHostList = new ArrayList<>();
    /**
     * Null means not yet read. Once set, including to 0 after a parse failure, it is never
     * reloaded.
     */
    private static Integer pluginHostVersion;
    public static ChangeQuickRedirect patchRedirect;

    public static String[] getServers() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20275);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        if (servers == null || servers.length == 0) {
            String s = ContextSupplier.INSTANCE.getApplicationContext().getString(R.string.config_servers);
            if (!TextUtils.isEmpty(s)) {
                // Splits on commas without trimming, so "a, b" yields "a" and " b"; String.split
                // drops trailing empty pieces.
                servers = s.split(",");
            }
        }
        return servers;
    }

    public static String getApiHostPrefix(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20279);
        if (result.isSupported) {
            return (String) result.result;
        }
        if(TextUtils.isEmpty(apiHostPrefix)){
            apiHostPrefix = ContextSupplier.INSTANCE.getApplicationContext().getString(R.string.api_host_prefix);
        }
        return apiHostPrefix;
    }

    public static String getHostSuffix(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20276);
        if (result.isSupported) {
            return (String) result.result;
        }
        if(TextUtils.isEmpty(hostSuffix)){
            hostSuffix = ContextSupplier.INSTANCE.getApplicationContext().getString(R.string.host_suffix);
        }
        return hostSuffix;
    }

    public static String getShareCookieHost(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20273);
        if (result.isSupported) {
            return (String) result.result;
        }
        if(TextUtils.isEmpty(shareCookieHost)){
            shareCookieHost = ContextSupplier.INSTANCE.getApplicationContext().getString(R.string.share_cookie_host);
        }

        return shareCookieHost;
    }

    public static String getShareCookieStoreDomain(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20274);
        if (result.isSupported) {
            return (String) result.result;
        }
        if(TextUtils.isEmpty(shareCookieStoreDomain)){
            shareCookieStoreDomain = ContextSupplier.INSTANCE.getApplicationContext().getString(R.string.share_cookie_store_domain);
        }

        return shareCookieStoreDomain;
    }


    public static int getPluginHostVersion(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20272);
        if (result.isSupported) {
            return (int) result.result;
        }
        if(pluginHostVersion==null){
            String versionStr = "";
            try {
                versionStr = ContextSupplier.INSTANCE.getApplicationContext().getString(R.string.plugin_host_version);
                // Integer.valueOf throws NumberFormatException on text such as "1.2", which lands
                // in the catch below together with any resource lookup failure.
                pluginHostVersion = Integer.valueOf(versionStr);
            } catch (Exception e){
                // Falls back to 0 and caches it, so a bad resource is logged once and never
                // retried.
                pluginHostVersion = 0;
                Logger.e("NetworkConfig", "pluginHostVersion error!"+versionStr);
            }
        }

        return pluginHostVersion;
    }

    public static Map<String, String> getHostReverseMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20277);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Entries added before a JSON error stay in the map, and since the map is then non-empty
        // it is not reloaded. A resource such as {"k":"v"} gives one entry, k -> v.
        if (hostReverseMap == null || hostReverseMap.size() == 0) {
            try {
                String host2Ip = ContextSupplier.INSTANCE.getApplicationContext().getString(R.string.host_reverse_map);
                if (!TextUtils.isEmpty(host2Ip)) {
                    JSONObject jsonObject = new JSONObject(host2Ip);
                    Iterator<String> keyIterator = jsonObject.keys();
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        hostReverseMap.put(key, jsonObject.getString(key));
                    }
                }
            } catch (Exception e) {
                Logger.e("NetworkConfig", "", e);
            }
        }
        return hostReverseMap;
    }

    public static List<String> getShareCookieHostList(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20278);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (shareCookieHostList == null || shareCookieHostList.size() == 0) {
            String s = ContextSupplier.INSTANCE.getApplicationContext().getString(R.string.share_cookie_host_list);
            if (!TextUtils.isEmpty(s)) {
                // Items are appended to the shared list, so "a,b" adds two entries. An empty
                // resource leaves the list empty, and it is read again on the next call.
                shareCookieHostList.addAll(Arrays.asList(s.split(",")));
            }
        }
        return shareCookieHostList;
    }
}
