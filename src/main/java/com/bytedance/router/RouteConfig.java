package com.bytedance.router;

/**
 * The schemes the router accepts: the app's own scheme and the extra ones it also answers to.
 * A url without a scheme is always accepted (see UriUtils.isSupportedScheme).
 */
public class RouteConfig {

    private volatile String scheme;
    private volatile String[] extraSchemes;

    RouteConfig() {
    }

    void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getScheme() {
        return scheme;
    }

    public String[] getExtraSchemes() {
        return extraSchemes;
    }

    public RouteConfig setExtraSchemes(String... extraSchemes) {
        this.extraSchemes = extraSchemes;
        return this;
    }
}
