/*
 * A value object for the monitor's header inputs, created only through Builder. Builder.build
 * calls the private constructor, which assigns each builder field in turn. There are no setters on
 * the model, but its fields are references: the map given to setParamsDataMap is shared, not
 * copied, so later changes to that map show through getParamsDataMap.
 */
package com.ss.android.excitingvideo.monitor;

import java.util.Map;

public class ExcitingMonitorParamsModel {
    /**
     * 设备ID
     */
    private String mDeviceId;
    /**
     * 宿主应用ID
     */
    private String mHostAid;
    /**
     * 应用渠道名称
     */
    private String mChannel;
    /**
     * 应用名称
     */
    private String mAppName;
    /**
     * 应用版本号
     */
    private String mAppVersion;
    /**
     * 应用更新版本号
     */
    private String mUpdateVersionCode;
    /**
     * 应用包名
     **/
    private String mPackageName;

    /**
     * ExcitingAdSdkMonitor.getHeader adds these entries after the fixed fields, so a matching key
     * overrides them. A null map is allowed and is skipped there.
     */
    private Map<String, Object> mParamsDataMap;

    private String mOrigin;

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getHostAid() {
        return mHostAid;
    }

    public String getChannel() {
        return mChannel;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getUpdateVersionCode() {
        return mUpdateVersionCode;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getOrigin() {
        return mOrigin;
    }

    public Map<String, Object> getParamsDataMap() {
        return mParamsDataMap;
    }

    /**
     * Copies the builder's current values. Fields never set stay null.
     */
    private ExcitingMonitorParamsModel(ExcitingMonitorParamsModel.Builder builder) {
        mDeviceId = builder.mDeviceId;
        mHostAid = builder.mHostAid;
        mChannel = builder.mChannel;
        mAppName = builder.mAppName;
        mAppVersion = builder.mAppVersion;
        mUpdateVersionCode = builder.mUpdateVersionCode;
        mPackageName = builder.mPackageName;
        mParamsDataMap = builder.mParamsDataMap;
        mOrigin = builder.mOrigin;
    }

    /**
     * Each setter stores its argument and returns this, so calls chain. A later call to the same
     * setter overwrites the earlier value.
     */
    public static final class Builder {
        private String mDeviceId;
        private String mHostAid;
        private String mChannel;
        private String mAppName;
        private String mPackageName;
        private String mAppVersion;
        private String mUpdateVersionCode;
        private Map<String, Object> mParamsDataMap;
        private String mOrigin;

        public Builder setDeviceId(String deviceId) {
            mDeviceId = deviceId;
            return this;
        }

        public Builder setHostAid(String hostAid) {
            mHostAid = hostAid;
            return this;
        }

        public Builder setChannel(String channel) {
            mChannel = channel;
            return this;
        }

        public Builder setAppName(String appName) {
            mAppName = appName;
            return this;
        }
        public Builder setAppVersion(String appVersion) {
            mAppVersion = appVersion;
            return this;
        }
        public Builder setUpdateVersionCode(String updateVersionCode) {
            mUpdateVersionCode = updateVersionCode;
            return this;
        }
        public Builder setPackageName(String packageName) {
            mPackageName = packageName;
            return this;
        }
        /**
         * Keeps the caller's map reference. Mutating the map after build changes what the built
         * model returns.
         */
        public Builder setParamsDataMap(Map<String, Object> paramsDataMap) {
            mParamsDataMap = paramsDataMap;
            return this;
        }
        public Builder setOrigin(String origin) {
            mOrigin = origin;
            return this;
        }
        /**
         * Each call creates a new model from the builder's current values, so one builder can
         * produce several models.
         */
        public ExcitingMonitorParamsModel build() {
            return new ExcitingMonitorParamsModel(this);
        }
    }

}
