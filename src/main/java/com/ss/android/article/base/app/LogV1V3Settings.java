/*
 * Settings contract, registered under the EventConfig_Settings name, that supplies the v1/v3
 * event-sending model.
 */
package com.ss.android.article.base.app;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.a;

@a(a = "EventConfig_Settings")
public interface LogV1V3Settings extends ISettings {
    LogV1V3Model getLogV1V3Settings();
}
