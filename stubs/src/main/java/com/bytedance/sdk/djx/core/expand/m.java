// Stand-in for the drama SDK's page performance tracker (djx core.expand.m): keeps the page's
// timings, card counts and load-more count in memory and logs them; no upload.
package com.bytedance.sdk.djx.core.expand;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class m {
    private static final String TAG = "DJXPageTracker";
    private final String page;
    private long createTime;
    private long showTime;
    private long loadStartTime;
    private long loadCost = -1;
    private int loadMoreCount;
    private final Set<Integer> boundCards = new HashSet<>();
    private final Set<Integer> coverCards = new HashSet<>();

    public m(String page) {
        this.page = page;
    }

    /** The page's view is being created. */
    public void c() {
        createTime = SystemClock.elapsedRealtime();
    }

    /** The card at this position was bound. */
    public void c(int position) {
        boundCards.add(position);
    }

    /** The page was shown. */
    public void d() {
        showTime = SystemClock.elapsedRealtime();
        Log.d(TAG, page + " shown " + (createTime > 0 ? showTime - createTime : -1) + "ms after create");
    }

    /** The cover of the card at this position finished loading. */
    public void d(int position) {
        coverCards.add(position);
    }

    /** A list load started. */
    public void e() {
        loadStartTime = SystemClock.elapsedRealtime();
    }

    /** A list load finished. */
    public void a(boolean success, int code, String msg, Object extra) {
        loadCost = loadStartTime > 0 ? SystemClock.elapsedRealtime() - loadStartTime : -1;
        Log.d(TAG, page + " load " + (success ? "ok" : "failed " + code + " " + msg) + " in " + loadCost + "ms"
                + ", cards bound " + boundCards.size() + ", covers " + coverCards.size());
    }

    /** Load-more count of this page. */
    public int a() {
        return loadMoreCount;
    }

    public void a(int count) {
        loadMoreCount = count;
    }
}
