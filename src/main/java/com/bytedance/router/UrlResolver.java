package com.bytedance.router;

import android.text.TextUtils;

import com.bytedance.router.util.UriUtils;

import java.util.Map;

/**
 * Finds the target class name of a url in the route table. The query is ignored. A key with the
 * url's own scheme wins ("bds://publish_choose/main"); a url without a scheme is also looked up
 * under the app scheme; then the scheme-less key ("//main/home") is tried.
 */
public class UrlResolver {

    private final Map<String, String> mapping;
    private final RouteConfig config;

    UrlResolver(Map<String, String> mapping, RouteConfig config) {
        this.mapping = mapping;
        this.config = config;
    }

    /**
     * @return the target class name, or null when the scheme is not supported or no route matches
     */
    public String resolve(String url) {
        if (!UriUtils.isSupportedScheme(url, config)) {
            return null;
        }
        String route = UriUtils.getUriWithoutQuery(url);
        if (route == null) {
            return null;
        }
        String target = mapping.get(route);
        if (target == null && route.startsWith("//") && !TextUtils.isEmpty(config.getScheme())) {
            target = mapping.get(UriUtils.appendScheme(config.getScheme(), route));
        }
        if (target == null) {
            String schemeless = UriUtils.toSchemeless(route);
            if (schemeless != null) {
                target = mapping.get(schemeless);
            }
        }
        return target;
    }
}
