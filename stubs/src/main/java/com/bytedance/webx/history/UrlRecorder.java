// Stand-in for the WebX SDK (com.bytedance.webx.history.UrlRecorder): the navigation history of one web container:
// started with the first loaded URL, then each navigation appended (a URL equal to the last one is not repeated).
package com.bytedance.webx.history;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UrlRecorder {
    private final List<String> urls = new ArrayList<>();

    public UrlRecorder(Context context) {
    }

    public synchronized void start(String url) {
        urls.clear();
        urls.add(url);
    }

    public synchronized void append(String url) {
        if (urls.isEmpty() || !urls.get(urls.size() - 1).equals(url)) {
            urls.add(url);
        }
    }

    public synchronized List<String> getUrls() {
        return new ArrayList<>(urls);
    }
}
