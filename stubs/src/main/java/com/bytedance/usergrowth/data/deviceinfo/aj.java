// Stand-in for the user-growth device-info SDK (com.bytedance.usergrowth, obfuscated names kept): the device-info
// uploader: collects the device model and OS and POSTs them as JSON through the host's network
// to the upload_url of the applied config (nothing is sent without one); runs on the host executor.
package com.bytedance.usergrowth.data.deviceinfo;

import android.content.Context;
import android.os.Build;

import com.bytedance.usergrowth.data.common.c;
import com.bytedance.usergrowth.data.common.intf.e;
import com.bytedance.usergrowth.data.common.intf.g;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class aj implements x {
    private volatile String uploadUrl;
    private volatile int uploadCount;

    @Override
    public void a(JSONObject config) {
        if (config != null) {
            String url = config.optString("upload_url", null);
            if (url != null && !url.isEmpty()) {
                uploadUrl = url;
            }
        }
    }

    @Override
    public void a(Context context) {
        final String url = uploadUrl;
        final g net = c.a(g.class);
        if (url == null || net == null) {
            return;
        }
        Runnable upload = () -> {
            try {
                JSONObject info = new JSONObject()
                        .put("model", Build.MODEL)
                        .put("brand", Build.BRAND)
                        .put("os_version", Build.VERSION.RELEASE)
                        .put("os_api", Build.VERSION.SDK_INT);
                net.a(url, info.toString().getBytes(StandardCharsets.UTF_8), null, true, false, "application/json");
                uploadCount++;
                e sink = c.a(e.class);
                if (sink != null) {
                    sink.a("ug_device_info_upload", new JSONObject().put("count", uploadCount));
                }
            } catch (Exception ex) {
                e sink = c.a(e.class);
                if (sink != null) {
                    sink.a(-1, ex.getMessage());
                }
            }
        };
        com.bytedance.usergrowth.data.common.intf.c executor = c.a(com.bytedance.usergrowth.data.common.intf.c.class);
        if (executor != null) {
            executor.execute(upload);
        } else {
            upload.run();
        }
    }
}
