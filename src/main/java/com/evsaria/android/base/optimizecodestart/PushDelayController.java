/*
 * Holds back startService and bindService calls aimed at the app's :push and :pushservice
 * processes, then replays them when a ForegroundMonitor callback arrives. The service hooks call
 * interceptStartService or interceptBindService. If the flag is on and the intent targets a push
 * component or process, a Runnable is queued in pendingTasks and the caller skips the real call.
 * When lifecycleListener's onDelayStart fires, runDeferredTasks turns the flag off and runs the
 * queue; from then on the hooks pass calls straight through. The flag comes from a preference
 * written by an earlier settings update, and it is only set in the main process.
 */
package com.evsaria.android.base.optimizecodestart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.apidelay.ApiDelayCallback;
import com.evsaria.android.base.deviceinfo.ForegroundMonitor;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.social.base.settings.listener.ServerSettingListener;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.AppUtils;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * app push 处延时
 */
public class PushDelayController {

    /**
     * Hot-fix redirect checked at the top of each method; when PatchProxy reports isSupported, its
     * result is returned instead of running the body.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * controller.
     */
    private static volatile PushDelayController instance;

    // 该功能是否启用
    private volatile boolean pushDelayEnabled = false;

    // 在 manifest 中注册到 :push 进程的组件名
    private List<String> pushComponents = new ArrayList<>();

    // 在 manifest 中注册到 :pushservice 进程的组件名
    private List<String> pushServiceComponents = new ArrayList<>();

    // 因为延时启动而被拦截的任务列表
    private List<Runnable> pendingTasks;

    /**
     * pendingTasks is made synchronized before the process check, so every process gets a usable
     * list. Non-main processes return with the flag still false, so their hooks never intercept.
     */
    private PushDelayController() {
        pendingTasks = Collections.synchronizedList(new ArrayList<>());
        if (!AppUtils.INSTANCE.isMainProcess()) {
            return;
        }
        // The listener only saves the server value for a later start; it never changes
        // pushDelayEnabled in the current run.
        SettingService.getInstance().registerServerSettingsUpdateListener(new ServerSettingListener() {
            @Override
            public void onServerSettingUpdate(JSONObject jsonObject) {
                if (PatchProxy.proxy(new Object[]{jsonObject}, this, quickRedirect, false, 10243).isSupported) {
                    return;
                }
                // Removed on the first callback, even an empty one, so only the first settings
                // update in this process is considered.
                SettingService.getInstance().unregisterServerSettingsUpdateListener(this);
                if (jsonObject == null || jsonObject.length() < 1) {
                    return;
                }
                JSONObject configSettings = jsonObject.optJSONObject(SettingKeyValues.KEY_BDS_SETTINGS);
                if (configSettings == null || configSettings.length() < 1) {
                    return;
                }
                // optBoolean gives false when the key is missing, which turns the feature off for
                // the next launch.
                SharedPreferencesUtil.putBoolean("push_delayed_sp", "enable", configSettings.optBoolean("push_delay_opt_enabled"));
            }
        });
        // Read from the saved preference with a default of false, so the feature starts off until
        // a settings update has stored true.
        this.pushDelayEnabled = loadPushDelayEnabled();
        if (!this.pushDelayEnabled) {
            return;
        }
        // Component lists and the listener are set up only when enabled; otherwise the lists stay
        // empty.
        collectComponents();
        // lifecycleListener is a field initializer, so it is already assigned when the constructor
        // body runs.
        ForegroundMonitor.INSTANCE.addBackgroundListener(lifecycleListener);
    }

