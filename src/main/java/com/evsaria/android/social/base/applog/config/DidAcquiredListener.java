/*
 * Argument-less callback for IAppLogService, so any acquired id must be read back from the
 * service.
 */
package com.evsaria.android.social.base.applog.config;

public interface DidAcquiredListener {
    void onAcquired();
}
