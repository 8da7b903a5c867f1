/*
 * Argument-less callback added and removed through IAppLogService's privacy grant listener
 * methods.
 */
package com.evsaria.android.social.base.applog.config;

public interface PrivacyGrantListener {
    void onGrant();
}
