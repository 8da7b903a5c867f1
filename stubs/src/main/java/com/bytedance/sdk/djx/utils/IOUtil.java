// Stand-in for the drama SDK's (com.bytedance.sdk.djx.utils) stream helpers.
package com.bytedance.sdk.djx.utils;

import java.io.Closeable;

public final class IOUtil {
    private IOUtil() {
    }

    /** Closes each non-null stream, ignoring errors. */
    public static void closeIOQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Throwable ignored) {
                    // quietly
                }
            }
        }
    }
}
