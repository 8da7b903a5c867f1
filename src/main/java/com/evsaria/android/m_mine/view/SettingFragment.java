package com.evsaria.android.m_mine.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.uikit.base.AbsFragment;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.SmartRouter;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;
import com.evsaria.android.business_utils.applog.AppLogEvent;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.business_utils.network.ModelResult;
import com.evsaria.android.business_utils.userperceptible.SceneEventTracker;
import com.evsaria.android.constants.BusinessUserScene;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.i_account.callback.IAccountChangeListener;
import com.evsaria.android.i_account.callback.IModelResultCallback;
import com.evsaria.android.i_update.IUpdateService;
import com.evsaria.android.m_mine.MineService;
import com.evsaria.android.m_mine.R;
import com.evsaria.android.m_mine.settings.CacheManager;
import com.evsaria.android.mi.usercenter.IUserCenterService;
import com.evsaria.android.module.i_lynx.ILynxService;
import com.evsaria.android.social.base.applog.AppLogService;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.uikit.base.CustomProgressDialog;
import com.evsaria.android.uikit.base.ToastManager;
import com.evsaria.android.uikit.base.UIBaseDialogBuilder;
import com.evsaria.android.uikit.widget.CommonTitleLayout;
import com.evsaria.android.utils.AbiUtils;
import com.evsaria.android.utils.CancelableTaskManager;
import com.evsaria.android.utils.ChannelUtil;
import com.evsaria.android.utils.PreInstallUtils;
import com.evsaria.superb.i_teenager.ITeenagerService;

import java.io.File;
import java.text.DecimalFormat;

public class SettingFragment extends AbsFragment implements View.OnClickListener, WeakHandler.IHandler, IAccountChangeListener, CacheManager.CleanCallback {
    public static ChangeQuickRedirect patchRedirect;
    private ImageView leftImageView;
    private TextView releaseInfoView;
    private TextView cacheSizeView;
    private TextView versionDotView;
    private TextView logoutView;
    private View developerView;
    private LinearLayout accountLayout;
    private LinearLayout checkVersionLayout;
    private LinearLayout teenagerModeLayout;
    private CommonTitleLayout titleLayout;
    private LinearLayout cacheLayout;
    private CacheManager presenter;
    private CustomProgressDialog clearCacheDialog;
    private View rootView;
    private ClipboardManager clipboardManager;
    private int clickCount = 0;
    /**
     * Receives the cache-size task's messages in handleMsg and runs the delayed back press after a
     * successful logout.
     */
    private WeakHandler handler = new WeakHandler(this);
    /**
     * Bytes in the external cache dir. It is written by calculateCacheSize on the task and read by
     * handleMsg when rendering.
     */
    private long cacheSize;
    private Activity activity;
    private Context context;
    private IUpdateService updateService = ServiceManager.getService(IUpdateService.class);
    private IUserCenterService userCenterService;
    /**
     * Login state as last seen. It is read in onCreate, refreshed in onResume and overwritten by
     * updateLoginState.
     */
    private boolean loggedIn;
    private View dividerView;
    /**
     * 0 means no earlier tap, and onClick treats that as a consecutive tap.
     */
    private long lastClickTime = 0;
    private IAccountService accountService = ServiceManager.getService(IAccountService.class);
    /**
     * Set once the bind-mobile dialog is shown for logout. The next onResume reads it, clears it,
     * and continues to the confirm dialog if a mobile is now bound.
     */
    private boolean pendingBindMobileCheck = false;
    /**
     * Tracks the logout scene. It is resumed and paused with the fragment, started before the
     * logout request, ended with success or an error, and finished in onDestroy.
     */
    private SceneEventTracker userPerceptibleHelper = new SceneEventTracker(BusinessUserScene.Account.Logout, false);
    private CustomProgressDialog logoutProgressDialog;

    public int getLayoutId() {
        return R.layout.profile_my_setting_fragment;
    }

