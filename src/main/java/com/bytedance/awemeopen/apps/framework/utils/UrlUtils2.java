/*
 * Adds, replaces or removes query parameters in a URL string. Each map entry is URL-encoded in
 * UTF-8 and merged into the raw encoded query by regex, one key at a time, with each result
 * feeding the next. The URL is then rebuilt from scheme, authority, path, the new query and the
 * fragment.
 */
package com.bytedance.awemeopen.apps.framework.utils;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bytedance.awemeopen.apps.framework.utils.CollectionUtils2;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils2 {
    public UrlUtils2() {
    }

    @CheckResult
    public static String updateQueryParams(String originUrl, @NonNull Map<String, String> params) {
        // A null URL returns null. An opaque URI such as mailto: or an empty map returns the input
        // unchanged.
        if (originUrl == null) {
            return null;
        } else {
            Uri uri = Uri.parse(originUrl);
            if (uri.isHierarchical() && !CollectionUtils2.isEmpty(params.keySet())) {
                String query = uri.getEncodedQuery();

                String tmp;
                for(Iterator<String> keyIterator = params.keySet().iterator(); keyIterator.hasNext(); query = tmp) {
                    String key = keyIterator.next();

                    try {
                        // Only values are encoded, and a space becomes +. Keys go in as given. A
                        // null value makes encode throw, and the catch leaves the query as it was.
                        String encodedValue = URLEncoder.encode(params.get(key), "UTF-8");
                        // The key is matched literally at the start of a pair. Group 1 captures the
                        // following '&' or the end, so it can be put back.
                        String regex = "(?<=^|&)" + Pattern.quote(key) + "=.*?(&|$)";
                        // Example: with query a=1&b=2, setting b to 3 matches b=2 and gives
                        // a=1&b=3, while setting c to 4 matches nothing and appends &c=4.
                        boolean found = query != null && Pattern.compile(regex).matcher(query).find();
                        if (!found) {
                            if (TextUtils.isEmpty(query)) {
                                tmp = key + "=" + encodedValue;
                            } else {
                                tmp = query + "&" + key + "=" + encodedValue;
                            }
                        } else {
                            tmp = query;
                            if (!TextUtils.isEmpty(query)) {
                                // An empty value removes the first matching pair with its trailing
                                // '&': a=1&b=2&c=3 with b empty gives a=1&c=3.
                                if (encodedValue.isEmpty()) {
                                    tmp = query.replaceFirst(regex, "");
                                } else {
                                    // quoteReplacement keeps any $ or \ in the new pair literal,
                                    // and the appended $1 restores the captured separator.
                                    tmp = query.replaceFirst(regex, Matcher.quoteReplacement(key + "=" + encodedValue) + "$1");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tmp = query;
                    }
                }

                // Rebuilt from the parsed parts, and the fragment is added back only when it is
                // non-empty.
                StringBuilder sb = new StringBuilder();
                sb.append(uri.getScheme());
                sb.append("://");
                sb.append(uri.getAuthority());
                sb.append(uri.getEncodedPath());
                sb.append("?");
                sb.append(query);
                if (!TextUtils.isEmpty(uri.getEncodedFragment())) {
                    sb.append("#");
                    sb.append(uri.getEncodedFragment());
                }

                String url = sb.toString();
                return url;
            } else {
                return originUrl;
            }
        }
    }
}