    private boolean loadPushDelayEnabled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10250);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        boolean enabled = SharedPreferencesUtil.getBoolean("push_delayed_sp", "enable", false);
        Log.d("PushDelayedImpl", "push delay " + enabled);
        return enabled;
    }

    public static PushDelayController getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 10262);
        if (proxyResult.isSupported) {
            return (PushDelayController) proxyResult.result;
        }
        // Double-checked locking: the unsynchronized read skips the lock once the instance exists,
        // and the second check stops two threads from both constructing it.
        if (instance == null) {
            synchronized (PushDelayController.class) {
                if (instance == null) {
                    instance = new PushDelayController();
                }
            }
        }
        return instance;
    }

    // activity、receiver、provider、service 在子进程的注册才能被延时
    public boolean isPushComponent(String className) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{className}, this, quickRedirect, false, 10258);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return pushComponents.contains(className) || pushServiceComponents.contains(className);
    }

    private boolean isPushIntent(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent}, this, quickRedirect, false, 10251);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Explicit intents are matched by class name against the collected lists. Implicit ones
        // are resolved through PackageManager and judged by the suffix of the target service's
        // process name. A null intent throws here, and the callers' catch turns that into false.
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            return PushProcessUtils.isPushProcess(PushProcessUtils.getServiceProcessName(intent));
        } else {
            return isPushComponent(componentName.getClassName());
        }
    }

    /**
     * Returns true only when the start was queued. False, including after any exception, tells the
     * hook to call startService itself.
     */
    public boolean interceptStartService(Context context, Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, intent}, this, quickRedirect, false, 10259);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            long start = System.currentTimeMillis();
            if (isPushDelayEnabled() && isPushIntent(intent)) {
                boolean ok = deferStartService(context, intent);
                logDuration(start, "processStartService");
                return ok;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private void logDuration(long start, String tag) {
        if (PatchProxy.proxy(new Object[]{new Long(start), tag}, this, quickRedirect, false, 10249).isSupported) {
            return;
        }
        long duration = System.currentTimeMillis() - start;
        Log.d("PushDelayedImpl", "mainProcess " + AppUtils.INSTANCE.isMainProcess() + "," + tag + ",duration " + duration);
    }

    /**
     * Same contract as interceptStartService. conn is held in the queued task and reaches
     * bindService only at flush time, so it gets no callbacks before then.
     */
    public boolean interceptBindService(Context context, Intent intent, ServiceConnection conn, int flags) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, intent, conn, new Integer(flags)}, this, quickRedirect, false, 10256);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            long start = System.currentTimeMillis();
            if (isPushDelayEnabled() && isPushIntent(intent)) {
                boolean ok = deferBindService(context, intent, conn, flags);
                logDuration(start, "processBindService");
                return ok;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean deferStartService(Context context, Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, intent}, this, quickRedirect, false, 10252);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The flag is rechecked under the list lock so a task cannot be queued after
        // runDeferredTasks has switched it off and drained the list, where it would never run.
        synchronized (pendingTasks) {
            if (!pushDelayEnabled) {
                return false;
            }
            return pendingTasks.add(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10246).isSupported) {
                    return;
                }
                // By replay time the flag is false, so the hook goes straight to
                // Context.startService instead of queuing again.
                ServiceStartHook.hookStartService(context, intent);
            }
        });
        }
    }

    private boolean deferBindService(Context context, Intent intent, ServiceConnection conn, int flags) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, intent, conn, new Integer(flags)}, this, quickRedirect, false, 10255);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        synchronized (pendingTasks) {
            if (!pushDelayEnabled) {
                return false;
            }
            return pendingTasks.add(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10248).isSupported) {
                    return;
                }
                // Flag is false at replay, so the hook performs the real bind.
                ServiceBindHook.hookBindService(context, intent, conn, flags);
            }
        });
        }
    }

    /**
     * Read without locking; volatile gives the hooks the latest value, and the defer methods
     * recheck it under the lock.
     */
    public boolean isPushDelayEnabled() {
        return pushDelayEnabled;
    }

    private void runDeferredTasks() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10261).isSupported) {
            return;
        }
        // Checking and clearing the flag under the same lock used for queuing means the queue is
        // flushed at most once and later calls go through directly.
        synchronized (pendingTasks) {
            if (!pushDelayEnabled) {
                return;
            }
            pushDelayEnabled = false;
            if (pendingTasks.isEmpty()) {
                return;
            }
            // Iterating a synchronizedList needs its lock, which the enclosing block holds. Each
            // task's Throwable is swallowed so one failure does not stop the rest.
            for (Runnable runnable : pendingTasks) {
                try {
                    runnable.run();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Registered only when the feature is on. Its first onDelayStart flushes the queue and
     * unregisters it, so later callbacks do nothing.
     */
    private ApiDelayCallback lifecycleListener = new ApiDelayCallback() {
        @Override
        public void onDelayStart() {
            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10244).isSupported) {
                return;
            }
            runDeferredTasks();
            ForegroundMonitor.INSTANCE.removeBackgroundListener(lifecycleListener);
        }

        @Override
        public void onDelayEnd() {

        }
    };


    /**
     * Called once from the constructor; replaces the empty initial lists.
     */
    private void collectComponents() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10253).isSupported) {
            return;
        }
        long start = System.currentTimeMillis();
        // If applicationContext is not yet set, the lookup fails inside findComponentsInProcess
        // and both lists come back empty, leaving only implicit intents matchable.
        Context context = ContextSupplier.applicationContext;
        pushComponents = findComponentsInProcess(context, ":push");
        pushServiceComponents = findComponentsInProcess(context, ":pushservice");
        Log.d("PushDelayedImpl", "pushComponentsSize=" + pushComponents.size());
        Log.d("PushDelayedImpl", "pushComponentsSize=" + pushServiceComponents.size());
        logDuration(start, "collectComponents");
    }

    /**
     * Collects the names of activities, receivers and services, plus the authority of each
     * provider, whose process name ends with processSuffix. The suffix test keeps the two lists
     * apart: "pkg:pushservice" ends with ":pushservice" but not ":push".
     */
    private List<String> findComponentsInProcess(Context context, String processSuffix) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, processSuffix}, this, quickRedirect, false, 10254);
        if (proxyResult.isSupported) {
            return (List<String>) proxyResult.result;
        }
        final List<String> componentList = new ArrayList<>();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES |
                            PackageManager.GET_RECEIVERS |
                            PackageManager.GET_SERVICES |
                            PackageManager.GET_PROVIDERS);
            // Each array is null when the manifest declares none of that kind.
            if (packageInfo.activities != null) {
                for (ActivityInfo info : packageInfo.activities) {
                    if (info.processName.endsWith(processSuffix)) {
                        componentList.add(info.name);
                    }
                }
            }
            if (packageInfo.receivers != null) {
                for (ActivityInfo info : packageInfo.receivers) {
                    if (info.processName.endsWith(processSuffix)) {
                        componentList.add(info.name);
                    }
                }
            }
            if (packageInfo.services != null) {
                for (ServiceInfo info : packageInfo.services) {
                    if (info.processName.endsWith(processSuffix)) {
                        componentList.add(info.name);
                    }
                }
            }
            if (packageInfo.providers != null) {
                for (ProviderInfo info : packageInfo.providers) {
                    if (info.processName.endsWith(processSuffix)) {
                        componentList.add(info.authority);
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure keeps whatever was collected before it, possibly an empty list.
            e.printStackTrace();
        }
        return componentList;
    }
}
