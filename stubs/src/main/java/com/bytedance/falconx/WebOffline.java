// Stand-in for the Falcon offline-web SDK (com.bytedance.falconx): answers a page's requests from
// offline packages. A URL that one of the cache prefixes matches is looked up, by the part after the
// match, as a file under the cache dirs (<dir>/<access key>/<path> or <dir>/<path>).
package com.bytedance.falconx;

import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebOffline {
    private final WebOfflineConfig config;
    private volatile boolean enabled = true;

    public WebOffline(WebOfflineConfig config) {
        this.config = config;
    }

    public void setEnable(boolean enable) {
        enabled = enable;
    }

    /** The offline file for a URL, or null when none answers it. */
    public File findLocalFile(String url) {
        if (!enabled || url == null) return null;
        for (Pattern prefix : config.cachePrefix) {
            Matcher matcher = prefix.matcher(url);
            if (!matcher.lookingAt()) continue;
            String rest = Uri.parse(url.substring(matcher.end())).getPath();
            if (rest == null) continue;
            while (rest.startsWith("/")) rest = rest.substring(1);
            if (rest.isEmpty() || rest.contains("..")) continue;
            for (Uri dir : config.cacheDirs) {
                String base = dir.getPath() == null ? dir.toString() : dir.getPath();
                File[] candidates = {
                        config.accessKey == null ? null : new File(new File(base, config.accessKey), rest),
                        new File(base, rest)};
                for (File file : candidates) {
                    if (file != null && file.isFile()) {
                        if (config.statisticMonitor != null) config.statisticMonitor.onHit(url, file.getPath());
                        return file;
                    }
                }
            }
        }
        if (config.statisticMonitor != null) config.statisticMonitor.onMiss(url);
        return null;
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        File file = findLocalFile(url);
        if (file == null) return null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        try {
            return new WebResourceResponse(mime == null ? "application/octet-stream" : mime, "UTF-8", new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }
}