    /**
     * When the patch proxy reports a call as supported, the method body is skipped; most methods
     * and listeners here start with this guard.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 16269).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // If the user-center service is missing, loggedIn keeps its default of false.
        userCenterService = ServiceManager.getService(IUserCenterService.class);
        if (userCenterService != null) {
            loggedIn = userCenterService.hasLogin();
        }
        activity = getActivity();
        if (activity != null) {
            clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        if (accountService != null) {
            // Paired with the unregister call in onDestroy.
            accountService.registerAccountChangeListener(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A supported proxy call supplies the root view itself instead of inflating one.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 16274);
        if (result.isSupported) {
            return (View) result.result;
        }
        context = getActivity();
        // The presenter only exists from this point on, so buildDeviceInfo checks it for null.
        presenter = new CacheManager(context, this);
        rootView = inflater.inflate(getLayoutId(), container, false);
        titleLayout = rootView.findViewById(R.id.profile_rl_setting_header);
        leftImageView = titleLayout.getLeftImageView();
        accountLayout = rootView.findViewById(R.id.profile_ll_setting_account);
        teenagerModeLayout = rootView.findViewById(R.id.profile_ll_setting_teenager_mode);
        cacheLayout = rootView.findViewById(R.id.profile_ll_setting_cache);
        logoutView = rootView.findViewById(R.id.profile_tx_setting_logout);
        cacheSizeView = rootView.findViewById(R.id.profile_tx_setting_cachnum);
        checkVersionLayout = rootView.findViewById(R.id.profile_ll_setting_check_version);
        releaseInfoView = rootView.findViewById(R.id.profile_tx_setting_release_info);
        versionDotView = rootView.findViewById(R.id.profile_tx_check_version_dot);
        developerView = rootView.findViewById(R.id.profile_ll_test_developer);
        dividerView = rootView.findViewById(R.id.profile_divider_login);
        // Must come after versionDotView is looked up above, since updateVersionDot writes to it.
        updateVersionDot();
        ITeenagerService teenagerService = ServiceManager.getService(ITeenagerService.class);
        // The teenager-mode row is hidden when the service is unavailable or teenager mode is
        // already on.
        if (teenagerService == null || teenagerService.isInTeenagerMode()) {
            teenagerModeLayout.setVisibility(View.GONE);
        }
        checkVersionLayout.setOnClickListener(this);
        teenagerModeLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        // Shows the version text from the presenter; local-test builds replace it further down
        // with the full device info.
        releaseInfoView.setText(presenter.getVersionText());
        // developer entry, only shown when debug is enabled
        if (ChannelUtil.isDebugEnable(getActivity())) {
            developerView.setVisibility(View.VISIBLE);
            developerView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 16258).isSupported) {
                        return;
                    }
                    SmartRouter.buildRoute(getContext(), "//developer").open();
                }
            });
        }

        // Passing false starts the background size computation rather than writing "0M".
        loadCacheSize(false);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 16259).isSupported) {
                    return;
                }
                getActivity().onBackPressed();
            }
        });

        // forceRefresh is true because loggedIn already equals the argument, so without it the
        // early return would skip binding the account and logout listeners. rootView is set by
        // now, so the views exist.
        updateLoginState(loggedIn, true);
        rootView.findViewById(R.id.profile_setting_copyright_container).setOnClickListener(this);

        if (ChannelUtil.isLocalTest()) {
            releaseInfoView.setText(buildDeviceInfo());
        }

        return rootView;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16290).isSupported) {
            return;
        }
        super.onResume();
        userPerceptibleHelper.resumeScene();
        if (userCenterService != null) {
            loggedIn = userCenterService.hasLogin();
        }
        // Only hides rows when logged out. Showing them again is left to updateLoginState.
        if (!loggedIn) {
            accountLayout.setVisibility(View.GONE);
            logoutView.setVisibility(View.GONE);
        }
        // Continues a logout that was interrupted by the bind-mobile dialog. The flag is cleared
        // whether or not a mobile was bound, so the check runs once per attempt.
        if (pendingBindMobileCheck) {
            if (accountService.hasBindMobile()) {
                showLogoutConfirmDialog();
            }
            pendingBindMobileCheck = false;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16292).isSupported) {
            return;
        }
        super.onPause();
        userPerceptibleHelper.pauseScene();
    }

    private void showLogoutConfirmDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16296).isSupported) {
            return;
        }
        UIBaseDialogBuilder builder = new UIBaseDialogBuilder(getActivity());
        builder.setTitle(R.string.profile_tx_setting_dialog_title);
        builder.setOnPositiveClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 16260).isSupported) {
                    return;
                }
                // The progress dialog is shown before the request. logout dismisses it on the
                // offline path, and the result callback dismisses it otherwise.
                showLogoutProgress(null);
                logout();
            }
        });
        builder.setContentBackground(R.drawable.profile_setting_dialog_top_bg);
        builder.create().show();
    }

    private void showLogoutProgress(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 16278).isSupported) {
            return;
        }
        // Created on first use and reused afterwards; it cannot be cancelled, so it stays up until
        // dismissLogoutProgress runs.
        if (logoutProgressDialog == null) {
            logoutProgressDialog = new CustomProgressDialog(context);
            logoutProgressDialog.setCancelable(false);
        }
        // A null title falls back to the default "logging out" string.
        logoutProgressDialog.setTitleString(title != null ? title : getString(R.string.profile_tx_setting_logouting));
        logoutProgressDialog.show();
    }

    private void dismissLogoutProgress() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16288).isSupported) {
            return;
        }
        if (logoutProgressDialog != null && logoutProgressDialog.isShowing()) {
            logoutProgressDialog.dismiss();
        }
    }

    private void logout() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16289).isSupported) {
            return;
        }
        Context mContext = getActivity();
        if (mContext == null) {
            return;
        }

        // When offline, the method shows a toast, closes the progress dialog and reports the error
        // to the tracker without ever starting the event.
        if (!BaseNetworkUtils.isNetworkAvailable(mContext)) {
            ToastManager.showSystemToast(mContext, R.string.profile_error_no_connections);
            dismissLogoutProgress();
            userPerceptibleHelper.reportErrorOnly(new Throwable("network not available"));
            return;
        }
        if (accountService != null) {
            // The scene event starts just before the request so that endEvent or endWithError in
            // the callback closes it.
            userPerceptibleHelper.startEvent();
            accountService.logout(new IModelResultCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onResult(ModelResult<?> result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 16262).isSupported) {
                        return;
                    }
                    // The result can arrive after the view is gone, and returning here keeps the
                    // callback from touching destroyed views.
                    if (!isViewValid()) {
                        return;
                    }
                    dismissLogoutProgress();
                    if (result.isSuccess()) {
                        if (userPerceptibleHelper != null) {
                            userPerceptibleHelper.endEvent();
                        }
                        ToastManager.showSystemToast(mContext, R.string.profile_tx_setting_logout_success);
                        logoutView.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                        accountLayout.setVisibility(View.GONE);
                        // On success, the screen is left 1000 ms later through the WeakHandler.
                        // The activity is fetched again at run time because it may already be
                        // detached.
                        int delayTime = 1000;
                        handler.postDelayed(new Runnable() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16261).isSupported) {
                                    return;
                                }
                                Activity activity = getActivity();
                                if (activity != null) {
                                    activity.onBackPressed();
                                }
                            }
                        }, delayTime);
                    } else {
                        // An empty description falls back to a generic failure string. The tracker
                        // gets the message plus the status code, for example "bad(7)" for
                        // description "bad" and code 7.
                        String resultMsg = result.getDescription();
                        if (TextUtils.isEmpty(resultMsg)) {
                            resultMsg = mContext.getString(R.string.profile_error_account_action_fail);
                        }
                        ToastManager.showSystemToast(mContext, resultMsg);
                        if (userPerceptibleHelper != null) {
                            int errorCode = result.getStatusCode();
                            userPerceptibleHelper.endWithError(new Throwable(resultMsg + "(" + errorCode + ")"));
                        }
                    }
                }
            });
        }
    }

    /**
     * Called when the cache clear finishes. clearCacheDialog was created by showClearCacheDialog
     * before clearCacheAsync started.
     */
    @Override
    public void onCleaned() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16270).isSupported) {
            return;
        }
        if (clearCacheDialog.isShowing()) {
            clearCacheDialog.dismiss();
        }
        ToastManager.showSystemToast(getActivity(), R.string.profile_toast_cache_clear);
        // Passing true writes "0M" directly instead of measuring the directory again.
        loadCacheSize(true);
    }

    private void loadCacheSize(boolean clear) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(clear ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 16286).isSupported) {
            return;
        }
        final Context mContext = getActivity();
        // Returns early before onCreateView or once the fragment is detached.
        if (cacheSizeView == null || mContext == null) {
            return;
        }
        if (clear) {
            cacheSizeView.setText("0M");
        } else {
            // The size is computed through CancelableTaskManager with the handler and delay 0, and
            // handleMsg later renders cacheSize.
            CancelableTaskManager.inst().commit(null, handler, () -> calculateCacheSize(mContext), 0);
        }
    }

    private Long calculateCacheSize(Context mContext) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, this, patchRedirect, false, 16283);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Only the external cache directory is measured. The result is both stored in the field
        // and returned.
        File cachePath = mContext.getExternalCacheDir();
        cacheSize = presenter.getDirSize(cachePath);
        return cacheSize;
    }

    private void showClearCacheDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16294).isSupported) {
            return;
        }
        // Built lazily and reused, unlike the logout dialog it stays cancelable, and onCleaned
        // dismisses it.
        if (clearCacheDialog == null) {
            clearCacheDialog = new CustomProgressDialog(context);
        }
        clearCacheDialog.setTitleString(getString(R.string.profile_tv_setting_dialog_clear));
        clearCacheDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 16284).isSupported) {
            return;
        }
        if (v.getId() == R.id.profile_setting_copyright_container) {//add case for the copyright
            long currentClickTime = System.currentTimeMillis();
            // Worked example: the first tap sees lastClickTime 0, so the count goes to 1. Taps at
            // +500 ms and +900 ms bring it to 3 and copy the device id. A tap 1500 ms later resets
            // the count to 1. Past 5 the count keeps rising with no further action.
            if (currentClickTime - lastClickTime < 1000 || lastClickTime == 0) {
                clickCount++;
            } else {
                clickCount = 1;
            }
            if (clickCount == 3) {
                // If the app-log service is absent, the copied text carries an empty id.
                String deviceId = AppLogService.get() != null ? AppLogService.get().getDeviceId() : "";
                ClipData clipData = ClipData.newPlainText(null, "device_id: " + deviceId);
                clipboardManager.setPrimaryClip(clipData);
                ToastManager.showSystemToast(context, R.string.profile_tx_setting_copy_success);
            } else if (clickCount == 5) {
                String deviceInfo = buildDeviceInfo();
                releaseInfoView.setText(deviceInfo);
                ILynxService lynxService = ServiceManager.getService(ILynxService.class);
                if (lynxService != null) {
                    lynxService.notifyShowLynxRightBottomLabel();
                }
            }
            lastClickTime = currentClickTime;
        } else if (v.getId() == R.id.profile_ll_setting_check_version) {
            if (presenter != null) {
                presenter.checkUpdate();
            }
            // The update dot is hidden as soon as the user asks for a version check, whatever the
            // check returns.
            versionDotView.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.profile_ll_setting_teenager_mode) {
            ITeenagerService teenagerService = ServiceManager.getService(ITeenagerService.class);
            if (teenagerService != null) {
                teenagerService.startTeenagerMode(getActivity(), "settings");
            }
        } else if (v.getId() == R.id.profile_ll_setting_cache) {
            UIBaseDialogBuilder uiBaseDialogBuilder = new UIBaseDialogBuilder(getActivity());
            uiBaseDialogBuilder.setTitle(R.string.profile_setting_dialog_cache_title).setMessage(R.string.profile_setting_dialog_cache_message);
            // On confirm, the progress dialog is shown first and then the async clear starts;
            // completion comes back through onCleaned.
            uiBaseDialogBuilder.setOnPositiveClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 16263).isSupported) {
                        return;
                    }
                    showClearCacheDialog();
                    presenter.clearCacheAsync();
                }
            });
            uiBaseDialogBuilder.create().show();
        }
    }

    public String buildDeviceInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16295);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns an empty string until onCreateView has built the presenter, or when it has no
        // version text.
        if (presenter == null || presenter.getVersionText() == null) {
            return "";
        }
        // Appends newline-separated "key: value" lines to the version text; the uid and Smartisan
        // lines appear only when their conditions hold.
        String ret = presenter.getVersionText();
        String deviceId = AppLogService.get() != null ? AppLogService.get().getDeviceId() : "";
        ret += "\ndevice_id: " + deviceId;
        ret += "\nmanifest_version: " + AppConfig.getManifestVersionCode();
        ret += "\napi_version: " + AppConfig.getSSVersionCode();
        ret += "\nupdate_version: " + AppConfig.getUpdateVersionCode();
        if (userCenterService != null) {
            ret += "\nuid: " + userCenterService.getMyUserId();
        }
        if (PreInstallUtils.INSTANCE.isSmartisanPreInstall()) {
            ret += "\nSmartisan preInstall: " + PreInstallUtils.INSTANCE.getSmartisanPreInstall();
        }
        // Reads context, which is assigned in onCreateView.
        ret += "\nbranch_name: " + context.getResources().getString(R.string.branch_name);
        ret += "\nhost_abi: " + AbiUtils.getHostAbi();
        return ret;
    }

    public void updateVersionDot() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16272).isSupported) {
            return;
        }
        // Without an update service, the dot keeps whatever visibility it already has.
        if (updateService != null) {
            if (updateService.isVersionOut()) {
                versionDotView.setVisibility(View.VISIBLE);
            } else {
                versionDotView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 16293).isSupported) {
            return;
        }
        // Only messages with what 0 are handled, and they render the stored cacheSize.
        if (msg.what == 0) {
            if (cacheSize == 0) {
                cacheSizeView.setText("0M");
            } else {
                DecimalFormat df = new DecimalFormat("0.0");
                // The first division by 1024 is integer division, and the second is in double. For
                // example, 5,767,168 bytes becomes 5632, then 5.5, shown as "5.5M"; 1,500 bytes
                // becomes 1, then about 0.001, shown as "0.0M".
                cacheSizeView.setText(df.format(cacheSize / 1024 / 1024.0) + "M");
            }
        }
    }

    /**
     * 核对账号是否已经登录--true:显示个人区域
     *
     * @param hasLogin true-已成登录 false-已经退出账号登录
     */
    public void updateLoginState(boolean hasLogin, boolean forceRefresh) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasLogin ? (byte) 1 : (byte) 0), new Byte(forceRefresh ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 16282).isSupported) {
            return;
        }
        // An unchanged state is ignored unless forceRefresh is set.
        if (loggedIn == hasLogin && !forceRefresh) {
            return;
        }

        // Before the views are inflated, this returns without recording hasLogin, so loggedIn
        // keeps its old value.
        if (rootView == null) {
            return;
        }

        this.loggedIn = hasLogin;
        if (loggedIn) {
            accountLayout.setVisibility(View.VISIBLE);
            // The listeners are bound again on every logged-in refresh.
            accountLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 16266).isSupported) {
                        return;
                    }
                    com.evsaria.android.m_mine.log.MineEventLogger.INSTANCE.logAccountSecurityClick();
                    SmartRouter.buildRoute(getActivity(), "//user/account_security").open();
                }
            });
            logoutView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            logoutView.setSelected(true);
            logoutView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 16268).isSupported) {
                        return;
                    }
                    if (accountService == null) return;

                    if (userCenterService != null) {
                        AppLogEvent.Builder.newInstance("uc_user_logout_click").setExtra("uid", userCenterService.getMyUserId()).setExtra("params_for_special", "uc_login").postEvent();
                    }

                    // A local developer setting lets logout skip the bind-mobile check.
                    if (SettingService.getInstance().getValue("__local__bds_developer_allow_logout_without_bind", false)) {
                        showLogoutConfirmDialog();
                    } else if (accountService.hasBindMobile()) {
                        showLogoutConfirmDialog();
                    } else {
                        // When offline, only a toast is shown; the refresh below is still
                        // attempted.
                        if(!BaseNetworkUtils.isNetworkAvailable(getContext())){
                            ToastManager.showSystemToast(getContext(),R.string.profile_error_no_connections);
                        }
                        showLogoutProgress(getString(R.string.profile_tx_setting_logouting_operating));
                        // After the user info refresh, a successful refresh with a bound mobile
                        // goes straight to the confirm dialog. Otherwise
                        // checkBindMobileBeforeLogout decides what happens next.
                        accountService.refreshUserInfo(false, b -> {
                            dismissLogoutProgress();
                            if (b && accountService.hasBindMobile()) {
                                showLogoutConfirmDialog();
                            } else {
                                checkBindMobileBeforeLogout();
                            }
                            return null;
                        });
                    }
                }
            });
        } else {
            logoutView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
        }
    }

    private void checkBindMobileBeforeLogout() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16279).isSupported) {
            return;
        }
        // When MineService returns no popup for id 5, logout proceeds to confirmation. Otherwise
        // the bind-mobile dialog is shown and onResume resumes the flow.
        if (MineService.INSTANCE.getPopup(5L) == null) {
            showLogoutConfirmDialog();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("enter_from", "logout");
            accountService.tryShowBindMobileDialog(5L, false, false, bundle);
            pendingBindMobileCheck = true;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16277).isSupported) {
            return;
        }
        super.onDestroy();
        // Closes the logout scene tracker and removes the listener registered in onCreate.
        userPerceptibleHelper.finishEvent();
        if (accountService != null) {
            accountService.unregisterAccountChangeListener(this);
        }
    }

    /**
     * Account changes are ignored here. The login UI is refreshed in onResume and by
     * updateLoginState instead.
     */
    @Override
    public void onAccountChange(long newUserId) {

    }
}
