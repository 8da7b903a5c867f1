/*
 * Registers the app's startup work with the socialbase launcher. runStartupTasks records whether
 * this is the main process, then builds and enqueues one LaunchTask per area: task delayer, log
 * levels, websocket, quality stats, downloader, router, Fresco and docker base. Each task carries
 * a thread mode, and some also carry a process mode, prerequisite task ids or a launch condition.
 * Given those settings, the launcher decides when and where each runnable executes. Every method
 * and callback first offers its call to the hotfix PatchProxy and returns early, or returns the
 * patch's result, when the proxy reports the call as supported.
 */
package com.evsaria.android.shell;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.Logger;
import com.bytedance.crash.Npth;
import com.bytedance.crash.a.d;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.retrofit2.n;
import com.bytedance.router.SmartRouter;
import com.ss.android.agilelogger.ALog;
import com.ss.android.agilelogger.ALogConfig;
import com.ss.android.agilelogger.utils.FileUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.socialbase.launcher.constants.ProcessMode;
import com.ss.android.socialbase.launcher.constants.TaskThreadMode;
import com.ss.android.socialbase.launcher.core.LaunchTask;
import com.ss.android.socialbase.launcher.depend.AbsLaunchListener;
import com.ss.android.socialbase.launcher.depend.ILaunchRunnable;
import com.ss.android.websocket.ws.WebSocketInst;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.business_utils.launch.LaunchTaskScheduler;
import com.evsaria.android.business_utils.userperceptible.UserSceneReporter;
import com.evsaria.android.shell.docker.DockerBaseCallback;
import com.evsaria.android.shell.downloader.DownloaderInitializer;
import com.evsaria.android.shell.constants.EmptyJsonHolder;
import com.evsaria.android.shell.image.FrescoInitializer;
import com.evsaria.android.shell.log.CommonLogHandler;
import com.evsaria.android.shell.log.DownloaderLogHandler;
import com.evsaria.android.shell.log.LauncherLogHandler;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.social.base.settings.listener.ServerSettingListener;
import com.evsaria.android.utils.AppUtils;
import com.evsaria.android.utils.ChannelUtil;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.superb.dockerbase.init.DockerBaseInitializer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册初始化任务
 */
public class AppInitializer {

