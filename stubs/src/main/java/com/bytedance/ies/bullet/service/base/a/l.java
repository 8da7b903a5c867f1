// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the answer of a settings request (obfuscated name): a(String) sets its body, a(int) its status.
package com.bytedance.ies.bullet.service.base.a;

public class l {
    private String body = "";
    private int statusCode;

    public void a(String body) {
        this.body = body == null ? "" : body;
    }

    public void a(int statusCode) {
        this.statusCode = statusCode;
    }

    public String a() {
        return body;
    }

    public int b() {
        return statusCode;
    }
}
