/*
 * Hosts the app's main screen, meaning the bottom tab bar, the feed, an in-place detail fragment
 * and the splash ad, and drives its start-up. onCreate can finish the activity at once: when
 * another instance is already tracked, when safe mode applies, or when teenager mode takes over.
 * Otherwise it blocks on launcher tasks, then runs initData, initView and loadData in that order.
 * Launch intents (tab, channel, short-play) are routed, and listeners for messages, user data,
 * popups and the network are registered. Dismissing the splash leads to restoreMainFromSplash, and
 * its first run starts the dialog queue and privacy follow-ups. Delayed work goes through
 * mWeakHandler. Most methods first ask PatchProxy.proxy and return its result when it reports
 * isSupported.
 */
package com.evsaria.android.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bolts.Capture;
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.SmartRouter;
import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;
import com.ss.android.socialbase.launcher.core.Launcher;
import com.ss.android.socialbase.permission.PermissionsHelper;
import com.evsaria.android.apidelay.ApiDelayManager;
import com.evsaria.android.banner.BannerRepository;
import com.evsaria.android.base.ad.SplashClickEyesManager;
import com.evsaria.android.base.fission.FissionClipboardManager;
import com.evsaria.android.base.lifecycle.MainActivityTracker;
import com.evsaria.android.base.main.bottom.BottomBarController;
import com.evsaria.android.base.main.bottom.BottomTabManager;
import com.evsaria.android.base.main.bottom.MainBottomBarDepend;
import com.evsaria.android.base.mytab.MyTabRedDotManager;
import com.evsaria.android.base.network.NetworkToastListener;
import com.evsaria.android.base.privacy.PrivacyDialogManager;
import com.evsaria.android.base.push.PushSchemaRouter;
import com.evsaria.android.base.test.TestEntryManager;
import com.evsaria.android.base.utils.PhoneStatePermissionUtil;
import com.evsaria.android.business_utils.applog.AppLogDebugUtil;
import com.evsaria.android.business_utils.launch.DelayLevel;
import com.evsaria.android.business_utils.launch.LaunchTaskScheduler;
import com.evsaria.android.business_utils.launch.MainLooperOpt;
import com.evsaria.android.business_utils.launch.SpeedProfileBooster;
import com.evsaria.android.business_utils.monitor.MonitorHelper;
import com.evsaria.android.business_utils.monitor.MonitorMetrics;
import com.evsaria.android.coldlaunch.ColdLaunchMonitor;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.guide.GuideManager;
import com.evsaria.android.i_account.AccountRouter;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.i_account.callback.ILoginActionListener;
import com.evsaria.android.i_account.callback.LoginAction;
import com.evsaria.android.i_detail.builder.DetailSchemaBuilder;
import com.evsaria.android.i_feedback.IFeedbackService;
import com.evsaria.android.i_freeflow.IFreeFlowService;
import com.evsaria.android.i_integral.IIntegralService;
import com.evsaria.android.i_integral.IMoneyExcitingService;
import com.evsaria.android.i_message.IMessageService;
import com.evsaria.android.i_message.MessageListener;
import com.evsaria.android.i_message.MessagePopup;
import com.evsaria.android.i_message.MessagePopupListener;
import com.evsaria.android.i_message.MessageRefreshable;
import com.evsaria.android.i_message.MessageSender;
import com.evsaria.android.i_message.TimeRange;
import com.evsaria.android.i_mine.IMineService;
import com.evsaria.android.legal.GreyModeManager;
import com.evsaria.android.main.IBottomBarController;
import com.evsaria.android.main.MainPageHost;
import com.evsaria.android.main.ReturnChannelHolder;
import com.evsaria.android.manager.ClipBoardCheckManager;
import com.evsaria.android.manager.DiggSoundPlayer;
import com.evsaria.android.manager.PublishBannerManager;
import com.evsaria.android.mi.feed.repo.CellTypeIds;
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil;
import com.evsaria.android.mi.usercenter.IUserCenterService;
import com.evsaria.android.mi.usercenter.IUserDataChangedListener;
import com.evsaria.android.mi.usercenter.model.UserInfo;
import com.evsaria.android.popup.PopupInfoLoadListener;
import com.evsaria.android.popupinfo.PopupInfoManager;
import com.evsaria.android.privacy.PrivacyDialogHelper;
import com.evsaria.android.social.base.applog.AppLogService;
import com.evsaria.android.social.base.applog.service.IAppLogService;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.sp_module.shortplay.IShortPlayService;
import com.evsaria.android.sp_module.shortplay.Resettable;
import com.evsaria.android.sp_module.shortplay.ShortDetailConfig;
import com.evsaria.android.sp_module.shortplay.SimpleCallback;
import com.evsaria.android.superb.i_ad.IAdService;
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost;
import com.evsaria.android.superb.i_ad.interfaces.AdViewController;
import com.evsaria.android.superb.i_ad.interfaces.AdViewHolder;
import com.evsaria.android.superb.i_ad.interfaces.TopViewControllerHost;
import com.evsaria.android.superb.i_ad.interfaces.VisibilityListener;
import com.evsaria.android.superb.m_ad.AdService;
import com.evsaria.android.supvideoview.manager.VideoPlayerManager;
import com.evsaria.android.supvideoview.videoview.SupVideoView;
import com.evsaria.android.uikit.base.BaseActivity;
import com.evsaria.android.uikit.base.ColorUtil;
import com.evsaria.android.uikit.base.StatusBarContentUtil;
import com.evsaria.android.uikit.base.ToastManager;
import com.evsaria.android.uikit.base.UIBaseDialogBuilder;
import com.evsaria.android.uikit.image.FrescoHelper;
import com.evsaria.android.utils.AppLogTracker;
import com.evsaria.android.utils.AppUtils;
import com.evsaria.android.utils.CancelableTaskManager;
import com.evsaria.android.utils.ChannelUtil;
import com.evsaria.android.utils.CheckInHelper;
import com.evsaria.android.utils.Completion;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.DeviceInfoUtil;
import com.evsaria.android.utils.DialogQueueManager;
import com.evsaria.android.utils.ExplainDialogController;
import com.evsaria.android.utils.ImmersiveBarHelper;
import com.evsaria.android.utils.ShakeManagerHost;
import com.evsaria.android.utils.NetworkMonitor;
import com.evsaria.android.utils.NotchHelper;
import com.evsaria.android.utils.ShakeManager;
import com.evsaria.android.utils.ShowCondition;
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil;
import com.evsaria.android.utils.log.Logger;
import com.evsaria.android.video.AutoPlayPopupHost;
import com.evsaria.android.video.FullScreenStateManager;
import com.evsaria.superb.dockerbase.dockerData.IDockerData;
import com.evsaria.superb.dockerbase.misc.DockerContext;
import com.evsaria.superb.i_feedui.FeedPauseNotifier;
import com.evsaria.superb.i_feedui.api.IFeedPageDelegate;
import com.evsaria.superb.i_feedui.docker.depend.DetailDependency;
import com.evsaria.superb.i_feedui.docker.depend.FeedDependencies;
import com.evsaria.superb.i_feedui.listener.ChannelSelectionListener;
import com.evsaria.superb.i_feedui.listener.FeedActiveChecker;
import com.evsaria.superb.i_feedui.listener.FeedFragment2;
import com.evsaria.superb.i_feedui.listener.FeedListState;
import com.evsaria.superb.i_feedui.listener.FeedLoadingChecker;
import com.evsaria.superb.i_feedui.listener.FeedRefreshListener;
import com.evsaria.superb.i_feedui.listener.FeedScrollStateListener;
import com.evsaria.superb.i_feedui_common.interfaces.FeedState;
import com.evsaria.superb.i_feedui_common.interfaces.loading.FeedLoadingListener;
import com.evsaria.superb.i_teenager.ITeenagerService;
import com.evsaria.superb.m_feedui_common.util.FragmentSwitchHelper;
import com.evsaria.superb.video.fullscreen.FullScreenHost;
import com.evsaria.superb.video.fullscreen.FullScreenListener;
import com.evsaria.superb.video.presenter.AutoPlayController;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements many host interfaces, so tab fragments, ad, video and feed modules call back into it.
 * WeakHandler.IHandler routes the handler's messages into handleMsg. Shared flags such as
 * mDetailVisible, fullScreenStatus and the pending tab/channel fields are read by several of these
 * callbacks, so changing one affects refresh buttons, popups and tab switching.
 */
