package com.bytedance.router;

import android.content.Intent;
import android.net.Uri;

/**
 * One route on its way: the url the caller gave (originUrl), the url as interceptors may have
 * rewritten it (url), and the Intent that carries the caller's params and flags (extra).
 */
public class RouteIntent {

    private static final int NO_REQUEST_CODE = Integer.MIN_VALUE;

    private final String originUrl;
    private String url;
    private final Intent extra = new Intent();
    private int requestCode = NO_REQUEST_CODE;
    private final int enterAnim = -1;
    private final int exitAnim = -1;

    RouteIntent(String url) {
        this.originUrl = url;
        this.url = url;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The route's url as a Uri; it becomes the started Activity's data. */
    public Uri getData() {
        return url == null ? null : Uri.parse(url);
    }

    public String getHost() {
        return url == null ? null : Uri.parse(url).getHost();
    }

    public String getPath() {
        return url == null ? null : Uri.parse(url).getPath();
    }

    public Intent getExtra() {
        return extra;
    }

    void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public boolean hasRequestCode() {
        return requestCode != NO_REQUEST_CODE;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }
}
