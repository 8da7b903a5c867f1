package com.evsaria.android.base.init;

import android.app.Application;
import android.os.Build;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.R;
import com.evsaria.android.base.plugin.RouteInterceptorRegistry;
import com.evsaria.android.base.videosettings.VideoPlayerInitializer;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.i_push.IPushService;
import com.evsaria.android.i_push.IPushUIService;
import com.evsaria.android.i_push.PushDepend;
import com.evsaria.android.m_account.manager.AccountPopUpProvider;
import com.evsaria.android.mi.business.upload.IBusinessUploadService;
import com.evsaria.android.mi.business.upload.UploadDepend;
import com.evsaria.android.mi.feed.repo.IFeedListService;
import com.evsaria.android.privacy.PrivacyDialogHelper;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.superb.i_ad.IAdService;
import com.evsaria.android.superb.i_gromore.IGroMoreService;
import com.evsaria.android.base.gromore.GromoreSettings;
import com.evsaria.superb.i_feedui.IFeedUIService;
import com.evsaria.superb.m_feedui_common.FeedUIDependImpl;
import com.ss.android.common.applog.AppLog;
import com.ss.android.socialbase.launcher.constants.TaskThreadMode;
import com.ss.android.socialbase.launcher.core.LaunchTask;
import com.ss.android.socialbase.launcher.depend.ILaunchRunnable;

import org.json.JSONObject;

/**
 * Launch tasks that the start's other tasks name as pre-tasks (init_main, init_window_focus,
 * initInjectSettings, init_router, initMoneyReward, the plugin bootstrap) but that nothing else enqueues, plus the account
 * module's init. Called by base.AppStartupTasks once ContextSupplier holds the application.
 * init_upload gives the upload service its settings.
 * init_feedui starts the feed list service and gives the feed UI the app's cell action handler.
 * init_video sets up the video player (settings, preload service, play option, engine listener).
 */
public final class PreLaunchTasks {

    private PreLaunchTasks() {
    }

