/*
 * Sets up the app's cold start. initComponents runs a few steps directly, enqueues many named
 * LaunchTask units, and then starts a Launcher with a CPU pool and an IO pool. Each task waits for
 * the pre-tasks it lists by string-resource id, so ordering between tasks comes from those ids and
 * from each task's thread and process mode. Services are looked up through ServiceManager and
 * skipped when absent. Work that needs the user's consent waits on PrivacyDialogHelper confirm
 * listeners. Most methods and anonymous classes first offer the call to PatchProxy and return
 * early when a redirect handles it.
 */
package com.evsaria.android.superb;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.NetworkClient;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.concurrent.TTExecutors;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.ug.sdk.deeplink.CallBackForAppLink;
import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.bytedance.ug.sdk.deeplink.DeepLinkDependAbility;
import com.bytedance.ug.sdk.deeplink.interfaces.IExecutor;
import com.bytedance.ug.sdk.deeplink.interfaces.INetwork;
import com.ss.android.common.applog.AppLog;
import com.ss.android.socialbase.basenetwork.HttpService;
import com.ss.android.socialbase.basenetwork.model.HttpHeader;
import com.ss.android.socialbase.launcher.constants.ProcessMode;
import com.ss.android.socialbase.launcher.constants.TaskThreadMode;
import com.ss.android.socialbase.launcher.core.LaunchTask;
import com.ss.android.socialbase.launcher.core.Launcher;
import com.ss.android.socialbase.launcher.depend.ILaunchRunnable;
import com.evsaria.android.base.AppStartupTasks;
import com.evsaria.android.base.MainActivity;
import com.evsaria.android.base.deeplink.ZlinkDepend;
import com.evsaria.android.base.feedback.FeedbackDepend;
import com.evsaria.android.base.feedback.FeedbackInitializer;
import com.evsaria.android.base.gecko.GeckoInitializer;
import com.evsaria.android.base.deviceinfo.AppLifecycleObserver;
import com.evsaria.android.base.push.PushSchemaRouter;
import com.evsaria.android.base.update.UpdateHost;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.business_utils.launch.DelayLevel;
import com.evsaria.android.business_utils.launch.LaunchTaskScheduler;
import com.evsaria.android.business_utils.monitor.MonitorHelper;
import com.evsaria.android.business_utils.monitor.MonitorMetrics;
import com.evsaria.android.business_utils.network.ModelResult;
import com.evsaria.android.business_utils.network.NetworkSender;
import com.evsaria.android.business_utils.parser.StringDataParser;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.i_developer.IDeveloperService;
import com.evsaria.android.i_moneyreward.IMoneyRewardService;
import com.evsaria.android.i_sharecontroller.IBaseShareService;
import com.evsaria.android.i_update.IUpdateService;
import com.evsaria.android.i_web.IWebService;
import com.evsaria.android.m_lynx.init.LynxInitializer;
import com.evsaria.android.privacy.PrivacyDialogHelper;
import com.evsaria.android.privacy.PrivacyDialogHelper.PrivacyConfirmListener;
import com.evsaria.android.safemode.SafeModeApplication;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.apidelay.ApiDelayManager;
import com.evsaria.android.superb.developer.DeveloperDepend;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.image.ImageReloadConfig;
import com.evsaria.android.utils.AppUtils;
import com.evsaria.android.utils.ChannelUtil;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.LeakCanaryHelper;
import com.evsaria.android.utils.ThreadPoolHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclass of AppStartupTasks whose initComponents override wraps the base startup. The thread
 * pool and the privacy listener are set up before super.initComponents runs, and everything else
 * is set up after it.
 */
public class SuperbApplication extends AppStartupTasks {

