// Stand-in for the image SDK's URL helper (com.ss.android.image.ImageUtils): whether an image URL
// is served by one of the image service's mirror hosts, whose url_list entries are all the same
// image. The mirror hosts are set by the host app (none by default, so every entry is tried).
package com.ss.android.image;

import android.net.Uri;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ImageUtils {
    private static final Set<String> EQUIVALENT_HOSTS = new CopyOnWriteArraySet<>();

    private ImageUtils() {
    }

    public static void setEquivalentHosts(Set<String> hosts) {
        EQUIVALENT_HOSTS.clear();
        if (hosts != null) {
            EQUIVALENT_HOSTS.addAll(hosts);
        }
    }

    public static boolean isEquivalentHostTTImgUrl(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && EQUIVALENT_HOSTS.contains(host.toLowerCase());
    }
}
