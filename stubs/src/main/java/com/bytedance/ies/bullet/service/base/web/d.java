// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the error of a web request (obfuscated name): a() is its code, b() its description.
package com.bytedance.ies.bullet.service.base.web;

public class d {
    private final int code;
    private final String description;

    public d(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int a() {
        return code;
    }

    public String b() {
        return description;
    }
}
