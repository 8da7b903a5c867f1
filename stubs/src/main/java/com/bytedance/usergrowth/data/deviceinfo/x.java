// Stand-in for the user-growth device-info SDK (com.bytedance.usergrowth, obfuscated names kept): the device-info uploader.
package com.bytedance.usergrowth.data.deviceinfo;

import android.content.Context;

import org.json.JSONObject;

public interface x {
    /** Applies the upload config (from the AppLog / settings config). */
    void a(JSONObject config);

    /** Collects the device's info and uploads it. */
    void a(Context context);
}
