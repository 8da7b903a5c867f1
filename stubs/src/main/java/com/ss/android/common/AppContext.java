// Stand-in for the AppLog SDK's app identity (com.ss.android.common.AppContext): what events and
// the device register are tagged with.
package com.ss.android.common;

import android.content.Context;

public interface AppContext {
    Context getContext();

    String getChannel();

    /** The channel as reported (may differ from the build channel, e.g. for test builds). */
    String getTweakedChannel();

    int getAid();

    String getVersion();

    int getVersionCode();

    String getAppName();
}