    /**
     * Set at the start of runStartupTasks from ToolUtils.isMainProcess; it stays false until that
     * call.
     */
    public static boolean mainProcess = false;
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The lines below give the enqueue order; the thread modes and prerequisites set in each init
     * method govern how the tasks actually run.
     */
    public void runStartupTasks() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20303).isSupported) {
            return;
        }
        // Assigned before any task is enqueued, so tasks that read it see the value for this
        // process.
        mainProcess = ToolUtils.isMainProcess(ContextSupplier.application);
        initTaskDelayer();
        initLogLevel();
        initWebsocket();
        initQuality();
        initDownloader();
        initRouter();
        initFresco();
        initDockerBase();
    }

    private void initTaskDelayer() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20300).isSupported) {
            return;
        }
        // Uses RUN_WITHOUT_LAUNCHER and sets no process mode or prerequisites. Its runnable only
        // starts LaunchTaskScheduler.startDelayedTasks.
        LaunchTask.with(ContextSupplier.application).name("task_delayer").threadMode(TaskThreadMode.RUN_WITHOUT_LAUNCHER).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20280).isSupported) {
                    return;
                }
                LaunchTaskScheduler.startDelayedTasks();
            }
        }).enqueue();
    }

    private void initQuality() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20304).isSupported) {
            return;
        }
        // Restricted to the main process and ordered after the tasks with ids init_applog and
        // init_monitor.
        LaunchTask.with(ContextSupplier.application).name("init_quality").processMode(ProcessMode.MAIN).threadMode(TaskThreadMode.CPU_INTENSIVE).preTasks(R.string.init_applog, R.string.init_monitor).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20285).isSupported) {
                    return;
                }
                // Computed once here and reused by the listener below; it also switches
                // UserSceneReporter on or off.
                final boolean debugFlag = ChannelUtil.isDebugEnable(ContextSupplier.application) || AppConfig.DEBUG;
                UserSceneReporter.setEnabled(debugFlag);
                SettingService.getInstance().registerServerSettingsUpdateListener(new ServerSettingListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onServerSettingUpdate(final JSONObject settingsObj) {
                        if (PatchProxy.proxy(new Object[]{settingsObj}, this, changeQuickRedirect, false, 20284).isSupported) {
                            return;
                        }
                        // The listener removes itself on the first settings update, so the report
                        // is sent at most once per registration even if settings change again
                        // later.
                        SettingService.getInstance().unregisterServerSettingsUpdateListener(this);
                        // Reporting is handed to AppUtils.runOnThread instead of running inside
                        // the settings callback.
                        AppUtils.runOnThread(() -> {
                            reportQualityStat(debugFlag);
                        });
                    }

                    // The boolean is boxed as a byte, 1 or 0, for the patch proxy argument array.
                    private static void reportQualityStat(boolean debugEnable) {
                        if (PatchProxy.proxy(new Object[]{new Byte(debugEnable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 20283).isSupported) {
                            return;
                        }
                        // Reads the bds_quality_stat object from the bds_lite_settings group and
                        // falls back to EmptyJsonHolder.emptyJson when it is absent.
                        JSONObject qualitySettings = SettingService.getInstance().getValue("bds_quality_stat", EmptyJsonHolder.emptyJson, "bds_lite_settings");
                        // When debugEnable is true, send_to_slardar is set to false before
                        // reporting. A JSONException from put is swallowed and the report still
                        // goes out. A null object skips the put and is passed to reportEvent as
                        // is.
                        if (debugEnable && qualitySettings != null) {
                            try {
                                qualitySettings.put("send_to_slardar", false);
                            } catch (JSONException e) {
                            }
                        }
                        UserSceneReporter.reportEvent(qualitySettings, ContextSupplier.application);
                    }
                });
            }
        }).enqueue();
    }

    private void initDownloader() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20307).isSupported) {
            return;
        }
        // Runs in every process and is ordered after the task with id load_sync_settings.
        LaunchTask.with(ContextSupplier.application).id(R.string.init_downloader).name("init_downloader").threadMode(TaskThreadMode.CPU_INTENSIVE).preTasks(R.string.load_sync_settings).processMode(ProcessMode.ALL).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20286).isSupported) {
                    return;
                }
                DownloaderInitializer.INSTANCE.init(ContextSupplier.application, false);
            }
        }).enqueue();
    }

    private void initWebsocket() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20298).isSupported) {
            return;
        }
        // Uses MAIN_RIGHT_NOW and, unlike the downloader and router tasks, sets no process mode.
        LaunchTask.with(ContextSupplier.application).id(R.string.init_websocket).name("initWebsocket").threadMode(TaskThreadMode.MAIN_RIGHT_NOW).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20287).isSupported) {
                    return;
                }
                WebSocketInst.init(ContextSupplier.application);
            }
        }).enqueue();
    }

    private void initDockerBase() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20306).isSupported) {
            return;
        }
        // Set up the same way as the websocket task; its runnable passes a new DockerBaseCallback
        // to DockerBaseInitializer.
        LaunchTask.with(ContextSupplier.application).id(R.string.init_dockerbase).name("initDockerBase").threadMode(TaskThreadMode.MAIN_RIGHT_NOW).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20288).isSupported) {
                    return;
                }
                DockerBaseInitializer.init(new DockerBaseCallback());
            }
        }).enqueue();
    }

    private void initRouter() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20302).isSupported) {
            return;
        }
        // Uses MAIN_POST in every process and is ordered after the task with id
        // init_plugin_router_interceptor.
        LaunchTask.with(ContextSupplier.application).id(R.string.init_router).threadMode(TaskThreadMode.MAIN_POST).processMode(ProcessMode.ALL).preTasks(R.string.init_plugin_router_interceptor).name("init_router").launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20289).isSupported) {
                    return;
                }
                SmartRouter.init(ContextSupplier.application);
                // The router is initialised before its schemes are set: the app scheme from
                // AppConfig, plus the extended schemes passed to setExtraSchemes.
                SmartRouter.configRouter(AppConfig.getAppScheme()).setExtraSchemes(AppConfig.getExtendsScheme());
            }
        }).enqueue();
    }

    private void initLogLevel() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20305).isSupported) {
            return;
        }
        // Runs in every process. The failure listener only forwards to the base class and adds no
        // handling of its own.
        LaunchTask.with(ContextSupplier.application).name("init_log_level").id(R.string.init_log_level).processMode(ProcessMode.ALL).threadMode(TaskThreadMode.CPU_INTENSIVE).launchListener(new AbsLaunchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLaunchFailed(LaunchTask task, Exception exception, int failType) {
                if (PatchProxy.proxy(new Object[]{task, exception, new Integer(failType)}, this, changeQuickRedirect, false, 20294).isSupported) {
                    return;
                }
                super.onLaunchFailed(task, exception, failType);
            }
        }).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20293).isSupported) {
                    return;
                }
                // Debug is on when the channel enables it or AppConfig.DEBUG is set. The flag is
                // computed again here, separately from initQuality.
                final boolean debugFlag = ChannelUtil.isDebugEnable(ContextSupplier.application) || AppConfig.DEBUG;
                // The common, launcher and downloader loggers get level 2 when debugging and 7
                // otherwise; the app Logger and ALog use 2 or 4.
                Logger.setLogLevel(debugFlag ? 2 : 7);
                Logger.registerLogHandler(new CommonLogHandler());
                com.ss.android.socialbase.launcher.logger.Logger.setLogLevel(debugFlag ? 2 : 7);
                com.ss.android.socialbase.launcher.logger.Logger.registerLogHandler(new LauncherLogHandler());
                com.ss.android.socialbase.downloader.logger.Logger.setLogLevel(debugFlag ? 2 : 7);
                com.ss.android.socialbase.downloader.logger.Logger.registerLogHandler(new DownloaderLogHandler());
                // The app's own Logger also receives the debug flag itself, not only a level.
                com.evsaria.android.utils.log.Logger.setLogLevel(debugFlag ? 2 : 4);
                com.evsaria.android.utils.log.Logger.setDebug(debugFlag);
                n.a(debugFlag ? 2 : 7);
                // The object passed here collects ALog files for a time range in a(), and b() then
                // reports whether any were found.
                com.monitor.cloudmessage.a_2.a(new com.monitor.cloudmessage.b.c() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    // Shared between a() and b(): a() fills it and b() reads it, so b() reflects
                    // the latest a() call whose range was valid.
                    private List<String> cachedFiles;

                    @Override
                    public List<String> a(long fromTime, long toTime, JSONObject extra) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(fromTime), new Long(toTime), extra}, this, changeQuickRedirect, false, 20291);
                        if (result.isSupported) {
                            return (List) result.result;
                        }
                        // An empty or reversed range (fromTime >= toTime) skips collection and
                        // returns whatever list an earlier call stored, or null if none did.
                        if (fromTime < toTime) {
                            // Flushing and forcing a new shard before the one-second wait lets
                            // recent entries appear in the file list that is read afterwards.
                            ALog.flush();
                            ALog.forceLogSharding();
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException e) {
                                // An interrupt only prints the stack trace, and collection
                                // continues.
                                e.printStackTrace();
                            }
                            this.cachedFiles = ALog.getALogFiles(fromTime, toTime);
                        }
                        return this.cachedFiles;
                    }

                    @Override
                    @NonNull
                    public com.monitor.cloudmessage.entity.b b() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20290);
                        if (result.isSupported) {
                            return (com.monitor.cloudmessage.entity.b) result.result;
                        }
                        // Success means a() left a non-empty list. With a null or empty list, the
                        // status carries the message "alog file not get".
                        boolean isSuccess = this.cachedFiles != null && this.cachedFiles.size() > 0;
                        return com.monitor.cloudmessage.entity.b.a(isSuccess, isSuccess ? "" : "alog file not get", null);
                    }
                });
                // Caps the log directory at 10485760 bytes (10 × 1024 × 1024, that is 10 MiB) with
                // 1048576-byte (1 MiB) pieces; the level follows the debug flag.
                ALogConfig logConfig = new ALogConfig.Builder(ContextSupplier.application).setMaxDirSize(10485760).setPerSize(1048576).setOffloadMainThreadWrite(true).setLevel(debugFlag ? 2 : 4).build();
                ALog.setsPackageClassName(com.evsaria.android.utils.log.Logger.class.getCanonicalName());
                ALog.init(logConfig);
                // ALog's debug mode stays off even when debugFlag is true.
                ALog.setDebug(false);
                // Npth's ALog collector is pointed at the configured log directory, falling back
                // to the default log dir only when the config is null. Its callback flushes ALog
                // and forces a new shard.
                Npth.enableALogCollector(logConfig != null ? logConfig.getLogDirPath()
                        : FileUtils.getDefaultLogDir(ContextSupplier.application).getAbsolutePath(), new d() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void a() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20292).isSupported) {
                            return;
                        }
                        ALog.flush();
                        ALog.forceLogSharding();
                    }
                }, new com.bytedance.crash.a.b());
            }
        }).enqueue();
    }

    private void initFresco() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20299).isSupported) {
            return;
        }
        // The launch condition keeps Fresco from initialising in the push process.
        LaunchTask.with(ContextSupplier.application).id(R.string.init_fresco).name("init_fresco").processMode(ProcessMode.ALL).threadMode(TaskThreadMode.CPU_INTENSIVE).launchCondition(() -> isNotPushProcess()).launchRunnable(new ILaunchRunnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20281).isSupported) {
                    return;
                }
                FrescoInitializer.INSTANCE.init(ContextSupplier.application);
            }
        }).enqueue();
    }

    /**
     * Returns true when the process name is null or lacks ":push"; a name ending in ":push" gives
     * false. The name comes from ProcessNameHook, which asks PrivacyManager.
     */
    private static boolean isNotPushProcess() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20301);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        String processName = ProcessNameHook.getProcessName(ContextSupplier.application);
        if (processName == null || !processName.contains(":push")) {
            return true;
        }
        return false;
    }
}
