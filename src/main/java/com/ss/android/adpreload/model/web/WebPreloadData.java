/*
 * Turns one JSON preload entry into a read-only record of its URL, a lookup key, its content and
 * numeric type and level codes. The private constructor leaves extract as the only way to create
 * an instance, and no field changes after extract returns.
 */
package com.ss.android.adpreload.model.web;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public final class WebPreloadData {

    private String mDataUrl; // URL
    private String mResourceKey; // host + "/" + path of the URL, ending with "/"
    private int mResourceType; // Resource type
    private int mResourceLevel; // Loading level
    private String mContent; // Resource content
    private String mContentType; // Resource Content-Type
    /**
     * extract always overwrites this, and optInt gives 0, not -1, when size is missing.
     */
    private int mSize = -1; // Resource size
    private int mScreenIndex; // Screen index

    private static final String NAME_URL = "url";
    private static final String NAME_SCREEN_INDEX = "screen";
    private static final String NAME_LEVEL = "level";
    private static final String NAME_CONTENT = "content";
    private static final String NAME_CONTENT_TYPE = "content-type";
    private static final String NAME_SIZE = "size";

    private WebPreloadData() {
    }

    @NonNull
    public String getDataUrl() {
        return mDataUrl;
    }

    @NonNull
    public String getResourceKey() {
        return mResourceKey;
    }

    public int getResourceType() {
        return mResourceType;
    }

    public int getResourceLevel() {
        return mResourceLevel;
    }

    @Nullable
    public String getContent() {
        return mContent;
    }

    @Nullable
    public String getContentType() {
        return mContentType;
    }
    public int getSize() {
        return mSize;
    }

    public int getScreenIndex() {
        return mScreenIndex;
    }

    @Nullable
    public static WebPreloadData extract(JSONObject json) {
        if (json == null) {
            return null;
        }
        final WebPreloadData data = new WebPreloadData();
        data.mDataUrl = json.optString(NAME_URL);
        if (TextUtils.isEmpty(data.mDataUrl)) {
            return null;
        }
        // A protocol-relative URL gets an https scheme so that Uri.parse can find its host.
        if (data.mDataUrl.startsWith("//")) {
            data.mDataUrl = "https:" + data.mDataUrl;
        }
        Uri uri = Uri.parse(data.mDataUrl);
        if (uri == null) {
            return null;
        }
        // getPath normally begins with a slash, so a URL with host h and path /a.js yields the key
        // h//a.js/ once the trailing slash is added.
        data.mResourceKey = uri.getHost() + "/" + uri.getPath();
        if (!data.mResourceKey.endsWith("/")) {
            data.mResourceKey += "/";
        }
        // optString returns an empty string rather than null when the key is absent.
        data.mContent = json.optString(NAME_CONTENT);
        data.mSize = json.optInt(NAME_SIZE);
        data.mScreenIndex = json.optInt(NAME_SCREEN_INDEX);
        // Content type stays null when missing; text/ and application/ map to 1000, image/ maps to
        // 2000, and anything else leaves the type at 0.
        String contentType = json.optString(NAME_CONTENT_TYPE);
        if (!TextUtils.isEmpty(contentType)) {
            data.mContentType = contentType;
            if (contentType.startsWith("text/") || contentType.startsWith("application/")) {
                data.mResourceType = 1000;
            } else if (contentType.startsWith("image/")) {
                data.mResourceType = 2000;
            }
        }
        // Level 1 becomes 100 and level 2 becomes 200; absent or other values leave 0.
        int level = json.optInt(NAME_LEVEL);
        if (level > 0) {
            if (level == 1) {
                data.mResourceLevel = 100;
            } else if (level == 2) {
                data.mResourceLevel = 200;
            }
        }
        return data;
    }
}
