/*
 * Hands out SharedPreferences objects, each backed by an XML file in the app's shared_prefs
 * directory, through an LRU cache that init must create first. getPrefs maps a name to a
 * FileSharedPreferences, building and caching it on a miss under cacheLock, and getBoolean2 reads
 * through it. At class load, reflection looks up internal fields of android.app.QueuedWork and, on
 * API 28 and up, servertransaction types, leaving null for anything it cannot find.
 */
package com.evsaria.android.sp_module.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.LruCache;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Queue;

/**
 * SharedPreferences 封装
 */
public class SharedPreferencesUtil2 {
    public static ChangeQuickRedirect quickRedirect;

    private static Context appContext;
    private static LruCache<String, SharedPreferences> prefsCache;
    private static final Object cacheLock = new Object();
    /**
     * Maximum number of cached preference objects, read once when init creates the cache.
     */
    private static int cacheSize = 10;

    static {
        // Below API 26 only the sPendingWorkFinishers queue is read; from 26 the sLock object and
        // the sFinishers list are read instead. Any reflection failure leaves the affected fields
        // null.
        if (Build.VERSION.SDK_INT < 26) {
            Queue temp = null;
            try {
                Class queuedWorkClass = Class.forName("android.app.QueuedWork");
                Field field = findField(queuedWorkClass, "sPendingWorkFinishers");
                temp = (Queue) field.get((Object) null);
            } catch (Exception e) {
            }

            pendingFinishers = temp;
            queueLock = null;
            finishers = null;
        } else {
            Object lock = null;
            List finisherList = null;

            try {
                Class queuedWorkClass = Class.forName("android.app.QueuedWork");
                Field lockField = findField(queuedWorkClass, "sLock");
                lock = lockField.get((Object) null);
                Field finishersField = findField(queuedWorkClass, "sFinishers");
                finisherList = (List) finishersField.get((Object) null);
            } catch (Exception e) {
            }

            queueLock = lock;
            finishers = finisherList;
            pendingFinishers = null;
        }

        // API 28 and up also resolves getLifecycleStateRequest and the stop and pause item
        // classes; failures leave them null.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                Class transactionClass = Class.forName("android.app.servertransaction.ClientTransaction");
                lifecycleStateMethod = findMethod(transactionClass, "getLifecycleStateRequest");
                stopItemClass = Class.forName("android.app.servertransaction.StopActivityItem");
                pauseItemClass = Class.forName("android.app.servertransaction.PauseActivityItem");
            } catch (Exception e) {
            }
        }

    }

    /**
     * Assigned by the static block above, which runs first in textual order; adding initializers
     * here would overwrite those values after the block has run.
     */
    private static Queue pendingFinishers;
    private static Object queueLock;
    private static List finishers;
    private static Method lifecycleStateMethod;
    private static Class<?> pauseItemClass;
    private static Class<?> stopItemClass;

    // 需要先初始化才生效
    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 22625).isSupported) {
            return;
        }
        // A null context throws. The cache is created only on the first init, so later calls keep
        // cached entries, while the stored context is replaced by the application context each
        // time.
        if (context == null) {
            throw new RuntimeException("SharedPreferencesUtil init error, context is null !!!");
        }
        if (prefsCache == null) {
            prefsCache = new LruCache<>(cacheSize);
        }
        appContext = context.getApplicationContext();
    }

    public static SharedPreferences getPrefs(String spFile) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{spFile}, null, quickRedirect, true, 22632);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        checkInit();
        // The unlocked lookup serves hits directly; the second lookup under cacheLock stops two
        // threads from building separate objects for the same name.
        SharedPreferences prefs = prefsCache.get(spFile);
        if (prefs == null) {
            synchronized (cacheLock) {
                prefs = prefsCache.get(spFile);
                if (prefs == null) {
                    File prefsDir;
                    // The directory sits beside filesDir: with files at /data/user/0/pkg/files,
                    // spFile "settings" maps to /data/user/0/pkg/shared_prefs/settings.xml.
                    File baseDir = appContext.getFilesDir();
                    // baseDir 获取失败的情况下，使用包名构造目录
                    if (baseDir != null) {
                        prefsDir = new File(baseDir.getParentFile(), "shared_prefs");
                    } else {
                        prefsDir = new File("/data/data/" + appContext.getPackageName() + "/shared_prefs");
                    }
                    File prefsFile = new File(prefsDir, spFile + ".xml");
                    prefs = new FileSharedPreferences(prefsFile, 0);
                    // With 10 slots, an eleventh name evicts the least recently used entry, and a
                    // later getPrefs for that name builds a new instance over the same file.
                    prefsCache.put(spFile, prefs);
                }
            }
        }
        return prefs;
    }

    //获取boolean值
    public static boolean getBoolean2(String spName, String key, boolean defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{spName, key, new Byte(defValue ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 22635);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Throws through getPrefs if init has not run.
        return getPrefs(spName).getBoolean(key, defValue);
    }

    private static void checkInit() {
        if (PatchProxy.proxy(new Object[0], null, quickRedirect, true, 22641).isSupported) {
            return;
        }
        if (appContext == null || prefsCache == null) {
            throw new RuntimeException("SharedPreferencesUtil has not init !!!");
        }
    }

    private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException, IllegalAccessException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz, name}, null, quickRedirect, true, 22627);
        if (result.isSupported) {
            return (Field) result.result;
        }
        // getDeclaredField searches only the given class, not its superclasses; a missing name
        // throws NoSuchFieldException, which the static block catches.
        Field fd = clazz.getDeclaredField(name);
        fd.setAccessible(true);
        return fd;
    }

    private static Method findMethod(Class<?> clazz, String name) throws NoSuchMethodException, IllegalAccessException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz, name}, null, quickRedirect, true, 22631);
        if (result.isSupported) {
            return (Method) result.result;
        }
        // Matches only a declared method with no parameters; overloads that take arguments are not
        // found.
        Method me = clazz.getDeclaredMethod(name);
        me.setAccessible(true);
        return me;
    }
}