public class MainActivity
        extends BaseActivity
        implements WeakHandler.IHandler, MainBottomBarDepend, MainPageHost, AdSplashHost, ShakeManagerHost, AutoPlayPopupHost, ChannelSelectionListener, FeedScrollStateListener, DetailDependency, FeedLoadingListener, FullScreenListener, FullScreenHost {

    /**
     * Static handle passed to every PatchProxy.proxy call in the outer class. When a call reports
     * isSupported, the method returns the proxy's result (cast to its return type) instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "MainActivity";
    /**
     * Message code used by updateMessageBadge when committing the unread query. handleMsg acts
     * only on this code; any other code falls through to the default case.
     */
    private static final int MSG_BADGE_AND_POPUP = 1;

    /**
     * Handler bound to this activity as IHandler. post/postDelayed schedule the many deferred
     * steps below, and committed tasks come back through handleMsg.
     */
    private final WeakHandler mWeakHandler = new WeakHandler(this);

    /**
     * Set only when onCreate bails out early and finishes. onPause and onDestroy check it to skip
     * teardown of listeners and services that were never set up.
     */
    private boolean mAutoFinish = false;
    /**
     * Stays true until restoreMainFromSplash first runs its one-time block. After that, onResume
     * calls disableAutoPlayWhenSplashAdShowing itself, because onAttachedToWindow does not fire
     * again.
     */
    private boolean mMainFirstVisible = true;
    /**
     * Lets onWindowFocusChanged run its first-focus metrics, the barrier release and the fragment
     * notification just once per instance.
     */
    private boolean mFirstWindowFocusChanged = true;
    /**
     * Tab to switch to once a detail fragment has been removed. gotoTargetTabIfSet stores it when
     * a removal happens, and getTargetTabIfSet returns it ahead of the intent's "tab" extra.
     */
    private String mPendingSwitchTab = null;
    /**
     * Channel list id that getFeedChannelListId returns, and clears, before it checks the return
     * channel or intent extras.
     */
    private String mPendingSwitchChannel = null;
    private View mStatusBarView;
    private View mRefreshView;
    private View mBgRefreshView;
    private ViewGroup mClickEyesSplashView;
    private Animation mRefreshAnimation;

    /**
     * Computed once in initData by whetherShowRefreshButton; updateRefreshBtn requires it before
     * showing the refresh background.
     */
    private boolean mShowRefreshButton = false;
    /**
     * Read from settings in waitSyncTaskAfterOnCreate. When false, barrier_main_focus is released
     * right after onCreate; when true, it is released 3 s after the first window focus.
     */
    private boolean mEnableLaunchTaskDelay = false;

    /**
     * Set when restoreMainFromSplash is called while the activity is not active; onResume clears
     * it and replays the restore.
     */
    private boolean pendingRestoreMainFromSplash = false;

    /**
     * Owns the splash ad shown in R.id.splash_container. isAdShown gates back presses, popups and
     * badge handling until dismissSplash hides it.
     */
    private final SplashAdController mSplashHelper = new SplashAdController();
    /**
     * Returned by getTopViewController; it forwards top-view ad calls to the current tab
     * fragment's own controller.
     */
    private final AdViewController mTopViewController = new TopViewController();

    private BottomBarController mBottomBarController = null;
    private View mFakedSplashView;

    /**
     * True between onEnterFullScreen and onExitFullScreen; handleBadgeAndPopup will not request
     * the message popup while it is set.
     */
    private boolean fullScreenStatus = false;
    /**
     * Mirrors mDetailFragmentCount > 0 and is updated only when that changes. It hides the refresh
     * and click-eyes views and blocks feedback dialogs, red dots and popups.
     */
    private boolean mDetailVisible = false;

    private FragmentSwitchHelper mFragmentSwitchHelper = null;

    private ShortPlayGuideController mShortplayGuideHelper = null;

    private ViewGroup mDetailFragmentContainer;
    /**
     * Counts open detail fragments: +1 for each visible callback, −1 for each hidden one. Only
     * changes across zero update mDetailVisible.
     */
    private int mDetailFragmentCount;

    /**
     * Status-bar colour for the home tab, starting as R.color.c7 and replaced by
     * onMainTagSetAsPrimary when a feed tab reports a different colour.
     */
    private int mFeedTabBgColor;

    private ImmersiveBarHelper mStatusBarHelper;

    /**
     * Unread result that arrived while the splash ad was showing; restoreMainFromSplash hands it
     * to handleBadgeAndPopup and then clears it.
     */
    private TimeRange unReadMessageData;

    /**
     * Taken from the intent's "hashtag_id" extra whenever getFeedChannelListId reads a channel
     * from the intent. It is read with getChannelHashtagId and cleared with resetChannelHashtagId.
     */
    private String mDrainageHashtagId;
    /**
     * Makes handleJumpScheme do its clipboard deep-link check at most once per activity instance.
     */
    private boolean mHasCheckJumpScheme = false;

    /**
     * Kept so onDestroy can unregister the bind-mobile popup listener if it never fired; the
     * listener also unregisters itself after its first call.
     */
    private PopupInfoLoadListener popupInfoLoadListener = null;
    private PopupInfoLoadListener mTeenagerPopupInfoLoadListener = null;
    /**
     * Ensures the privacy-confirm and AppLog listeners in onResume are added once, even if several
     * resumes happen before privacy is confirmed.
     */
    private boolean mPrivacyResumeListenersAdded = false;
    private SplashClickEyesManager mSplashClickEyesManager;
    /**
     * Set when popup info loads while the splash ad is showing; restoreMainFromSplash then shows
     * the bind-mobile dialog and clears it.
     */
    private boolean mPendingShowPopups;
    private boolean hasShowContinuePopup = false;
    /**
     * isResumed is true between onResume and onPause. callAppLogOnResume sets
     * calllApplogOnResumeNextTime when it fires while paused, so the next onResume forwards the
     * call.
     */
    private boolean isResumed = false;
    private boolean calllApplogOnResumeNextTime = false;

    private IMessageService mMessageService;

    /**
     * 底部Message
     */
    private MessagePopup mMessagePopup;
    /**
     * Overrides nothing, so each callback uses the interface's defaults. It is still added in
     * loadData and removed in onDestroy.
     */
    private final MessageListener mMessageListener = new MessageListener() {};

    /**
     * Handles socket messages registered in loadData. It reads "tab_list" as a string, strips the
     * brackets and splits on commas. Each token that equals exactly "0", "1" or "2" refreshes
     * home, discovery or message in turn; other tokens are skipped. For example, "[0,2]" becomes
     * tokens "0" and "2" and refreshes home, then message.
     */
    private final MessageSender mWsMessageListener = message -> {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 9607).isSupported) {
            return;
        }

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(message);
            // For a JSON array value, optString returns the array's text form, such as "[0,2]",
            // which is why the brackets are removed below. A missing key gives an empty string and
            // an early return.
            String tabList = jsonObject.optString("tab_list");
            if (TextUtils.isEmpty(tabList)) {
                return;
            }

            String list = tabList;
            list = list.replace("[", "");
            list = list.replace("]", "");
            String[] tabs = list.split(",");
            if (tabs.length > 0) {
                for (String tab : tabs) {
                    if (TextUtils.equals(tab, "0")) {
                        //home
                        refreshBottomBar("home");
                    } else if (TextUtils.equals(tab, "1")) {
                        //discovery
                        refreshBottomBar("discovery");
                    } else if (TextUtils.equals(tab, "2")) {
                        //message
                        refreshBottomBar("message");
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    private final IUserCenterService mUserCenterService = ServiceManager.getService(IUserCenterService.class);
    private final IAccountService mAccountService = ServiceManager.getService(IAccountService.class);
    private boolean mLogin;
    /**
     * Keeps mLogin in step with the user-center login state each time the user's own data changes.
     * It is registered in loadData and unregistered in onDestroy.
     */
    private final IUserDataChangedListener mUserDataChangeListener = new IUserDataChangedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(@NonNull UserInfo data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9580).isSupported) {
                return;
            }
            if(mUserCenterService != null){
                mLogin = mUserCenterService.hasLogin();
            }
        }
    };

    /**
     * Added to NetworkMonitor on the first restoreMainFromSplash and removed in onDestroy. It asks
     * the account service for phone info only when the new network is available, is not Wi-Fi, and
     * no security phone number is known yet. It passes along whether READ_PHONE_STATE is currently
     * granted.
     */
    private final NetworkMonitor.NetworkChangeListener networkChangeListener = new NetworkMonitor.NetworkChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onNetworkChanged(BaseNetworkUtils.NetworkType currentNetwork, BaseNetworkUtils.NetworkType previousNetwork) {
            if (PatchProxy.proxy(new Object[]{currentNetwork, previousNetwork}, this, changeQuickRedirect, false, 9581).isSupported) {
                return;
            }
            if (mAccountService != null && currentNetwork.isAvailable() && !currentNetwork.isWifi()
                    && TextUtils.isEmpty(mAccountService.getSecurityPhoneNum())) {
                // 仅当网络类型变为非wifi网络时的时候执行
                mAccountService.requestPhoneInfo(
                        PermissionsHelper.hasPermissions(MainActivity.this, "android.permission.READ_PHONE_STATE")
                );
            }
        }

    };

    private IIntegralService integralService = ServiceManager.getService(IIntegralService.class);
    private IMoneyExcitingService moneyExcitingService = ServiceManager.getService(IMoneyExcitingService.class);
    private ShakeManager mShakeManager = null;

    @Override
    public int getLayout() {
        return R.layout.main_activity;
    }

    /**
     * Looks up the view for getRootViewId, which is android.R.id.tabhost. The status-bar helper
     * and the auto-play popup use it as their root view.
     */
    public View getActivityRootView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9697);
        if (result.isSupported) {
            return (View) result.result;
        }
        return findViewById(getRootViewId());
    }

    /**
     * On SDK 21 and above, returns early when the status bar colour is already 0 (transparent).
     * Otherwise it lays the content out behind a transparent, system-drawn status bar. SDK 19 and
     * 20 get the translucent-status flag instead. Called again after a top-view ad shows and when
     * multi-window mode ends.
     */
    @Override
    @SuppressLint("ObsoleteSdkInt")
    public void modifyStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9653).isSupported) {
            return;
        }
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (window.getStatusBarColor() == 0) {
                return;
            }

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // If dark status-bar content cannot be set, the bar is marked light and made transparent.
        if (!StatusBarContentUtil.setStatusBarDarkMode(this)) {
            mIsStatusDark = false;
            setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Either finishes early or runs the full start-up. It records launch timings, waits for
     * pre-launch tasks on both sides of super.onCreate, then builds data, views and listeners in
     * order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9662).isSupported) {
            return;
        }
        ActivityAgent.onTrace("com.evsaria.android.base.MainActivity", "onCreate", true);

        // The checks short-circuit, so teenager mode is only tried, and its side effects only
        // happen, when no other instance is live and safe mode does not apply. super.onCreate
        // still runs before finish() because the platform requires it. The zero transition hides
        // the close animation.
        if (checkMainInstance() || checkSafeMode() || checkEnterTeenagerMode()) {
            super.onCreate(savedInstanceState);
            mAutoFinish = true;
            finish();
            overridePendingTransition(0, 0);
            ActivityAgent.onTrace("com.evsaria.android.base.MainActivity", "onCreate", false);
            return;
        }

        ColdLaunchMonitor.instance.setMainCreateStart(SystemClock.elapsedRealtime());
        MonitorMetrics.INSTANCE.onMainActivityCreate();
        MonitorMetrics.INSTANCE.markMainCreateStart();

        // Blocks until the init_zlink pre-launch task completes, before the base class sets up the
        // activity.
        waitSyncTaskBeforeOnCreate();
        super.onCreate(savedInstanceState);
        waitSyncTaskAfterOnCreate();

        // The order matters. initView reads mShowRefreshButton, which initData sets. loadData uses
        // mFragmentSwitchHelper from initData and mClickEyesSplashView from initView.
        initData();
        initView();
        loadData();
        MonitorMetrics.INSTANCE.markMainCreateEnd();
        // Created after loadData; getShakeManager returns null until then, and onDestroy releases
        // it inside a try/catch.
        if (mShakeManager == null) {
            mShakeManager = new ShakeManager(this);
        }

        ColdLaunchMonitor.instance.setMainCreateEnd(SystemClock.elapsedRealtime());
        ActivityAgent.onTrace("com.evsaria.android.base.MainActivity", "onCreate", false);
    }

    /**
     * True when MainActivityTracker already holds a live instance. loadData registers each
     * instance that starts fully, so a second one finishes itself in onCreate.
     */
    private boolean checkMainInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9618);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return MainActivityTracker.INSTANCE.getLiveInstance() != null;
    }

    /**
     * False when no safe-mode service is registered; otherwise the service decides, given this
     * activity.
     */
    private boolean checkSafeMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9704);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        ISafeModeService safeModeService = ServiceManager.getService(ISafeModeService.class);
        return safeModeService != null && safeModeService.checkSafeMode(this);
    }

    /**
     * Records a check-in with code 2 and then lets the teenager service try to take over with this
     * activity. A true result makes onCreate finish this instance.
     */
    private boolean checkEnterTeenagerMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9709);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        CheckInHelper.checkIn(2, null);
        ITeenagerService teenagerService = ServiceManager.getService(ITeenagerService.class);
        return teenagerService != null && teenagerService.tryEnterTeenagerMode(this);
    }

    /**
     * Logs around the wait so the time spent blocked on init_zlink shows up in logcat.
     */
    private void waitSyncTaskBeforeOnCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9615).isSupported) {
            return;
        }
        Log.d(TAG, "init_zlink before");
        Launcher.get(this).checkAllPreLaunchTaskCompleted(new int[]{R.string.init_zlink});
        Log.d(TAG, "init_zlink after");
    }

    /**
     * Runs after super.onCreate. It releases the main-focus barrier now only when launch-task
     * delay is off, and always releases main-create. It then waits for init_main up to
     * bds_main_pretask_wait_timeout (default 0) and records how long that took. The same timeout
     * applies to init_privacy_dialog, which is waited on only when
     * bds_main_pretask_wait_privacy_req is true (its default).
     */
    private void waitSyncTaskAfterOnCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9658).isSupported) {
            return;
        }
        mEnableLaunchTaskDelay = SettingService.getInstance().getValue("bds_enable_launch_task_delay", true, SettingKeyValues.KEY_BDS_SETTINGS).booleanValue();
        if (!mEnableLaunchTaskDelay) {
            Launcher.get(this).releaseBarrier(R.string.barrier_main_focus);
        }

        Launcher.get(this).releaseBarrier(R.string.barrier_main_create);
        long mainWaitTimeOut = SettingService.getInstance().getValue("bds_main_pretask_wait_timeout", 0L, SettingKeyValues.KEY_BDS_SETTINGS).longValue();//时机等待上限

        Log.d(TAG, "mainWaitTime before, mainWaitTimeOut = " + mainWaitTimeOut);
        // Uses uptimeMillis for both readings, so mainWaitTime is the real blocking span of the
        // init_main check.
        long start = SystemClock.uptimeMillis();
        Launcher.get(this).checkAllPreLaunchTaskCompleted(mainWaitTimeOut, R.string.init_main);
        long mainWaitTime = SystemClock.uptimeMillis() - start;
        Log.d(TAG, "mainWaitTime after");
        MonitorMetrics.INSTANCE.recordMainWaitTime(mainWaitTime);
        boolean waitReqSet=SettingService.getInstance().getValue("bds_main_pretask_wait_privacy_req", true, SettingKeyValues.KEY_BDS_SETTINGS).booleanValue();
        if(waitReqSet){
            Log.d(TAG, "init_privacy_dialog before");
            Launcher.get(this).checkAllPreLaunchTaskCompleted(mainWaitTimeOut, R.string.init_privacy_dialog);
            Log.d(TAG, "init_privacy_dialog after");
        }
    }

    /**
     * Sets up the non-view state that later steps need. PushSchemaRouter is marked ready here,
     * before any view exists.
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9706).isSupported) {
            return;
        }
        mFragmentSwitchHelper = new FragmentSwitchHelper();
        PushSchemaRouter.INSTANCE.setMainReady(true);

        // The launch intent goes to the ad service only when the launch-trace channel check
        // passes.
        if (ChannelUtil.isLaunchTrace(ContextSupplier.applicationContext)) {
            IAdService.Companion.handleLaunchIntent(getIntent(), true);
        }
        MonitorMetrics.INSTANCE.recordSplashAdEnabled(mSplashHelper.isAdEnabled());

        // Queues the cold-start dialogs now; DialogQueueManager only starts running them on the
        // first restoreMainFromSplash.
        registerColdBootDialog();

        mShowRefreshButton = whetherShowRefreshButton();
        // Status-bar colour for the feed until onMainTagSetAsPrimary reports another one.
        mFeedTabBgColor = getResources().getColor(R.color.c7);
        mStatusBarHelper = new ImmersiveBarHelper(this, getActivityRootView());

        mShortplayGuideHelper =  new ShortPlayGuideController(this, (ViewGroup) findViewById(R.id.continue_popup_container));
    }

    /**
     * Registers privacy, then permission, then teenager popups in that order; the first two go
     * into the dialog queue.
     */
    private void registerColdBootDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9700).isSupported) {
            return;
        }

        registerPrivacyDialog();
        registerPermissionOperationDialog();
        tryShowTeenagerModeDialog();
    }

    /**
     * Queued with 10. The task finishes at once when no privacy dialog is needed; otherwise
     * completion waits for the privacy-confirm callback, which holds the queue behind it.
     */
    private void registerPrivacyDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9621).isSupported) {
            return;
        }

        DialogQueueManager.INSTANCE.enqueue(10, (completion) -> {
            if (PatchProxy.proxy(new Object[]{completion}, null, changeQuickRedirect, true, 9695).isSupported) {
                return;
            }
            if (!PrivacyDialogHelper.INSTANCE.shouldShowPrivacyDialog()) {
                completion.onDone();
            } else {
                PrivacyDialogHelper.INSTANCE.addPrivacyConfirmListener(() -> {
                    completion.onDone();
                });
            }
        });
    }

    /**
     * Skipped entirely when the privacy helper says the permission alert should be delayed.
     * Otherwise a queued condition is added with 20.
     */
    private void registerPermissionOperationDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9664).isSupported) {
            return;
        }

        if (PrivacyDialogHelper.INSTANCE.shouldDelayPermissionAlert()) {
            return;
        }
        DialogQueueManager.INSTANCE.enqueue(20, new ShowCondition() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean isAvailable() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9584);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // The condition is available only while basic-function-only mode is off.
                return !PrivacyDialogHelper.INSTANCE.isBasicFuncUsed();
            }

            @Override
            public void show(Completion completion) {
                if (PatchProxy.proxy(new Object[]{completion}, this, changeQuickRedirect, false, 9585).isSupported) {
                    return;
                }
                // Waits 200 ms before asking for the permission; the weak handler drops the task
                // if the activity is gone.
                mWeakHandler.postDelayed(() -> {
                    requestPhonePermission(completion);
                }, 200L);
            }

            // Shows an explanation dialog and asks for READ_PHONE_STATE when the util says to.
            // Otherwise it looks up the security phone with the current grant state. Either path
            // calls completion.onDone so the dialog queue moves on.
            private void requestPhonePermission(final Completion completion) {
                if (PatchProxy.proxy(new Object[]{completion}, this, changeQuickRedirect, false, 9583).isSupported) {
                    return;
                }
                if (PhoneStatePermissionUtil.INSTANCE.shouldRequestPermission(MainActivity.this)) {
                    ExplainDialogController.INSTANCE.scheduleExplainDialog(MainActivity.this, R.string.read_phone_state_permission_explain, R.string.read_phone_state_permission_use_reason);
                    PhoneStatePermissionUtil.PermissionResultCallback callback = result -> onPermissionResult(completion, result);
                    PhoneStatePermissionUtil.INSTANCE.requestPermission(MainActivity.this, callback);
                } else {
                    tryGetSecurityPhone(PermissionsHelper.hasPermissions(MainActivity.this, "android.permission.READ_PHONE_STATE"));
                    completion.onDone();
                }
            }

            // Dismisses the explanation dialog and forwards the outcome: a result of 1 becomes
            // hasPermission true, and any other value false.
            private void onPermissionResult(Completion completion, int result) {
                if (PatchProxy.proxy(new Object[]{completion, new Integer(result)}, this, changeQuickRedirect, false, 9582).isSupported) {
                    return;
                }
                ExplainDialogController.INSTANCE.dismissExplainDialog(MainActivity.this);
                tryGetSecurityPhone(result == 1);
                completion.onDone();
            }
        });
    }

    /**
     * Skipped when the intent carries from_teenager=true. The listener shows the teenager dialog
     * only after a successful popup-info load. It unregisters itself either way, so it fires at
     * most once.
     */
    private void tryShowTeenagerModeDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9694).isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("from_teenager", false)) {
            return;
        }
        ITeenagerService teenagerService = ServiceManager.getService(ITeenagerService.class);
        if (teenagerService != null) {
            // A lambda cannot refer to itself while it is being built, so the Capture holds the
            // listener for its own unregistration. The field copy lets onDestroy remove it if it
            // never fired.
            Capture<PopupInfoLoadListener> listenerCapture = new Capture<>();
            final PopupInfoLoadListener listener = (success, frequencyInfos) -> {
                if (PatchProxy.proxy(new Object[]{teenagerService, listenerCapture, new Byte(success ? (byte) 1 : (byte) 0), frequencyInfos}, this, changeQuickRedirect, false, 9642).isSupported) {
                    return;
                }
                if (success) {
                    teenagerService.tryShowTeenagerModeDialog(this);
                }
                PopupInfoLoadListener registered = listenerCapture.get();
                if (registered != null) {
                    PopupInfoManager.INSTANCE.unregisterListener(1, registered);
                }
            };
            listenerCapture.set(listener);
            mTeenagerPopupInfoLoadListener = listener;
            PopupInfoManager.INSTANCE.registerListener(1, false, listener);
        }
    }

    /**
     * Returns false when bds_show_feed_refresh_button is off. With the button on and
     * bds_icon_refresh_limit at -1 (also its default), it resets the show flag to true and the
     * no-refresh count to 0, and still returns false. For any other limit it returns the stored
     * bds_icon_show_enable, default true. For example, button on and limit 5 with nothing stored
     * gives true.
     */
    private boolean whetherShowRefreshButton() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9666);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!SettingService.getInstance().getValue("bds_show_feed_refresh_button", false, SettingKeyValues.KEY_BDS_SETTINGS).booleanValue()) {
            return false;
        } else {
            boolean noLimit = SettingService.getInstance().getValue("bds_icon_refresh_limit", Integer.valueOf(-1), SettingKeyValues.KEY_BDS_SETTINGS).intValue() == -1;
            if (noLimit) {
                SettingService.getInstance().setValue("bds_icon_show_enable", true);
                SettingService.getInstance().setValue("bds_icon_no_refresh_count", 0);
                return false;
            }

            return SettingService.getInstance().getValue("bds_icon_show_enable", true).booleanValue();
        }

    }

    /**
     * Binds the views, sizes the status-bar spacer, builds the bottom bar and its tabs, and wires
     * the refresh button.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9629).isSupported) {
            return;
        }
        mStatusBarView = findViewById(R.id.main_status_bar);
        mRefreshView = findViewById(R.id.refresh);
        mBgRefreshView = findViewById(R.id.bg_refresh);
        mClickEyesSplashView = (ViewGroup) findViewById(R.id.click_eyes_splash_container);
        mDetailFragmentContainer = (ViewGroup) findViewById(R.id.detail_fragment_container);

        // The tabhost root always gets a top margin of 0.
        setViewTopMargin(findViewById(getRootViewId()), 0);
        int statusBarHeight = DeviceInfoUtil.getStatusBarHeight(this);
        boolean isInMultiWindowMode = false;
        // isInMultiWindowMode exists only from SDK 24, so it stays false on older devices.
        if (Build.VERSION.SDK_INT >= 24) {
            isInMultiWindowMode = isInMultiWindowMode();
        }
        // On notched screens outside multi-window, the detail container is pushed down by the
        // status-bar height; customMultiWindowModeChanged updates this later.
        if (DeviceInfoUtil.INSTANCE.hasNotch(this) && !isInMultiWindowMode) {
            setViewTopMargin(mDetailFragmentContainer, statusBarHeight);
        }
        // The spacer view takes the full width and exactly the status-bar height;
        // changeStatusBarTheme colours it.
        mStatusBarView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
        mBottomBarController = new BottomBarController(
                this,
                this,
                findViewById(R.id.superb_bottom_bar_layout)
        );
        // Tabs must exist before loadData's gotoTargetTabIfSet clicks one.
        mBottomBarController.setupTabs();
        mBgRefreshView.setVisibility(mShowRefreshButton ? View.VISIBLE : View.GONE);
        // Tapping the refresh background refreshes the current feed with source "right_icon".
        mBgRefreshView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9619).isSupported) {
                return;
            }
            refreshCurrentFeed("right_icon");
        });

        mFakedSplashView = findViewById(R.id.faked_splash_bg_image);
    }

    /**
     * Returns true to consume the click. Switching to "message" is blocked when
     * checkLoginForMessage returns false, because it has started the login flow. Tapping the tab
     * that is already current is always consumed; for home, welfare and favorite it first
     * refreshes the feed with source "icon".
     */
    @Override
    public boolean interceptTabClick(@NonNull String currentTabTag, @NonNull String targetTabTag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{currentTabTag, targetTabTag}, this, changeQuickRedirect, false, 9630);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if ("message".equals(targetTabTag) && !checkLoginForMessage()) {
            return true;
        }

        if (currentTabTag.equals(targetTabTag)) {
            switch (currentTabTag) {
                case "home":
                case "welfare":
                case "favorite":
                    refreshCurrentFeed("icon");
                    break;
            }

            return true;
        }

        return false;
    }

    /**
     * On home, applies the feed colour, then sets light status-bar content when the feed is
     * active, or restores dark content if it was dark. Grey mode is applied for the current
     * channel. Other tabs use R.color.c7 and grey mode off. It also closes the message popup on
     * "message", asks for quick-login info on "mine", and refreshes the buttons, feedback check,
     * integral service and guide.
     */
    @Override
    public void onTabSwitched(String tabTag, Fragment oldFragment, Fragment newFragment) {
        if (PatchProxy.proxy(new Object[]{tabTag, oldFragment, newFragment}, this, changeQuickRedirect, false, 9649).isSupported) {
            return;
        }
        if ("home".equals(tabTag)) {
            changeStatusBarTheme(mFeedTabBgColor);
            Fragment feedFragment = BottomTabManager.getInstance().getCurrentFragment();
            if (feedFragment instanceof FeedActiveChecker) {
                if (((FeedActiveChecker) feedFragment).isFeedActive()) {
                    StatusBarContentUtil.setStatusBarLightMode(this);
                } else if (mIsStatusDark) {
                    StatusBarContentUtil.setStatusBarDarkMode(this);
                    mIsStatusDark = false;
                }
            }

            GreyModeManager.INSTANCE.applyGreyState(getWindow().getDecorView(), true, currentChannelListId(), null, null, null);
        } else {
            changeStatusBarTheme(getResources().getColor(R.color.c7));
            GreyModeManager.INSTANCE.applyGreyState(getWindow().getDecorView(), false, null, null, null, null);
        }

        if ("message".equals(tabTag) && mMessagePopup != null) {
            mMessagePopup.dismiss();
        }

        if ("mine".equals(tabTag) && mAccountService != null) {
            mAccountService.requestDyQuickLoginInfo(this);
        }

        updateRefreshBtn(true);
        tryShowFeedbackDlg();

        if (integralService != null) {
            integralService.onTabSelect(tabTag);
        }

        showOrHideShortPlayGuide();
    }

    /**
     * Shows the click-eyes container and the refresh background only when animate is true, no
     * detail is open, and the tab is home. Click-eyes also needs the explore channel; refresh also
     * needs mShowRefreshButton and a feed that is not ready. A loading state other than 0 disables
     * the refresh view and starts its rotation, whose animation is loaded once and cached.
     * Otherwise the view is re-enabled with no animation.
     */
    private void updateRefreshBtn(boolean animate) {
        if (PatchProxy.proxy(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9675).isSupported) {
            return;
        }
        Fragment currentFragment = BottomTabManager.getInstance().getCurrentFragment();
        FeedState feedState = null;
        if (currentFragment instanceof FeedFragment2) {
            feedState = ((FeedFragment2) currentFragment).getFeedState();
        }

        // With no FeedFragment2 or no state, loading counts as false.
        boolean loading = feedState != null ? feedState.getLoadingState() != 0 : false;
        boolean shouldShowFrashBtn = mShowRefreshButton && animate && !mDetailVisible && "home".equals(BottomTabManager.getInstance().getCurrentTabTag());
        boolean shouldShowSplashClickEyes = animate && !mDetailVisible && "home".equals(BottomTabManager.getInstance().getCurrentTabTag());

        Fragment currentFragm = BottomTabManager.getInstance().getCurrentFragment();
        boolean isFeedFragmentReady = false;
        if (currentFragm instanceof FeedLoadingChecker) {
            isFeedFragmentReady = ((FeedLoadingChecker) currentFragm).isFeedReady();
        }

        if (shouldShowSplashClickEyes && isInExploreChannel()) {
            mClickEyesSplashView.setVisibility(View.VISIBLE);
        } else {
            mClickEyesSplashView.setVisibility(View.GONE);
        }

        if (shouldShowFrashBtn && !isFeedFragmentReady) {
            mBgRefreshView.setVisibility(View.VISIBLE);

            if (loading) {
                mRefreshView.setEnabled(false);
                mRefreshView.clearAnimation();
                if (mRefreshAnimation == null) {
                    mRefreshAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh);
                }
                mRefreshView.startAnimation(mRefreshAnimation);
            } else {
                mRefreshView.setEnabled(true);
                mRefreshView.clearAnimation();
            }
        } else {
            mBgRefreshView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the splash, registers this instance and its listeners, routes the launch intent, and
     * schedules follow-up work at 0.5 s, 3 s and 15 s.
     */
    private void loadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9681).isSupported) {
            return;
        }
        mSplashHelper.show(this, R.id.splash_container);
        // From here on, checkMainInstance in any new instance sees this one and finishes.
        MainActivityTracker.INSTANCE.register(this);

        //注册消息监听
        mMessageService = ServiceManager.getService(IMessageService.class);
        if (mMessageService != null) {
            mMessageService.addMessageListener(mMessageListener);
            mMessageService.addWsMsgListener(40, mWsMessageListener);
        }
        // 切换tab
        gotoTargetTabIfSet(true);
        tryOpenShortPlay();
        // Runs 500 ms later so the home tab exists. onResume also calls gotoFeedChannelIfSet, and
        // the extras are consumed only when the switch succeeds.
        mWeakHandler.postDelayed(() -> gotoFeedChannelIfSet(), 500L);

        if (mUserCenterService != null) {
            mUserCenterService.registerMyselfChangedListener(mUserDataChangeListener);
        }

        // After 3 s: triggers message alerts, clears banner position 1 unless the startup-banner
        // delay handles it, and starts loading the publish banner.
        mWeakHandler.postDelayed(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9632).isSupported) {
                return;
            }
            IMessageService messageService = ServiceManager.getService(IMessageService.class);
            if (messageService != null) {
                messageService.triggerAlertActively();
            }
            if (!ApiDelayManager.startupBanner) {
                BannerRepository.INSTANCE.clearPosition(1);
            }
            loadPublishChooserBanner();
        }, 3000L);

        // With startupBanner on, the clear waits until 3 s after the feed's first refresh, through
        // the launch task scheduler.
        if (ApiDelayManager.startupBanner) {
            LaunchTaskScheduler.schedule("startup_banner", DelayLevel.AFTER_FEED_FIRST_REFRESH_3S, () -> {
                if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9625).isSupported) {
                    return;
                }
                BannerRepository.INSTANCE.clearPosition(1);
            }, true);
        }

        // On a successful load, the bind-mobile dialog shows now, or is deferred through
        // mPendingShowPopups while the splash ad is up. The listener unregisters itself after its
        // first call, whatever the result.
        popupInfoLoadListener = (success, frequencyInfos) -> {
            if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), frequencyInfos}, this, changeQuickRedirect, false, 9693).isSupported) {
                return;
            }
            if (success) {
                if (mSplashHelper.isAdShown()) {
                    mPendingShowPopups = true;
                } else {
                    tryShowBindMobileDialog();
                }
            }
            PopupInfoManager.INSTANCE.unregisterListener(1, popupInfoLoadListener);
        };
        // GuideManager's listener is registered before this activity's own, on the same key.
        PopupInfoManager.INSTANCE.registerListener(1, false, GuideManager.INSTANCE.getPopupInfoLoadListener());
        PopupInfoManager.INSTANCE.registerListener(1, false, popupInfoLoadListener);

        this.mWeakHandler.post(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9648).isSupported) {
                return;
            }
            MyTabRedDotManager.INSTANCE.bindLifecycle(this);
        });

        // A stored sec_so_load_error flag makes an alert dialog show on every start while the flag
        // stays set.
        boolean secSoLoadError = SharedPreferencesUtil.getBoolean("app_config", "sec_so_load_error", false);
        if (secSoLoadError) {
            UIBaseDialogBuilder dialogBuilder = new UIBaseDialogBuilder(this);
            dialogBuilder.setTitle(R.string.sec_so_load_error_tip_label);
            dialogBuilder.setMessage(R.string.sec_so_load_error_tip);
            dialogBuilder.setPositiveText(R.string.ok);
            dialogBuilder.create().show();
        }

        // On SDK 29 and above, reports the night-mode bits of uiMode as a status rate.
        if (Build.VERSION.SDK_INT >= 29) {
            MonitorHelper.monitorStatusRate("android_q_dark_theme", getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK, (JSONObject) null);
        }

        // Needs mClickEyesSplashView from initView and shares the weak handler.
        mSplashClickEyesManager = new SplashClickEyesManager(mClickEyesSplashView, mWeakHandler);

        IUserCenterService userCenterService = ServiceManager.getService(IUserCenterService.class);
        if (userCenterService != null && userCenterService.hasLogin()) {
            userCenterService.tryShowMedalDialog();
        }

        // The cold-launch report is sent 15 s after creation.
        mWeakHandler.postDelayed(ColdLaunchMonitor.instance::reportLaunchMonitor, 15000L);
    }

    /**
     * With a shortplay_url extra, it parses shortplay_id (default 0), index (default 1) and source
     * (default "push"), then opens the drama detail once the short-play service reports init
     * success. For example, "...?shortplay_id=42&index=3" opens id 42 at index 3 with source
     * "push". Any exception while parsing or registering is caught and logged with the URL.
     * Without the extra, it only asks the service to continue playback after init.
     */
    private void tryOpenShortPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9602).isSupported) {
            return;
        }

        if (getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("shortplay_url"))) {
            final String shortplayUrl = getIntent().getExtras().getString("shortplay_url");
            final Uri shortplayUri = Uri.parse(shortplayUrl);
            try {
                long shortplayId = shortplayUri.getQueryParameter("shortplay_id") != null ? Long.parseLong(shortplayUri.getQueryParameter("shortplay_id")) : 0;
                int index = shortplayUri.getQueryParameter("index") != null ? Integer.parseInt(shortplayUri.getQueryParameter("index")) : 1;
                String source = shortplayUri.getQueryParameter("source");

                ServiceManager.getService(IShortPlayService.class)
                        .registerInitCallback(new SimpleCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9586).isSupported) {
                                    return;
                                }
                                ServiceManager.getService(IShortPlayService.class)
                                        .openDramaDetail(MainActivity.this, new ShortDetailConfig(shortplayId, index, source == null ? "push" : source, 1, null, "", "",  "", 0, 0, false, 0, 0));
                            }

                            @Override
                            public void onFailure(String message) {
                                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 9587).isSupported) {
                                    return;
                                }
                                AppLogDebugUtil.log("pushButInitFail", shortplayUrl);
                            }
                        });
            } catch (Exception e) {
                AppLogDebugUtil.log("pushIllegalArguments", shortplayUrl);
            }
        } else {
            // No shortplay_url: once init succeeds, the service decides whether to jump to
            // continued playback; init failure is ignored.
            ServiceManager.getService(IShortPlayService.class)
                    .registerInitCallback(new SimpleCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9588).isSupported) {
                                return;
                            }
                            ServiceManager.getService(IShortPlayService.class)
                                    .jumpToContinueIfNeed(MainActivity.this);
                        }

                        @Override
                        public void onFailure(String message) {
                        }
                    });
        }
    }

    /**
     * Opens the game_url extra through SmartRouter after 700 ms; it returns at once when the
     * extras or the URL are missing.
     */
    private void tryOpenGameBrand() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9623).isSupported) {
            return;
        }
        if (getIntent().getExtras() == null || TextUtils.isEmpty(getIntent().getExtras().getString("game_url"))) {
            return;
        }

        final String gameUrl = getIntent().getExtras().getString("game_url");
        mWeakHandler.postDelayed(() -> {
            if (PatchProxy.proxy(new Object[]{gameUrl}, this, changeQuickRedirect, false, 9663).isSupported) {
                return;
            }
            SmartRouter.buildRoute(MainActivity.this, gameUrl).open();
        }, 700L);
    }

    /**
     * Preloads the main hashtag's GIF only when the whole chain is non-null, the hashtag name is
     * not empty, and getUseTopHashtag is true.
     */
    private void loadPublishChooserBanner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9679).isSupported) {
            return;
        }
        PublishBannerManager.INSTANCE.loadBanner(publishChooserBannerModel -> {
            if (PatchProxy.proxy(new Object[]{publishChooserBannerModel}, null, changeQuickRedirect, true, 9673).isSupported) {
                return;
            }
            if (publishChooserBannerModel == null
                    || publishChooserBannerModel.getMainHashTag() == null
                    || publishChooserBannerModel.getMainHashTag().getHashTag() == null
                    || publishChooserBannerModel.getMainHashTag().getHashTag().getBaseHashtag() == null
                    || TextUtils.isEmpty(publishChooserBannerModel.getMainHashTag().getHashTag().getBaseHashtag().getName())
                    || publishChooserBannerModel.getMainHashTag().getHashTag().getBaseHashtag().getGifImage() == null
                    || !publishChooserBannerModel.getUseTopHashtag()) {
                return;
            }
            FrescoHelper.preload(
                    publishChooserBannerModel.getMainHashTag().getHashTag().getBaseHashtag().getGifImage(),
                    ContextSupplier.applicationContext);
        });
    }


    private void updateMessageBadge(int msgWhat) {
        if (PatchProxy.proxy(new Object[]{new Integer(msgWhat)}, this, changeQuickRedirect, false, 9665).isSupported) {
            return;
        }
        // The task runs through CancelableTaskManager, and handleMsg gets its result as message
        // msgWhat. With no message service the result is 0L; handleMsg only acts on a
        // TimeRange, so that case changes nothing.
        CancelableTaskManager.inst().commit(null, mWeakHandler, () -> {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9656);
            if (result.isSupported) {
                return result.result;
            }
            if (mMessageService != null) {
                return mMessageService.queryUnreadMessageData();
            }
            return 0L;
        }, msgWhat);
    }


    /**
     * Feed fragments refresh with source "icon"; message fragments refresh(true). A null or other
     * fragment is left as it is.
     */
    private void refreshBottomBar(String tagName) {
        if (PatchProxy.proxy(new Object[]{tagName}, this, changeQuickRedirect, false, 9636).isSupported) {
            return;
        }
        Fragment fragment = BottomTabManager.getInstance().getFragment(tagName);
        if (fragment instanceof FeedRefreshListener) {
            ((FeedRefreshListener) fragment).refreshFeed("icon", false);
        } else if (fragment instanceof MessageRefreshable) {
            ((MessageRefreshable) fragment).refresh(true);
        }
    }

    /**
     * Reads and clears the target tab. A "message" target without login starts the login flow; its
     * listener does the switch later. When removeFragment is true and a detail fragment was really
     * removed, the tab is stored as pending and applied by onDetailVisibilityChanged once the
     * detail is gone. Otherwise the tab is clicked, the buttons updated, and a message fragment
     * refreshed.
     */
    private void gotoTargetTabIfSet(boolean removeFragment) {
        if (PatchProxy.proxy(new Object[]{new Byte(removeFragment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9608).isSupported) {
            return;
        }
        String targetTab = getTargetTabIfSet(true);

        if (targetTab != null) {
            if (!"message".equals(targetTab) || checkLoginForMessage()) {
                if (removeFragment && mFragmentSwitchHelper.removeDetailFragment(this)) {
                    mPendingSwitchTab = targetTab;
                } else {
                    if (mBottomBarController != null) {
                        mBottomBarController.clickTab(targetTab);
                    }
                    updateRefreshBtn(true);

                    Fragment messageFragment = BottomTabManager.getInstance().getCurrentFragment();
                    if (messageFragment instanceof MessageRefreshable) {
                        ((MessageRefreshable) messageFragment).refresh(true);
                    }
                }
            }
        }
    }


    /**
     * A fragment may be both kinds, so refresh and release can both run for one call.
     */
    public void refreshCurrentFeed(String source) {
        if (PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 9670).isSupported) {
            return;
        }

        Fragment fragment = BottomTabManager.getInstance().getCurrentFragment();
        if (fragment instanceof FeedRefreshListener) {
            ((FeedRefreshListener) fragment).refreshFeed(source, false);
        }

        if (fragment instanceof Resettable) {
            Resettable resettable = (Resettable) fragment;
            resettable.release();
        }
    }

    /**
     * Null views and layout params without margins are left untouched.
     */
    private void setViewTopMargin(View v, int margin) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(margin)}, this, changeQuickRedirect, false, 9696).isSupported) {
            return;
        }
        if (v != null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin = margin;
            }
        }
    }

    /**
     * Records resume timings and watches measure passes. It then handles deep links and privacy,
     * replays deferred work, and schedules badge and privacy-dialog checks.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9686).isSupported) {
            return;
        }
        ActivityAgent.onTrace("com.evsaria.android.base.MainActivity", "onResume", true);
        MonitorMetrics.INSTANCE.markMainResumeStart();
        MainLooperOpt.getInstance().startWatch(MainLooperOpt.WatchState.WATCH_ON_MEASURE);
        super.onResume();
        isResumed = true;
        // With privacy already settled, deep links and click-eyes run now. Otherwise listeners are
        // added once: privacy confirm runs handleJumpScheme, and both the AppLog privacy grant and
        // device-id acquisition route through callAppLogOnResume.
        if (!PrivacyDialogHelper.INSTANCE.shouldShowPrivacyDialog()) {
            handleJumpScheme();
            if (mSplashClickEyesManager != null) {
                mSplashClickEyesManager.onMainResume(this);
            }
        } else if (!mPrivacyResumeListenersAdded) {
            mPrivacyResumeListenersAdded = true;
            PrivacyDialogHelper.INSTANCE.addPrivacyConfirmListener(() -> {
                MainActivity.this.handleJumpScheme();
            });
            AppLogService.get().registerAppLogPrivacyGrantListener(() -> {
                callAppLogOnResume();
            });
            AppLogService.get().registerDidAcquiredListener(() -> {
                callAppLogOnResume();
            });
        }
        if (!mMainFirstVisible) { // 非第一次不走onAttachedToWindow，所以需要手动处理下
            disableAutoPlayWhenSplashAdShowing();
        }
        // Replays a restore that arrived while the activity was inactive.
        if (pendingRestoreMainFromSplash) {
            pendingRestoreMainFromSplash = false;
            restoreMainFromSplash();
        }
        tryShowFeedbackDlg();
        // Refreshes the unread badge 500 ms after each resume.
        mWeakHandler.postDelayed(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9672).isSupported) {
                return;
            }
            updateMessageBadge(MSG_BADGE_AND_POPUP);
        }, 500L);

        AppUtils.postDelayed(() -> {
            PrivacyDialogManager.INSTANCE.showPendingDialog();
        }, 1000L);

        // The digg sound player is initialised off the main thread on each resume.
        AppUtils.runOnThread((Runnable) () -> DiggSoundPlayer.INSTANCE.init());

        MonitorMetrics.INSTANCE.markMainResumeEnd();
        LaunchHooks.launchIntentForPackage(getPackageManager(), getPackageName());
        gotoFeedChannelIfSet();

        // show then update; the AppLog resume replay runs between the two calls.
        if (mShortplayGuideHelper != null) {
            mShortplayGuideHelper.show();
        }

        if (calllApplogOnResumeNextTime) {
            calllApplogOnResumeNextTime = false;
            AppLogService.get().onResume(this);
        }

        if (mShortplayGuideHelper != null) {
            mShortplayGuideHelper.update();
        }
        ActivityAgent.onTrace("com.evsaria.android.base.MainActivity", "onResume", false);
    }

    private void handleJumpScheme() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9685).isSupported) {
            return;
        }
        if (mHasCheckJumpScheme) {
            return;
        }
        mHasCheckJumpScheme = true;

        boolean enableClipboardCheck = SettingService.getInstance().getValue(SettingKeyValues.KEY_CLIPBOARD_ENABLE_DEEPLINK,
                SettingKeyValues.DEFAULT_CLIPBOARD_ENABLE_DEEPLINK, SettingKeyValues.KEY_BDS_SETTINGS, SettingKeyValues.KEY_CLIPBOARD_ENABLE_CONFIG).booleanValue();

        if (Build.VERSION.SDK_INT > 30) {
            enableClipboardCheck = false;
        }

        Uri appLink = getIntent().getData();
        if (appLink == null || (!appLink.toString().contains("bds://") && !appLink.toString().contains("bds1411://"))) {
            Window window = this.getWindow();
            if (enableClipboardCheck && window != null) {
                window.getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        DeepLinkApi.checkSchemeAsync();
                    }
                });
            }

        }
    }

    /**
     * Forwards onResume to AppLog now when resumed; otherwise it sets a flag so the next onResume
     * forwards it.
     */
    private void callAppLogOnResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9712).isSupported) {
            return;
        }
        Log.e(TAG, "call onResume");
        if (isResumed) {
            AppLogService.get().onResume(this);
        } else {
            calllApplogOnResumeNextTime = true;
        }
    }

    /**
     * The first attachment stops auto-play while a splash ad shows; onResume covers later visits.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9631).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        disableAutoPlayWhenSplashAdShowing();
    }

    /**
     * Posted so the check runs after the current message, when splash state is settled. Auto-play
     * is turned off only when the ad is both shown and enabled; restoreMainFromSplash turns it
     * back on.
     */
    private void disableAutoPlayWhenSplashAdShowing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9659).isSupported) {
            return;
        }
        // 首屏广告时不自动播放，需要判断是否有开屏广告
        mWeakHandler.post(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9628).isSupported) {
                return;
            }
            if (mSplashHelper.isAdShown() && mSplashHelper.isAdEnabled()) {
                AutoPlayController.INSTANCE.setAutoPlayEnabled(false);
            }
        });
    }

    /**
     * Called from dismissSplash, and from onResume when deferred. It replays a stored unread
     * result and deferred popups, turns auto-play back on, and on the first run starts the dialog
     * queue, network listeners and privacy follow-ups.
     */
    private void restoreMainFromSplash() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9698).isSupported) {
            return;
        }
        // Not active yet: the flag makes onResume call this again.
        if (!isActive()) {
            pendingRestoreMainFromSplash = true;
            return;
        }

        if (unReadMessageData != null && unReadMessageData.getStart() > 0) {
            handleBadgeAndPopup(unReadMessageData);
            unReadMessageData = null;
        }

        if (mPendingShowPopups) {
            tryShowBindMobileDialog();
            mPendingShowPopups = false;
        }

        AutoPlayController.INSTANCE.setAutoPlayEnabled(true);
        Fragment fragment = BottomTabManager.getInstance().getCurrentFragment();
        if (fragment instanceof FeedFragment2) {
            FeedFragment2 fragment2 = ((FeedFragment2) fragment);
            fragment2.setPlayEnabled(true);
            fragment2.tryAutoPlay();
        }

        // One-time start-up after the splash. The dialog queue starts here, so queued privacy and
        // permission dialogs wait until the splash is gone.
        if (mMainFirstVisible) {
            mMainFirstVisible = false;
            DialogQueueManager.INSTANCE.start();


            NetworkMonitor.INSTANCE.addListener(networkChangeListener);
            NetworkToastListener.INSTANCE.register();

            Logger.d("privacydialog", "MainActivity PermissionOperation");

            // Privacy already settled: the effects run now, and a first personalised-push report
            // is scheduled 3 s after the feed's first refresh. Otherwise onPrivacyConfirmed waits
            // for the confirm callback, and no report is scheduled here.
            if (!PrivacyDialogHelper.INSTANCE.shouldShowPrivacyDialog()) {
                onPrivacyConfirmed();
                IMineService mineService = ServiceManager.getService(IMineService.class);
                if (mineService != null && !mineService.isFirstReportPersonalized()) {
                    LaunchTaskScheduler.schedule("push_personalized", DelayLevel.AFTER_FEED_FIRST_REFRESH_3S, new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9589).isSupported) {
                                return;
                            }
                            mineService.notifyServerNewlyInstallPersonalize();
                        }
                    }, true);
                }
            } else {
                PrivacyDialogHelper.INSTANCE.addPrivacyConfirmListener(() -> {
                    onPrivacyConfirmed();
                });
            }

            // The free-flow toast check runs 8 s after the first restore.
            mWeakHandler.postDelayed(() -> {
                showFreeFlowOrderedTip();
            }, 8000L);
        }
    }

    /**
     * Asks the account service to show the bind-mobile dialog with enter_from "feed"; nothing
     * happens without that service.
     */
    private void tryShowBindMobileDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9641).isSupported) {
            return;
        }
        if (mAccountService != null) {
            Bundle bindMobileBundle = new Bundle();
            bindMobileBundle.putString("enter_from", "feed");
            mAccountService.tryShowBindMobileDialog(2, true, true, bindMobileBundle);
        }
    }

    /**
     * On the first gained focus, it marks metrics and, in delay mode, releases barrier_main_focus
     * 3 s later. That delayed step also stops the looper watch and can run the speed-profile
     * boost. It then switches the watch to draw passes and notifies the feed fragment. The
     * init_window_focus wait below runs on every focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9647).isSupported) {
            return;
        }
        ActivityAgent.onTrace("com.evsaria.android.base.MainActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && mFirstWindowFocusChanged) {
            mFirstWindowFocusChanged = false;
            MonitorMetrics.INSTANCE.markFirstWindowFocus();
            MonitorMetrics.INSTANCE.markMainFirstFrame();

            if (mEnableLaunchTaskDelay) {
                MonitorMetrics.INSTANCE.markLaunchTaskDelayed();
                mWeakHandler.postDelayed(() -> {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9703).isSupported) {
                        return;
                    }
                    MainLooperOpt.getInstance().stopWatch();
                    // The boost runs only outside launch-trace channels and with
                    // bds_boost_speed_profile on.
                    if (!ChannelUtil.isLaunchTrace(ContextSupplier.applicationContext) && SettingService.getInstance().getValue("bds_boost_speed_profile", false, SettingKeyValues.KEY_BDS_SETTINGS).booleanValue()) {
                        SpeedProfileBooster.INSTANCE.boost();
                    }

                    Launcher.get(MainActivity.this).releaseBarrier(R.string.barrier_main_focus);
                    Logger.d(TAG, "application_constructor_to_end postDelayed start .....");
                }, 3000L);
            }

            MainLooperOpt.getInstance().startWatch(MainLooperOpt.WatchState.WATCH_ON_DRAW);

            Fragment fragment = BottomTabManager.getInstance().getCurrentFragment();
            if (fragment instanceof FeedRefreshListener) {
                ((FeedRefreshListener) fragment).onFirstWindowFocus();
            }
        }
        Log.d(TAG, "init_window_focus before");
        // Blocks up to 2000 ms for init_window_focus, on gaining and losing focus alike.
        Launcher.get(this).checkAllPreLaunchTaskCompleted(2000L, R.string.init_window_focus);
        Log.d(TAG, "init_window_focus after");

    }

    /**
     * setIntent must come first: the tab, short-play and channel helpers all read getIntent for
     * the new extras.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 9639).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        setIntent(intent);

        gotoTargetTabIfSet(true);
        tryOpenShortPlay();
        gotoFeedChannelIfSet();
    }

    /**
     * Removes any detail fragment, switches to home if needed, and asks the feed delegate to show
     * the list id. The status bar gets the feed colour whenever a list id was found.
     */
    private void gotoFeedChannelIfSet() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9610).isSupported) {
            return;
        }
        String listId = getFeedChannelListId();

        if (listId != null && !listId.isEmpty()) {
            mFragmentSwitchHelper.removeDetailFragment(this);

            if (!"home".equals(BottomTabManager.getInstance().getCurrentTabTag())) {
                if (mBottomBarController != null) {
                    mBottomBarController.clickTab("home");
                }
            }

            Fragment fragment = BottomTabManager.getInstance().getCurrentFragment();

            // The intent extras are only consumed when the switch actually reached the feed tab
            // (IFeedPageDelegate). Otherwise they stay set and a later call (onResume, the 500 ms
            // post) tries again.
            if (fragment instanceof IFeedPageDelegate) {
                ((IFeedPageDelegate) fragment).switchToListId(listId);
                consumeTargetListId();
            }

            changeStatusBarTheme(mFeedTabBgColor);
        }
    }

    /**
     * Blanks channel_id and sub_channel_id so getFeedChannelListId's isEmpty check returns null on
     * later calls. A null intent is skipped.
     */
    private void consumeTargetListId() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9606).isSupported) {
            return;
        }
        final Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        intent.putExtra("channel_id", "");
        intent.putExtra("sub_channel_id", "");
    }

    /**
     * 获取需要切到的feed的channel id
     *
     * @return channel id
     */
    private String getFeedChannelListId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9614);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (mPendingSwitchChannel != null) {
            final String pendingChannel = mPendingSwitchChannel;
            mPendingSwitchChannel = null;
            return pendingChannel;
        }

        boolean isReturnChannelEnable = SettingService.getInstance().getValue(SettingKeyValues.KEY_PUSH_DETAIL_RETURN_CHANNEL, false, SettingKeyValues.KEY_BDS_SETTINGS).booleanValue();
        final String defaultSubChannelId = "0";

        if (isReturnChannelEnable && isInHomeTab()) {
            String mRefreshChannelId = ReturnChannelHolder.INSTANCE.getChannelId();
            if (mRefreshChannelId != null) {
                ReturnChannelHolder.INSTANCE.setChannelId(null);
                return ListIdUtil.getListIdForChannel(mRefreshChannelId, defaultSubChannelId);
            }
        }

        final Intent intent = getIntent();
        if (intent == null) {
            return null;
        }

        final String channelId = intent.getStringExtra("channel_id");
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }

        final String subChannelId = intent.getStringExtra("sub_channel_id");
        final String mChannelSubId = !TextUtils.isEmpty(subChannelId) ? subChannelId : defaultSubChannelId;
        mDrainageHashtagId = intent.getStringExtra("hashtag_id");

        return ListIdUtil.getListIdForChannel(channelId, mChannelSubId);
    }

    /**
     * Returns the pending tab first, else the intent's "tab" extra. With reset true, the source is
     * cleared, so a target is acted on once. TopViewController passes false to peek without
     * consuming.
     */
    private String getTargetTabIfSet(boolean reset) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9683);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (mPendingSwitchTab != null) {
            final String pendingTab = mPendingSwitchTab;
            if (reset) {
                mPendingSwitchTab = null;
            }
            return pendingTab;
        }

        Intent intent = getIntent();
        if (intent != null) {
            String tab = intent.getStringExtra("tab");
            if (reset) {
                intent.removeExtra("tab");
            }
            return tab;
        }
        return null;
    }

    /**
     * The class loader is set before super so the saved bundle's classes from this app can be
     * unmarshalled. After restore, a post reactivates the current tab and sets its visible hint to
     * false while a detail is open.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9699).isSupported) {
            return;
        }

        savedInstanceState.setClassLoader(MainActivity.class.getClassLoader());
        super.onRestoreInstanceState(savedInstanceState);
        mWeakHandler.post(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9680).isSupported) {
                return;
            }
            if (mBottomBarController != null) {
                mBottomBarController.activateCurrentTab();
            }
            Fragment fragment = BottomTabManager.getInstance().getCurrentFragment();
            if (fragment != null) {
                fragment.setUserVisibleHint(!mDetailVisible);
            }
        });
    }

    /**
     * 是否显示新反馈弹框
     */
    public void tryShowFeedbackDlg() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9624).isSupported) {
            return;
        }
        mWeakHandler.postDelayed(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9690).isSupported) {
                return;
            }
            if (mDetailVisible) {
                return;
            }

            if (!"home".equals(BottomTabManager.getInstance().getCurrentTabTag())) {
                return;
            }

            IFeedbackService mFeedbackService = ServiceManager.getService(IFeedbackService.class);
            if (mFeedbackService != null
                    && mFeedbackService.getFeedBackManager() != null
                    && mFeedbackService.getFeedBackManager().hasNewFeedback()) {
                UIBaseDialogBuilder builder = new UIBaseDialogBuilder(MainActivity.this);
                builder
                        .setTitle(R.string.feedback_info_has_new_feedback)
                        .setNegativeText(R.string.feedback_label_cancel)
                        .setPositiveText(R.string.feedback_label_view)
                        .setOnPositiveClickListener(view -> {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9616).isSupported) {
                                return;
                            }
                            SmartRouter.buildRoute(MainActivity.this, "//user/feedback").open();
                        })
                        .setContentBackground(R.drawable.profile_setting_dialog_top_bg);
                builder.create().show();

                mFeedbackService.getFeedBackManager().setHasNewFeedback(false);
            }
        }, 300L);
    }

    /**
     * The message popup is dismissed before the base pause. FeedPauseNotifier is skipped for an
     * instance that finished early in onCreate.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9688).isSupported) {
            return;
        }
        if (mMessagePopup != null) {
            mMessagePopup.dismiss();
        }

        super.onPause();
        isResumed = false;
        if (mAutoFinish) {
            return;
        }

        FeedPauseNotifier.INSTANCE.notifyPause();
    }

    /**
     * Ignored while the splash ad shows. Otherwise the detail fragment handles back first, then
     * the video player, and the tracker only when neither consumed it.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9637).isSupported) {
            return;
        }
        if (mSplashHelper.isAdShown()) {
            return;
        }

        if (!mFragmentSwitchHelper.handleBackPressed(this) && !VideoPlayerManager.INSTANCE.handleBackPressed()) {
            MainActivityTracker.INSTANCE.onBackPressed();
        }
    }

    /**
     * Tells the privacy dialog manager before finishing; this also happens on the early finish in
     * onCreate.
     */
    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9626).isSupported) {
            return;
        }
        PrivacyDialogManager.INSTANCE.onActivityFinish(this);
        super.finish();
    }

    /**
     * super runs first. Early-finished instances return, since they registered nothing. Otherwise
     * it releases trackers, listeners, the bottom bar, tab state, the attached video view, the
     * splash and the shake manager. It also resets the publish preference first_load_media to
     * true.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9638).isSupported) {
            return;
        }
        super.onDestroy();
        if (mAutoFinish) {
            return;
        }

        TestEntryManager.release();
        MainActivityTracker.INSTANCE.unregister();
        DiggSoundPlayer.INSTANCE.release();

        mWeakHandler.removeMessages(0);
        if (popupInfoLoadListener != null) {
            PopupInfoManager.INSTANCE.unregisterListener(1, popupInfoLoadListener);
        }
        if (mTeenagerPopupInfoLoadListener != null) {
            PopupInfoManager.INSTANCE.unregisterListener(1, mTeenagerPopupInfoLoadListener);
        }

        if (mMessageService != null) {
            mMessageService.removeMessageListener(mMessageListener);
            mMessageService.removeWsMsgListener(40, mWsMessageListener);
        }

        if (mBottomBarController != null) {
            mBottomBarController.release();
        }
        MainActivityTracker.INSTANCE.clear();
        if (mUserCenterService != null) {
            mUserCenterService.unRegisterMyselfChangedListener(mUserDataChangeListener);
        }
        BottomTabManager.getInstance().reset();
        SupVideoView attachedVideoView = VideoPlayerManager.INSTANCE.getAttachedVideoView();
        if (null != attachedVideoView) {
            attachedVideoView.release();
        }


        NetworkMonitor.INSTANCE.removeListener(networkChangeListener);


        // 清除卡片页第一次进入刷新标～
        SharedPreferencesUtil.getSharedPreferences("publish").
                edit().
                putBoolean("first_load_media", true).
                apply();

        if (mSplashHelper != null) {
            mSplashHelper.release();
        }

        // A failure while releasing the shake manager is logged, so it cannot interrupt destroy.
        try {
            if (mShakeManager != null) {
                mShakeManager.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true when logged in. Otherwise it opens the login route, registers a login listener
     * and returns false, so the caller blocks the tab switch. On LOGIN_SUCCESS the listener
     * switches to "message", or stores it as pending when a detail fragment had to be removed. It
     * unregisters itself on success, finish or cancel. Each false call adds one more listener.
     */
    private boolean checkLoginForMessage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9677);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        //切之前校验是否登录，点击消息的时候就进行tab切换时登录校验
        IUserCenterService userCenterService = ServiceManager.getService(IUserCenterService.class);
        if (userCenterService != null && userCenterService.hasLogin()) {
            return true;
        } else {
            SmartRouter.buildRoute(MainActivity.this, AccountRouter.INSTANCE.loginSchema())
                    .withParam("enter_from", "message")
                    .withParam("source", "message_icon")
                    .open();
            if (mAccountService != null) {
                mAccountService.registerLoginActionListener(new ILoginActionListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoginAction(LoginAction action) {
                        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 9590).isSupported) {
                            return;
                        }
                        if (action == LoginAction.LOGIN_SUCCESS) {
                            // 切tab
                            if (MainActivity.this.mFragmentSwitchHelper.removeDetailFragment(MainActivity.this)) {
                                mPendingSwitchTab = "message";
                            } else {
                                // 切tab
                                if (mBottomBarController != null) {
                                    mBottomBarController.clickTab("message");
                                }
                            }

                            if (mMessagePopup != null) {
                                mMessagePopup.dismiss();
                            }
                        }
                        if (action == LoginAction.LOGIN_SUCCESS
                                || action == LoginAction.LOGIN_FINISH
                                || action == LoginAction.LOGIN_CANCEL) {
                            mAccountService.unregisterLoginActionListener(this);
                        }
                    }
                });
            }
        }

        return false;
    }

    /**
     * Only the start of loading updates the button; the end of loading is handled by later tab and
     * detail updates.
     */
    @Override
    public void onFeedLoadingStateChange(boolean isLoading, boolean statusRefresh, boolean isEmpty) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0), new Byte(statusRefresh ? (byte) 1 : (byte) 0), new Byte(isEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9668).isSupported) {
            return;
        }
        if (isLoading) {
            updateRefreshBtn(true);
        }
    }

    /**
     * A new primary feed tab recomputes the refresh and click-eyes views and the short-play guide.
     */
    @Override
    public void onFeedTabSetAsPrimary(int tabId) {
        if (PatchProxy.proxy(new Object[]{new Integer(tabId)}, this, changeQuickRedirect, false, 9654).isSupported) {
            return;
        }
        updateRefreshBtn(true);
        showOrHideShortPlayGuide();
    }

    /**
     * 显示或隐藏短剧Guide
     */
    private void showOrHideShortPlayGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9707).isSupported) {
            return;
        }
        if (mShortplayGuideHelper != null) {
            Fragment f = BottomTabManager.getInstance().getCurrentFragment();
            if (f instanceof FeedLoadingChecker) {
                Boolean feedReady = ((FeedLoadingChecker) f).isFeedReady();
                mShortplayGuideHelper.onVisibilityChanged(feedReady.booleanValue());
            } else {
                mShortplayGuideHelper.onVisibilityChanged(false);
            }
        }
    }


    /**
     * Stores and applies a new feed colour only when it differs from the current one, so repeats
     * do nothing.
     */
    public void onMainTagSetAsPrimary(int bgColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(bgColor)}, this, changeQuickRedirect, false, 9684).isSupported) {
            return;
        }
        if (bgColor != mFeedTabBgColor) {
            mFeedTabBgColor = bgColor;
            changeStatusBarTheme(mFeedTabBgColor);
        }
    }

    /**
     * Colours the spacer view. Transparent (0) or a light colour gets dark status-bar content; a
     * dark colour gets light content, and mIsStatusDark records which. For example, white counts
     * as light, so the content turns dark and mIsStatusDark becomes true.
     */
    private void changeStatusBarTheme(int bgColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(bgColor)}, this, changeQuickRedirect, false, 9689).isSupported) {
            return;
        }
        mStatusBarView.setBackgroundColor(bgColor);
        if (bgColor == 0) {
            StatusBarContentUtil.setStatusBarDarkMode(this);
            mIsStatusDark = true;
        } else {
            if (ColorUtil.INSTANCE.isLightColor(bgColor)) {
                StatusBarContentUtil.setStatusBarDarkMode(this);
                mIsStatusDark = true;
            } else {
                StatusBarContentUtil.setStatusBarLightMode(this);
                mIsStatusDark = false;
            }
        }
    }


    /**
     * The auto-play popup is anchored to the activity root view.
     */
    @Override
    public View getAutoPlayPopupBottomView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9671);
        if (result.isSupported) {
            return (View) result.result;
        }
        return getActivityRootView();
    }


    /**
     * getStart serves as the unread count. Null data or a count of 0 or less returns, so
     * canShowUnreadCount is true below. The message tab's badges are updated with getEnd. The
     * popup is requested when the service exists and neither a detail nor full screen is active;
     * otherwise an open popup is dismissed. For example, start 3 with no detail open requests the
     * popup and logs a red-point show.
     */
    private void handleBadgeAndPopup(TimeRange data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9609).isSupported) {
            return;
        }
        if (data == null || data.getStart() <= 0) {
            return;
        }
        long unreadCount = data.getStart();
        boolean canShowUnreadCount = unreadCount > 0;
        BottomTabManager.IndicatorHolder holder = BottomTabManager.getInstance().getIndicatorHolder("message");
        if (holder == null) {
            return;
        }

        holder.hideBadges(true, canShowUnreadCount, data.getEnd());

        // 展示未读消息气泡
        IMessageService messageService = ServiceManager.getService(IMessageService.class);
        if (messageService != null && unreadCount > 0 && !mDetailVisible && !this.fullScreenStatus) {
            messageService.requestMessagePopup(holder.animView, new MessagePopupListener() {
            });
        } else {
            if (mMessagePopup != null) {
                mMessagePopup.dismiss();
            }
        }
        if (canShowUnreadCount) {
            AppLogTracker.instance.logRedPointShow("", BottomTabManager.getInstance().getCurrentTabTag());
        }

    }

    /**
     * Ignored once the activity is finishing or destroyed. An unread result is held in
     * unReadMessageData while the splash ad shows, and handled at once otherwise. A non-TimeRange
     * result, such as the 0L from updateMessageBadge, is ignored.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 9713).isSupported) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }

        switch (msg.what) {
            case MSG_BADGE_AND_POPUP:
                if (mSplashHelper.isAdShown()) {
                    if (msg.obj instanceof TimeRange) {
                        unReadMessageData = (TimeRange) msg.obj;
                    }
                } else {
                    if (msg.obj instanceof TimeRange) {
                        handleBadgeAndPopup((TimeRange) msg.obj);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rotation is turned off first. When the fragment cannot be shown in
     * detail_fragment_container, the detail opens as an activity. The return value only reports
     * whether the fragment path worked.
     */
    @Override
    public boolean showDetailFragment(DetailSchemaBuilder schemaBuilder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{schemaBuilder}, this, changeQuickRedirect, false, 9705);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        schemaBuilder.setRotateEnabled(false);
        boolean isSuccess = mFragmentSwitchHelper.showDetailFragment(this, R.id.detail_fragment_container, schemaBuilder, null);
        if (!isSuccess) {
            mFragmentSwitchHelper.openDetailActivity(this, schemaBuilder);
        }

        if (mMessagePopup != null) {
            mMessagePopup.dismiss();
        }

        return isSuccess;
    }

    /**
     * Counts nested details. From 0, a visible call makes 1 and turns mDetailVisible on; a second
     * visible call makes 2 and returns early. Only the change back to 0 turns it off. The
     * status-bar repair above runs on every hide, before the count check. A state change refreshes
     * the buttons, tells the home helper or discovery fragment, handles the popup and feedback,
     * and applies a pending tab on close.
     */
    @Override
    public void onDetailVisibilityChanged(boolean visible, Bundle changes) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), changes}, this, changeQuickRedirect, false, 9657).isSupported) {
            return;
        }
        AppLogDebugUtil.INSTANCE.log("detail_visible", "visible = " + visible + " mDetailFragmentCount = " + mDetailFragmentCount);
        if (isFinishing() || isDestroyed()) {
            AppLogDebugUtil.INSTANCE.log("detail_visible", "isFinishing = " + isFinishing() + " isDestroyed = " + isDestroyed());
            return;
        }

        // When dark content cannot be set again after a detail closes, the bar falls back to light
        // content and the second status-bar colour.
        if (!visible && mIsStatusDark) {
            if (!StatusBarContentUtil.setStatusBarDarkMode(this)) {
                mIsStatusDark = false;
                setStatusBarColor(getSecondStatusBarBgColor());
            }
        }

        boolean wasDetailVisible = mDetailFragmentCount > 0;
        mDetailFragmentCount += visible ? 1 : -1;
        boolean isDetailVisible = mDetailFragmentCount > 0;

        if (wasDetailVisible == isDetailVisible) {
            AppLogDebugUtil.INSTANCE.log("detail_visible", "wasDetailVisible = " + wasDetailVisible + " mDetailFragmentCount = " + mDetailFragmentCount);
            return;
        }

        // 打开详情页后不显示刷新或点击眼睛按钮
        mDetailVisible = isDetailVisible;
        updateRefreshBtn(!mDetailVisible);
        String tab = BottomTabManager.getInstance().getCurrentTabTag();
        boolean isHomeTab = "home".equals(tab);
        Fragment fragment = BottomTabManager.getInstance().getCurrentFragment();
        boolean isDiscoveryTab = "discovery".equals(tab);
        // Home goes through FragmentSwitchHelper with the derived state; discovery gets the raw
        // visible flag; other tabs are only logged.
        if (isHomeTab && fragment != null) {
            mFragmentSwitchHelper.onDetailVisibilityChanged(this, fragment, mDetailVisible, changes);
        } else if (isDiscoveryTab && fragment instanceof DetailDependency) {
            ((DetailDependency) fragment).onDetailVisibilityChanged(visible, changes);
        } else {
            AppLogDebugUtil.INSTANCE.log("detail_visible", "isHomeTab = " + isHomeTab + "is homeFragment null = " + (fragment == null) + " currentTab = " + BottomTabManager.getInstance().getCurrentTabTag());
        }

        if (mDetailVisible) {
            // 当详情页展示时隐藏未读消息气泡popup
            if (mMessagePopup != null) {
                mMessagePopup.dismiss();
            }
        } else {
            // 当详情页销毁时，刷新消息气泡popup
            updateMessageBadge(MSG_BADGE_AND_POPUP);
        }
        tryShowFeedbackDlg();

        // 延迟跳转到其他一级tab
        if (!mDetailVisible) {
            gotoTargetTabIfSet(false);
        }
    }

    /**
     * Dismisses the message popup, disables the immersive status-bar controller, and sets
     * fullScreenStatus so no new popup is requested.
     */
    @Override
    public void onEnterFullScreen(DockerContext dockerContext) {
        if (PatchProxy.proxy(new Object[]{dockerContext}, this, changeQuickRedirect, false, 9702).isSupported) {
            return;
        }
        //全屏的时候隐藏消息气泡
        if (mMessagePopup != null) {
            mMessagePopup.dismiss();
        }

        if (mStatusBarHelper.getStatusBarController() != null) {
            mStatusBarHelper.getStatusBarController().setEnabled(false);
        }
        this.fullScreenStatus = true;
        FullScreenStateManager.INSTANCE.onEnterFullScreen();
    }

    /**
     * Re-queries unread data, because popups were blocked during full screen, then re-enables the
     * status-bar controller and clears the flag.
     */
    @Override
    public void onExitFullScreen(DockerContext dockerContext) {
        if (PatchProxy.proxy(new Object[]{dockerContext}, this, changeQuickRedirect, false, 9691).isSupported) {
            return;
        }
        //退出全屏时刷新消息气泡popup
        updateMessageBadge(MSG_BADGE_AND_POPUP);

        if (mStatusBarHelper.getStatusBarController() != null) {
            mStatusBarHelper.getStatusBarController().setEnabled(true);
        }
        this.fullScreenStatus = false;
        FullScreenStateManager.INSTANCE.onExitFullScreen();
    }

    /**
     * A selected channel fragment hides the bottom bar and the message popup; deselecting shows
     * the bar again. The second false argument is passed to both calls.
     */
    @Override
    public void channelFragmentIsSelected(boolean isSelected) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9667).isSupported) {
            return;
        }
        if (isSelected) {
            if (mMessagePopup != null) {
                mMessagePopup.dismiss();
            }
            if (mBottomBarController != null) {
                mBottomBarController.setVisible(false, false);
            }
        } else {
            if (mBottomBarController != null) {
                mBottomBarController.setVisible(true, false);
            }
        }
    }

    @Nullable
    public String getChannelHashtagId() {
        return mDrainageHashtagId;
    }

    public void resetChannelHashtagId() {
        mDrainageHashtagId = null;
    }

    /**
     * With the splash ad shown, it hides the faked splash and the ad, and returns the window to
     * normal (white background, notch default, transparent status bar). Status-bar content is then
     * set for the current tab. restoreMainFromSplash runs in every case, even when no ad was
     * shown.
     */
    @Override
    public void dismissSplash(boolean animate) {
        if (PatchProxy.proxy(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9644).isSupported) {
            return;
        }
        if (mSplashHelper.isAdShown()) {
            if (mSplashHelper.isAdEnabled()) {
                MonitorMetrics.INSTANCE.markMainResumeStart();
            }
            if (mFakedSplashView != null) {
                mFakedSplashView.setVisibility(View.GONE);
            }
            mSplashHelper.hide(this);

            getWindow().setBackgroundDrawableResource(android.R.color.white);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            NotchHelper.NotchRects.apply(getWindow(), NotchHelper.DEFAULT_MODE);

            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            if ("home".equals(BottomTabManager.getInstance().getCurrentTabTag())) {
                Fragment feedFragment = BottomTabManager.getInstance().getCurrentFragment();
                if (feedFragment instanceof FeedActiveChecker) {
                    if (((FeedActiveChecker) feedFragment).isFeedActive()) {
                        StatusBarContentUtil.setStatusBarLightMode(this);
                    } else if (mIsStatusDark) {
                        StatusBarContentUtil.setStatusBarDarkMode(this);
                        mIsStatusDark = false;
                    }
                }
            } else {
                if (mIsStatusDark) {
                    if (!StatusBarContentUtil.setStatusBarDarkMode(this)) {
                        mIsStatusDark = false;
                        setStatusBarColor(getSecondStatusBarBgColor());
                    }
                } else {
                    setStatusBarColor(getSecondStatusBarBgColor());
                }
            }
            if (moneyExcitingService != null) {
                moneyExcitingService.notifySplashAdFinish();
            }
        }

        restoreMainFromSplash();
    }

    /**
     * Grants AppLog privacy and refreshes user info when the account has a positive id but an
     * empty second value. Fission clipboard checking follows after 3 s, and the invite check runs
     * now if its setting is on.
     */
    private void onPrivacyConfirmed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9613).isSupported) {
            return;
        }
        IAppLogService appLogService = AppLogService.get();
        if (appLogService != null) {
            appLogService.setPrivacyGrant(true);
        }
        if (mAccountService != null
                && mAccountService.getUserIdPair().getFirst() > 0L
                && TextUtils.isEmpty((CharSequence) mAccountService.getUserIdPair().getSecond())) {
            mAccountService.refreshUserInfo(false, refreshed -> null);
        }

        mWeakHandler.postDelayed(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9627).isSupported) {
                return;
            }
            FissionClipboardManager.INSTANCE.checkClipboard(this);
        }, 3000L);

        boolean inviteIsOn = SettingService.getInstance().getValue(SettingKeyValues.KEY_CLIPBOARD_ENABLE_INVITE,
                SettingKeyValues.DEFAULT_CLIPBOARD_ENABLE_INVITE, SettingKeyValues.KEY_BDS_SETTINGS, SettingKeyValues.KEY_CLIPBOARD_ENABLE_CONFIG).booleanValue();

        if (inviteIsOn) {
            // 粘贴板检测邀请码
            ClipBoardCheckManager.INSTANCE.checkClipboard(this);
        }
    }

    public boolean getDetailVisible() {
        return mDetailVisible;
    }

    /**
     * Requests a fresh layout of the decor view once the enter transition finishes.
     */
    @Override
    public void onEnterAnimationComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9643).isSupported) {
            return;
        }
        getWindow().getDecorView().requestLayout();
    }

    @Override
    public AdViewController getTopViewController() {
        return mTopViewController;
    }

    /**
     * Waits 3 s, then requests phone info with the given grant state and quick-login info, when an
     * account service exists.
     */
    private void tryGetSecurityPhone(boolean hasPermission) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasPermission ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9633).isSupported) {
            return;
        }
        mWeakHandler.postDelayed(() -> {
            if (PatchProxy.proxy(new Object[]{new Byte(hasPermission ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9605).isSupported) {
                return;
            }
            if (mAccountService != null) {
                mAccountService.requestPhoneInfo(hasPermission);
                mAccountService.requestDyQuickLoginInfo(this);
            }
        }, 3000L);
    }

    /**
     * Shows the ordered-free-flow toast and logs it, only when the service says the tip should
     * show.
     */
    private void showFreeFlowOrderedTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9661).isSupported) {
            return;
        }
        IFreeFlowService freeFlowService = ServiceManager.getService(IFreeFlowService.class);
        if (freeFlowService != null && freeFlowService.shouldShowOrderedTip()) {
            ToastManager.showSystemToast(this, R.string.main_ordered_free_flow_toast);
            freeFlowService.logShowFreeFlowToast();
        }
    }

    /**
     * Only dismisses the message popup; it returns false in every case.
     */
    public boolean showUsersUpdateFragment(FeedDependencies feedDependencies) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{feedDependencies}, this, changeQuickRedirect, false, 9646);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (mMessagePopup != null) {
            mMessagePopup.dismiss();
        }

        return false;
    }

    /**
     * When the view hides, a pending tab or channel is applied 200 ms later, each only when set.
     */
    public void onUserUpdateVisibilityChanged(boolean isVisible, Bundle changes) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0), changes}, this, changeQuickRedirect, false, 9715).isSupported) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (!isVisible) {
            // 延迟跳转到其他一级tab
            mWeakHandler.postDelayed(() -> {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9612).isSupported) {
                    return;
                }
                if (mPendingSwitchTab != null) {
                    gotoTargetTabIfSet(false);
                }
                if (mPendingSwitchChannel != null) {
                    gotoFeedChannelIfSet();
                }
            }, 200L);
        }
    }

    @Override
    public IBottomBarController getBottomBarController() {
        return mBottomBarController;
    }

    public void tryRemoveDetailFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9635).isSupported) {
            return;
        }
        mFragmentSwitchHelper.removeDetailFragment(this);
    }

    public void onPublishClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9708).isSupported) {
            return;
        }
        if (mMessagePopup != null) {
            mMessagePopup.dismiss();
        }
    }

    @Override
    public void updateFakedSplashViewVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9710).isSupported) {
            return;
        }
        if (mFakedSplashView != null && !isFinishing() && !isDestroyed()) {
            mFakedSplashView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * These three tab checks compare the bottom tab manager's current tag with "home", "mine" and
     * "message".
     */
    @Override
    public boolean isInHomeTab() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9655);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return "home".equals(BottomTabManager.getInstance().getCurrentTabTag());
    }

    @Override
    public boolean isInMineTab() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9617);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return "mine".equals(BottomTabManager.getInstance().getCurrentTabTag());
    }

    @Override
    public boolean isInMessageTab() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9660);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return "message".equals(BottomTabManager.getInstance().getCurrentTabTag());
    }

    /**
     * Returns the feed fragment's list position, or 0 when the current fragment does not expose
     * FeedListState.
     */
    @Override
    public int currentChannelListId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9669);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Fragment f = BottomTabManager.getInstance().getCurrentFragment();
        //底tab切换策略监听
        if (f instanceof FeedListState) {
            int channelID = ((FeedListState) f).getListPosition();
            AppUtils.localTestLog("MainActivity", "MainActivity currentChannelListId = " + channelID);
            return channelID;
        }
        return 0;
    }

    /**
     * True only when the current fragment's list position equals CellTypeIds.getTypeOne(). It
     * gates the click-eyes container and its scroll events.
     */
    @Override
    public boolean isInExploreChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9611);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Fragment f = BottomTabManager.getInstance().getCurrentFragment();
        //底tab切换策略监听
        if (f instanceof FeedListState) {
            int currentChannelListId = ((FeedListState) f).getListPosition();
            AppUtils.localTestLog("MainActivity", "MainActivity currentChannelListId = " + currentChannelListId);
            if (CellTypeIds.INSTANCE.getTypeOne() == currentChannelListId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as isInExploreChannel, against CellTypeIds.getTypeTwo().
     */
    @Override
    public boolean isInFollowChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9634);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Fragment f = BottomTabManager.getInstance().getCurrentFragment();
        //底tab切换策略监听
        if (f instanceof FeedListState) {
            int currentChannelListId = ((FeedListState) f).getListPosition();
            AppUtils.localTestLog("MainActivity", "MainActivity currentChannelListId = " + currentChannelListId);
            if (CellTypeIds.INSTANCE.getTypeTwo() == currentChannelListId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test, against CellTypeIds.getTypeFiftyTwo().
     */
    @Override
    public boolean isInChatChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9622);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Fragment f = BottomTabManager.getInstance().getCurrentFragment();
        //底tab切换策略监听
        if (f instanceof FeedListState) {
            int currentChannelListId = ((FeedListState) f).getListPosition();
            AppUtils.localTestLog("MainActivity", "MainActivity currentChannelListId = " + currentChannelListId);
            if (CellTypeIds.INSTANCE.getTypeFiftyTwo() == currentChannelListId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ViewGroup getClickEyeSplashContainer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9701);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        return (ViewGroup) findViewById(R.id.click_eyes_splash_container);
    }

    /**
     * Scroll events go to the click-eyes manager only once it exists and while the explore channel
     * is current; onFeedListScrollStateChanged applies the same filter.
     */
    @Override
    public void onFeedTabScrollStateChanged(boolean state) {
        if (PatchProxy.proxy(new Object[]{new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9620).isSupported) {
            return;
        }
        if (mSplashClickEyesManager != null && isInExploreChannel()) {
            mSplashClickEyesManager.onTabScrollStateChanged(state);
        }
    }

    @Override
    public void onFeedListScrollStateChanged(boolean state) {
        if (PatchProxy.proxy(new Object[]{new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9676).isSupported) {
            return;
        }
        if (mSplashClickEyesManager != null && isInExploreChannel()) {
            mSplashClickEyesManager.onListScrollStateChanged(state);
        }
    }

    /**
     * Returns the mine tab's animated view, or null when that tab has no indicator.
     */
    public View getMyTabIconView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9604);
        if (result.isSupported) {
            return (View) result.result;
        }
        BottomTabManager.IndicatorHolder indicatorHolder = BottomTabManager.getInstance().getIndicatorHolder("mine");
        return indicatorHolder == null ? null : indicatorHolder.animView;
    }

    public VisibilityListener getMyTabFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9651);
        if (result.isSupported) {
            return (VisibilityListener) result.result;
        }
        Fragment f = BottomTabManager.getInstance().getFragment("mine");
        if (f != null && f instanceof VisibilityListener) {
            return (VisibilityListener) f;
        }
        return null;
    }

    @Override
    public boolean isDetailVisible() {
        return mDetailVisible;
    }

    /**
     * Shows a red dot and returns true only when the tab has an indicator, is not the current tab,
     * and no detail is open; otherwise it returns false and changes nothing.
     */
    @Override
    public boolean showTabRedDot(String tabTag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tabTag}, this, changeQuickRedirect, false, 9652);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        BottomTabManager.IndicatorHolder indicatorHolder = BottomTabManager.getInstance().getIndicatorHolder(tabTag);
        if (indicatorHolder == null) {
            return false;
        }
        if (tabTag.equals(BottomTabManager.getInstance().getCurrentTabTag())) {
            return false;
        }

        if (mDetailVisible) {
            return false;
        }
        indicatorHolder.dotView.setVisibility(View.VISIBLE);

        return true;
    }

    @Override
    public ShakeManager getShakeManager() {
        return mShakeManager;
    }

    /**
     * Below SDK 24 there is nothing more to do.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        if (PatchProxy.proxy(new Object[]{new Byte(isInMultiWindowMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9692).isSupported) {
            return;
        }
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (Build.VERSION.SDK_INT < 24) {
            return;
        }
        customMultiWindowModeChanged(isInMultiWindowMode);
    }

    /**
     * On notched devices only, runs on the UI thread. It drops the detail container's top margin
     * to 0 in multi-window mode and restores it to the status-bar height afterwards. On leaving
     * multi-window it also reapplies the status-bar flags.
     */
    @TargetApi(24)
    private void customMultiWindowModeChanged(boolean isInMultiWindowMode) {
        if (PatchProxy.proxy(new Object[]{new Byte(isInMultiWindowMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9640).isSupported) {
            return;
        }
        AppUtils.runOnUiThread(() -> {
            if (PatchProxy.proxy(new Object[]{new Byte(isInMultiWindowMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9650).isSupported) {
                return;
            }
            if (!DeviceInfoUtil.INSTANCE.hasNotch(MainActivity.this)) {
                return;
            }

            int margin = isInMultiWindowMode ? 0 : DeviceInfoUtil.getStatusBarHeight(MainActivity.this);
            setViewTopMargin(mDetailFragmentContainer, margin);
            if (!isInMultiWindowMode) {
                modifyStatusBar();
            }
        });
    }

    /**
     * Same steps as the end of restoreMainFromSplash, but without re-enabling AutoPlayController.
     */
    public void tryAutoPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9687).isSupported) {
            return;
        }
        Fragment fragment = BottomTabManager.getInstance().getCurrentFragment();
        if (fragment instanceof FeedFragment2) {
            FeedFragment2 fragment2 = ((FeedFragment2) fragment);
            fragment2.setPlayEnabled(true);
            fragment2.tryAutoPlay();
        }
    }

    @Override
    public boolean isSplashShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9678);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return mSplashHelper.isAdShown();
    }

    /**
     * Does nothing before the bottom bar exists; hasWelfareTab likewise returns false then.
     */
    public void jumpWelfareTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9645).isSupported) {
            return;
        }
        if (mBottomBarController == null) return;
        mBottomBarController.selectTab("welfare");
    }

    public boolean hasWelfareTab() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9682);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (mBottomBarController == null) return false;
        return mBottomBarController.isTabEnabled("welfare");
    }

    /**
     * Runs the base onStop and then tells the short-play guide that the activity paused.
     */
    public void MainActivity__onStop$___twin___(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9711).isSupported) {
            return;
        }
        super.onStop();
        if (mShortplayGuideHelper != null) {
            mShortplayGuideHelper.onActivityPaused();
        }
    }

    @Override
    public int getRootViewId() {
        return android.R.id.tabhost;
    }

    /**
     * Hands stop handling to LaunchHooks.onStopPreDraw with this activity.
     */
    @Override
    public void onStop(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9601).isSupported) {
            return;
        }
        LaunchHooks.onStopPreDraw(this);
    }

    /**
     * Forwards ad top-view calls to the controller exposed by the current tab fragment. When there
     * is none, lookups return null and filter/show return false.
     */
    private class TopViewController implements AdViewController {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * False while a detail is open. True when the fragment's controller is attached. True
         * before any tab fragment exists if the target tab (peeked, not consumed) is absent or
         * "home". True when several splash ads are in play and one is showing. Otherwise false.
         */
        @Override
        public boolean isAttached() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9596);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            if (mDetailVisible) {
                return false;
            }

            AdViewController controller = getCurrentController();
            if (controller != null && controller.isAttached()) {
                return true;
            }

            String tabToBeSwitchedTo = getTargetTabIfSet(false);
            if (BottomTabManager.getInstance().getCurrentFragment() == null
                    && (tabToBeSwitchedTo == null || "home".equals(tabToBeSwitchedTo))) {
                return true;
            }

            boolean isMultiSplashAds = AdService.getInst().isMultiSplashAds();
            boolean isSplashShowing = mSplashHelper != null && mSplashHelper.isAdShown();
            if (isMultiSplashAds && isSplashShowing) {
                return true;
            }

            return false;
        }

        @Override
        public AdViewHolder findViewByTag(String tag) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 9595);
            if (result.isSupported) {
                return (AdViewHolder) result.result;
            }
            AdViewController controller = getCurrentController();
            return controller != null ? controller.findViewByTag(tag) : null;
        }

        @Override
        public boolean filterData(String panelTag, Function1<? super IDockerData<?>, Boolean> condition) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{panelTag, condition}, this, changeQuickRedirect, false, 9598);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            AdViewController controller = getCurrentController();
            return controller != null && controller.filterData(panelTag, condition);
        }

        /**
         * After a successful top view, reapplies the status-bar flags and shows the splash
         * container again with the extra true argument.
         */
        @Override
        public boolean showTopView() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9594);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            AdViewController controller = getCurrentController();
            if (controller != null && controller.showTopView()) {
                modifyStatusBar();
                mSplashHelper.show(MainActivity.this, R.id.splash_container, true);
                return true;
            }
            return false;
        }

        private AdViewController getCurrentController() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9597);
            if (result.isSupported) {
                return (AdViewController) result.result;
            }
            Fragment fragment = BottomTabManager.getInstance().getCurrentFragment();
            if (fragment instanceof TopViewControllerHost) {
                return ((TopViewControllerHost) fragment).getTopViewController();
            } else {
                return null;
            }
        }
    }
}
