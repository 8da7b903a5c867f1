/*
 * Runs the app's startup sequence and keeps process-wide hooks for receivers and memory trimming.
 * attachBaseContext does the synchronous setup: multidex install, plugin bootstrap, crash
 * reporting, storage and logging, hotfix and web data, each bracketed by MonitorMetrics
 * startTrace/endTrace pairs. onCreate queues named LaunchTasks whose preTasks lists fix their
 * order: init_applog waits for init_applog_config_update; load_sync_settings waits for
 * load_settings_key and init_applog; init_network waits for init_applog and init_api_checker;
 * start_monitor waits for applog, network and webview. It then uses CrashHandlerHolder to choose
 * between starting SuperbApplication and staying in safe mode. Every method first asks
 * PatchProxy.proxy, and when the result reports isSupported it returns that result instead of
 * running its own body.
 */
package com.evsaria.android.safemode;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.ss.com.vboost.CapabilityScheduler;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.apm.agent.v2.instrumentation.AppAgent;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.boost_multidex.BoostMultiDex;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICrashCallback;
import com.bytedance.crash.Npth;
import com.bytedance.dataplatform.ExperimentManager;
import com.bytedance.dataplatform.IExposureService;
import com.bytedance.dataplatform.INetService;
import com.bytedance.dataplatform.ISerializationService;
import com.bytedance.dataplatform.ISettings;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.platform.godzilla.plugin.StartType;
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.bytedance.sysoptimizer.HWReceiverCrashOptimizer;
import com.bytedance.sysoptimizer.LayoutInflaterAsyncCrashOptimizer;
import com.bytedance.sysoptimizer.NativeBitmap;
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;
import com.bytedance.sysoptimizer.SuspendByPeerOpt;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.google.gson.GsonBuilder;
import com.ss.android.agilelogger.ALog;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.socialbase.basenetwork.HttpService;
import com.ss.android.socialbase.launcher.constants.ProcessMode;
import com.ss.android.socialbase.launcher.constants.TaskThreadMode;
import com.ss.android.socialbase.launcher.core.LaunchTask;
import com.ss.android.socialbase.launcher.core.Launcher;
import com.ss.android.socialbase.launcher.depend.AbsLaunchListener;
import com.ss.android.socialbase.launcher.depend.ILaunchRunnable;
import com.evsaria.android.apidelay.ApiDelayManager;
import com.evsaria.android.base.R;
import com.evsaria.android.base.chooser.ChooserDepend;
import com.evsaria.android.base.deviceinfo.DeviceInfoHelper;
import com.evsaria.android.base.init.SettingsInitializer;
import com.evsaria.android.base.network.NetworkApiCheckerInstaller;
import com.evsaria.android.base.network.NonOfficialPackageDialog;
import com.evsaria.android.base.network.SessionExpireHandler;
import com.evsaria.android.base.utils.AdIdPrefetchConfig;
import com.evsaria.android.business_utils.applog.AppLogEvent;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.business_utils.monitor.MonitorMetrics;
import com.evsaria.android.business_utils.network.NetworkSender;
import com.evsaria.android.business_utils.network.SecSdkUtils;
import com.evsaria.android.coldlaunch.ColdLaunchMonitor;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.i_chooser.IChooserService;
import com.evsaria.android.lifecycle.SimpleActivityLifecycleCallbacks;
import com.evsaria.android.m_web.ttwebview.WebkitTypeProvider;
import com.evsaria.android.privacy.PrivacyDialogHelper;
import com.evsaria.android.shell.NetworkConfig;
import com.evsaria.android.shell.applog.AppLogInitializer;
import com.evsaria.android.shell.depend.NetworkDependCallback;
import com.evsaria.android.shell.godzilla.ShellAnrPlugin;
import com.evsaria.android.shell.godzilla.ShellContextPlugin;
import com.evsaria.android.shell.godzilla.ShellCrashPlugin;
import com.evsaria.android.shell.godzilla.ShellSystemPlugin;
import com.evsaria.android.shell.memory.AppMemoryTrimmableRegistry;
import com.evsaria.android.shell.monitor.MonitorInitializer;
import com.evsaria.android.shell.network.NetworkDependAdapter;
import com.evsaria.android.shell.network.RequestCallbackHolder;
import com.evsaria.android.shell.network.TTNetClientFactory;
import com.evsaria.android.social.base.applog.AppLogService;
import com.evsaria.android.social.base.applog.config.PrivacyMinListener;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.superb.PluginBootstrap;
import com.evsaria.android.superb.SuperbApplication;
import com.evsaria.android.superb.config.ConfigUpdateListenerFactory;
import com.evsaria.android.superb.crash.CrashConfig;
import com.evsaria.android.superb.i_ad.IAdService;
import com.evsaria.android.superb.m_ad.util.AdConfigConstants;
import com.evsaria.android.utils.ActivityStackManager;
import com.evsaria.android.utils.BdsLiteSettings;
import com.evsaria.android.utils.CancelableTaskManager;
import com.evsaria.android.utils.ChannelUtil;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.LiteModeUtils;
import com.evsaria.android.utils.NetworkInitHelper;
import com.evsaria.android.utils.PerformanceMonitor;
import com.evsaria.android.utils.PrivacyParamFilter;
import com.evsaria.android.utils.SafeUtil;
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil;
import com.evsaria.android.utils.log.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SafeModeApplication extends Application {

    /**
     * Static redirect handle passed to every PatchProxy.proxy call, together with a per-method
     * integer id; each anonymous class declares its own field of the same name, and none of them
     * is assigned in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in the constructor, so getInstance returns this object from construction onward, even
     * before attachBaseContext has given it a base context; before construction it returns null.
     */
    private static Application instance;

    /**
     * Wall-clock time in milliseconds taken at construction, unlike the
     * SystemClock.elapsedRealtime values handed to ColdLaunchMonitor, which do not move when the
     * device clock is changed.
     */
    long startTimeMillis = 0;

    /**
     * Every receiver registered on this application, including through getApplicationContext,
     * which returns this object, comes through here. Devices passing the ToolUtils vendor check on
     * API 22 or lower go to the static c.registerReceiver; all others go to
     * ReceiverRegisterHook.registerReceiverSafely. Both receive this application. To reach the
     * framework without re-entering this override, registerReceiverBySuper must be used, because
     * calling registerReceiver on this object would loop back here.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{receiver, filter}, this, changeQuickRedirect, false, 20020);
        if (result.isSupported) {
            return (Intent) result.result;
        }

        // Huawei devices on API 22 and lower register through godzilla's workaround
        if (ToolUtils.isHuaweiDevice() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return com.bytedance.platform.godzilla.crash.c.registerReceiver(receiver, filter, this);
        } else {
            return ReceiverRegisterHook.registerReceiverSafely(this, receiver, filter);
        }
    }

    /**
     * Static accessor for the single application object; it returns null only before the
     * constructor has run.
     */
    public static Application getInstance() {
        return instance;
    }

    /**
     * Runs before attachBaseContext, so nothing here may use Context services; it only stores the
     * instance, the wall-clock start and the first MonitorMetrics event. The AppAgent.onTrace
     * calls with true and then false bracket the constructor as one traced span.
     */
    public SafeModeApplication() {
        super();
        AppAgent.onTrace("<init>", true);
        instance = this;

        startTimeMillis = System.currentTimeMillis();
        MonitorMetrics.INSTANCE.onApplicationInit();
        AppAgent.onTrace("<init>", false);
    }

    /**
     * Steps run in a fixed order. super.attachBaseContext must come first so the base context
     * exists before ContextSupplier exposes this object. BoostMultiDex.install precedes plugin
     * bootstrap and everything after it because, under standard multidex, classes in secondary dex
     * files cannot be loaded until installation. ColdLaunchMonitor receives elapsedRealtime once
     * at entry and once at exit to measure the attach phase. The trace attachBaseContext_oncreate
     * is opened here and closed in onCreate after super.onCreate, so it spans the gap between the
     * two callbacks.
     */
    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, 20031).isSupported) {
            return;
        }
        AppAgent.onTrace("attachBaseContext", true);

        super.attachBaseContext(base);

        ContextSupplier.INSTANCE.setApplicationContext(this);
        ContextSupplier.INSTANCE.setApplication(this);
        ColdLaunchMonitor.INSTANCE.setAppStartTime(SystemClock.elapsedRealtime());
        MonitorMetrics.INSTANCE.startTrace("MultiDex_install");
        BoostMultiDex.install(this);
        MonitorMetrics.INSTANCE.endTrace("MultiDex_install");
        MonitorMetrics.INSTANCE.startTrace("ApplicationHelper_onAttachBaseContext");
        PluginBootstrap.initMira(this);
        MonitorMetrics.INSTANCE.endTrace("ApplicationHelper_onAttachBaseContext");
        MonitorMetrics.INSTANCE.startTrace("oaidForbid");
        AdIdPrefetchConfig.INSTANCE.registerAdIdConfig();
        MonitorMetrics.INSTANCE.endTrace("oaidForbid");

        // Queued before the storage, hotfix and web-data steps and before any onCreate work, as
        // the first LaunchTask of the startup.
        initCrashReporting();
        MonitorMetrics.INSTANCE.startTrace("attachBaseContext_oncreate");
        MonitorMetrics.INSTANCE.startTrace("initContext");
        initStorageAndLogging();
        MonitorMetrics.INSTANCE.endTrace("initContext");
        MonitorMetrics.INSTANCE.startTrace("initHotfix");
        SafeHotfixHelper.INSTANCE.init4(this);
        MonitorMetrics.INSTANCE.endTrace("initHotfix");
        MonitorMetrics.INSTANCE.startTrace("initWebData");
        // The main-process flag is computed here by ToolUtils.isMainProcess, so web data is set up
        // in every process, with the flag telling SafeUtil which kind it is.
        SafeUtil.initWebData(ToolUtils.isMainProcess(this), this);
        MonitorMetrics.INSTANCE.endTrace("initWebData");
        ColdLaunchMonitor.INSTANCE.setAppAttachTime(SystemClock.elapsedRealtime());
        AppAgent.onTrace("attachBaseContext", false);
    }

    /**
     * Prepares SharedPreferencesUtil before later steps read stored preferences, and forces both
     * ALog debug output and AppConfig.DEBUG off for every build, since nothing here depends on
     * build type.
     */
    private void initStorageAndLogging() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20037).isSupported) {
            return;
        }

        SharedPreferencesUtil.init(this);

        ALog.setDebug(false);
        AppConfig.DEBUG = false;
    }

    /**
     * The global launch listener is registered before any task is queued, so every task below gets
     * its MonitorMetrics trace and cold-launch report. The order of the calls after it matters
     * only for tasks without preTasks; dependent tasks wait for their listed ids whatever order
     * they are queued in. isMainProc is read once for the MonitorMetrics start and the
     * SuspendByPeerOpt gate, while the safe-mode block asks ToolUtils again.
     */
    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20018).isSupported) {
            return;
        }
        AppAgent.onTrace("onCreate", true);

        ColdLaunchMonitor.INSTANCE.setAppCreateStart(SystemClock.elapsedRealtime());
        final boolean isMainProc = ToolUtils.isMainProcess(this);
        if (isMainProc) {
            MonitorMetrics.INSTANCE.onCreateStart();
        }
        super.onCreate();
        MonitorMetrics.INSTANCE.endTrace("attachBaseContext_oncreate");
        registerLaunchListener();
        initTTWebViewTask();
        initApiChecker();
        initMonitor();
        startMonitor();
        initAppLogConfigUpdate();
        registerLifecycleCallbacks();
        initPerformanceOptimizers();
        initAppLog();
        initNetwork();
        loadSettingsKey();
        loadSyncSettings2();
        initChooserServices();
        initExperiment();
        // Opened here and closed only inside startSafeMode, so this trace ends only on a normal
        // launch.
        MonitorMetrics.INSTANCE.startTrace("safeMode_processor");
        // Only the main process keeps launch state: init, then mark the start, then set state -1,
        // and only after that ask whether safe mode has been triggered, in which case
        // SafeModeRecorder records it. Other processes skip straight to the isInSafeMode check.
        if (ToolUtils.isMainProcess(this)) {
            CrashHandlerHolder.INSTANCE.init();
            CrashHandlerHolder.INSTANCE.markLaunchStart();
            CrashHandlerHolder.INSTANCE.setLaunchState(-1);
            if (CrashHandlerHolder.INSTANCE.isSafeModeTriggered()) {
                SafeModeRecorder.INSTANCE.onSafeModeTriggered();
            }
        }
        // Checked in every process. When isInSafeMode(false) reports true, SuperbApplication is
        // never created or started, and this application keeps only the setup done so far.
        if (!CrashHandlerHolder.INSTANCE.isInSafeMode(false)) {
            startSafeMode();
        }
        // Native bitmap and SuspendByPeerOpt are committed to CancelableTaskManager rather than
        // run inline, so onCreate does not wait for them; SuspendByPeerOpt additionally needs the
        // main process and its BdsLiteSettings flag.
        scheduleNativeBitmapInit();
        if (isMainProc && BdsLiteSettings.isSuspendByPeerOptEnabled()) {
            CancelableTaskManager.inst().commit(() -> startSuspendByPeerOpt());
        }
        MonitorMetrics.INSTANCE.onCreateEnd();
        ColdLaunchMonitor.INSTANCE.setAppCreateEnd(SystemClock.elapsedRealtime());
        AppAgent.onTrace("onCreate", false);
    }

    /**
     * Runs on CancelableTaskManager only; SuspendByPeerOpt.start is called with false and its
     * return value is only logged under the SafeModeApplication tag.
     */
    private void startSuspendByPeerOpt() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20042).isSupported) {
            return;
        }

        Logger.i("SafeModeApplication", "SuspendByPeerOpt result: " + SuspendByPeerOpt.start(this, false));
    }

    /**
     * Starts PerformanceMonitor synchronously on the onCreate thread, in every process, before
     * AppLog and network tasks are queued.
     */
    private void initPerformanceOptimizers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20016).isSupported) {
            return;
        }

        PerformanceMonitor.INSTANCE.init(this);
    }

    /**
     * Despite the name, this is the normal-launch path taken when the app is not in safe mode: it
     * closes the safeMode_processor trace, creates and starts a fresh SuperbApplication, and in
     * the main process records and reports the normal launch through SafeModeRecorder.
     */
    private void startSafeMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20027).isSupported) {
            return;
        }
        MonitorMetrics.INSTANCE.endTrace("safeMode_processor");
        SuperbApplication mProcessor = new SuperbApplication();
        mProcessor.start();
        if (ToolUtils.isMainProcess(this)) {
            SafeModeRecorder.INSTANCE.onNormalLaunch();
            SafeModeRecorder.INSTANCE.reportNormalLaunch();
        }
    }

    /**
     * Queues init_crash for all processes in RUN_WITHOUT_LAUNCHER mode. Inside, initGodzilla runs
     * first because its result decides whether REGISTER_EXCEPTION is started after the crash SDK
     * is set up. The package name picks the aid, Npth is configured and given a JAVA crash
     * callback, and the RxJava handler and crash optimizers follow. Any Throwable from these steps
     * goes to ExceptionMonitor.ensureNotReachHere instead of aborting startup, and the init_crash
     * trace is closed after the catch so it ends whether setup failed or not.
     */
    private void initCrashReporting() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20028).isSupported) {
            return;
        }

        LaunchTask.with(this).id(R.string.init_crash).name("init_crash").processMode(ProcessMode.ALL)
                .threadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // Stays false whenever the package lookup throws or returns null, which selects
                // the default aid.
                boolean isExplore = false;
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19978).isSupported) {
                    return;
                }

                MonitorMetrics.INSTANCE.startTrace("init_crash");
                try {
                    boolean isGodzillaCrashSolutionEnabled = initGodzilla();

                    try {
                        PackageManager pm = SafeModeApplication.this.getPackageManager();
                        // The package name is compared case-insensitively with the explore
                        // package, so only that build selects the explore aid.
                        ApplicationInfo ai = pm.getApplicationInfo(SafeModeApplication.this.getPackageName(), PackageManager.GET_META_DATA);
                        if (ai != null) {
                            isExplore = "com.evsaria.android.explore".equalsIgnoreCase(ai.packageName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The aid is set before Npth.init reads this config; the two branches differ
                    // only in which aid string is stored.
                    CrashConfig config = new CrashConfig(SafeModeApplication.this);
                    if (isExplore) {
                        config.put("aid", "YOUR_EXPLORE_AID");
                    } else {
                        config.put("aid", "YOUR_AID");
                    }

                    Npth.init(SafeModeApplication.this, config, true, true, true);
                    // In monkey test mode every crash report carries the tag TestMode=MonkeyTest;
                    // the map is sized for its single entry.
                    if (ChannelUtil.isMonkeyTestMode(SafeModeApplication.this)) {
                        Map<String, String> customTags = new HashMap<>(1);
                        customTags.put("TestMode", "MonkeyTest");
                        Npth.addTags(customTags);
                    }

                    // Registered for CrashType.JAVA only, and the OOM branch checks the type
                    // again. An UnsatisfiedLinkError anywhere in the log is just logged; the
                    // callback returns nothing and does not change the crash report.
                    Npth.registerCrashCallback(new ICrashCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onCrash(@NonNull CrashType type, @Nullable String log, @Nullable Thread thread) {
                            if (PatchProxy.proxy(new Object[]{type, log, thread}, this, changeQuickRedirect, false, 19977).isSupported) {
                                return;
                            }

                            if (log != null && log.contains("UnsatisfiedLinkError")) {
                                Logger.e("SafeModeApplication", "so load error UnsatisfiedLinkError: " + log);
                            }

                            // java heapsize over limit
                            if (type == CrashType.JAVA && log != null && log.startsWith("java.lang.OutOfMemoryError")) {
                                // The log is split on newlines and the seventh line, index 6, must
                                // begin, after trimming, with the BucketsBitmapPool.alloc frame.
                                // For example, a log of an OutOfMemoryError header followed by six
                                // stack lines qualifies only if its sixth frame line is that alloc
                                // call; logs with fewer than seven lines are skipped.
                                String[] args = log.split("\n");
                                if (args.length >= 7) {
                                    if (args[6] != null && args[6].trim().startsWith("at com.facebook.imagepipeline.memory.BucketsBitmapPool.alloc")) {
                                        StringBuilder sb = new StringBuilder();
                                        // Each CountingMemoryCache in the registry adds two
                                        // numbers, its size and its eviction-queue size; any other
                                        // trimmable adds nothing. Bytes are divided by
                                        // 1,000,000.0, so 52,428,800 bytes becomes 52.4288.
                                        Iterator<MemoryTrimmable> iterator = AppMemoryTrimmableRegistry.getInstance().getTrimmables();
                                        while (iterator.hasNext()) {
                                            MemoryTrimmable trimmable = iterator.next();
                                            if (trimmable instanceof CountingMemoryCache) {
                                                CountingMemoryCache fs = (CountingMemoryCache) trimmable;
                                                sb.append(fs.getSizeInBytes() / (1000 * 1000.)).append(" ");
                                                sb.append(fs.getEvictionQueueSizeInBytes() / (1000 * 1000.)).append(" ");
                                            }

                                        }
                                        Runtime runtime = Runtime.getRuntime();
                                        // The heap part adds total memory and used memory, where
                                        // used is total minus free. With two caches the oom_fresco
                                        // extra reads like "52.4288 10.0 30.1 4.2 256.0 240.5":
                                        // cache pairs first, then heap total and heap used.
                                        sb.append(runtime.totalMemory() / (1000 * 1000.)).append(" ").append((runtime.totalMemory() - runtime.freeMemory()) / (1000 * 1000.));
                                        AppLogEvent.Builder.obtain("oom_fresco").setExtra("log", sb.toString()).postEvent();
                                    }
                                }
                            }
                        }
                    }, CrashType.JAVA);

                    // Starts REGISTER_EXCEPTION only when initGodzilla returned true; when the
                    // replace_sp_queue setting is off, nothing was built to start.
                    if (isGodzillaCrashSolutionEnabled) {
                        com.bytedance.platform.godzilla.a_2.a().a(StartType.REGISTER_EXCEPTION);
                    }

                    initRxErrorHandler();
                    applyCrashFixes();
                } catch (Throwable e) {
                    ExceptionMonitor.ensureNotReachHere(e);
                }
                MonitorMetrics.INSTANCE.endTrace("init_crash");
            }
        }).enqueue();
    }

    /**
     * Installs a global RxJava error handler; under RxJava 2, errors with no subscriber to receive
     * them go to this handler instead of being thrown to the thread's uncaught-exception handler.
     * Consumer is raw, so accept casts its argument to Throwable before passing it on.
     */
    private void initRxErrorHandler() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20036).isSupported) {
            return;
        }

        // 对可能存在的 Rxjava2 的未识别异常进行捕获
        RxJavaPlugins.setErrorHandler(new Consumer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }

            // Every error reaching the handler is reported through
            // ExceptionMonitor.ensureNotReachHere and is otherwise swallowed.
            public void handleError(Throwable throwable) throws Exception {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 19996).isSupported) {
                    return;
                }

                ExceptionMonitor.ensureNotReachHere(throwable);
            }
        });
    }

    /**
     * Applies five crash optimizers in a fixed order, each given this application. Called inside
     * init_crash's try block, so a throw from one skips the ones after it and is reported through
     * ExceptionMonitor.
     */
    private void applyCrashFixes() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20044).isSupported) {
            return;
        }

        ReceiverRegisterCrashOptimizer.fix(this);
        BadParcelableCrashOptimizer.fix(this);
        LayoutInflaterAsyncCrashOptimizer.fix(this);
        HWReceiverCrashOptimizer.fix(this);
        EnterTransitionCrashOptimizer.fix(this);
    }

    /**
     * Returns at once when the native bitmap setting is off; otherwise it only commits
     * enableNativeBitmap to CancelableTaskManager and does not wait for it.
     */
    private void scheduleNativeBitmapInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20014).isSupported) {
            return;
        }

        // Sysoptimizer初始化
        if (!BdsLiteSettings.isOpenNativeBitmapOpt()) {
            return;
        }
        CancelableTaskManager.inst().commit(this::enableNativeBitmap);

    }

    /**
     * Reads three BdsLiteSettings values at run time: interval in milliseconds, utilization and
     * maximum heap size. Any Throwable from NativeBitmap.enable is caught and only its message
     * logged, so a failure cannot escape the background task.
     */
    private void enableNativeBitmap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20033).isSupported) {
            return;
        }

        try {
            NativeBitmap.enable(this, BdsLiteSettings.getNativeBitmapConfigIntervalMs(),
                    BdsLiteSettings.getNativeBitmapConfigUtilization(), BdsLiteSettings.getNativeBitmapConfigMaxHeapSize());
        } catch (Throwable throwable) {
            Logger.e("native bitmap init error: %s", throwable.getMessage());
        }
    }

    /**
     * Gated by the replace_sp_queue setting in bds_lite_settings, which defaults to true. When
     * enabled, ten library plugin instances and then the five from registerGodzillaPlugins are
     * added through godzillaBuilder.a, the builder's a() result is passed to the static a(...),
     * and b() is called on it; the method then returns true. When disabled, nothing is built and
     * false is returned, which initCrashReporting uses to skip REGISTER_EXCEPTION.
     */
    private boolean initGodzilla() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20012);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        Boolean b = SettingService.getInstance().getValue("replace_sp_queue", true,
                "bds_lite_settings");
        if (b) {
            com.bytedance.platform.godzilla.a_2.a godzillaBuilder = new com.bytedance.platform.godzilla.a_2.a(this);
            godzillaBuilder.a(new com.bytedance.platform.godzilla.anr.b());
            godzillaBuilder.a(new com.bytedance.platform.godzilla.crash.b());
            godzillaBuilder.a(new com.bytedance.platform.godzilla.crash.a_2());
            godzillaBuilder.a(new com.bytedance.platform.godzilla.anr.a_2());
            godzillaBuilder.a(new com.bytedance.platform.godzilla.crash.a.a());
            godzillaBuilder.a(new com.bytedance.platform.godzilla.crash.a.b());
            godzillaBuilder.a(new com.bytedance.platform.godzilla.crash.a.c());
            godzillaBuilder.a(new com.bytedance.platform.godzilla.crash.a.d());
            godzillaBuilder.a(new com.bytedance.platform.godzilla.crash.a.e());
            godzillaBuilder.a(new com.bytedance.platform.godzilla.sysopt.a());
            registerGodzillaPlugins(godzillaBuilder);
            com.bytedance.platform.godzilla.a_2.a(godzillaBuilder.a()).b();
            Logger.d("SafeModeApplication", "init godzilla");
            return true;
        }
        return false;
    }

    /**
     * Adds the five app-side plugins after the library ones. It must run before
     * godzillaBuilder.a() is called in initGodzilla, since anything added after that is not part
     * of what gets passed on.
     */
    private void registerGodzillaPlugins(com.bytedance.platform.godzilla.a_2.a godzillaBuilder) {
        if (PatchProxy.proxy(new Object[]{godzillaBuilder}, this, changeQuickRedirect, false, 20021).isSupported) {
            return;
        }

        godzillaBuilder.a(new ShellCrashPlugin());
        godzillaBuilder.a(new ShellContextPlugin(this));
        godzillaBuilder.a(new ShellAnrPlugin());
        godzillaBuilder.a(new ShellSystemPlugin());
        godzillaBuilder.a(new SafeModePlugin());
    }

    /**
     * Unlike most tasks here, init_experiment is limited to ProcessMode.MAIN, so experiment
     * assignment only happens in the main process.
     */
    private void initExperiment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20015).isSupported) {
            return;
        }

        //注册实验分流服务
        LaunchTask.with(this).id(R.string.init_experiment).name("init_experiment").processMode(ProcessMode.MAIN)
                .threadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER).launchRunnable(this::initExperimentManager).enqueue();
    }

    /**
     * ExperimentManager gets four adapters. Settings reads go through SettingService under
     * KEY_BDS_SETTINGS, JSON goes through Gson, exposure is recorded as the AppLog AB SDK version,
     * and network requests go through NetworkSender. A debug callback logs each experiment key
     * with its version.
     */
    private void initExperimentManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20034).isSupported) {
            return;
        }

        //注册实验分流服务
        ExperimentManager.init(this, "https://abtest.example/common",
                true, new ISettings() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public <T> T getValue(String name, @NonNull Type type, @Nullable T defaultValue) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, type, defaultValue}, this, changeQuickRedirect, false, 19997);
                        if (result.isSupported) {
                            return (T) result.result;
                        }

                        return SettingService.getInstance().getValue(name, defaultValue,
                                SettingKeyValues.KEY_BDS_SETTINGS);
                    }
                },
                new ISerializationService() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public String object2Json(Object o) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 19999);
                        if (result.isSupported) {
                            return (String) result.result;
                        }

                        // A new Gson instance is built on every call, both here and in
                        // parseObject, so the two share no configuration or state.
                        return new GsonBuilder().create().toJson(o);
                    }

                    @Override
                    public <T> T parseObject(String json, Type type) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, type}, this, changeQuickRedirect, false, 19998);
                        if (result.isSupported) {
                            return (T) result.result;
                        }

                        return new GsonBuilder().create().fromJson(json, type);
                    }
                }, new IExposureService() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void expose(String s) {
                        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 20000).isSupported) {
                            return;
                        }

                        AppLog.setAbSDKVersion(s);
                    }
                }, new INetService() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public String request(String url) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 20001);
                        if (result.isSupported) {
                            return (String) result.result;
                        }

                        // AppLog's common parameters are added first; the filter then runs only
                        // when isAdSettingEnabled is true. For example, in basic mode with the
                        // filter setting on, the URL with common parameters goes through
                        // PrivacyParamFilter.filterUrl; in any other case it is sent as is.
                        String urlAfter = AppLog.addCommonParams(url, true);
                        return NetworkSender.doGetForLite(isAdSettingEnabled() ? PrivacyParamFilter.filterUrl(urlAfter) : urlAfter, null, null);
                    }
                });
        ExperimentManager.setDebugInfoCallback(new com.bytedance.dataplatform.e() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void a(String key, Object defaultValue, String expInfo, String expVersion, List<Pair<String, Float>> hitInfo) {
                if (PatchProxy.proxy(new Object[]{key, defaultValue, expInfo, expVersion, hitInfo}, this, changeQuickRedirect, false, 20002).isSupported) {
                    return;
                }

                Logger.e("Experiment!!", "key = " + key + " vid = " + expVersion);
            }
        });
    }

    /**
     * Its id is the preTask of init_applog, so the AppLog config-update listener is always in
     * place before AppLog is initialized.
     */
    private void initAppLogConfigUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20039).isSupported) {
            return;
        }

        LaunchTask.with(this).id(R.string.init_applog_config_update).name("init_applog_config_update")
                .processMode(ProcessMode.ALL).threadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20003).isSupported) {
                    return;
                }

                AppLog.setConfigUpdateListener(ConfigUpdateListenerFactory.create(SafeModeApplication.this));
            }
        }).enqueue();
    }

    /**
     * Runs after init_applog_config_update. Tourist mode is turned on when only basic features are
     * in use. The ad user agent comes from IAdService when that service is registered, otherwise
     * null, and the last argument is true once the privacy dialog no longer needs to be shown. The
     * privacy listener registered afterwards decides at each call what AppLog may send.
     */
    private void initAppLog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20010).isSupported) {
            return;
        }

        LaunchTask.with(this).id(com.evsaria.android.superb.R.string.init_applog).name("init_applog")
                .processMode(ProcessMode.ALL).threadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER)
                .preTasks(R.string.init_applog_config_update).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20008).isSupported) {
                    return;
                }

                if (PrivacyDialogHelper.INSTANCE.isBasicFuncUsed()) {
                    AppLog.setTouristMode(true);
                }
                IAdService service = ServiceManager.getService(IAdService.class);
                AppLogInitializer.INSTANCE.init(SafeModeApplication.this, false,
                        service != null ? service.getAdUserAgent() : null,
                        !PrivacyDialogHelper.INSTANCE.shouldShowPrivacyDialog());
                AppLogService.get().registerPrivacyMinListener(new PrivacyMinListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public boolean isBasicMode() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20004);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }

                        // Checked again on each call, so changes to basic-mode use after startup
                        // show up in later requests.
                        return PrivacyDialogHelper.INSTANCE.isBasicFuncUsed();
                    }

                    @Override
                    public boolean isMinPrivacy() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20006);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }

                        return isAdSettingEnabled();
                    }

                    @Override
                    public void fillCommonParams(Map<String, String> customHeader) {
                        if (PatchProxy.proxy(new Object[]{customHeader}, this, changeQuickRedirect, false, 20007).isSupported) {
                            return;
                        }

                        // Headers are filtered only in basic mode. getCommonParam below filters
                        // unconditionally.
                        if (isBasicMode()) {
                            PrivacyParamFilter.filterHeaders(customHeader);
                        }
                    }

                    @Override
                    public String getCommonParam(String url) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 20005);
                        if (result.isSupported) {
                            return (String) result.result;
                        }

                        return PrivacyParamFilter.filterUrl(url);
                    }
                });
            }
        }).enqueue();
    }

    /**
     * Filtering is on only when both hold: basic features are in use and the
     * ENABLE_FILTER_SPLASH_L0_PARAMS_KEY setting in bds_ad_settings is true, falling back to
     * FILTER_SPLASH_L0_PARAMS_DEFAULT when unset. Outside basic mode the answer is false without
     * reading the setting. Used by the experiment network adapter and by the AppLog isMinPrivacy
     * check.
     */
    private boolean isAdSettingEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20024);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (!PrivacyDialogHelper.INSTANCE.isBasicFuncUsed()) {
            return false;
        }
        return SettingService.getInstance().getValue(AdConfigConstants.ENABLE_FILTER_SPLASH_L0_PARAMS_KEY,
                AdConfigConstants.FILTER_SPLASH_L0_PARAMS_DEFAULT, "bds_ad_settings");
    }

    /**
     * Uses ContextSupplier.applicationContext, which attachBaseContext set to this application, so
     * the task relies on attach having completed before onCreate queues it.
     */
    private void initMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20043).isSupported) {
            return;
        }

        LaunchTask.with(ContextSupplier.applicationContext).id(R.string.init_monitor).name("init_monitor")
                .processMode(ProcessMode.ALL).threadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19979).isSupported) {
                    return;
                }

                MonitorInitializer.init(ContextSupplier.applicationContext);
            }
        }).enqueue();
    }

    /**
     * Initializes settings from ContextSupplier.application in every process; its id is one of the
     * two preTasks of load_sync_settings.
     */
    private void loadSettingsKey() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20019).isSupported) {
            return;
        }

        LaunchTask.with(ContextSupplier.applicationContext).id(com.evsaria.superb.video.R.string.load_settings_key).name("load_settings_key")
                .threadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER).processMode(ProcessMode.ALL)
                .launchRunnable(new ILaunchRunnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19980).isSupported) {
                            return;
                        }

                        SettingsInitializer.initSettings(ContextSupplier.application);
                    }
                }).enqueue();
    }

    /**
     * Starts only after both load_settings_key and init_applog have run. Inside, the synchronous
     * settings load comes before ApiDelayManager.loadSetting, so the delay manager reads settings
     * after that load.
     */
    private void loadSyncSettings2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20029).isSupported) {
            return;
        }

        LaunchTask.with(ContextSupplier.applicationContext).id(com.evsaria.superb.video.R.string.load_sync_settings).name("load_sync_settings")
                .preTasks(com.evsaria.superb.video.R.string.load_settings_key, com.evsaria.android.superb.R.string.init_applog)
                .processMode(ProcessMode.ALL).threadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19981).isSupported) {
                    return;
                }

                SettingService.getInstance().loadSyncSettings();
                ApiDelayManager.INSTANCE.loadSetting();
            }
        }).enqueue();
    }

    /**
     * Installs network API checkers in every process; init_network lists this id as a preTask, so
     * checkers are installed before the HTTP client is created.
     */
    private void initApiChecker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20022).isSupported) {
            return;
        }

        LaunchTask.with(ContextSupplier.applicationContext).id(R.string.init_api_checker).name("init_api_checker")
                .processMode(ProcessMode.ALL).threadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19982).isSupported) {
                    return;
                }

                NetworkApiCheckerInstaller.INSTANCE.installApiCheckers(ContextSupplier.applicationContext);
            }
        }).enqueue();
    }

    /**
     * Runs after init_applog and init_api_checker. NetworkInitHelper is set up first. The main
     * process then initializes SecSdkUtils with the aid from DeviceInfoHelper and the lite mode.
     * The adapter built next is handed to HttpService together with the client factory. The
     * result-code checker and the session-expiry callback are set only after the client exists.
     */
    private void initNetwork() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20030).isSupported) {
            return;
        }

        LaunchTask.with(ContextSupplier.applicationContext).id(com.evsaria.android.shell.R.string.init_network).name("init_network")
                .preTasks(com.evsaria.android.superb.R.string.init_applog, R.string.init_api_checker)
                .processMode(ProcessMode.ALL).threadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19985).isSupported) {
                    return;
                }

                NetworkInitHelper.init(SafeModeApplication.this.getApplicationContext());
                if (ToolUtils.isMainProcess(SafeModeApplication.this)) {
                    int aid = DeviceInfoHelper.INSTANCE.getAid();
                    SecSdkUtils.init(ContextSupplier.applicationContext, LiteModeUtils.getLiteMode(), aid);
                }
                TTNetClientFactory factory = new TTNetClientFactory();
                NetworkDependAdapter networkDependAdapter = new NetworkDependAdapter(
                        ContextSupplier.application, new NetworkDependCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onShareCookieConfigUpdated(String cookie) {
                        if (PatchProxy.proxy(new Object[]{cookie}, this, changeQuickRedirect, false, 19983).isSupported) {
                            return;
                        }

                        // The new cookie is forwarded only when an IAccountService is registered;
                        // otherwise the update is dropped.
                        IAccountService accountService = ServiceManager.getService(IAccountService.class);
                        if (accountService != null) {
                            accountService.onShareCookieConfigUpdated(cookie);
                        }
                    }

                    @Override
                    public Map<String, String> filterCommonParams(Map<String, String> commonParams) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{commonParams}, this, changeQuickRedirect, false, 19984);
                        if (result.isSupported) {
                            return (Map<String, String>) result.result;
                        }

                        // Unlike the AppLog header hook, common parameters are filtered on every
                        // request, whatever the privacy mode.
                        return PrivacyParamFilter.filterCommonParams(commonParams);
                    }
                });
                HttpService.getInstance().initHttpClient(factory, networkDependAdapter);
                NetworkSender.setResultCodeChecker(new NonOfficialPackageDialog());
                RequestCallbackHolder.INSTANCE.setCallback(SessionExpireHandler.INSTANCE);
            }
        }).enqueue();
    }

    /**
     * Queues webview setup with thread priority 0 in every process; start_monitor lists
     * init_tt_webview as a preTask, so monitoring starts only after this has run.
     */
    private void initTTWebViewTask() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20026).isSupported) {
            return;
        }

        LaunchTask.with(this).id(R.string.init_tt_webview).name("initTTWebView").processMode(ProcessMode.ALL)
                .threadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER).threadPriority(0).launchRunnable(this::loadTTWebView)
                .enqueue();
    }

    /**
     * Passes AppConfig's app id and channel to WebkitTypeProvider, so AppConfig must already carry
     * those values when this task runs.
     */
    private void loadTTWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20025).isSupported) {
            return;
        }

        WebkitTypeProvider.INSTANCE.initTTWebView(this, AppConfig.getAppId(), AppConfig.getChannel());
    }

    /**
     * Has no id, so no other task can wait for it. It runs in CPU_INTENSIVE mode once init_applog,
     * init_network and init_tt_webview have completed, and starts the monitoring that init_monitor
     * set up.
     */
    private void startMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20040).isSupported) {
            return;
        }

        LaunchTask.with(this).name("start_monitor").processMode(ProcessMode.ALL)
                .threadMode(TaskThreadMode.CPU_INTENSIVE).preTasks(com.evsaria.android.superb.R.string.init_applog, com.evsaria.android.shell.R.string.init_network, R.string.init_tt_webview)
                .launchRunnable(new ILaunchRunnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19986).isSupported) {
                            return;
                        }

                        MonitorInitializer.start(SafeModeApplication.this);
                    }
                }).enqueue();
    }

    /**
     * Runs in MAIN_RIGHT_NOW mode and is tied to the barrier_main_focus barrier. The vboost
     * scheduler is registered only when bds_enable_vboost in bds_publish_settings is true, which
     * defaults to false. The chooser service is initialized only when one is registered with
     * ServiceManager.
     */
    private void initChooserServices() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20041).isSupported) {
            return;
        }

        LaunchTask.with(this).id(R.string.init_chooser).barrier(com.evsaria.superb.video.R.string.barrier_main_focus).name("initMediaChooserServices").threadMode(TaskThreadMode.MAIN_RIGHT_NOW)
                .processMode(ProcessMode.ALL).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19987).isSupported) {
                    return;
                }

                boolean vboostEnable = SettingService.getInstance().getValue("bds_enable_vboost", false,
                        "bds_publish_settings");
                if (vboostEnable) {
                    CapabilityScheduler.registerApplication(SafeModeApplication.this);
                }

                IChooserService chooserService = ServiceManager.getService(IChooserService.class);
                if (chooserService != null) {
                    chooserService.init(getApplicationContext(), new ChooserDepend());
                }
            }
        }).enqueue();
    }

    /**
     * Activity callbacks affect only events after registration, so activities created before this
     * task runs are not seen by ActivityStackManager or AppLogService. On each resume HttpService
     * is notified and ContextSupplier's top activity is replaced. Creation events go to
     * AppLogService, wrapped so that an AppLog failure is logged instead of breaking the activity.
     */
    private void registerLifecycleCallbacks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20023).isSupported) {
            return;
        }

        LaunchTask.with(this).name("register_lifecycle_callbacks").processMode(ProcessMode.ALL)
                .threadMode(TaskThreadMode.MAIN_RIGHT_NOW).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19991).isSupported) {
                    return;
                }

                registerActivityLifecycleCallbacks(new ActivityStackManager.StackLifecycleCallbacks());
                com.bytedance.ies.uikit.base.AbsActivity.setAppLifecycleListener(com.evsaria.android.base.deviceinfo.AppLifecycleObserver.getInstance());
                registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 19989).isSupported) {
                            return;
                        }

                        HttpService.getInstance().onActivityResume(activity);
                        ContextSupplier.setTopActivity(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 19990).isSupported) {
                            return;
                        }

                        super.onActivityPaused(activity);
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 19988).isSupported) {
                            return;
                        }

                        try {
                            if (AppLogService.get() != null) {
                                AppLogService.get().onActivityCreate(activity);
                            }
                        } catch (Throwable th) {
                            Logger.e("ShellApplication", "applog on Activity Create error", th);
                        }
                    }
                });
            }
        }).enqueue();
    }

    /**
     * Installs one global listener on Launcher for all tasks. Each task opens a MonitorMetrics
     * trace under its name before it runs. That trace is closed after it runs, or marked failed,
     * under the same name, with "unknown" used when the name is null. Successful tasks that ran on
     * a thread whose name contains "main" also get a cold_launch event.
     */
    private void registerLaunchListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20038).isSupported) {
            return;
        }

        //监控task的耗时
        Launcher.get(this).globalLaunchListener(new AbsLaunchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBeforeRun(LaunchTask task) {
                if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 19994).isSupported) {
                    return;
                }

                super.onBeforeRun(task);

                MonitorMetrics.INSTANCE.startTrace(task.getName());
            }

            @Override
            public void onAfterRun(LaunchTask task, long enqueueTime, long startTime) {
                if (PatchProxy.proxy(new Object[]{task, new Long(enqueueTime), new Long(startTime)}, this, changeQuickRedirect, false, 19992).isSupported) {
                    return;
                }

                super.onAfterRun(task, enqueueTime, startTime);

                String name = "unknown";
                if (task.getName() != null) {
                    name = task.getName();
                }

                MonitorMetrics.INSTANCE.endTrace(name);
            }

            @Override
            public void onLaunchFailed(LaunchTask task, Exception e, int runExecFailed) {
                if (PatchProxy.proxy(new Object[]{task, e, new Integer(runExecFailed)}, this, changeQuickRedirect, false, 19995).isSupported) {
                    return;
                }

                super.onLaunchFailed(task, e, runExecFailed);

                String name = "unknown";
                if (task.getName() != null) {
                    name = task.getName();
                }

                MonitorMetrics.INSTANCE.failTrace(name);
            }

            // Returns early for unnamed tasks, or when the current thread has no name, and reports
            // only when the thread name contains "main". The process tag is "main" for MAIN_POST,
            // MAIN_RIGHT_NOW and RUN_WITHOUT_LAUNCHER modes and "runnable" otherwise. The exec tag
            // is "io" for IO_INTENSIVE, "cpu" for CPU_INTENSIVE and empty for the rest.
            @Override
            public void onLaunchSucceed(LaunchTask task, long enqueueTime, long startTime, long taskWaite, long launchWaite) {
                if (PatchProxy.proxy(new Object[]{task, new Long(enqueueTime), new Long(startTime), new Long(taskWaite), new Long(launchWaite)}, this, changeQuickRedirect, false, 19993).isSupported) {
                    return;
                }

                super.onLaunchSucceed(task, enqueueTime, startTime, taskWaite, launchWaite);

                String taskName = task.getName();
                if (taskName == null || taskName.isEmpty()) {
                    return;
                }

                String taskThread = Thread.currentThread().getName();
                if (taskThread == null || taskThread.isEmpty()) {
                    return;
                }

                if (taskThread.contains("main")) {
                    String runableTag;
                    String execTag;

                    boolean isMainThread = false;

                    TaskThreadMode threadMode = task.getThreadMode();
                    isMainThread = TaskThreadMode.MAIN_POST == threadMode
                            || TaskThreadMode.MAIN_RIGHT_NOW == threadMode
                            || TaskThreadMode.RUN_WITHOUT_LAUNCHER == threadMode;

                    runableTag = !isMainThread ? "runnable" : "main";

                    execTag = TaskThreadMode.IO_INTENSIVE == threadMode ? "io" : TaskThreadMode.CPU_INTENSIVE == threadMode ? "cpu" : "";

                    // For example, with taskWaite 100, enqueueTime 150, startTime 180 and
                    // launchWaite 130, runDuration is 180−150=30, taskWaite is 130−100=30 and
                    // launchWaite is 150−100=50; the same duration goes to ColdLaunchMonitor.
                    long duration = startTime - enqueueTime;
                    long taskWaiteTime = launchWaite - taskWaite;
                    long launchWaiteTime = enqueueTime - taskWaite;

                    // 记录主线程任务队列耗时
                    AppLogEvent.Builder.obtain("cold_launch")
                            .setExtra("task_name", task.getName())
                            .setExtra("process", runableTag)
                            .setExtra("runnable_exec", execTag)
                            .setExtra("runDuration", duration)
                            .setExtra("taskWaite", taskWaiteTime)
                            .setExtra("launchWaite", launchWaiteTime)
                            .postEvent();

                    // The debug log line is written only for the three main-type modes, while the
                    // AppLog event and ColdLaunchMonitor report are sent for every task reaching
                    // this branch.
                    if (isMainThread) {
                        Log.d("ColdLaunch", taskName + ":" + "taskWaite " + taskWaiteTime + ":" + "launchWaite " + launchWaiteTime + ":" + "duration " + duration + ":" + threadMode);
                    }
                    ColdLaunchMonitor.INSTANCE.reportLaunchTaskLog(taskName, duration, true, 0);
                }
            }
        });
    }

    /**
     * Only the main process trims, after super has run. The platform levels map to Fresco trim
     * types: UI_HIDDEN (20) means backgrounded, RUNNING_MODERATE (5) means low memory in the
     * foreground, RUNNING_LOW (10) means near the heap limit, and BACKGROUND (40) means low memory
     * in the background. Other levels, such as RUNNING_CRITICAL (15), MODERATE (60) and COMPLETE
     * (80), trim nothing in the registry.
     */
    @Override
    public void onTrimMemory(int level) {
        if (PatchProxy.proxy(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 20011).isSupported) {
            return;
        }

        super.onTrimMemory(level);

        if (!ToolUtils.isMainProcess(this)) {
            return;
        }

        if (TRIM_MEMORY_UI_HIDDEN == level) {
            AppMemoryTrimmableRegistry.getInstance().trim(MemoryTrimType.OnAppBackgrounded);
        } else if (TRIM_MEMORY_RUNNING_MODERATE == level) {
            AppMemoryTrimmableRegistry.getInstance().trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
        } else if (TRIM_MEMORY_RUNNING_LOW == level) {
            AppMemoryTrimmableRegistry.getInstance().trim(MemoryTrimType.OnCloseToDalvikHeapLimit);
        } else if (TRIM_MEMORY_BACKGROUND == level) {
            AppMemoryTrimmableRegistry.getInstance().trim(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
        }

        // Levels of 60 and above, MODERATE and COMPLETE, also clear Fresco's memory caches. So
        // level 80 clears them without a registry trim, while level 40 trims the registry but
        // keeps them. Any Exception from the pipeline is swallowed so trimming never propagates a
        // failure.
        if (level >= TRIM_MEMORY_MODERATE) {
            try {
                Fresco.getImagePipeline().clearMemoryCaches();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Static entry point to the framework's registerReceiver for code holding only an Application.
     * It calls PatchProxy with a null target and the static flag set. The argument must be a
     * SafeModeApplication, since it is cast before superRegisterReceiver is called; any other
     * Application type fails the cast.
     */
    static Intent registerReceiverBySuper(Application application, BroadcastReceiver receiver, IntentFilter filter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application, receiver, filter}, null, changeQuickRedirect, true, 20032);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        return ((SafeModeApplication) application).superRegisterReceiver(receiver, filter);
    }

    /**
     * Returns this object instead of the base context's application context, so callers always get
     * this subclass and its registerReceiver override. Unlike the other methods, there is no
     * PatchProxy check here.
     */
    @Override
    public Context getApplicationContext() {
        return this;
    }

    // Registers through the framework implementation, bypassing this class's override
    private Intent superRegisterReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return super.registerReceiver(receiver, filter);
    }
}
