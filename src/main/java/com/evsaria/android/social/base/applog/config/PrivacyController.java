/*
 * Stores the minimal-privacy grant flag and the list of common parameter names as two get/set
 * pairs, reached through AppConfig2.getPrivacyController.
 */
package com.evsaria.android.social.base.applog.config;

public interface PrivacyController {

    /**
     * 是否同意最小化隐私协议
     */
    public boolean isPrivacyGrant();

    /**
     * 是否同意最小化隐私协议
     */
    public void setPrivacyGrant(boolean grand);

    /**
     * 设置最小化隐私协议参数
     */
    public void setPrivacyCommonParams(String[] params);

    /**
     * 获取最小化隐私协议参数
     */
    public String[] getPrivacyCommonParams();

}
