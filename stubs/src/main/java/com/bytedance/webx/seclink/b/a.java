// Stand-in for the WebX SDK (com.bytedance.webx): the sec-link configuration (obfuscated name): a() the
// app id, b() the language, c() the redirect service URL, e() the allow-list; e(url) says whether a URL
// may open without the redirect check.
package com.bytedance.webx.seclink.b;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class a {
    private String aid = "";
    private String language = "";
    private String redirectUrl = "";
    private final List<String> allowList = new ArrayList<>();

    public String a() {
        return aid;
    }

    public void a(String aid) {
        this.aid = aid == null ? "" : aid;
    }

    public String b() {
        return language;
    }

    public void b(String language) {
        this.language = language == null ? "" : language;
    }

    public String c() {
        return redirectUrl;
    }

    public void c(String redirectUrl) {
        this.redirectUrl = redirectUrl == null ? "" : redirectUrl;
    }

    public List<String> e() {
        return new ArrayList<>(allowList);
    }

    public void a(List<String> hosts) {
        allowList.clear();
        if (hosts != null) allowList.addAll(hosts);
    }

    public void addAllowed(List<String> hosts) {
        if (hosts != null) allowList.addAll(hosts);
    }

    /** A URL whose host is an allowed host or one of its subdomains. */
    public boolean e(String url) {
        if (url == null) return false;
        String host = Uri.parse(url).getHost();
        if (host == null) return false;
        for (String allowed : allowList) {
            if (host.equals(allowed) || host.endsWith("." + allowed)) return true;
        }
        return false;
    }
}
