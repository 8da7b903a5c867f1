// Stand-in for the GeckoX resource SDK (com.bytedance.geckox): finds channel packages on disk, laid
// out as <root>/<accessKey>/<channel>/<version>/..., the newest version being the largest number.
package com.bytedance.geckox.utils;

import java.io.File;

public final class ResLoadUtils {
    private ResLoadUtils() {
    }

    /** The newest version folder number of the channel, or null when it has none. */
    public static Long getLatestChannelVersion(File rootDir, String accessKey, String channel) {
        if (rootDir == null || accessKey == null || channel == null) {
            return null;
        }
        File[] versions = new File(new File(rootDir, accessKey), channel).listFiles(File::isDirectory);
        Long latest = null;
        if (versions != null) {
            for (File dir : versions) {
                try {
                    long v = Long.parseLong(dir.getName());
                    if (latest == null || v > latest) {
                        latest = v;
                    }
                } catch (NumberFormatException ignored) {
                    // not a version folder
                }
            }
        }
        return latest;
    }

    /** The newest version folder of the channel, or null. */
    public static File getLatestChannelDir(File rootDir, String accessKey, String channel) {
        Long version = getLatestChannelVersion(rootDir, accessKey, channel);
        return version == null ? null : new File(new File(new File(rootDir, accessKey), channel), String.valueOf(version));
    }

    /** True when the channel has a version folder holding files. */
    public static boolean checkExist(File rootDir, String accessKey, String channel) {
        File dir = getLatestChannelDir(rootDir, accessKey, channel);
        String[] names = dir != null ? dir.list() : null;
        return names != null && names.length > 0;
    }
}
