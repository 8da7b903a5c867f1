/*
 * Supplies share app ids: the WeChat id is read from settings with ShareConfig's value as the
 * default, and the QQ client id comes straight from ShareConfig.
 */
package com.evsaria.android.m_sharecontroller.config;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.i_sharecontroller.constants.ShareConfig;
import com.evsaria.android.social.base.settings.SettingService;

public class SettingsShareAppIds implements ShareAppIds{
    public static ChangeQuickRedirect changeQuickRedirect;
    private String appId = "";
    private Context context;

    /**
     * Storing the application context means the passed activity is not kept; a null context leaves
     * the field null.
     */
    public SettingsShareAppIds(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    @Override
    public String getWechatAppId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17244);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Reads KEY_SHARE_WECHAT_APPID from the KEY_BDS_SETTINGS group, passing ShareConfig's
        // WeChat id as the default value.
        return SettingService.getInstance().getValue(SettingKeyValues.KEY_SHARE_WECHAT_APPID, ShareConfig.INSTANCE.getWechatAppIdShare(), SettingKeyValues.KEY_BDS_SETTINGS);
    }

    @Override
    public String getQQClientId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17245);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return ShareConfig.INSTANCE.getQQClientIdShare();
    }
}
