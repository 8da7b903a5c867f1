package com.evsaria.android.social.base.applog.depend;

import android.os.Bundle;
import android.util.Pair;

import com.evsaria.android.social.base.applog.config.AppConfig2;

/**
 * The AppLog config with the app's extra switches: recording off (no ad id), tracking off, the
 * process header bundle and the (language, region) pair. BaseAppLogConfig is the app's one.
 */
public interface IAppLogDepend extends AppConfig2 {
    boolean isRecordingDisabled();

    boolean isTrackingDisabled();

    Bundle getProcessBundle();

    Pair<String, String> getSessionPair();
}
