// Stand-in for the security SDK's URL host check (polaris, obfuscated name kept): a(url, hosts)
// says whether the url is an http(s) address whose host is one of the safe hosts or a subdomain
// of one.
package com.bytedance.security.android.polaris;

import android.net.Uri;

import java.util.List;
import java.util.Locale;

public final class a {
    private a() {
    }

    public static boolean a(String url, List<String> safeHosts) {
        if (url == null || safeHosts == null) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || scheme == null
                || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        for (String safe : safeHosts) {
            if (safe == null || safe.isEmpty()) {
                continue;
            }
            String s = safe.toLowerCase(Locale.ROOT);
            if (s.startsWith(".")) {
                s = s.substring(1);
            }
            if (host.equals(s) || host.endsWith("." + s)) {
                return true;
            }
        }
        return false;
    }
}
