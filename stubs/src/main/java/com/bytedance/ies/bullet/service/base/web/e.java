// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a web request that failed (obfuscated name): a() is its url.
package com.bytedance.ies.bullet.service.base.web;

public class e {
    private final String url;

    public e(String url) {
        this.url = url;
    }

    public String a() {
        return url;
    }
}
