/*
 * Normalizes and inspects route URL strings with android.net.Uri. It can add a default scheme,
 * strip the scheme or the query, check a scheme against a RouteConfig and read query parameters.
 * Opaque URIs such as "mailto:x" give null, false or an empty map from most helpers.
 */
package com.bytedance.router.util;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.router.RouteConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class UriUtils {

    public static String appendScheme(String scheme, String uri) {
        if (TextUtils.isEmpty(Uri.parse(uri).getScheme())) {
            // appendix scheme if url has no scheme field
            if (uri.startsWith("//")) {
                uri = scheme + ":" + uri;
            } else {
                uri = scheme + "://" + uri;
            }
        }
        return uri;
    }

    /**
     * 将url转移别的uri
     */
    public static String toSchemeless(String url) {
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            if (!TextUtils.isEmpty(uri.getScheme())) {
                return "//" + uri.getAuthority() + uri.getPath();
            }
        } else {
            return null;
        }
        return url;
    }

    /**
     * 获取不带query的uri
     */
    public static String getUriWithoutQuery(String url) {
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            if (!TextUtils.isEmpty(uri.getScheme())) {
                return new StringBuilder(uri.getScheme())
                        .append("://")
                        .append(uri.getAuthority())
                        .append(uri.getPath()).toString();
            } else {
                return "//" + uri.getAuthority() + uri.getPath();
            }
        } else {
            return null;
        }
    }

    /**
     * 是不是层级uri
     */
    public static boolean isHierarchical2(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        return Uri.parse(uri).isHierarchical();
    }

    /**
     * 是否支持路由的scheme
     */
    public static boolean isSupportedScheme(String url, RouteConfig config) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // if url is not layered it does not expected
        if (!uri.isHierarchical()) {
            return false;
        }
        String scheme = uri.getScheme();
        // if url's scheme field is empty it expected
        if (TextUtils.isEmpty(scheme)) {
            return true;
        }
        // if url's scheme equals the primary scheme it expected
        if (scheme.equals(config.getScheme())) {
            return true;
        }
        // if url's scheme equals any supported scheme it expected
        String[] supportedSchemes = config.getExtraSchemes();
        if (supportedSchemes != null && supportedSchemes.length > 0) {
            for (String anotherScheme : supportedSchemes) {
                if (scheme.equals(anotherScheme)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The suppression covers returning the raw Collections.EMPTY_MAP as Map<String, String>.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> getQueryParams(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger2.error("Slice url params but the url is null!!!");
            // Both empty results are the immutable EMPTY_MAP, so callers must not put into them;
            // only the hierarchical branch returns a new HashMap.
            return Collections.EMPTY_MAP;
        }
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            Set<String> queryKeys = uri.getQueryParameterNames();
            Iterator<String> keysIterator = queryKeys.iterator();
            Map<String, String> result = new HashMap<>();
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // getQueryParameter gives the first decoded value, so "?a=1&a=2" yields a=1. A
                // null value is stored as "", so the map holds no nulls.
                String value = uri.getQueryParameter(key);
                if (value == null) {
                    value = "";
                }
                result.put(key, value);
            }
            return result;
        } else {
            return Collections.EMPTY_MAP;
        }
    }

}
