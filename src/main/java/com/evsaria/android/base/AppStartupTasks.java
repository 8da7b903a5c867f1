package com.evsaria.android.base;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.socialbase.launcher.constants.TaskThreadMode;
import com.ss.android.socialbase.launcher.core.LaunchTask;
import com.evsaria.android.base.deviceinfo.ForegroundMonitor;
import com.evsaria.android.base.init.PreLaunchTasks;
import com.evsaria.android.base.livesaas.LiveSaasInitHelper;
import com.evsaria.android.base.share2.ShareHelper;
import com.evsaria.android.base.shortplay.ShortPlayInitHelper;
import com.evsaria.android.i_integral.IIntegralService;
import com.evsaria.android.i_message.IMessageService;
import com.evsaria.android.i_web.IWebService;
import com.evsaria.android.mi.usercenter.IUserCenterService;
import com.evsaria.android.base.wallet.WalletPayBridge;
import com.evsaria.android.m_web.old_jsb.common.JsHandlerRegistry;
import com.evsaria.android.m_web.bridge.BridgeModuleRegistry;
import com.evsaria.android.privacy.PrivacyDialogHelper;
import com.evsaria.android.shell.AppInitializer;
import com.evsaria.android.utils.ContextSupplier;

/**
 * The start tasks every edition of the app enqueues (shell/AppInitializer: task delayer, log level,
 * websocket, quality report, downloader, router, Fresco, docker base) and the pre-tasks nothing else
 * enqueues (base/init/PreLaunchTasks), then the short-play SDK's init (base/shortplay/ShortPlayInitHelper). start() is called from the Application's onCreate once safe
 * mode is not needed; the app's subclass (SuperbApplication) adds its own tasks in initComponents
 * around these, then launches the runner.
 */
public class AppStartupTasks {

    /** Whether this process is the app's main process; set by start() before initComponents runs. */
    protected boolean isMainProcess;

    public void start() {
        isMainProcess = ToolUtils.isMainProcess(ContextSupplier.application);
        // ForegroundMonitor follows every Activity from the first one: foreground/background
        // switches (PushDelayController's listeners), the top Activity (UpdateHost), night and
        // grey mode, and basic-function mode.
        ContextSupplier.application.registerActivityLifecycleCallbacks(ForegroundMonitor.INSTANCE);
        initComponents();
    }

    public void initComponents() {
        new AppInitializer().runStartupTasks();
        PreLaunchTasks.enqueue(ContextSupplier.application);
        // The short-play SDK is set up on the main thread before MainActivity opens (its tabs read the service's depends);
        // initMoneyReward waits for it (the SDK drops an init callback registered before its init).
        LaunchTask.with(ContextSupplier.application).name("init_short_play").id(R.string.init_short_play).threadMode(TaskThreadMode.MAIN_POST)
                .launchRunnable(ShortPlayInitHelper.INSTANCE::init).enqueue();
        // Teenager mode gets the app's depend before MainActivity asks it for the daily prompt (feedui).
        LaunchTask.with(ContextSupplier.application).name("init_teenager").threadMode(TaskThreadMode.MAIN_POST)
                .launchRunnable(() -> com.evsaria.superb.m_teenager.TeenagerService.INSTANCE.init(
                        ContextSupplier.application, com.evsaria.superb.m_teenager.TeenagerDependImpl.INSTANCE)).enqueue();
        // Coins and cash rewards (IntegralService, which also starts MoneyExcitingService): nothing else calls their init.
        LaunchTask.with(ContextSupplier.application).name("init_integral").threadMode(TaskThreadMode.MAIN_POST)
                .launchRunnable(() -> {
                    IIntegralService integral = ServiceManager.getService(IIntegralService.class);
                    if (integral != null) {
                        integral.init(true, ContextSupplier.application);
                    }
                }).enqueue();
        // The privacy dialog's pre-task, which MainActivity waits on before its dialog queue: on the
        // first run it records whether this is a clean install (only then is the dialog owed).
        LaunchTask.with(ContextSupplier.application).name("init_privacy_dialog").id(R.string.init_privacy_dialog)
                .threadMode(TaskThreadMode.MAIN_POST)
                .launchRunnable(() -> PrivacyDialogHelper.INSTANCE.isCleanInstalled()).enqueue();
        // The message service: websocket messages reach the listeners added for their type.
        LaunchTask.with(ContextSupplier.application).name("init_message").threadMode(TaskThreadMode.MAIN_POST)
                .launchRunnable(() -> {
                    IMessageService message = ServiceManager.getService(IMessageService.class);
                    if (message != null) {
                        message.init(ContextSupplier.application);
                    }
                }).enqueue();
        // The user center (account changes reach UserDataManager; medal share and QR code through
        // base/share2/ShareHelper): nothing else calls its init.
        LaunchTask.with(ContextSupplier.application).name("init_user_center").threadMode(TaskThreadMode.MAIN_POST)
                .launchRunnable(() -> {
                    IUserCenterService userCenter = ServiceManager.getService(IUserCenterService.class);
                    if (userCenter != null) {
                        userCenter.init(ContextSupplier.application, ShareHelper.getInstance());
                    }
                }).enqueue();
        // The web part: its host depends (app.pay and the old "pay" handler go to the wallet's web pay flow),
        // the wallet's pay SDK with its cjpay route interceptor, and the pages' old-style JS handlers
        // (login, appInfo, share, pay...): nothing else sets them up.
        LaunchTask.with(ContextSupplier.application).name("init_web_bridge").threadMode(TaskThreadMode.MAIN_POST)
                .launchRunnable(() -> {
                    IWebService web = ServiceManager.getService(IWebService.class);
                    if (web != null) {
                        web.initDepend(WalletPayBridge.INSTANCE::payFromWeb);
                    }
                    WalletPayBridge.INSTANCE.init(ContextSupplier.application);
                    JsHandlerRegistry.INSTANCE.registerHandlers();
                    BridgeModuleRegistry.registerModules();
                }).enqueue();
        // The live plug-in: its service is initialised once the plug-in framework has it installed.
        LaunchTask.with(ContextSupplier.application).name("init_live_saas").threadMode(TaskThreadMode.MAIN_POST)
                .launchRunnable(LiveSaasInitHelper.INSTANCE::init).enqueue();
    }
}
