/*
 * Interface giving the WeChat app id and QQ client id for sharing.
 */
package com.evsaria.android.m_sharecontroller.config;

public interface ShareAppIds {
    String getWechatAppId();
    String getQQClientId();
}