    public static void enqueue(final Application app) {
        IAccountService accountService = ServiceManager.getService(IAccountService.class);
        if (accountService != null) {
            accountService.init(app, new AccountPopUpProvider(app));
        }

        // init_window_focus waits for it.
        LaunchTask.with(app).name("init_push_ui").id(R.string.init_push_ui).threadMode(TaskThreadMode.MAIN_POST).launchRunnable(new ILaunchRunnable() {
            @Override
            public void run() {
                IPushUIService pushUIService = ServiceManager.getService(IPushUIService.class);
                if (pushUIService != null) {
                    pushUIService.init(AppConfig.DEBUG, app, new AppPushDepend());
                }
            }
        }).enqueue();

        // The push module: its dependency, then start with the registered device's ids.
        LaunchTask.with(app).name("init_push").id(R.string.init_push).preTasks(R.string.init_push_ui).threadMode(TaskThreadMode.MAIN_POST).launchRunnable(new ILaunchRunnable() {
            @Override
            public void run() {
                IPushService pushService = ServiceManager.getService(IPushService.class);
                if (pushService != null) {
                    pushService.init(PrivacyDialogHelper.INSTANCE.isBasicFuncUsed(), app, new AppPushDependency(app));
                    // Ids not registered yet are passed empty: the push module then waits for a later start.
                    pushService.start(orEmpty(AppLog.getServerDeviceId()), orEmpty(AppLog.getInstallId()), orEmpty(AppLog.getClientId()), null);
                }
            }
        }).enqueue();

        // The image upload service gets its uploader settings (per network type) from the settings;
        // uploads wait for this task before they start.
        LaunchTask.with(app).name("init_upload").id(R.string.init_upload).preTasks(R.string.load_sync_settings).threadMode(TaskThreadMode.CPU_INTENSIVE).launchRunnable(new ILaunchRunnable() {
            @Override
            public void run() {
                IBusinessUploadService uploadService = ServiceManager.getService(IBusinessUploadService.class);
                if (uploadService != null) {
                    uploadService.init(new UploadDepend() {
                        @Override
                        public JSONObject getConfig() {
                            return SettingService.getInstance().getValue(SettingKeyValues.KEY_UPLOADER_DOMAIN, new JSONObject(), SettingKeyValues.KEY_BDS_SETTINGS);
                        }
                    });
                }
            }
        }).enqueue();

        // init_router (SmartRouter.init) waits for it, so the app's route interceptor is in place
        // before the first route opens.
        LaunchTask.with(app).name("init_plugin_router_interceptor").id(R.string.init_plugin_router_interceptor).threadMode(TaskThreadMode.MAIN_POST).launchRunnable(new ILaunchRunnable() {
            @Override
            public void run() {
                RouteInterceptorRegistry.registerRouteInterceptor();
            }
        }).enqueue();

        // init_main waits for it. On the main thread, where the ad SDK starts: the ad module's init
        // (the ad SDK once privacy is agreed, lifecycle tracking, jump interceptor), then its
        // components (splash, exciting video), then GroMore mediation.
        LaunchTask.with(app).name("init_ad").id(R.string.init_ad).preTasks(R.string.load_sync_settings).threadMode(TaskThreadMode.MAIN_POST).launchRunnable(new ILaunchRunnable() {
            @Override
            public void run() {
                IAdService adService = ServiceManager.getService(IAdService.class);
                if (adService != null) {
                    adService.init(app);
                    adService.initComponent();
                }
                // GroMore mediation, with the app's GroMore settings as its depend.
                IGroMoreService groMoreService = ServiceManager.getService(IGroMoreService.class);
                if (groMoreService != null) {
                    groMoreService.init(new GromoreSettings());
                }
            }
        }).enqueue();

        // A marker, like init_main: the settings the start reads are in (stored ones loaded).
        // initMoneyReward waits for it.
        LaunchTask.with(app).name("init_base_settings").id(R.string.init_base_settings).preTasks(R.string.load_sync_settings).threadMode(TaskThreadMode.CPU_INTENSIVE).launchRunnable(new ILaunchRunnable() {
            @Override
            public void run() {
            }
        }).enqueue();

        // init_main waits for it: the video player set-up from the video settings (preload service,
        // player config and play option, engine listener, volume receiver).
        LaunchTask.with(app).name("init_video").id(R.string.init_video).preTasks(R.string.load_sync_settings).threadMode(TaskThreadMode.MAIN_POST).launchRunnable(new ILaunchRunnable() {
            @Override
            public void run() {
                VideoPlayerInitializer.initPlayer(app);
            }
        }).enqueue();

        // init_feed_show waits for it: the feed lists' service, then the feed dockers and the cell action handler.
        LaunchTask.with(app).name("init_feedui").id(R.string.init_feedui).threadMode(TaskThreadMode.MAIN_POST).launchRunnable(new ILaunchRunnable() {
            @Override
            public void run() {
                IFeedListService feedListService = ServiceManager.getService(IFeedListService.class);
                if (feedListService != null) {
                    feedListService.init(app);
                }
                IFeedUIService feedUIService = ServiceManager.getService(IFeedUIService.class);
                if (feedUIService != null) {
                    feedUIService.initFeedUI(FeedUIDependImpl.instance);
                }
            }
        }).enqueue();

        // The stored settings are loaded by load_sync_settings; this one asks the settings server.
        LaunchTask.with(app).name("load_async_settings").id(R.string.load_async_settings).threadMode(TaskThreadMode.CPU_INTENSIVE).launchRunnable(new ILaunchRunnable() {
            @Override
            public void run() {
                SettingService.getInstance().tryUpdateServerSettings(app, null);
            }
        }).enqueue();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** What the push UI module asks of the app. */
    static final class AppPushDepend implements PushDepend {
        @Override
        public boolean isOppoPushWindowEnabled() {
            return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
        }

        @Override
        public boolean isBasicFunctionMode() {
            return PrivacyDialogHelper.INSTANCE.isBasicFuncUsed();
        }
    }
}
