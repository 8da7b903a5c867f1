// Stand-in for the Morpheus plugin-update SDK's host network adapter (obfuscated names kept): the
// host's application and its POST of plugin-config requests.
package com.bytedance.morpheus.mira;

import android.app.Application;

public abstract class a_2 {
    public abstract Application b();

    /** POSTs content to url; null when the host cannot send yet. */
    public abstract String a(int type, String url, byte[] content, String contentType) throws Exception;
}
