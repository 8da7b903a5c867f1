/*
 * Hands one freshly constructed instance of each of 75 bridge module classes, one per statement
 * and in a fixed order, to the static method com.bytedance.sdk.bridge.d.a.a. Nothing here keeps a
 * reference to the instances or records that the method ran, so every call to registerModules
 * builds and passes a complete new set. The module classes from this package shown alongside
 * declare their JS-facing names with @BridgeMethod, for example media.takePicture on CameraModule
 * and view.close on ViewCloseModule.
 */
package com.evsaria.android.m_web.bridge;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class BridgeModuleRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so the patch check passes null as its receiver and true as its static flag, unlike
     * the module classes' instance methods, which pass this and false; a supported patch result
     * skips every line below.
     */
    public static void registerModules() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17802).isSupported) {
            return;
        }
        // Each statement is independent: a constructor that throws stops the sequence, and modules
        // listed after it are never passed on.
        com.bytedance.sdk.bridge.d.a.a(new CameraModule());
        com.bytedance.sdk.bridge.d.a.a(new ViewCloseModule());
        // AppConfigModule supplies the public app.config method, which may reply asynchronously.
        com.bytedance.sdk.bridge.d.a.a(new AppConfigModule());
        com.bytedance.sdk.bridge.d.a.a(new FetchModule());
        com.bytedance.sdk.bridge.d.a.a(new AppRequestBridge());
        com.bytedance.sdk.bridge.d.a.a(new DownloadJsbBridge());
        com.bytedance.sdk.bridge.d.a.a(new GalleryModule());
        com.bytedance.sdk.bridge.d.a.a(new AppInfoModule());
        com.bytedance.sdk.bridge.d.a.a(new AppAdBridge());
        com.bytedance.sdk.bridge.d.a.a(new UserInfoModule());
        com.bytedance.sdk.bridge.d.a.a(new LoginModule());
        com.bytedance.sdk.bridge.d.a.a(new LogoutModule());
        com.bytedance.sdk.bridge.d.a.a(new MessageBoxModule());
        // This AppLogBridge resolves to the class in this package, since no import names another;
        // the next line spells out the applog package to reach a second class with the same simple
        // name.
        com.bytedance.sdk.bridge.d.a.a(new AppLogBridge());
        com.bytedance.sdk.bridge.d.a.a(new com.evsaria.android.base.applog.AppLogBridge());
        com.bytedance.sdk.bridge.d.a.a(new ShareBridge());
        com.bytedance.sdk.bridge.d.a.a(new ToastBridge());
        com.bytedance.sdk.bridge.d.a.a(new AccountRefreshBridge());
        // AppInstalledModule supplies app.checkAppInstalled as a synchronous method taking
        // pkg_name and open_url.
        com.bytedance.sdk.bridge.d.a.a(new AppInstalledModule());
        com.bytedance.sdk.bridge.d.a.a(new SwipeEnableBridge());
        com.bytedance.sdk.bridge.d.a.a(new SwipeDisableBridge());
        com.bytedance.sdk.bridge.d.a.a(new ViewOpenBridge());
        // ClipboardBridge and ClipboardBridge2, like ShareBridge and ShareBridge2, are distinct
        // classes; each is constructed and passed separately.
        com.bytedance.sdk.bridge.d.a.a(new ClipboardBridge());
        com.bytedance.sdk.bridge.d.a.a(new ImageBridge());
        com.bytedance.sdk.bridge.d.a.a(new ReportUserBridge());
        com.bytedance.sdk.bridge.d.a.a(new WebRightButtonBridge());
        com.bytedance.sdk.bridge.d.a.a(new BackIconPositionBridge());
        com.bytedance.sdk.bridge.d.a.a(new DialogModule());
        com.bytedance.sdk.bridge.d.a.a(new StorageBridge());
        com.bytedance.sdk.bridge.d.a.a(new ClipboardBridge2());
        com.bytedance.sdk.bridge.d.a.a(new KeepScreenOnBridge());
        com.bytedance.sdk.bridge.d.a.a(new PostMessageBridge());
        com.bytedance.sdk.bridge.d.a.a(new CheckInBridge());
        com.bytedance.sdk.bridge.d.a.a(new StatusBarHeightBridge());
        com.bytedance.sdk.bridge.d.a.a(new NotchBridge());
        com.bytedance.sdk.bridge.d.a.a(new FollowStatusBridge());
        com.bytedance.sdk.bridge.d.a.a(new UpdateBridge());
        com.bytedance.sdk.bridge.d.a.a(new VideoBridge());
        com.bytedance.sdk.bridge.d.a.a(new ViewTabSwitchBridge());
        com.bytedance.sdk.bridge.d.a.a(new DisableSwipeBridge());
        com.bytedance.sdk.bridge.d.a.a(new NetworkStateBridge());
        com.bytedance.sdk.bridge.d.a.a(new ChannelIdBridge());
        com.bytedance.sdk.bridge.d.a.a(new LivePluginBridge());
        com.bytedance.sdk.bridge.d.a.a(new ShareAppBridge());
        com.bytedance.sdk.bridge.d.a.a(new ShareBridge2());
        com.bytedance.sdk.bridge.d.a.a(new PayBridge());
        com.bytedance.sdk.bridge.d.a.a(new StatusBarBridge());
        com.bytedance.sdk.bridge.d.a.a(new CalibrationTimeBridge());
        com.bytedance.sdk.bridge.d.a.a(new StoreBridge());
        com.bytedance.sdk.bridge.d.a.a(new VisibilityBridge());
        com.bytedance.sdk.bridge.d.a.a(new ReminderBridge());
        com.bytedance.sdk.bridge.d.a.a(new ExcitingAdBridge());
        com.bytedance.sdk.bridge.d.a.a(new PersonalizeAdBridge());
        com.bytedance.sdk.bridge.d.a.a(new ThirdPartyAuthBridge());
        com.bytedance.sdk.bridge.d.a.a(new GodFollowBridge());
        com.bytedance.sdk.bridge.d.a.a(new LikeBridge());
        com.bytedance.sdk.bridge.d.a.a(new SearchRedDotBridge());
        com.bytedance.sdk.bridge.d.a.a(new FeedAutoPlayBridge());
        com.bytedance.sdk.bridge.d.a.a(new SettingSwitchBridge());
        // CoinUpdateModule supplies app.coin_update with protected privilege.
        com.bytedance.sdk.bridge.d.a.a(new CoinUpdateModule());
        com.bytedance.sdk.bridge.d.a.a(new RewardVideoBridge());
        com.bytedance.sdk.bridge.d.a.a(new VideoChannelBridge());
        com.bytedance.sdk.bridge.d.a.a(new OrderInfoBridge());
        com.bytedance.sdk.bridge.d.a.a(new DailyWatchDurationModule());
        com.bytedance.sdk.bridge.d.a.a(new AlipayAuthModule());
        com.bytedance.sdk.bridge.d.a.a(new FeedBridge());
        com.bytedance.sdk.bridge.d.a.a(new PushAuthBridge());
        com.bytedance.sdk.bridge.d.a.a(new AuthSettingBridge());
        com.bytedance.sdk.bridge.d.a.a(new MediaBridge());
        com.bytedance.sdk.bridge.d.a.a(new MedalShareBridge());
        com.bytedance.sdk.bridge.d.a.a(new FileUploadBridge());
        com.bytedance.sdk.bridge.d.a.a(new SignInBridge());
        com.bytedance.sdk.bridge.d.a.a(new WatchTaskBridge());
        com.bytedance.sdk.bridge.d.a.a(new HistoryDramaBridge());
        // Written with its full package name although it sits in this package; both spellings name
        // the same class.
        com.bytedance.sdk.bridge.d.a.a(new com.evsaria.android.m_web.bridge.WelfareEntranceBridge());
    }
}
