/*
 * Keeps small static pools of pre-built comment views and dislike-header objects, so feed code can
 * take one instead of creating it. The pools are refilled on a dedicated background HandlerThread.
 * Taking from an empty pool yields null, and the caller must build its own; adding to a full pool
 * is caught and dropped. Each public entry point does nothing, returning null where a value is
 * expected, unless isPreloadEnabled holds.
 */
package com.evsaria.android.manager;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.log.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ViewPreloader {
    private static boolean enabled = true;
    private static BlockingQueue<View> cachedViews = new LinkedBlockingQueue(2);
    /**
     * Capacity 2 bounds each pool, and add throws IllegalStateException once a pool is full.
     */
    private static BlockingQueue<Object> dislikeHeaders = new LinkedBlockingQueue(2);
    private static BlockingQueue<View> commentViews = new LinkedBlockingQueue(2);
    private static Handler workHandler;
    public static ChangeQuickRedirect patchRedirect;
    private static final HandlerThread preloadThread = new HandlerThread(
            "precreate_view_thread");

    static {
        // Started during class initialization so getWorkHandler can take its Looper; getLooper
        // waits until the thread's looper is ready.
        preloadThread.start();
    }

    private static Handler getWorkHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 18516);
        if (result.isSupported) {
            return (Handler) result.result;
        }
        // Created lazily on first use, then reused for all refill posts.
        if (null == workHandler) {
            workHandler = new Handler(preloadThread.getLooper());
        }
        return workHandler;
    }

    private static boolean isPreloadEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 18517);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean enableViewPreloadSetting = SettingService.getInstance().getValue("bds_view_preload_enable", false, SettingKeyValues.KEY_BDS_SETTINGS).booleanValue();
        // Requires API 23 or later (above LOLLIPOP_MR1) and the bds_view_preload_enable setting,
        // which defaults to false.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) && enableViewPreloadSetting;
    }


    public static View obtainCommentView(final LayoutInflater inflater, final int layoutRes, final ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, new Integer(layoutRes), parent}, null, patchRedirect, true, 18528);
        if (result.isSupported) {
            return (View) result.result;
        }
        if (!isPreloadEnabled()) {
            return null;
        }
        View v = null;
        try {
            // remove throws NoSuchElementException on an empty queue. The catch leaves v null, so
            // the caller inflates its own view.
            v = commentViews.remove();
            Logger.d("feedlist", "comment view cache used");
        } catch (Exception e) {
            Logger.d("feedlist", " comment view cache is unavailable");
            e.printStackTrace();
        }

        // Refills only once the pool is empty, 300 ms later. Two views are inflated on the
        // background thread using this call's inflater, layout and parent, without attaching them.
        if (commentViews.size() < 1) {
            getWorkHandler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18506).isSupported) {
                        return;
                    }
                    for (int i = 0; i < 2; i++) {
                        View v = inflater.inflate(layoutRes, parent, false);
                        try {
                            // If the pool is already full, the exception is caught and the extra
                            // view is discarded.
                            commentViews.add(v);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 300L);
        }
        return v;
    }

    private static BlockingQueue<Object> pendingObjects1 = new LinkedBlockingQueue(1);
    private static BlockingQueue<Object> pendingObjects3 = new LinkedBlockingQueue(3);
    private static boolean cacheInUse = false;


    private static BlockingQueue<Object> pendingObjects2 = new LinkedBlockingQueue(2);

    private static BlockingQueue<Object> spareObjects = new LinkedBlockingQueue(1);

    public static Object takeDislikeHeader(Runnable preloadRunnable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{preloadRunnable}, null, patchRedirect, true, 18514);
        if (result.isSupported) {
            return result.result;
        }
        if (!isPreloadEnabled()) {
            return null;
        }
        Object v = null;
        try {
            // Takes one header, or leaves v null after the caught exception when the pool is
            // empty.
            v = dislikeHeaders.remove();
            Logger.d("feedlist", "dislikeHeader cache used");
        } catch (Exception e) {
            Logger.d("feedlist", "need to create new dislikeHeader");
            e.printStackTrace();
        }
        if (null != preloadRunnable) {
            int count = 2;
            // Example: with the pool empty, missing is 2 and preloadRunnable is posted twice; with
            // one header left, it is posted once. The size check inside the loop sees the size at
            // posting time, not when the runnables run.
            int missing = count - dislikeHeaders.size();
            for (int i = 1; i <= missing; i++) {
                if (dislikeHeaders.size() < count) {
                    getWorkHandler().postDelayed(preloadRunnable, 300L);
                }
            }
        }
        return v;
    }

    public static void recycleDislikeHeader(Object sourceObject) {
        if (PatchProxy.proxy(new Object[]{sourceObject}, null, patchRedirect, true, 18529).isSupported) {
            return;
        }
        if (!isPreloadEnabled()) {
            return;
        }
        try {
            // Returns an object to the pool. Once two are held, further objects are discarded by
            // the caught exception.
            dislikeHeaders.add(sourceObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private static BlockingQueue<Object> idleObjects = new LinkedBlockingQueue(1);
    private static BlockingQueue<Object> backupObjects = new LinkedBlockingQueue(1);
    private static BlockingQueue<Object> extraObjects = new LinkedBlockingQueue(1);
    private static String sourceTag = "";
    private static boolean initialized = false;
}
