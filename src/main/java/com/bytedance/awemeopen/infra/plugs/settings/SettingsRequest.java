/*
 * Builds the GET URL for a settings request. Builder collects the values, pre-filling device and
 * host-app fields in its constructor, and build copies them into a SettingsRequest. buildUrl then
 * appends each fixed parameter in a set order through appendParamsIfNotEmpty, letting an entry in
 * queryParams override the field of the same name, and finally appends the remaining queryParams
 * entries. toString returns that URL.
 */
package com.bytedance.awemeopen.infra.plugs.settings;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bytedance.awemeopen.infra.base.env.AoEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Has no setters: every field is written once by Builder.build, and buildUrl only reads them.
 */
@Keep
public class SettingsRequest {

    private String settingsUrl;
    private String callerName;

    private String appId;
    private String appName;
    private String versionCode;
    private String devicePlatform;
    private String deviceType;
    private String deviceBrand;

    private String installId;

    private String pluginVersion;

    private String osVersion;
    /**
     * Kept as an int, unlike the other fields, so it can never be skipped as empty.
     */
    private int osApi;

    private String channel;
    private String updateVersionCode;
    private String versionName;
    private String aoVersionCode;
    private String aoVersionString;

    private String deviceId;

    /**
     * Extra or overriding query parameters; a key that matches a fixed parameter name replaces
     * that field's value, and any other key is appended at the end.
     */
    private Map<String, String> queryParams;

    /**
     * Private so instances come only from Builder.build.
     */
    private SettingsRequest() {
    }

    /**
     * Appends one name=value pair, or nothing when paramValue is null or empty and queryParams
     * holds no entry for paramName. An entry in queryParams wins over paramValue, is used even if
     * empty, and is removed from the map so buildUrl's trailing loop does not append it a second
     * time. Names and values are appended verbatim.
     */
    private void appendParamsIfNotEmpty(StringBuilder stringBuilder, String paramName, String paramValue,
                                        Map<String, String> queryParams, boolean isFirstParam) {
        String value;
        if (TextUtils.isEmpty(paramValue)
                && (queryParams == null || !queryParams.containsKey(paramName))) {
            return;
        }
        if (queryParams != null && queryParams.containsKey(paramName)) {
            value = queryParams.get(paramName);
            queryParams.remove(paramName);
        } else {
            value = paramValue;
        }
        // Only buildUrl's caller_name call passes true, so only that pair is preceded by '?';
        // every other pair is preceded by '&'.
        if (isFirstParam) {
            // query string start
            stringBuilder.append("?");
            stringBuilder.append(paramName);
            stringBuilder.append("=");
            stringBuilder.append(value);
        } else {
            stringBuilder.append("&");
            stringBuilder.append(paramName);
            stringBuilder.append("=");
            stringBuilder.append(value);
        }
    }

    /**
     * Example: with appId "A", channel "c" and queryParams {channel=beta, foo=1}, the URL reads
     * settingsUrl?caller_name=aweme_open&app_id=A&...&channel=beta&... and ends with &foo=1,
     * because the channel override was consumed in place and only foo remains for the trailing
     * loop.
     */
    public String buildUrl() {
        StringBuilder stringBuilder = new StringBuilder(settingsUrl);

        // Works on a copy, so the removals made while appending leave queryParams itself untouched
        // and each later buildUrl or toString call sees every override again.
        Map<String, String> allQueryParams = new HashMap<>();
        if (queryParams != null) {
            allQueryParams.putAll(queryParams);
        }
        appendParamsIfNotEmpty(stringBuilder, "caller_name", callerName, allQueryParams, true);
        appendParamsIfNotEmpty(stringBuilder, "app_id", appId, allQueryParams, false);
        appendParamsIfNotEmpty(stringBuilder, "app_name", appName, allQueryParams, false);
        appendParamsIfNotEmpty(stringBuilder, "version_code", versionCode, allQueryParams, false);
        appendParamsIfNotEmpty(stringBuilder, "device_platform", devicePlatform, allQueryParams, false);
        appendParamsIfNotEmpty(stringBuilder, "device_type", deviceType, allQueryParams, false);
        appendParamsIfNotEmpty(stringBuilder, "device_brand", deviceBrand, allQueryParams, false);
        appendParamsIfNotEmpty(stringBuilder, "device_id", deviceId, allQueryParams, false);
        appendParamsIfNotEmpty(stringBuilder, "plugin_version", pluginVersion, allQueryParams, false);
        appendParamsIfNotEmpty(stringBuilder, "os_version", osVersion, allQueryParams, false);
        // Concatenating the int always gives a non-empty string, so os_api is always present, as 0
        // when setOsApi was never called.
        appendParamsIfNotEmpty(stringBuilder, "os_api", "" + osApi, allQueryParams, false);
        appendParamsIfNotEmpty(stringBuilder, "channel", channel, allQueryParams, false);
        appendParamsIfNotEmpty(stringBuilder, "update_version_code", updateVersionCode, allQueryParams, false);
        appendParamsIfNotEmpty(stringBuilder, "version_name", versionName, allQueryParams, false);
        appendParamsIfNotEmpty(stringBuilder, "iid", installId, allQueryParams, false);
        appendParamsIfNotEmpty(stringBuilder, "ao_version_code", aoVersionCode, allQueryParams, false);
        appendParamsIfNotEmpty(stringBuilder, "ao_version_code_string", aoVersionString, allQueryParams, false);

        // 忽略顺序，追加N个参数
        Set<Map.Entry<String, String>> entries = allQueryParams.entrySet();
        // Passing null avoids removing from allQueryParams while iterating its entry set, which
        // would throw ConcurrentModificationException, and means a leftover entry with a null or
        // empty value is skipped.
        for (Map.Entry<String, String> entry : entries) {
            String paramName = entry.getKey();
            String paramValue = entry.getValue();
            appendParamsIfNotEmpty(stringBuilder, paramName, paramValue, null, false);
        }

        return stringBuilder.toString();
    }

