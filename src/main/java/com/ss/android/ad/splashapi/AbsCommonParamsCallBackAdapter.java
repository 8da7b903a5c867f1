/*
 * Gives every CommonParamsCallBack getter a neutral default, so a host can subclass it and
 * override only the parameters it can supply. The user id falls back to 0, and each string getter
 * falls back to an empty string rather than null. Code that reads these values sees 0 or an empty
 * string wherever the subclass did not override.
 */
package com.ss.android.ad.splashapi;

/**
 * Splash，外部提供相关参数，用于请求
 */
public abstract class AbsCommonParamsCallBackAdapter implements CommonParamsCallBack {

    @Override
    public long getUserId() {
        // Zero marks an absent user id here; a subclass that has a real id overrides this method.
        return 0L;
    }

    @Override
    public String getUUID() {
        // Returns an empty string, never null, so a reader of this default needs no null check;
        // every other string getter below follows the same rule.
        return "";
    }

    @Override
    public String getManifestVersionCode() {
        return "";
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public String getVersionCode() {
        return "";
    }

    @Override
    public String getVersionName() {
        return "";
    }

    @Override
    public String getUpdateVersionCode() {
        return "";
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public String getLanguage() {
        return "";
    }

    @Override
    public String getDeviceId() {
        return "";
    }

    @Override
    public String getGaid() {
        return "";
    }

    @Override
    public String getAid() {
        return "";
    }

    @Override
    public String getInstallId() {
        return "";
    }

    @Override
    public String getAbVersion() {
        return "";
    }

    @Override
    public String getAbGroup() {
        return "";
    }

    @Override
    public String getAbFeature() {
        return "";
    }

    @Override
    public String getOpenUdid() {
        return "";
    }

    @Override
    public String getLaunchModel() {
        return "";
    }

    @Override
    public String getAbClient() {
        return "";
    }

    @Override
    public String getMacAddress() {
        return "";
    }
}
