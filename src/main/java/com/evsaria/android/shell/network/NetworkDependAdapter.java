/*
 * Supplies the network layer with the app context, common request params, API checkers and
 * share-cookie hosts. getCommonParams gathers device, app and screen values into an ordered map
 * and passes it through checkPrivacyParams, which lets the callback replace it. Share-cookie hosts
 * join NetworkConfig's list with the setting hosts the web service accepts, and onTryRefreshConfig
 * reports them to the callback after asking for a settings update. The application and the
 * callback may be null; the methods then return what they can without them.
 */
package com.evsaria.android.shell.network;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.i_web.IWebService;
import com.evsaria.android.shell.NetworkConfig;
import com.evsaria.android.shell.depend.NetworkDependCallback;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.ChannelUtil;
import com.evsaria.android.utils.log.Logger;
import com.ss.android.socialbase.basenetwork.depend.IApiChecker;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;
import com.ss.android.socialbase.basenetwork_ttnet.depend.TTNetDependAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's side of the network layer (given to HttpService.initHttpClient with TTNetClientFactory): the
 * common params sent with requests (privacy-filtered by the callback), the API checkers of ApiCheckerRegistry,
 * the share-cookie hosts (NetworkConfig's and the server's settings'), and a settings refresh when the network
 * layer asks for one.
 */
public class NetworkDependAdapter extends TTNetDependAdapter {
    private static final String TAG = "NetworkDependAdapter";

    private final Application application;
    private final NetworkDependCallback callback;

    public NetworkDependAdapter(Application application, NetworkDependCallback callback) {
        this.application = application;
        this.callback = callback;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public Map<String, String> getCommonParams(boolean needCommonParams) {
        // When the layer asks for no common params, an immutable empty map comes back without
        // calling the callback.
        if (!needCommonParams) {
            return Collections.emptyMap();
        }
        // LinkedHashMap keeps insertion order, so the params stay in the order they are put below.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device_platform", "android");
        params.put("os", "android");
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        params.put("os_version", String.valueOf(Build.VERSION.RELEASE));
        params.put("device_type", String.valueOf(Build.MODEL));
        params.put("device_brand", String.valueOf(Build.BRAND));
        params.put("language", Locale.getDefault().getLanguage());
        // Without an application only the Build and locale values are sent.
        if (application != null) {
            try {
                PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                params.put("app_name", application.getPackageName());
                params.put("version_code", String.valueOf(info.versionCode));
                params.put("version_name", String.valueOf(info.versionName));
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package info drops only the three app fields; channel, screen and
                // network values are still added.
                Logger.w(TAG, "no package info");
            }
            String channel = ChannelUtil.getChannel(application);
            if (!TextUtils.isEmpty(channel)) {
                params.put("channel", channel);
            }
            DisplayMetrics metrics = application.getResources().getDisplayMetrics();
            // Resolution is width*height in pixels, e.g. 1080*2340.
            params.put("resolution", metrics.widthPixels + "*" + metrics.heightPixels);
            params.put("dpi", String.valueOf(metrics.densityDpi));
            // ac is the network type's enum name in lower case.
            params.put("ac", BaseNetworkUtils.getNetworkType(application).name().toLowerCase(Locale.ROOT));
        }
        return checkPrivacyParams(params);
    }

    @Override
    public Map<String, String> getCustomCommonParams() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> checkPrivacyParams(Map<String, String> extendKvMap) {
        if (callback == null || extendKvMap == null) {
            return extendKvMap;
        }
        Map<String, String> filtered = callback.filterCommonParams(extendKvMap);
        // A null filter result keeps the original map, so a non-null input never comes back as
        // null.
        return filtered == null ? extendKvMap : filtered;
    }

    @Override
    public void monitorStatus(String name, int state, JSONObject jsonObj) {
        Logger.d(TAG, "monitor " + name + " state=" + state + " " + jsonObj);
    }

    @Override
    public String getBypassBoeJson() {
        return "";
    }

    @Override
    public boolean isApiCheckEnable() {
        return ApiCheckerRegistry.INSTANCE.isApiCheckEnabled();
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public List<IApiChecker> getApiCheckers() {
        return new ArrayList<IApiChecker>((List) ApiCheckerRegistry.INSTANCE.getCheckers());
    }

    /** NetworkConfig's hosts, and those of the server's settings that the web module trusts with cookies. */
    @Override
    public List<String> getShareCookieHostList() {
        // Without an application no host is returned, not even NetworkConfig's own.
        if (application == null) {
            return Collections.<String>emptyList();
        }
        List<String> hosts = new ArrayList<>(NetworkConfig.getShareCookieHostList());
        // An empty array is the fallback for this settings lookup; with it the loop adds nothing.
        JSONArray more = SettingService.getInstance().getValue("share_cookie_host_list", new JSONArray(), SettingKeyValues.KEY_BDS_SETTINGS);
        IWebService web = ServiceManager.getService(IWebService.class);
        for (int i = 0; i < more.length(); i++) {
            if (web != null && web.isCookieSafeHost("http://" + more.optString(i))) {
                hosts.add(more.optString(i));
            }
        }
        return hosts;
    }

    /** Refreshes the server settings, then tells the callback the share-cookie hosts. */
    @Override
    public void onTryRefreshConfig(Context context) {
        SettingService.getInstance().tryUpdateServerSettings(context, null);
        // The callback is called right after the update request returns; the hosts are
        // comma-joined, e.g. [a.com, b.com] becomes "a.com,b.com".
        if (callback != null && application != null) {
            callback.onShareCookieConfigUpdated(TextUtils.join(",", getShareCookieHostList()));
        }
    }
}
