// Stand-in for the ad client SDK's settings accessor (com.bytedance.android.ad.client.components.settings.b.b,
// obfuscated name kept): the settings manager of the ad SDK's own settings storage.
package com.bytedance.android.ad.client.components.settings.b;

import com.bytedance.news.common.settings.IndividualManager;

public final class b {
    private b() {
    }

    /** The ad SDK's ("bytedanceadsdk") settings manager. */
    public static IndividualManager d() {
        return IndividualManager.a("bytedanceadsdk");
    }
}