    /**
     * Redirect table that PatchProxy.proxy checks at the top of each method. Each anonymous class
     * below declares its own static field of this name, so a redirect applies per class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initComponents() {
        // When the redirect handles this call, isSupported is true and the rest of the body is
        // skipped. Methods that return a value return proxy.result instead. The same guard opens
        // most methods in this file.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23157).isSupported) {
            return;
        }
        // Runs first because the Launcher built at the end of this method takes its IO executor
        // from ThreadPoolHelper.INSTANCE.getIoExecutor().
        ThreadPoolHelper.INSTANCE.init();
        // Only registers a privacy-confirm listener that activates the AppLog user. It is placed
        // before the base startup so the listener exists from the start.
        initLogLevel();
        super.initComponents();
        // The begin/end pair brackets PluginBootstrap.startMira alone, so its time is recorded
        // under the "ApplicationHelper_onCreate" section.
        MonitorMetrics.INSTANCE.beginSection("ApplicationHelper_onCreate");
        PluginBootstrap.startMira(ContextSupplier.application);
        MonitorMetrics.INSTANCE.endSection("ApplicationHelper_onCreate");
        // From here to initMoneyReward, each call enqueues LaunchTasks for the Launcher started
        // below. Dependencies between tasks are declared through their preTasks ids, not through
        // the order of these calls.
        initGlueCode();
        initFresco();
        initPushUI();
        initVideoService();
        initFeedUIService();
        // Gated on the debug channel here, and the task itself checks the
        // "bds_developer_leak_canary" setting again. Both must be true before LeakCanary is
        // installed.
        if (ChannelUtil.isDebugEnable(ContextSupplier.application)) {
            initLeakCanary();
        }
        initServices();
        isNotPushProcess();
        isPushEnabled();
        initAsyncSettings();
        initAdServices();
        initWebsocket();
        initDockerBase();
        initRouter();
        initDownloader();
        initQuality();
        initMoneyReward();
        // The Launcher gets the TTExecutors CPU pool and the ThreadPoolHelper IO pool. launch()
        // comes only after every task above has been enqueued.
        Launcher launcher = Launcher.get(ContextSupplier.application).buildConfig(false);
        launcher.cpuExecutor(TTExecutors.getCPUThreadPool()).ioExecutor(ThreadPoolHelper.INSTANCE.getIoExecutor());
        launcher.launch();
        // isMainProcess is inherited from AppStartupTasks.
        if (isMainProcess) {
            // A stored update version code of 0 is treated as a first install. In that case the
            // current network type's value is reported under "first_install_in_4G" with no extra
            // JSON. Any nonzero code skips the report.
            if (AppConfig.getSpUpdateVersionCode() == 0) {
                MonitorHelper.monitorStatusRate("first_install_in_4G", NetworkUtils.getNetworkType(SafeModeApplication.getInstance()).getValue(), (org.json.JSONObject) null);
            }
            initTaskDelayer();
        } else {
            // Outside the main process, the barrier_main_focus barrier is released right away
            // through the same Launcher instance.
            Launcher.get(ContextSupplier.application).releaseBarrier(R.string.barrier_main_focus);
        }
    }

    private void initQuality() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23166).isSupported) {
            return;
        }
        // Waits for init_applog and load_sync_settings and runs on a CPU thread. The task is named
        // "init_feedback" but given no id.
        LaunchTask.with(ContextSupplier.application).name("init_feedback").preTasks(R.string.init_applog, R.string.load_sync_settings).threadMode(TaskThreadMode.CPU_INTENSIVE).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23125).isSupported) {
                    return;
                }
                // With delayFeedbackInit off, feedback is set up at once on this CPU thread.
                // Otherwise it is handed to LaunchTaskScheduler at the AFTER_FEED_FIRST_REFRESH_6S
                // level. Both paths make the same FeedbackInitializer.init call, so change them
                // together.
                if (!ApiDelayManager.feedback) {
                    Log.d("ColdLaunch", "initFeedbackService no delay");
                    FeedbackInitializer.init(ContextSupplier.application, FeedbackDepend.INSTANCE);
                    return;
                }
                Runnable delayedInit = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23124).isSupported) {
                            return;
                        }
                        Log.d("ColdLaunch", "initFeedbackService delay");
                        FeedbackInitializer.init(ContextSupplier.application, FeedbackDepend.INSTANCE);
                    }
                };
                // The delayed job is registered under the key "initFeedback" and runs at the
                // scheduler's AFTER_FEED_FIRST_REFRESH_6S level.
                LaunchTaskScheduler.schedule("initFeedback", DelayLevel.AFTER_FEED_FIRST_REFRESH_6S, delayedInit, false);
            }
        }).enqueue();
    }

    private void initDownloader() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23164).isSupported) {
            return;
        }
        // Sets up the update service. The task waits for load_sync_settings and its body is posted
        // to the main thread (MAIN_POST).
        LaunchTask.with(ContextSupplier.application).name("initUpdate").threadMode(TaskThreadMode.MAIN_POST).preTasks(R.string.load_sync_settings).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23140).isSupported) {
                    return;
                }
                // With ApiDelayManager.initUpdate false, the update service is set up at once.
                // Otherwise the same call is handed to LaunchTaskScheduler at the
                // AFTER_FEED_FIRST_REFRESH_6S level. A missing IUpdateService is skipped without a
                // log in both paths.
                if (!ApiDelayManager.initUpdate) {
                    Log.d("ColdLaunch", "initUpdate no delay");
                    IUpdateService iUpdateService = ServiceManager.getService(IUpdateService.class);
                    if (iUpdateService != null) {
                        iUpdateService.init(ContextSupplier.application, UpdateHost.instance);
                    }
                    return;
                }
                Runnable delayedInit = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23139).isSupported) {
                            return;
                        }
                        Log.d("ColdLaunch", "initUpdate delay");
                        IUpdateService iUpdateService = ServiceManager.getService(IUpdateService.class);
                        if (iUpdateService != null) {
                            iUpdateService.init(ContextSupplier.application, UpdateHost.instance);
                        }
                    }
                };
                // Registered under the key "initUpdate". Both branches pass
                // ContextSupplier.application and UpdateHost.instance, so change them together.
                LaunchTaskScheduler.schedule("initUpdate", DelayLevel.AFTER_FEED_FIRST_REFRESH_6S, delayedInit, false);
            }
        }).enqueue();
    }

    private void initWebsocket() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23158).isSupported) {
            return;
        }
        // Task init_web_prefetch depends on init_gecko, which isNotPushProcess registers. This
        // task uses applicationContext rather than application.
        LaunchTask.with(ContextSupplier.applicationContext).name("initWebPrefetch").id(R.string.init_web_prefetch).preTasks(R.string.init_gecko).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Hops from the thread that ran the delayed post onto another thread via
            // AppUtils.runOnThread, then calls initWebPrefetch.
            private static void prefetchOnThread() {
                if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23143).isSupported) {
                    return;
                }
                AppUtils.runOnThread(() -> initWebPrefetch());
            }

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23141).isSupported) {
                    return;
                }
                // Web prefetch starts 15 seconds after launch, off the main thread
                AppUtils.postDelayed(() -> prefetchOnThread(), 15000L);
            }

            // Ends quietly when no IWebService is registered. Otherwise it calls
            // initWebPrefetchSDK.
            private static void initWebPrefetch() {
                if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23142).isSupported) {
                    return;
                }
                IWebService iWebService = ServiceManager.getService(IWebService.class);
                if (iWebService == null) {
                    return;
                }
                iWebService.initWebPrefetchSDK();
            }
        }).enqueue();
    }

    private void initDockerBase() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23163).isSupported) {
            return;
        }
        // ProcessMode.ALL makes this sec-link setup run in every process. It has no pre-tasks and
        // no thread mode set.
        LaunchTask.with(ContextSupplier.applicationContext).name("initSecLink").id(R.string.init_sec_link).processMode(ProcessMode.ALL).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23144).isSupported) {
                    return;
                }
                IWebService iWebService = ServiceManager.getService(IWebService.class);
                if (iWebService != null) {
                    iWebService.initSecLink(ContextSupplier.applicationContext);
                }
            }
        }).enqueue();
    }

    private void initRouter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23159).isSupported) {
            return;
        }
        // Initialises the share service, only in the main process. A missing IBaseShareService is
        // skipped.
        LaunchTask.with(ContextSupplier.applicationContext).name("initShare").id(R.string.init_share).processMode(ProcessMode.MAIN).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23145).isSupported) {
                    return;
                }
                IBaseShareService iBaseShareService = ServiceManager.getService(IBaseShareService.class);
                if (iBaseShareService != null) {
                    iBaseShareService.init();
                }
            }
        }).enqueue();
    }

    private void initLogLevel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23156).isSupported) {
            return;
        }
        // The monitor section times only the registration of the listener. AppLog.activeUser
        // itself runs later, when the user confirms the privacy dialog.
        MonitorMetrics.INSTANCE.beginSection("configPrivacyDialogListener");
        PrivacyDialogHelper.INSTANCE.addPrivacyConfirmListener(new PrivacyConfirmListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void privacyConfirmed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23146).isSupported) {
                    return;
                }
                AppLog.activeUser(ContextSupplier.application);
            }
        });
        MonitorMetrics.INSTANCE.endSection("configPrivacyDialogListener");
    }

    private void initFresco() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23152).isSupported) {
            return;
        }
        // Only debug-enabled channels enqueue this task. It copies the developer BOE switch and
        // environment from SettingService into the static AppConfig fields. When the settings are
        // absent, BOE stays disabled.
        if (ChannelUtil.isDebugEnable(ContextSupplier.application)) {
            LaunchTask.with(ContextSupplier.application).name("initBOE").launchRunnable(new ILaunchRunnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23147).isSupported) {
                        return;
                    }
                    boolean booleanValue = SettingService.getInstance().getValue("bds_developer_boe_enable", false).booleanValue();
                    String value = SettingService.getInstance().getValue("bds_developer_boe_env", "");
                    AppConfig.BOE_ENABLE = booleanValue;
                    AppConfig.BOE_ENV = value;
                }
            }).enqueue();
        }
    }

    private void isNotPushProcess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23160).isSupported) {
            return;
        }
        // Registers task init_gecko, which init_web_prefetch lists as a pre-task. It waits for
        // load_sync_settings and uses the RUN_WITHOUT_LAUNCHER thread mode.
        LaunchTask.with(ContextSupplier.application).id(R.string.init_gecko).name("initGecko").preTasks(R.string.load_sync_settings).threadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23148).isSupported) {
                    return;
                }
                GeckoInitializer.INSTANCE.init(ContextSupplier.application);
            }
        }).enqueue();
    }

    private void isPushEnabled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23150).isSupported) {
            return;
        }
        // Registers task init_lynx, which waits for load_sync_settings and init_fresco. It runs
        // immediately on the main thread and calls LynxInitializer.init3 with false.
        LaunchTask.with(ContextSupplier.application).id(R.string.init_lynx).name("initLynx").preTasks(R.string.load_sync_settings, R.string.init_fresco).threadMode(TaskThreadMode.MAIN_RIGHT_NOW).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23149).isSupported) {
                    return;
                }
                LynxInitializer.INSTANCE.init3(ContextSupplier.application, false);
            }
        }).enqueue();
    }

    private void initPushUI() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23167).isSupported) {
            return;
        }
        // The body is empty. The task only completes after init_applog, init_fresco, init_ad and
        // init_video, so its id init_main can serve as a join point for other tasks.
        LaunchTask.with(ContextSupplier.application).name("init_main").id(R.string.init_main).preTasks(R.string.init_applog, R.string.init_fresco, R.string.init_ad, R.string.init_video).threadMode(TaskThreadMode.CPU_INTENSIVE).launchRunnable(new ILaunchRunnable() {
            @Override
            public void run() {
            }
        }).enqueue();
    }

    private void initAsyncSettings() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23153).isSupported) {
            return;
        }
        // An empty join task. init_window_focus completes once init_downloader and init_push_ui
        // have finished.
        LaunchTask.with(ContextSupplier.application).name("init_window_focus").id(R.string.init_window_focus).preTasks(R.string.init_downloader, R.string.init_push_ui).threadMode(TaskThreadMode.CPU_INTENSIVE).launchRunnable(new ILaunchRunnable() {
            @Override
            public void run() {
            }
        }).enqueue();
    }

    private void initAdServices() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23155).isSupported) {
            return;
        }
        // An empty join task. init_feed_show completes once init_feedui has finished.
        LaunchTask.with(ContextSupplier.application).name("init_feed_show").id(R.string.init_feed_show).preTasks(R.string.init_feedui).threadMode(TaskThreadMode.CPU_INTENSIVE).launchRunnable(new ILaunchRunnable() {
            @Override
            public void run() {
            }
        }).enqueue();
    }

    private void initLeakCanary() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23161).isSupported) {
            return;
        }
        LaunchTask.with(ContextSupplier.application).name("init_leak_canary").threadMode(TaskThreadMode.MAIN_RIGHT_NOW).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23126).isSupported) {
                    return;
                }
                // Second gate after the debug-channel check in initComponents. The developer
                // setting defaults to false, so LeakCanary stays off unless that setting is
                // switched on.
                if (SettingService.getInstance().getValue("bds_developer_leak_canary", false).booleanValue()) {
                    LeakCanaryHelper.INSTANCE.install(ContextSupplier.application);
                }
            }
        }).enqueue();
    }

    private void initVideoService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23169).isSupported) {
            return;
        }
        // Configures BaseActivity after load_sync_settings, on a CPU thread. It reads the
        // density-compat flag from the KEY_BDS_SETTINGS group, falling back to
        // DEFAULT_ENABLE_DENSITY_COMPAT.
        LaunchTask.with(ContextSupplier.application).name("init_base_activity").threadMode(TaskThreadMode.CPU_INTENSIVE).preTasks(R.string.load_sync_settings).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23127).isSupported) {
                    return;
                }
                BaseActivity.setDensityCompactEnabled(SettingService.getInstance().getValue(SettingKeyValues.KEY_ENABLE_DENSITY_COMPAT, SettingKeyValues.DEFAULT_ENABLE_DENSITY_COMPAT, SettingKeyValues.KEY_BDS_SETTINGS).booleanValue());
                // MainActivity is set as both the splash and the main activity class.
                BaseActivity.setSplashActivityClass(MainActivity.class);
                BaseActivity.setMainActivityClass(MainActivity.class);
            }
        }).enqueue();
    }

    private void initServices() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23151).isSupported) {
            return;
        }
        // Waits for both load_sync_settings and load_async_settings, so it reads the setting only
        // after both loads have finished.
        LaunchTask.with(ContextSupplier.application).name("initInjectSettings").id(R.string.init_inject_settings).threadMode(TaskThreadMode.CPU_INTENSIVE).preTasks(R.string.load_sync_settings, R.string.load_async_settings).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23128).isSupported) {
                    return;
                }
                // "key_disable_image_reload" is read from the KEY_BDS_SETTINGS group. When it is
                // absent the default is false, which leaves image reload enabled.
                ImageReloadConfig.INSTANCE.setDisableImageReload(SettingService.getInstance().getValue("key_disable_image_reload", Boolean.valueOf(false), SettingKeyValues.KEY_BDS_SETTINGS).booleanValue());
            }
        }).enqueue();
    }

    private void initGlueCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23162).isSupported) {
            return;
        }
        // Task init_developer runs immediately on the main thread after load_sync_settings. Its
        // whole body is initShareService.
        LaunchTask.with(ContextSupplier.application).id(R.string.init_developer).name("initDeveloper").preTasks(R.string.load_sync_settings).threadMode(TaskThreadMode.MAIN_RIGHT_NOW).launchRunnable(() -> initShareService()).enqueue();
    }

    private static void initShareService() {
        // Static, so the guard passes a null receiver with the class-level redirect. The developer
        // service starts only when the redirect does not handle the call and either the channel is
        // debug-enabled or AppConfig.DEBUG is set.
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23168).isSupported && (ChannelUtil.isDebugEnable(ContextSupplier.application) || AppConfig.DEBUG)) {
            IDeveloperService iDeveloperService = ServiceManager.getService(IDeveloperService.class);
            if (iDeveloperService != null) {
                // The "delay" in this log text is just a label. The service is initialised right
                // here, on the task's thread.
                Log.d("ColdLaunch", "initDeveloper delay");
                iDeveloperService.init(new DeveloperDepend());
            }
        }
    }

    private void initFeedUIService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23154).isSupported) {
            return;
        }
        // Task init_zlink sets up the deep-link SDK on an IO thread with no pre-tasks. The builder
        // disables auto check and supplies ZlinkDepend, the app-link callback, a CPU executor and
        // a network adapter.
        LaunchTask.with(ContextSupplier.application).name("init_zlink").id(R.string.init_zlink).threadMode(TaskThreadMode.IO_INTENSIVE).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23137).isSupported) {
                    return;
                }
                DeepLinkDependAbility build = new DeepLinkDependAbility.Builder().withApplication(ContextSupplier.application).withAutoCheck(false).withDeepLinkDepend(new ZlinkDepend()).withCallBackForAppLink(new CallBackForAppLink() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean dealWithSchema(String schema) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{schema}, this, changeQuickRedirect, false, 23135);
                        if (proxy.isSupported) {
                            return (Boolean) proxy.result;
                        }
                        String schemePrefix = AppConfig.getAppScheme() + "://";
                        if (!TextUtils.isEmpty(schema) && schema.contains(schemePrefix)) {
                            // If no privacy dialog is pending, the schema is opened 1500 ms later
                            // on the main looper. Otherwise opening waits for the user to confirm
                            // the dialog.
                            if (!PrivacyDialogHelper.INSTANCE.shouldShowPrivacyDialog()) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23133).isSupported) {
                                            return;
                                        }
                                        // The current activity is looked up when the runnable
                                        // fires, not when the schema arrives. The source is tagged
                                        // "zlink" with id 0.
                                        PushSchemaRouter.INSTANCE.openSchema(AppLifecycleObserver.getInstance().getCurrentActivity(), 0L, schema, "zlink");
                                    }
                                }, 1500L);
                            } else {
                                // Open the schema only once the privacy dialog has been confirmed
                                PrivacyDialogHelper.INSTANCE.addPrivacyConfirmListener(new PrivacyConfirmListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void privacyConfirmed() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23134).isSupported) {
                                            return;
                                        }
                                        PushSchemaRouter.INSTANCE.openSchema(AppLifecycleObserver.getInstance().getCurrentActivity(), 0L, schema, "zlink");
                                    }
                                });
                            }
                            // Runs synchronously in both branches, so receipt is reported before
                            // the delayed or consent-gated open happens.
                            PushSchemaRouter.INSTANCE.onSchemaReceived(0L, schema, "zlink");
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public List<String> getHostList() {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23136);
                        if (proxy.isSupported) {
                            return (List) proxy.result;
                        }
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add("links.example");
                        return arrayList;
                    }
                }).withService(IExecutor.class, new IExecutor() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void execute(@NonNull Runnable runnable) {
                        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 23132).isSupported) {
                            return;
                        }
                        TTExecutors.getCPUThreadPool().execute(runnable);
                    }
                }).withService(INetwork.class, new INetwork() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public String get(String url, Map<String, String> map, boolean addCommonParams, long timeout) throws Exception {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, map, new Byte(addCommonParams ? (byte) 1 : (byte) 0), new Long(timeout)}, this, changeQuickRedirect, false, 23130);
                        if (proxy.isSupported) {
                            return (String) proxy.result;
                        }
                        NetworkClient.ReqContext reqContext = new NetworkClient.ReqContext();
                        reqContext.addCommonParams = addCommonParams;
                        return NetworkClient.getDefault().get(url, map, reqContext);
                    }

                    @Override
                    public String post(String url, Map<String, String> headers, byte[] data, long timeout, boolean compress, String contentType, boolean addCommonParams) throws Exception {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, headers, data, new Long(timeout), new Byte(compress ? (byte) 1 : (byte) 0), contentType, new Byte(addCommonParams ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23129);
                        if (proxy.isSupported) {
                            return (String) proxy.result;
                        }
                        try {
                            ArrayList<HttpHeader> arrayList = new ArrayList<>();
                            if (headers != null && !headers.isEmpty()) {
                                Set<Map.Entry<String, String>> entrySet = headers.entrySet();
                                if (entrySet != null && entrySet.size() > 0) {
                                    for (Map.Entry<String, String> entry : entrySet) {
                                        arrayList.add(new HttpHeader(entry.getKey(), entry.getValue()));
                                    }
                                }
                            }
                            String response = HttpService.with(url).needAddCommonParams(addCommonParams).contentType(contentType).sendData(data).headers(arrayList).doPost();
                            return new StringDataParser().parseString(response).getData();
                        } catch (Exception e) {
                            throw e;
                        }
                    }

                    @Override
                    public String post(String url, Map<String, String> params, boolean addCommonParams) throws Exception {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, params, new Byte(addCommonParams ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23131);
                        if (proxy.isSupported) {
                            return (String) proxy.result;
                        }
                        try {
                            ModelResult modelResult = NetworkSender.doPost(new StringDataParser(), url, params);
                            if (modelResult != null) {
                                return (String) modelResult.getData();
                            }
                        } catch (Exception e) {
                        }
                        return null;
                    }
                }).build();
                // Debug output from the deep-link SDK is turned on only for local-test builds.
                if (ChannelUtil.isLocalTest()) {
                    DeepLinkApi.setDebug(true);
                }
                // Both SDK switches are set before DeepLinkApi.init receives the built
                // dependencies.
                DeepLinkApi.allowClearCacheWhenEnterBackground();
                DeepLinkApi.init(build);
            }
        }).enqueue();
    }

    private void initMoneyReward() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23165).isSupported) {
            return;
        }
        // This log marks enqueueing, not the service init. The task runs only in the main process,
        // after init_base_settings and init_short_play.
        Log.d("SuperbApplication", "initMoneyReward - start");
        // The lambda calls the instance method initAccountService on a CPU thread.
        LaunchTask.with(ContextSupplier.application).id(R.string.init_money_reward).name("initMoneyReward").preTasks(R.string.init_base_settings, R.string.init_short_play).threadMode(TaskThreadMode.CPU_INTENSIVE).processMode(ProcessMode.MAIN).launchRunnable(() -> initAccountService()).enqueue();
    }

    private void initAccountService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23170).isSupported) {
            return;
        }
        // If IMoneyRewardService is not registered, only a debug log is written and setup stops
        // here.
        IMoneyRewardService iMoneyRewardService = ServiceManager.getService(IMoneyRewardService.class);
        if (iMoneyRewardService == null) {
            Log.d("SuperbApplication", "IMoneyRewardService is null");
            return;
        }
        // While the privacy dialog still needs to be shown, init is deferred to the confirm
        // listener. Otherwise the service is initialised at once, on this task's thread.
        if (PrivacyDialogHelper.INSTANCE.shouldShowPrivacyDialog()) {
            PrivacyDialogHelper.INSTANCE.addPrivacyConfirmListener(new PrivacyConfirmListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void privacyConfirmed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23138).isSupported) {
                        return;
                    }
                    iMoneyRewardService.init();
                }
            });
        } else {
            iMoneyRewardService.init();
        }
    }

    private void initTaskDelayer() {
    }
}