    /**
     * Returns the full request URL including every query parameter, not a field dump.
     */
    @NonNull
    @Override
    public String toString() {
        return buildUrl();
    }

    /**
     * Starts with the default settings URL and caller name "aweme_open"; unset String fields stay
     * null and are left out of the URL, while osApi defaults to 0.
     */
    @Keep
    public static class Builder {

        /**
         * Default base URL, used unless setSettingsUrl replaces it.
         */
        public static final String DEFAULT_SETTINGS_URL = "https://content.example/aweme/open/export_sdk/setting/";

        private String settingsUrl = DEFAULT_SETTINGS_URL;
        private String callerName = "aweme_open";

        private String appId;
        private String appName;
        private String versionCode;
        private String devicePlatform;
        private String deviceType;
        private String deviceBrand;

        private String pluginVersion;

        private String osVersion;
        private int osApi;

        private String channel;
        private String updateVersionCode;
        private String versionName;

        private String installId;

        private String deviceId;

        private String aoVersionCode;
        private String aoVersionString;
        private int bdpVersionCode;

        private Map<String, String> queryParams;


        /**
         * Pre-fills device model and brand from Build, and app id, app name, version code,
         * platform and device id from AoEnvironment; the setters can overwrite any of them before
         * build.
         */
        @Keep
        public Builder() {
            deviceType = Build.MODEL;
            deviceBrand = Build.BRAND;

            appId = AoEnvironment.getOriginAppId();
            appName = AoEnvironment.getHostAppName();
            versionCode = String.valueOf(AoEnvironment.getHostVersionCode());
            devicePlatform = AoEnvironment.getPlatformName();
            deviceId = AoEnvironment.getHostAppName();
        }

        public String getAoVersionCode() {
            return aoVersionCode;
        }

        public Builder setAoVersionCode(String aoVersionCode) {
            this.aoVersionCode = aoVersionCode;
            return this;
        }

        public String getAoVersionString() {
            return aoVersionString;
        }

        public Builder setAoVersionString(String aoVersionString) {
            this.aoVersionString = aoVersionString;
            return this;
        }

        public String getPluginVersion() {
            return pluginVersion;
        }

        public String getAppId() {
            return appId;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public String getAppName() {
            return appName;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public Builder setVersionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public String getDevicePlatform() {
            return devicePlatform;
        }

        public Builder setDevicePlatform(String devicePlatform) {
            this.devicePlatform = devicePlatform;
            return this;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public Builder setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public String getDeviceBrand() {
            return deviceBrand;
        }

        public Builder setDeviceBrand(String deviceBrand) {
            this.deviceBrand = deviceBrand;
            return this;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public String getSettingsUrl() {
            return settingsUrl;
        }

        public Builder setSettingsUrl(String settingsUrl) {
            this.settingsUrl = settingsUrl;
            return this;
        }

        public String getCallerName() {
            return callerName;
        }

        public Builder setCallerName(String name) {
            this.callerName = name;
            return this;
        }


        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setOsApi(int osApi) {
            this.osApi = osApi;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setUpdateVersionCode(String updateVersionCode) {
            this.updateVersionCode = updateVersionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setInstallId(String installId) {
            this.installId = installId;
            return this;
        }

        /**
         * Returns the map reference itself, the same one build hands to the request.
         */
        public Map<String, String> getQueryParams() {
            return queryParams;
        }

        /**
         * The map is kept by reference, not copied, so later changes to it reach this Builder and
         * any request built from it.
         */
        public Builder setQueryParams(Map<String, String> queryParams) {
            this.queryParams = queryParams;
            return this;
        }

        /**
         * Copies each Builder field into a new request, so later setter calls do not alter
         * requests already built; only queryParams stays shared.
         */
        public SettingsRequest build() {
            SettingsRequest settingsRequest = new SettingsRequest();
            settingsRequest.settingsUrl = settingsUrl;
            settingsRequest.callerName = callerName;
            settingsRequest.pluginVersion = pluginVersion;
            settingsRequest.appId = appId;
            settingsRequest.appName = appName;
            settingsRequest.versionCode = versionCode;
            settingsRequest.devicePlatform = devicePlatform;
            settingsRequest.deviceType = deviceType;
            settingsRequest.deviceBrand = deviceBrand;
            settingsRequest.deviceId = deviceId;
            settingsRequest.osVersion = osVersion;
            settingsRequest.osApi = osApi;
            settingsRequest.channel = channel;
            settingsRequest.queryParams = queryParams;
            settingsRequest.updateVersionCode = updateVersionCode;
            settingsRequest.versionName = versionName;
            settingsRequest.installId = installId;
            settingsRequest.aoVersionCode = aoVersionCode;
            settingsRequest.aoVersionString = aoVersionString;

            return settingsRequest;
        }
    }
}
