/*
 * Maps string call names to Java handler classes and builds reflective descriptors of their
 * handler methods when a name is requested. getSubscriberInfoMap fills the name-to-class table
 * once, resolves the requested name to a class, and runs that class's branch of
 * putSubscriberInfoMap. It then copies every descriptor built so far into the caller's map. Each
 * branch looks up one or more declared methods by exact parameter types, describes each parameter
 * with a BridgeParam2, and hands them to putSubscriberInfo, which groups them under one
 * SubscriberInfo per class. Both tables are static ConcurrentHashMaps, so registrations made
 * through one instance are visible to every other instance.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.evsaria.android.m_web.bridge.AlipayAuthModule;
import com.evsaria.android.m_web.bridge.AccountRefreshBridge;
import com.evsaria.android.m_web.bridge.AppAdBridge;
import com.evsaria.android.m_web.bridge.AppConfigModule;
import com.evsaria.android.m_web.bridge.AppInfoModule;
import com.evsaria.android.m_web.bridge.AppInstalledModule;
import com.evsaria.android.m_web.bridge.AppLogBridge;
import com.evsaria.android.m_web.bridge.AppRequestBridge;
import com.evsaria.android.m_web.bridge.AuthSettingBridge;
import com.evsaria.android.m_web.bridge.BackIconPositionBridge;
import com.evsaria.android.m_web.bridge.CalibrationTimeBridge;
import com.evsaria.android.m_web.bridge.CameraModule;
import com.evsaria.android.m_web.bridge.ChannelIdBridge;
import com.evsaria.android.m_web.bridge.CheckInBridge;
import com.evsaria.android.m_web.bridge.ClipboardBridge;
import com.evsaria.android.m_web.bridge.ClipboardBridge2;
import com.evsaria.android.m_web.bridge.CoinUpdateModule;
import com.evsaria.android.m_web.bridge.DailyWatchDurationModule;
import com.evsaria.android.m_web.bridge.DialogModule;
import com.evsaria.android.m_web.bridge.DisableSwipeBridge;
import com.evsaria.android.m_web.bridge.DownloadJsbBridge;
import com.evsaria.android.m_web.bridge.ExcitingAdBridge;
import com.evsaria.android.m_web.bridge.FeedAutoPlayBridge;
import com.evsaria.android.m_web.bridge.FeedBridge;
import com.evsaria.android.m_web.bridge.FetchModule;
import com.evsaria.android.m_web.bridge.FileUploadBridge;
import com.evsaria.android.m_web.bridge.FollowStatusBridge;
import com.evsaria.android.m_web.bridge.GalleryModule;
import com.evsaria.android.m_web.bridge.GodFollowBridge;
import com.evsaria.android.m_web.bridge.HistoryDramaBridge;
import com.evsaria.android.m_web.bridge.ImageBridge;
import com.evsaria.android.m_web.bridge.KeepScreenOnBridge;
import com.evsaria.android.m_web.bridge.LikeBridge;
import com.evsaria.android.m_web.bridge.LivePluginBridge;
import com.evsaria.android.m_web.bridge.LoginModule;
import com.evsaria.android.m_web.bridge.LogoutModule;
import com.evsaria.android.m_web.bridge.MedalShareBridge;
import com.evsaria.android.m_web.bridge.MediaBridge;
import com.evsaria.android.m_web.bridge.MessageBoxModule;
import com.evsaria.android.m_web.bridge.NetworkStateBridge;
import com.evsaria.android.m_web.bridge.NotchBridge;
import com.evsaria.android.m_web.bridge.OrderInfoBridge;
import com.evsaria.android.m_web.bridge.PayBridge;
import com.evsaria.android.m_web.bridge.PersonalizeAdBridge;
import com.evsaria.android.m_web.bridge.PostMessageBridge;
import com.evsaria.android.m_web.bridge.PushAuthBridge;
import com.evsaria.android.m_web.bridge.ReminderBridge;
import com.evsaria.android.m_web.bridge.ReportUserBridge;
import com.evsaria.android.m_web.bridge.RewardVideoBridge;
import com.evsaria.android.m_web.bridge.SearchRedDotBridge;
import com.evsaria.android.m_web.bridge.SettingSwitchBridge;
import com.evsaria.android.m_web.bridge.ShareAppBridge;
import com.evsaria.android.m_web.bridge.ShareBridge;
import com.evsaria.android.m_web.bridge.ShareBridge2;
import com.evsaria.android.m_web.bridge.SignInBridge;
import com.evsaria.android.m_web.bridge.StatusBarBridge;
import com.evsaria.android.m_web.bridge.StatusBarHeightBridge;
import com.evsaria.android.m_web.bridge.StorageBridge;
import com.evsaria.android.m_web.bridge.StoreBridge;
import com.evsaria.android.m_web.bridge.SwipeDisableBridge;
import com.evsaria.android.m_web.bridge.SwipeEnableBridge;
import com.evsaria.android.m_web.bridge.ThirdPartyAuthBridge;
import com.evsaria.android.m_web.bridge.ToastBridge;
import com.evsaria.android.m_web.bridge.UpdateBridge;
import com.evsaria.android.m_web.bridge.UserInfoModule;
import com.evsaria.android.m_web.bridge.VideoBridge;
import com.evsaria.android.m_web.bridge.VideoChannelBridge;
import com.evsaria.android.m_web.bridge.ViewCloseModule;
import com.evsaria.android.m_web.bridge.ViewOpenBridge;
import com.evsaria.android.m_web.bridge.ViewTabSwitchBridge;
import com.evsaria.android.m_web.bridge.VisibilityBridge;
import com.evsaria.android.m_web.bridge.WatchTaskBridge;
import com.evsaria.android.m_web.bridge.WebRightButtonBridge;
import com.evsaria.android.m_web.bridge.WelfareEntranceBridge;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements SubscriberIndex with no instance fields, so every instance reads and writes the same
 * two static tables. Descriptors built through one instance stay in place for later calls made
 * through any other.
 */
public class BridgeIndex_m_web implements SubscriberIndex {

    /**
     * Class to its SubscriberInfo, which collects one SubscriberMethod per call name of that
     * class. An entry appears only after that class's branch in putSubscriberInfoMap has run. A
     * branch whose method lookup fails removes its class's entry completely, including descriptors
     * that an earlier successful run had added.
     */
    private static Map<Class<?>, SubscriberInfo> sSubscriberInfoMap = new ConcurrentHashMap();
    /**
     * Call name to handler class, for example "app.getStorage" to StorageBridge. Several names can
     * map to one class: StorageBridge has three and AppAdBridge has five. Each name here must
     * equal the name that class's branch passes to putSubscriberInfo. Otherwise a lookup registers
     * the class but never under the requested name.
     */
    private static Map<String, Class<?>> sClassNameMap = new ConcurrentHashMap();


    // Registers every bridge method of the given class under its JS name.
    public void putSubscriberInfoMap(Class<?> clazz) {
        // Branches compare the argument with equals on exact Class objects. A subclass, or any
        // class not listed, falls through every branch and the call changes nothing. Every branch
        // follows the same steps: getDeclaredMethod with the exact parameter types, a BridgeParam2
        // array in the same order, then putSubscriberInfo.
        if (clazz.equals(NetworkStateBridge.class)) {
            try {
                // getDeclaredMethod searches only methods declared directly in this class, at any
                // access level, and not inherited ones. The types must match exactly, so int.class
                // and Integer.class are different here. If the handler's signature changes, this
                // list and the params array below must change together.
                Method method = NetworkStateBridge.class.getDeclaredMethod("getNetworkState", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                // Slot 0 is built with the one-argument constructor and lines up with the
                // IBridgeContext parameter. Every lookup in this file that takes a context lists
                // it first, so slot 0 is always the context slot in those branches.
                params[0] = new BridgeParam2(1);
                // Arguments are the class, the Method, the call name, an access string and a
                // thread string. This entry pairs "protected" with "SYNC". AppInfoModule below has
                // the same context-only shape but passes "ASYNC", so the thread string is chosen
                // per method and not derived from the parameters.
                putSubscriberInfo(NetworkStateBridge.class, method, "app.getNetworkState", "protected", "SYNC", params);
            } catch (NoSuchMethodException e) {
                // The exception is caught here and does not propagate. getSubscriberInfoMap
                // therefore still copies whatever other classes are already registered.
                e.printStackTrace();
                // Dropping the whole class entry means callers see no descriptor for this class
                // rather than a partial one. This also discards anything a previous successful
                // call had registered for it.
                sSubscriberInfoMap.remove(NetworkStateBridge.class);
            }
        } else if (clazz.equals(AppInfoModule.class)) {
            try {
                Method method = AppInfoModule.class.getDeclaredMethod("getAppInfo", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                // Same context-only layout as the network-state branch, but registered with the
                // "ASYNC" thread string.
                putSubscriberInfo(AppInfoModule.class, method, "app.getAppInfo", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(AppInfoModule.class);
            }
        } else if (clazz.equals(ReminderBridge.class)) {
            try {
                // Three handlers of one class are registered in sequence. Each one reuses the
                // method and params variables, and all of them share one try block.
                Method method = ReminderBridge.class.getDeclaredMethod("addReminderEvent", IBridgeContext.class, String.class, int.class, int.class, int.class);
                BridgeParam2[] params = new BridgeParam2[5];
                params[0] = new BridgeParam2(1);
                // Names and Java types pair by position. reminder_title is a String, and
                // reminder_time, duration_minutes and reminder_count are ints, matching
                // String.class and the three int.class entries in the lookup above. Every int
                // entry here passes 0 as the value after its name.
                params[1] = new BridgeParam2(0, String.class, "reminder_title", "", false);
                params[2] = new BridgeParam2(0, int.class, "reminder_time", 0, false);
                params[3] = new BridgeParam2(0, int.class, "duration_minutes", 0, false);
                params[4] = new BridgeParam2(0, int.class, "reminder_count", 0, false);
                putSubscriberInfo(ReminderBridge.class, method, "app.addReminderEvent", "protected", "ASYNC", params);
                // If this lookup failed, the catch below would remove the class entry and the
                // addReminderEvent descriptor just added would be lost with it. checkReminderEvent
                // would never be attempted.
                method = ReminderBridge.class.getDeclaredMethod("deleteReminderEvent", IBridgeContext.class, String.class);
                params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "reminder_title", "", false);
                // Delete and check use the same two-slot layout: context plus reminder_title.
                // Their descriptors differ only by call name and Method.
                putSubscriberInfo(ReminderBridge.class, method, "app.deleteReminderEvent", "protected", "ASYNC", params);
                method = ReminderBridge.class.getDeclaredMethod("checkReminderEvent", IBridgeContext.class, String.class);
                params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "reminder_title", "", false);
                putSubscriberInfo(ReminderBridge.class, method, "app.checkReminderEvent", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(ReminderBridge.class);
            }
        } else if (clazz.equals(ViewCloseModule.class)) {
            try {
                Method method = ViewCloseModule.class.getDeclaredMethod("close", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                // Registered with the "public" access string, unlike most entries in this file,
                // which pass "protected".
                putSubscriberInfo(ViewCloseModule.class, method, "view.close", "public", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(ViewCloseModule.class);
            }
        } else if (clazz.equals(WatchTaskBridge.class)) {
            try {
                // The Java method name finishWatchDrama differs from the call name
                // "view.finishWatchShortplayTask". Lookups go by the call name string, so renaming
                // the Java method only affects the getDeclaredMethod argument here.
                Method method = WatchTaskBridge.class.getDeclaredMethod("finishWatchDrama", IBridgeContext.class, String.class, int.class);
                BridgeParam2[] params = new BridgeParam2[3];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "task_key", "", false);
                // task_key is a String and duration is an int, in the same order as String.class
                // and int.class in the lookup.
                params[2] = new BridgeParam2(0, int.class, "duration", 0, false);
                putSubscriberInfo(WatchTaskBridge.class, method, "view.finishWatchShortplayTask", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(WatchTaskBridge.class);
            }
        } else if (clazz.equals(PersonalizeAdBridge.class)) {
            try {
                Method method = PersonalizeAdBridge.class.getDeclaredMethod("updatePersonalizeAdStatus", IBridgeContext.class, int.class);
                BridgeParam2[] params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                // The parameter is an int named "on", not a boolean. A handler change to boolean
                // would need boolean.class in both the lookup and this entry.
                params[1] = new BridgeParam2(0, int.class, "on", 0, false);
                // "switchPersAds" has no dotted prefix, unlike most call names. The name-to-class
                // table uses this exact string, so the two must stay identical.
                putSubscriberInfo(PersonalizeAdBridge.class, method, "switchPersAds", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(PersonalizeAdBridge.class);
            }
        } else if (clazz.equals(ThirdPartyAuthBridge.class)) {
            try {
                // One String parameter, platform, after the context.
                Method method = ThirdPartyAuthBridge.class.getDeclaredMethod("thirdAuth", IBridgeContext.class, String.class);
                BridgeParam2[] params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "platform", "", false);
                putSubscriberInfo(ThirdPartyAuthBridge.class, method, "app.thirdPartyAuth", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(ThirdPartyAuthBridge.class);
            }
        } else if (clazz.equals(AppLogBridge.class)) {
            try {
                // This AppLogBridge is the one imported from the bridge package. The other class
                // of the same simple name is handled further down by its fully qualified name.
                Method method = AppLogBridge.class.getDeclaredMethod("sendLog", IBridgeContext.class, String.class, JSONObject.class);
                BridgeParam2[] params = new BridgeParam2[3];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "eventName", "", false);
                // JSONObject entries in this file pass null as the value after the name, where
                // String entries pass "" and int entries 0.
                params[2] = new BridgeParam2(0, JSONObject.class, "params", null, false);
                putSubscriberInfo(AppLogBridge.class, method, "app.sendLog", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(AppLogBridge.class);
            }
        } else if (clazz.equals(WebRightButtonBridge.class)) {
            try {
                // Five parameters follow the context: three Strings (url, imageName, bundleName)
                // then two ints (width, paddingRight). That makes six slots, matching the six
                // types in the lookup.
                Method method = WebRightButtonBridge.class.getDeclaredMethod("showRightButton", IBridgeContext.class, String.class, String.class, String.class, int.class, int.class);
                BridgeParam2[] params = new BridgeParam2[6];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "url", "", false);
                params[2] = new BridgeParam2(0, String.class, "imageName", "", false);
                params[3] = new BridgeParam2(0, String.class, "bundleName", "", false);
                params[4] = new BridgeParam2(0, int.class, "width", 0, false);
                params[5] = new BridgeParam2(0, int.class, "paddingRight", 0, false);
                // Registered with the "SYNC" thread string.
                putSubscriberInfo(WebRightButtonBridge.class, method, "view.showRightButton", "protected", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(WebRightButtonBridge.class);
            }
        } else if (clazz.equals(StatusBarHeightBridge.class)) {
            try {
                // The Java method statusBarHeight is exposed as "app.getStatusBarHeight".
                Method method = StatusBarHeightBridge.class.getDeclaredMethod("statusBarHeight", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(StatusBarHeightBridge.class, method, "app.getStatusBarHeight", "protected", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(StatusBarHeightBridge.class);
            }
        } else if (clazz.equals(GodFollowBridge.class)) {
            try {
                Method method = GodFollowBridge.class.getDeclaredMethod("followSwitch", IBridgeContext.class, boolean.class);
                BridgeParam2[] params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                // The name "switch" is a Java keyword, but it is fine here because it is only a
                // string value. The Java parameter is a boolean.
                params[1] = new BridgeParam2(0, boolean.class, "switch", false, false);
                putSubscriberInfo(GodFollowBridge.class, method, "action.godFollowSwitch", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(GodFollowBridge.class);
            }
        } else if (clazz.equals(RewardVideoBridge.class)) {
            try {
                // Parameter order is String, int, boolean. The params array repeats that order:
                // task_key, rit, isPreload.
                Method method = RewardVideoBridge.class.getDeclaredMethod("openRewardVideo", IBridgeContext.class, String.class, int.class, boolean.class);
                BridgeParam2[] params = new BridgeParam2[4];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "task_key", "", false);
                params[2] = new BridgeParam2(0, int.class, "rit", 0, false);
                params[3] = new BridgeParam2(0, boolean.class, "isPreload", false, false);
                putSubscriberInfo(RewardVideoBridge.class, method, "view.open_reward_video", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(RewardVideoBridge.class);
            }
        } else if (clazz.equals(UpdateBridge.class)) {
            try {
                // A context-only handler registered as "app.showUpdateModal".
                Method method = UpdateBridge.class.getDeclaredMethod("showUpdate", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(UpdateBridge.class, method, "app.showUpdateModal", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(UpdateBridge.class);
            }
        } else if (clazz.equals(CheckInBridge.class)) {
            try {
                // One int, check_in_scene, after the context.
                Method method = CheckInBridge.class.getDeclaredMethod("triggerCheckIn", IBridgeContext.class, int.class);
                BridgeParam2[] params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, int.class, "check_in_scene", 0, false);
                putSubscriberInfo(CheckInBridge.class, method, "app.triggerCheckIn", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(CheckInBridge.class);
            }
        } else if (clazz.equals(DownloadJsbBridge.class)) {
            try {
                // The first named parameter url is a JSONArray, not a String. This is followed by
                // an int, a JSONObject and three Strings, for seven slots in all including the
                // context.
                Method method = DownloadJsbBridge.class.getDeclaredMethod("download", IBridgeContext.class, JSONArray.class, int.class, JSONObject.class, String.class, String.class, String.class);
                BridgeParam2[] params = new BridgeParam2[7];
                params[0] = new BridgeParam2(1);
                // JSONArray entries pass null as their value, like JSONObject entries.
                params[1] = new BridgeParam2(0, JSONArray.class, "url", null, false);
                params[2] = new BridgeParam2(0, int.class, "type", 0, false);
                params[3] = new BridgeParam2(0, JSONObject.class, "config", null, false);
                params[4] = new BridgeParam2(0, String.class, "enter_from", "", false);
                params[5] = new BridgeParam2(0, String.class, "name", "", false);
                params[6] = new BridgeParam2(0, String.class, "task_id", "", false);
                putSubscriberInfo(DownloadJsbBridge.class, method, "app.download", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(DownloadJsbBridge.class);
            }
        } else if (clazz.equals(WelfareEntranceBridge.class)) {
            try {
                // A context-only handler registered under a name identical to its Java method name
                // plus the "view." prefix.
                Method method = WelfareEntranceBridge.class.getDeclaredMethod("getWelfareEntranceClickTimeStamp", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(WelfareEntranceBridge.class, method, "view.getWelfareEntranceClickTimeStamp", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(WelfareEntranceBridge.class);
            }
        } else if (clazz.equals(GalleryModule.class)) {
            try {
                // Seven slots: context, JSONArray images, boolean can_download, int index, then
                // three Strings.
                Method method = GalleryModule.class.getDeclaredMethod("gallery", IBridgeContext.class, JSONArray.class, boolean.class, int.class, String.class, String.class, String.class);
                BridgeParam2[] params = new BridgeParam2[7];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, JSONArray.class, "images", null, false);
                // can_download passes true here. isMultiSelect in the file-upload branch is the
                // other boolean entry that passes true. ShareBridge's own can_download entry
                // passes false, so the same name carries a different value per handler.
                params[2] = new BridgeParam2(0, boolean.class, "can_download", true, false);
                params[3] = new BridgeParam2(0, int.class, "index", 0, false);
                params[4] = new BridgeParam2(0, String.class, "gd_ext_json", "", false);
                params[5] = new BridgeParam2(0, String.class, "item_id", "", false);
                params[6] = new BridgeParam2(0, String.class, "comment_id", "", false);
                putSubscriberInfo(GalleryModule.class, method, "app.gallery", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(GalleryModule.class);
            }
        } else if (clazz.equals(PushAuthBridge.class)) {
            try {
                // The Java method is named openFeed while the call name concerns push
                // authorization. FeedBridge also declares an openFeed with a different signature.
                // getDeclaredMethod is scoped to one class, so the two never clash.
                Method method = PushAuthBridge.class.getDeclaredMethod("openFeed", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(PushAuthBridge.class, method, "app.checkPushAuthStatus", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(PushAuthBridge.class);
            }
        } else if (clazz.equals(DailyWatchDurationModule.class)) {
            try {
                // A context-only handler registered as "app.getDailyWatchDuration".
                Method method = DailyWatchDurationModule.class.getDeclaredMethod("getDailyWatchDuration", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(DailyWatchDurationModule.class, method, "app.getDailyWatchDuration", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(DailyWatchDurationModule.class);
            }
        } else if (clazz.equals(AppRequestBridge.class)) {
            try {
                // Same parameter layout as FetchModule's fetch: url and method as Strings, then
                // params, data and header as JSONObjects. The two differ only by class and call
                // name.
                Method method = AppRequestBridge.class.getDeclaredMethod("request", IBridgeContext.class, String.class, String.class, JSONObject.class, JSONObject.class, JSONObject.class);
                BridgeParam2[] params = new BridgeParam2[6];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "url", "", false);
                params[2] = new BridgeParam2(0, String.class, "method", "", false);
                params[3] = new BridgeParam2(0, JSONObject.class, "params", null, false);
                params[4] = new BridgeParam2(0, JSONObject.class, "data", null, false);
                params[5] = new BridgeParam2(0, JSONObject.class, "header", null, false);
                putSubscriberInfo(AppRequestBridge.class, method, "app.request", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(AppRequestBridge.class);
            }
        } else if (clazz.equals(ChannelIdBridge.class)) {
            try {
                // Registered with "public" access and the "SYNC" thread string.
                Method method = ChannelIdBridge.class.getDeclaredMethod("currentChannelId", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(ChannelIdBridge.class, method, "app.currentChannelId", "public", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(ChannelIdBridge.class);
            }
        } else if (clazz.equals(ShareBridge2.class)) {
            try {
                // ShareBridge2 and ImageBridge both declare addImage(IBridgeContext). Which call
                // name it gets depends on the class: here "app.ShareSnapShot", and "app.pickImage"
                // for ImageBridge.
                Method method = ShareBridge2.class.getDeclaredMethod("addImage", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(ShareBridge2.class, method, "app.ShareSnapShot", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(ShareBridge2.class);
            }
        } else if (clazz.equals(ClipboardBridge2.class)) {
            try {
                // A context-only handler. The name matches the Java method with the "app." prefix.
                Method method = ClipboardBridge2.class.getDeclaredMethod("getTextFromClipboard", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(ClipboardBridge2.class, method, "app.getTextFromClipboard", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(ClipboardBridge2.class);
            }
        } else if (clazz.equals(VideoBridge.class)) {
            try {
                // The ten types in the lookup give ten slots: 1 context plus 9 named parameters
                // (video, auto_close, enter_from, bg_color, bg_img, bg_scale_type,
                // disable_fullscreen, support_download, video_download_model).
                Method method = VideoBridge.class.getDeclaredMethod("playVideo", IBridgeContext.class, JSONObject.class, boolean.class, String.class, String.class, String.class, int.class, boolean.class, boolean.class, JSONObject.class);
                BridgeParam2[] params = new BridgeParam2[10];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, JSONObject.class, "video", null, false);
                params[2] = new BridgeParam2(0, boolean.class, "auto_close", false, false);
                params[3] = new BridgeParam2(0, String.class, "enter_from", "", false);
                params[4] = new BridgeParam2(0, String.class, "bg_color", "", false);
                params[5] = new BridgeParam2(0, String.class, "bg_img", "", false);
                params[6] = new BridgeParam2(0, int.class, "bg_scale_type", 0, false);
                params[7] = new BridgeParam2(0, boolean.class, "disable_fullscreen", false, false);
                params[8] = new BridgeParam2(0, boolean.class, "support_download", false, false);
                // The second JSONObject entry, video_download_model, also passes null as its
                // value.
                params[9] = new BridgeParam2(0, JSONObject.class, "video_download_model", null, false);
                // Registered with the "SYNC" thread string.
                putSubscriberInfo(VideoBridge.class, method, "app.playVideo", "protected", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(VideoBridge.class);
            }
        } else if (clazz.equals(ViewTabSwitchBridge.class)) {
            try {
                // The Java method enableSwipe is exposed as "view.enableTabSwitch".
                // DisableSwipeBridge below supplies the matching "view.disableTabSwitch".
                Method method = ViewTabSwitchBridge.class.getDeclaredMethod("enableSwipe", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(ViewTabSwitchBridge.class, method, "view.enableTabSwitch", "protected", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(ViewTabSwitchBridge.class);
            }
        } else if (clazz.equals(DisableSwipeBridge.class)) {
            try {
                // The Java method disableSwipe is exposed as "view.disableTabSwitch" with the
                // "SYNC" thread string.
                Method method = DisableSwipeBridge.class.getDeclaredMethod("disableSwipe", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(DisableSwipeBridge.class, method, "view.disableTabSwitch", "protected", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(DisableSwipeBridge.class);
            }
        } else if (clazz.equals(HistoryDramaBridge.class)) {
            try {
                // A context-only handler registered as "view.getHistoryDramaInfo".
                Method method = HistoryDramaBridge.class.getDeclaredMethod("getHistoryDramaInfo", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(HistoryDramaBridge.class, method, "view.getHistoryDramaInfo", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(HistoryDramaBridge.class);
            }
        } else if (clazz.equals(MediaBridge.class)) {
            try {
                // Three String parameters (dataURL, filename, extension) after the context,
                // registered under the "media." prefix.
                Method method = MediaBridge.class.getDeclaredMethod("storagePhoto", IBridgeContext.class, String.class, String.class, String.class);
                BridgeParam2[] params = new BridgeParam2[4];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "dataURL", "", false);
                params[2] = new BridgeParam2(0, String.class, "filename", "", false);
                params[3] = new BridgeParam2(0, String.class, "extension", "", false);
                putSubscriberInfo(MediaBridge.class, method, "media.storagePhoto", "protected", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(MediaBridge.class);
            }
        } else if (clazz.equals(SettingSwitchBridge.class)) {
            try {
                // Parameter order is boolean isOn, then ints type, section and row. The params
                // array below keeps the same positions.
                Method method = SettingSwitchBridge.class.getDeclaredMethod("clickSettingSwitch", IBridgeContext.class, boolean.class, int.class, int.class, int.class);
                BridgeParam2[] params = new BridgeParam2[5];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, boolean.class, "isOn", false, false);
                params[2] = new BridgeParam2(0, int.class, "type", 0, false);
                params[3] = new BridgeParam2(0, int.class, "section", 0, false);
                params[4] = new BridgeParam2(0, int.class, "row", 0, false);

                // Registered with "public" access and the "SYNC" thread string.
                putSubscriberInfo(SettingSwitchBridge.class, method, "action.clickSettingSwitch", "public", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(SettingSwitchBridge.class);
            }
        } else if (clazz.equals(AppAdBridge.class)) {
            try {
                // Each of the five AppAdBridge handlers takes one JSONObject under the same name
                // "__all_params__". They differ only in Java method and call name, and all five
                // share this try.
                Method method = AppAdBridge.class.getDeclaredMethod("subscribeAppAd", IBridgeContext.class, JSONObject.class);
                BridgeParam2[] params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, JSONObject.class, "__all_params__", null, false);
                putSubscriberInfo(AppAdBridge.class, method, "subscribe_app_ad", "protected", "ASYNC", params);
                method = AppAdBridge.class.getDeclaredMethod("unsubscribeAppAd", IBridgeContext.class, JSONObject.class);
                params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, JSONObject.class, "__all_params__", null, false);
                putSubscriberInfo(AppAdBridge.class, method, "unsubscribe_app_ad", "protected", "ASYNC", params);
                // If this lookup or a later one failed, the catch would remove the class entry.
                // That would erase subscribe, unsubscribe and download as well, and the rest of
                // the block would be skipped.
                method = AppAdBridge.class.getDeclaredMethod("downloadAppAd", IBridgeContext.class, JSONObject.class);
                params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, JSONObject.class, "__all_params__", null, false);
                putSubscriberInfo(AppAdBridge.class, method, "download_app_ad", "protected", "ASYNC", params);
                method = AppAdBridge.class.getDeclaredMethod("cancelAppAd", IBridgeContext.class, JSONObject.class);
                params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, JSONObject.class, "__all_params__", null, false);
                putSubscriberInfo(AppAdBridge.class, method, "cancel_download_app_ad", "protected", "ASYNC", params);
                method = AppAdBridge.class.getDeclaredMethod("managementListAppAd", IBridgeContext.class, JSONObject.class);
                params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, JSONObject.class, "__all_params__", null, false);
                // The last of the five names: "download_management_list_app_ad" maps to
                // managementListAppAd.
                putSubscriberInfo(AppAdBridge.class, method, "download_management_list_app_ad", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(AppAdBridge.class);
            }
        } else if (clazz.equals(ClipboardBridge.class)) {
            try {
                // The method takes both a named String content and a JSONObject under
                // "__all_params__", in that order.
                Method method = ClipboardBridge.class.getDeclaredMethod("setClipboardDataBridge", IBridgeContext.class, String.class, JSONObject.class);
                BridgeParam2[] params = new BridgeParam2[3];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "content", "", false);
                params[2] = new BridgeParam2(0, JSONObject.class, "__all_params__", null, false);
                // Registered under the "device." prefix with the "SYNC" thread string.
                putSubscriberInfo(ClipboardBridge.class, method, "device.setClipboardData", "protected", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(ClipboardBridge.class);
            }
        } else if (clazz.equals(ToastBridge.class)) {
            try {
                // Two Strings, message and text, are followed by a long delay.
                Method method = ToastBridge.class.getDeclaredMethod("toast", IBridgeContext.class, String.class, String.class, long.class);
                BridgeParam2[] params = new BridgeParam2[4];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "message", "", false);
                params[2] = new BridgeParam2(0, String.class, "text", "", false);
                // 0L is a long literal, matching the long.class entry, while int entries in this
                // file use 0.
                params[3] = new BridgeParam2(0, long.class, "delay", 0L, false);
                putSubscriberInfo(ToastBridge.class, method, "app.toast", "protected", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(ToastBridge.class);
            }
        } else if (clazz.equals(DialogModule.class)) {
            try {
                // One JSONObject, dialogParam, after the context.
                Method method = DialogModule.class.getDeclaredMethod("showDialog", IBridgeContext.class, JSONObject.class);
                BridgeParam2[] params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, JSONObject.class, "dialogParam", null, false);
                putSubscriberInfo(DialogModule.class, method, "app.showDialog", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(DialogModule.class);
            }
        } else if (clazz.equals(ImageBridge.class)) {
            try {
                // The same Java signature addImage(IBridgeContext) as ShareBridge2, registered
                // here as "app.pickImage".
                Method method = ImageBridge.class.getDeclaredMethod("addImage", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(ImageBridge.class, method, "app.pickImage", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(ImageBridge.class);
            }
        } else if (clazz.equals(ViewOpenBridge.class)) {
            try {
                // A JSONObject under "__all_params__" comes first, then two Strings, gd_ext_json
                // and image.
                Method method = ViewOpenBridge.class.getDeclaredMethod("open", IBridgeContext.class, JSONObject.class, String.class, String.class);
                BridgeParam2[] params = new BridgeParam2[4];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, JSONObject.class, "__all_params__", null, false);
                params[2] = new BridgeParam2(0, String.class, "gd_ext_json", "", false);
                params[3] = new BridgeParam2(0, String.class, "image", "", false);
                putSubscriberInfo(ViewOpenBridge.class, method, "view.open", "protected", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(ViewOpenBridge.class);
            }
        } else if (clazz.equals(com.evsaria.android.base.applog.AppLogBridge.class)) {
            try {
                // The fully qualified name is required because the simple name AppLogBridge is
                // already imported from the bridge package. This class's sendLog takes a single
                // JSONObject and is registered as "app.sendLogV3", separate from "app.sendLog".
                Method method = com.evsaria.android.base.applog.AppLogBridge.class.getDeclaredMethod("sendLog", IBridgeContext.class, JSONObject.class);
                BridgeParam2[] params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, JSONObject.class, "__all_params__", null, false);
                putSubscriberInfo(com.evsaria.android.base.applog.AppLogBridge.class, method, "app.sendLogV3", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(com.evsaria.android.base.applog.AppLogBridge.class);
            }
        } else if (clazz.equals(LogoutModule.class)) {
            try {
                // Same layout as LoginModule's login (context plus gd_ext_json), but logout is
                // "protected" where login is "public".
                Method method = LogoutModule.class.getDeclaredMethod("logout", IBridgeContext.class, String.class);
                BridgeParam2[] params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "gd_ext_json", "", false);
                putSubscriberInfo(LogoutModule.class, method, "app.logout", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(LogoutModule.class);
            }
        } else if (clazz.equals(FeedBridge.class)) {
            try {
                // Parameter order is String schema, int feed_count, long cursor, then Strings
                // channel_extra and title. The long entry passes 0L.
                Method method = FeedBridge.class.getDeclaredMethod("openFeed", IBridgeContext.class, String.class, int.class, long.class, String.class, String.class);
                BridgeParam2[] params = new BridgeParam2[6];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "schema", "", false);
                params[2] = new BridgeParam2(0, int.class, "feed_count", 0, false);
                params[3] = new BridgeParam2(0, long.class, "cursor", 0L, false);
                params[4] = new BridgeParam2(0, String.class, "channel_extra", "", false);
                params[5] = new BridgeParam2(0, String.class, "title", "", false);
                putSubscriberInfo(FeedBridge.class, method, "view.openFeed", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(FeedBridge.class);
            }
        } else if (clazz.equals(PayBridge.class)) {
            try {
                // Two JSONObjects, data and res, after the context.
                Method method = PayBridge.class.getDeclaredMethod("pay", IBridgeContext.class, JSONObject.class, JSONObject.class);
                BridgeParam2[] params = new BridgeParam2[3];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, JSONObject.class, "data", null, false);
                params[2] = new BridgeParam2(0, JSONObject.class, "res", null, false);
                putSubscriberInfo(PayBridge.class, method, "app.pay", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(PayBridge.class);
            }
        } else if (clazz.equals(VideoChannelBridge.class)) {
            try {
                // The Java method openRewardVideo here takes a single String and is exposed as
                // "view.open_video_channel". RewardVideoBridge has a method of the same name with
                // a different signature, but the lookups are per class.
                Method method = VideoChannelBridge.class.getDeclaredMethod("openRewardVideo", IBridgeContext.class, String.class);
                BridgeParam2[] params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "schema", "", false);
                putSubscriberInfo(VideoChannelBridge.class, method, "view.open_video_channel", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(VideoChannelBridge.class);
            }
        } else if (clazz.equals(ExcitingAdBridge.class)) {
            try {
                // Parameter order is String ad_from, String creator_id, int rit, boolean
                // isPreload.
                Method method = ExcitingAdBridge.class.getDeclaredMethod("openExcitingAd", IBridgeContext.class, String.class, String.class, int.class, boolean.class);
                BridgeParam2[] params = new BridgeParam2[5];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "ad_from", "", false);
                params[2] = new BridgeParam2(0, String.class, "creator_id", "", false);
                params[3] = new BridgeParam2(0, int.class, "rit", 0, false);
                params[4] = new BridgeParam2(0, boolean.class, "isPreload", false, false);
                putSubscriberInfo(ExcitingAdBridge.class, method, "app.openExcitingAd", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(ExcitingAdBridge.class);
            }
        } else if (clazz.equals(PostMessageBridge.class)) {
            try {
                // A String type followed by a JSONObject data.
                Method method = PostMessageBridge.class.getDeclaredMethod("postMessageToNative", IBridgeContext.class, String.class, JSONObject.class);
                BridgeParam2[] params = new BridgeParam2[3];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "type", "", false);
                params[2] = new BridgeParam2(0, JSONObject.class, "data", null, false);
                putSubscriberInfo(PostMessageBridge.class, method, "app.postMessageToNative", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(PostMessageBridge.class);
            }
        } else if (clazz.equals(SearchRedDotBridge.class)) {
            try {
                // Two context-only handlers of one class share this try. If the second lookup
                // failed, the first descriptor would be removed along with it.
                Method method = SearchRedDotBridge.class.getDeclaredMethod("clickSearchPageRedDot", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(SearchRedDotBridge.class, method, "view.clickSearchPageRedDot", "protected", "ASYNC", params);
                method = SearchRedDotBridge.class.getDeclaredMethod("getSearchPageRedDotState", IBridgeContext.class);
                params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(SearchRedDotBridge.class, method, "view.getSearchPageRedDotState", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(SearchRedDotBridge.class);
            }
        } else if (clazz.equals(CoinUpdateModule.class)) {
            try {
                // The Java method is named open, like ViewOpenBridge's, but takes one int (coins)
                // and is exposed as "app.coin_update".
                Method method = CoinUpdateModule.class.getDeclaredMethod("open", IBridgeContext.class, int.class);
                BridgeParam2[] params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, int.class, "coins", 0, false);
                putSubscriberInfo(CoinUpdateModule.class, method, "app.coin_update", "protected", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(CoinUpdateModule.class);
            }
        } else if (clazz.equals(SwipeDisableBridge.class)) {
            try {
                // SwipeDisableBridge and SwipeEnableBridge both declare
                // setSwipeEnable(IBridgeContext). The class alone decides the call name:
                // "view.setSwipeDisabled" here and "view.setSwipeEnabled" for the other.
                Method method = SwipeDisableBridge.class.getDeclaredMethod("setSwipeEnable", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(SwipeDisableBridge.class, method, "view.setSwipeDisabled", "public", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(SwipeDisableBridge.class);
            }
        } else if (clazz.equals(LivePluginBridge.class)) {
            try {
                // Registered with "public" access and the "SYNC" thread string.
                Method method = LivePluginBridge.class.getDeclaredMethod("isLivePluginReady", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(LivePluginBridge.class, method, "app.isLivePluginReady", "public", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(LivePluginBridge.class);
            }
        } else if (clazz.equals(KeepScreenOnBridge.class)) {
            try {
                // One int, status, registered with "public" access but the "ASYNC" thread string.
                Method method = KeepScreenOnBridge.class.getDeclaredMethod("keepScreenOn", IBridgeContext.class, int.class);
                BridgeParam2[] params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, int.class, "status", 0, false);
                putSubscriberInfo(KeepScreenOnBridge.class, method, "app.keepScreenOn", "public", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(KeepScreenOnBridge.class);
            }
        } else if (clazz.equals(ShareBridge.class)) {
            try {
                // Fifteen slots: the context plus fourteen named parameters. The array positions 1
                // to 14 follow the type list in this lookup one for one, for example position 8 is
                // int cell_type and positions 11 and 12 are the two JSONArrays.
                Method method = ShareBridge.class.getDeclaredMethod("showSharePanel", IBridgeContext.class, boolean.class, String.class, String.class, String.class, boolean.class, String.class, String.class, int.class, String.class, boolean.class, JSONArray.class, JSONArray.class, boolean.class, String.class);
                BridgeParam2[] params = new BridgeParam2[15];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, boolean.class, "is_gif", false, false);
                params[2] = new BridgeParam2(0, String.class, "large_image_url", "", false);
                params[3] = new BridgeParam2(0, String.class, "url", "", false);
                params[4] = new BridgeParam2(0, String.class, "video_download_url", "", false);
                params[5] = new BridgeParam2(0, boolean.class, "is_favorite", false, false);
                params[6] = new BridgeParam2(0, String.class, "search_content", "", false);
                params[7] = new BridgeParam2(0, String.class, "item_id", "", false);
                params[8] = new BridgeParam2(0, int.class, "cell_type", 0, false);
                params[9] = new BridgeParam2(0, String.class, "share_model", "", false);
                params[10] = new BridgeParam2(0, boolean.class, "can_download", false, false);
                params[11] = new BridgeParam2(0, JSONArray.class, "video_download_urls", null, false);
                params[12] = new BridgeParam2(0, JSONArray.class, "video_god_comment_urls", null, false);
                params[13] = new BridgeParam2(0, boolean.class, "no_send_log", false, false);
                params[14] = new BridgeParam2(0, String.class, "gd_ext_json", "", false);
                putSubscriberInfo(ShareBridge.class, method, "app.showSharePanel", "protected", "ASYNC", params);
                // This second handler of the same class reuses the variables. A failed lookup here
                // would also remove the "app.showSharePanel" descriptor registered just above.
                method = ShareBridge.class.getDeclaredMethod("shareToPlatform", IBridgeContext.class, String.class, String.class);
                params = new BridgeParam2[3];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "platform", "", false);
                params[2] = new BridgeParam2(0, String.class, "share_model", "", false);
                putSubscriberInfo(ShareBridge.class, method, "app.shareVideoToPlatform", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(ShareBridge.class);
            }
        } else if (clazz.equals(AppInstalledModule.class)) {
            try {
                // Two Strings, pkg_name and open_url, registered with the "SYNC" thread string.
                Method method = AppInstalledModule.class.getDeclaredMethod("checkAppInstalled", IBridgeContext.class, String.class, String.class);
                BridgeParam2[] params = new BridgeParam2[3];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "pkg_name", "", false);
                params[2] = new BridgeParam2(0, String.class, "open_url", "", false);
                putSubscriberInfo(AppInstalledModule.class, method, "app.checkAppInstalled", "protected", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(AppInstalledModule.class);
            }
        } else if (clazz.equals(AuthSettingBridge.class)) {
            try {
                // One String, authType, after the context.
                Method method = AuthSettingBridge.class.getDeclaredMethod("openAuthSetting", IBridgeContext.class, String.class);
                BridgeParam2[] params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "authType", "", false);
                putSubscriberInfo(AuthSettingBridge.class, method, "app.openAuthSetting", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(AuthSettingBridge.class);
            }
        } else if (clazz.equals(FeedAutoPlayBridge.class)) {
            try {
                // A context-only handler registered as "view.getFeedAutoPlay".
                Method method = FeedAutoPlayBridge.class.getDeclaredMethod("getFeedAutoPlay", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(FeedAutoPlayBridge.class, method, "view.getFeedAutoPlay", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(FeedAutoPlayBridge.class);
            }
        } else if (clazz.equals(LikeBridge.class)) {
            try {
                // Parameter order is boolean like, String item_id, int cell_type. The call name
                // "action.likeStatus" differs from the Java method name likeOrUnlike.
                Method method = LikeBridge.class.getDeclaredMethod("likeOrUnlike", IBridgeContext.class, boolean.class, String.class, int.class);
                BridgeParam2[] params = new BridgeParam2[4];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, boolean.class, "like", false, false);
                params[2] = new BridgeParam2(0, String.class, "item_id", "", false);
                params[3] = new BridgeParam2(0, int.class, "cell_type", 0, false);
                putSubscriberInfo(LikeBridge.class, method, "action.likeStatus", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(LikeBridge.class);
            }
        } else if (clazz.equals(LoginModule.class)) {
            try {
                // One String, gd_ext_json, registered with "public" access.
                Method method = LoginModule.class.getDeclaredMethod("login", IBridgeContext.class, String.class);
                BridgeParam2[] params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "gd_ext_json", "", false);
                putSubscriberInfo(LoginModule.class, method, "app.login", "public", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(LoginModule.class);
            }
        } else if (clazz.equals(StoreBridge.class)) {
            try {
                // The Java method gotoStore is exposed as "app.goToStore", with different
                // capitalization. The string is what lookups match on.
                Method method = StoreBridge.class.getDeclaredMethod("gotoStore", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(StoreBridge.class, method, "app.goToStore", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(StoreBridge.class);
            }
        } else if (clazz.equals(MedalShareBridge.class)) {
            try {
                // An int from comes first, then six Strings, for eight slots in all including the
                // context.
                Method method = MedalShareBridge.class.getDeclaredMethod("showShareDialog", IBridgeContext.class, int.class, String.class, String.class, String.class, String.class, String.class, String.class);
                BridgeParam2[] params = new BridgeParam2[8];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, int.class, "from", 0, false);
                params[2] = new BridgeParam2(0, String.class, "share_url", "", false);
                params[3] = new BridgeParam2(0, String.class, "title", "", false);
                params[4] = new BridgeParam2(0, String.class, "content", "", false);
                params[5] = new BridgeParam2(0, String.class, "other_desc", "", false);
                params[6] = new BridgeParam2(0, String.class, "image_url", "", false);
                params[7] = new BridgeParam2(0, String.class, "platforms", "", false);
                putSubscriberInfo(MedalShareBridge.class, method, "app.showMedalShare", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(MedalShareBridge.class);
            }
        } else if (clazz.equals(AppConfigModule.class)) {
            try {
                // A single JSONObject under "__all_params__", registered with "public" access.
                Method method = AppConfigModule.class.getDeclaredMethod("config", IBridgeContext.class, JSONObject.class);
                BridgeParam2[] params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, JSONObject.class, "__all_params__", null, false);
                putSubscriberInfo(AppConfigModule.class, method, "app.config", "public", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(AppConfigModule.class);
            }
        } else if (clazz.equals(CalibrationTimeBridge.class)) {
            try {
                // A context-only handler registered as "app.getCalibrationTime".
                Method method = CalibrationTimeBridge.class.getDeclaredMethod("getCalibrationTime", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(CalibrationTimeBridge.class, method, "app.getCalibrationTime", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(CalibrationTimeBridge.class);
            }
        } else if (clazz.equals(NotchBridge.class)) {
            try {
                // A context-only handler registered with the "SYNC" thread string.
                Method method = NotchBridge.class.getDeclaredMethod("hasNotch", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(NotchBridge.class, method, "app.hasNotch", "protected", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(NotchBridge.class);
            }
        } else if (clazz.equals(FileUploadBridge.class)) {
            try {
                // Nine slots: context, Strings mode and type, boolean isMultiSelect, int
                // maxSelectNum, three Strings, then JSONObject cspConfig.
                Method method = FileUploadBridge.class.getDeclaredMethod("selectAndUploadFile", IBridgeContext.class, String.class, String.class, boolean.class, int.class, String.class, String.class, String.class, JSONObject.class);
                BridgeParam2[] params = new BridgeParam2[9];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "mode", "", false);
                params[2] = new BridgeParam2(0, String.class, "type", "", false);
                params[3] = new BridgeParam2(0, boolean.class, "isMultiSelect", true, false);
                // maxSelectNum passes 9, and isMultiSelect above passes true. These are the
                // entries in this branch whose values differ from the usual 0, "", false or null.
                params[4] = new BridgeParam2(0, int.class, "maxSelectNum", 9, false);
                params[5] = new BridgeParam2(0, String.class, "maxFileSize", "", false);
                params[6] = new BridgeParam2(0, String.class, "uploadUrl", "", false);
                params[7] = new BridgeParam2(0, String.class, "env", "", false);
                params[8] = new BridgeParam2(0, JSONObject.class, "cspConfig", null, false);
                // The call name "cspSelectAndUploadFile" has no dotted prefix.
                putSubscriberInfo(FileUploadBridge.class, method, "cspSelectAndUploadFile", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(FileUploadBridge.class);
            }
        } else if (clazz.equals(FetchModule.class)) {
            try {
                // Same layout as AppRequestBridge's request, registered as "app.fetch".
                Method method = FetchModule.class.getDeclaredMethod("fetch", IBridgeContext.class, String.class, String.class, JSONObject.class, JSONObject.class, JSONObject.class);
                BridgeParam2[] params = new BridgeParam2[6];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "url", "", false);
                params[2] = new BridgeParam2(0, String.class, "method", "", false);
                params[3] = new BridgeParam2(0, JSONObject.class, "params", null, false);
                params[4] = new BridgeParam2(0, JSONObject.class, "data", null, false);
                params[5] = new BridgeParam2(0, JSONObject.class, "header", null, false);
                putSubscriberInfo(FetchModule.class, method, "app.fetch", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(FetchModule.class);
            }
        } else if (clazz.equals(SignInBridge.class)) {
            try {
                // A context-only handler exposed as "view.sign_in_dialog".
                Method method = SignInBridge.class.getDeclaredMethod("signInDialog", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(SignInBridge.class, method, "view.sign_in_dialog", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(SignInBridge.class);
            }
        } else if (clazz.equals(VisibilityBridge.class)) {
            try {
                // A context-only handler registered as "app.isVisible".
                Method method = VisibilityBridge.class.getDeclaredMethod("isVisible", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(VisibilityBridge.class, method, "app.isVisible", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(VisibilityBridge.class);
            }
        } else if (clazz.equals(BackIconPositionBridge.class)) {
            try {
                // The Java method is named getAppInfo, like AppInfoModule's, but this one is
                // exposed as "view.getBackIconPosition". Each class's lookup is separate.
                Method method = BackIconPositionBridge.class.getDeclaredMethod("getAppInfo", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(BackIconPositionBridge.class, method, "view.getBackIconPosition", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(BackIconPositionBridge.class);
            }
        } else if (clazz.equals(OrderInfoBridge.class)) {
            try {
                // A context-only handler registered as "app.getOrderInfo".
                Method method = OrderInfoBridge.class.getDeclaredMethod("getOrderInfo", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(OrderInfoBridge.class, method, "app.getOrderInfo", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(OrderInfoBridge.class);
            }
        } else if (clazz.equals(CameraModule.class)) {
            try {
                // One boolean, use_front_camera, after the context.
                Method method = CameraModule.class.getDeclaredMethod("takePicture", IBridgeContext.class, boolean.class);
                BridgeParam2[] params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, boolean.class, "use_front_camera", false, false);
                putSubscriberInfo(CameraModule.class, method, "media.takePicture", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(CameraModule.class);
            }
        } else if (clazz.equals(AccountRefreshBridge.class)) {
            try {
                // modifyMobileSuccess takes no parameters at all, so getDeclaredMethod gets no
                // type arguments.
                Method method = AccountRefreshBridge.class.getDeclaredMethod("modifyMobileSuccess");
                // A zero-length array with no context slot, unlike every other branch here.
                BridgeParam2[] params = new BridgeParam2[0];
                putSubscriberInfo(AccountRefreshBridge.class, method, "app.rebindPhoneSucceed", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(AccountRefreshBridge.class);
            }
        } else if (clazz.equals(ShareAppBridge.class)) {
            try {
                // One String, channel, registered with the "SYNC" thread string.
                Method method = ShareAppBridge.class.getDeclaredMethod("openShareApp", IBridgeContext.class, String.class);
                BridgeParam2[] params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "channel", "", false);
                putSubscriberInfo(ShareAppBridge.class, method, "app.openShareApp", "protected", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(ShareAppBridge.class);
            }
        } else if (clazz.equals(MessageBoxModule.class)) {
            try {
                // Four Strings after the context: message, content, cancelText and confirmText, in
                // the same order as in the lookup.
                Method method = MessageBoxModule.class.getDeclaredMethod("messageBox", IBridgeContext.class, String.class, String.class, String.class, String.class);
                BridgeParam2[] params = new BridgeParam2[5];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "message",    "", false);
                params[2] = new BridgeParam2(0, String.class, "content",  "", false);
                params[3] = new BridgeParam2(0, String.class, "cancelText", "", false);
                params[4] = new BridgeParam2(0, String.class, "confirmText", "", false);
                putSubscriberInfo(MessageBoxModule.class, method, "app.messageBox", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(MessageBoxModule.class);
            }
        } else if (clazz.equals(ReportUserBridge.class)) {
            try {
                // One String, uid, registered with the "SYNC" thread string.
                Method method = ReportUserBridge.class.getDeclaredMethod("reportUser", IBridgeContext.class, String.class);
                BridgeParam2[] params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "uid", "", false);
                putSubscriberInfo(ReportUserBridge.class, method, "app.reportUser", "protected", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(ReportUserBridge.class);
            }
        } else if (clazz.equals(SwipeEnableBridge.class)) {
            try {
                // The same Java signature as SwipeDisableBridge's setSwipeEnable, exposed here as
                // "view.setSwipeEnabled" with "public" access.
                Method method = SwipeEnableBridge.class.getDeclaredMethod("setSwipeEnable", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(SwipeEnableBridge.class, method, "view.setSwipeEnabled", "public", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(SwipeEnableBridge.class);
            }
        } else if (clazz.equals(FollowStatusBridge.class)) {
            try {
                // An int event_type followed by a JSONObject data.
                Method method = FollowStatusBridge.class.getDeclaredMethod("syncStatus", IBridgeContext.class, int.class, JSONObject.class);
                BridgeParam2[] params = new BridgeParam2[3];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, int.class, "event_type", 0, false);
                params[2] = new BridgeParam2(0, JSONObject.class, "data", null, false);
                putSubscriberInfo(FollowStatusBridge.class, method, "action.syncStatus", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(FollowStatusBridge.class);
            }
        } else if (clazz.equals(AlipayAuthModule.class)) {
            try {
                // A String authInfo and a boolean isShowLoading, in that order.
                Method method = AlipayAuthModule.class.getDeclaredMethod("authAlipay", IBridgeContext.class, String.class, boolean.class);
                BridgeParam2[] params = new BridgeParam2[3];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "authInfo", "", false);
                params[2] = new BridgeParam2(0, boolean.class, "isShowLoading", false, false);
                putSubscriberInfo(AlipayAuthModule.class, method, "app.authAlipay", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(AlipayAuthModule.class);
            }
        } else if (clazz.equals(UserInfoModule.class)) {
            try {
                // A context-only handler registered as "app.getUserInfo".
                Method method = UserInfoModule.class.getDeclaredMethod("getUserInfo", IBridgeContext.class);
                BridgeParam2[] params = new BridgeParam2[1];
                params[0] = new BridgeParam2(1);
                putSubscriberInfo(UserInfoModule.class, method, "app.getUserInfo", "protected", "ASYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(UserInfoModule.class);
            }
        } else if (clazz.equals(StatusBarBridge.class)) {
            try {
                // One String, color, registered with the "SYNC" thread string.
                Method method = StatusBarBridge.class.getDeclaredMethod("setStatusBarStyle", IBridgeContext.class, String.class);
                BridgeParam2[] params = new BridgeParam2[2];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "color", "", false);
                putSubscriberInfo(StatusBarBridge.class, method, "view.setStatusBarStyle", "protected", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(StatusBarBridge.class);
            }
        } else if (clazz.equals(StorageBridge.class)) {
            try {
                // Three handlers share this try. setStorage takes key, data, value and
                // disk_storage. getStorage takes key and disk_storage. removeStorage takes key,
                // data and disk_storage.
                Method method = StorageBridge.class.getDeclaredMethod("setStorage", IBridgeContext.class, String.class, String.class, String.class, boolean.class);
                BridgeParam2[] params = new BridgeParam2[5];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "key", "", false);
                params[2] = new BridgeParam2(0, String.class, "data", "", false);
                params[3] = new BridgeParam2(0, String.class, "value", "", false);
                params[4] = new BridgeParam2(0, boolean.class, "disk_storage", false, false);
                putSubscriberInfo(StorageBridge.class, method, "app.setStorage", "protected", "SYNC", params);
                // A failed lookup here would remove the class entry, taking the "app.setStorage"
                // descriptor with it, and would skip removeStorage.
                method = StorageBridge.class.getDeclaredMethod("getStorage", IBridgeContext.class, String.class, boolean.class);
                params = new BridgeParam2[3];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "key", "", false);
                params[2] = new BridgeParam2(0, boolean.class, "disk_storage", false, false);
                putSubscriberInfo(StorageBridge.class, method, "app.getStorage", "protected", "SYNC", params);
                // The last StorageBridge handler. Its four slots are context, key, data and
                // disk_storage.
                method = StorageBridge.class.getDeclaredMethod("removeStorage", IBridgeContext.class, String.class, String.class, boolean.class);
                params = new BridgeParam2[4];
                params[0] = new BridgeParam2(1);
                params[1] = new BridgeParam2(0, String.class, "key", "", false);
                params[2] = new BridgeParam2(0, String.class, "data", "", false);
                params[3] = new BridgeParam2(0, boolean.class, "disk_storage", false, false);
                putSubscriberInfo(StorageBridge.class, method, "app.removeStorage", "protected", "SYNC", params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(StorageBridge.class);
            }
        }
    }

    /**
     * Builds one SubscriberMethod from the given pieces and files it under name inside the class's
     * SubscriberInfo. It creates that SubscriberInfo the first time the class is seen.
     */
    private static void putSubscriberInfo(Class<?> clazz, Method method, String name, String access, String thread, BridgeParam2[] params) {
        // Lets later reflective invocation reach handlers that are not public. The flag is set
        // again on each registration.
        method.setAccessible(true);
        SubscriberInfo info;
        // Reusing an existing entry is what groups several handlers of one class. For example,
        // StorageBridge's first call creates the SubscriberInfo and the next two add to it.
        if (sSubscriberInfoMap.containsKey(clazz)) {
            info = sSubscriberInfoMap.get(clazz);
        } else {
            info = new SubscriberInfo();
            sSubscriberInfoMap.put(clazz, info);
        }
        // The SubscriberMethod carries the Method, call name, access string, thread string and
        // parameter descriptors. It is stored keyed by the call name.
        SubscriberMethod subscriberMethod = new SubscriberMethod(method, name, access, thread, params);
        info.putSubscriberMethod(name, subscriberMethod);
    }


    /**
     * Fills container with every descriptor registered so far, not only the requested one. For
     * example, after a call for "app.toast" and then one for "app.getStorage", the second
     * container holds both ToastBridge and StorageBridge. An unknown methodName registers nothing,
     * but the accumulated map is still copied.
     */
    @Override
    public void getSubscriberInfoMap(Map<Class<?>, SubscriberInfo> container, String methodName) {
        // sClassNameMap is filled lazily, on the first call only. The isEmpty test and the fill
        // run under the class lock, so no thread sees a partly filled map. Each run puts the same
        // name-to-class pairs, so a repeated fill leaves the map as it was.
        synchronized (BridgeIndex_m_web.class) {
            if (sClassNameMap.isEmpty()) {
                getSubscriberClassMap();
            }
        }
        // This runs outside the lock and on every call for a known name. The class's branch is
        // re-run each time, so its descriptor is rebuilt on each request for any of its names.
        if (sClassNameMap.containsKey(methodName)) {
            putSubscriberInfoMap(sClassNameMap.get(methodName));
        }
        // putAll copies the entries, but the SubscriberInfo objects are the same instances held in
        // the static map.
        container.putAll(sSubscriberInfoMap);
    }

    /**
     * Puts every call name with its handler class. Each class's names are in their own try block,
     * so an exception in one block leaves the other blocks' puts in place. The order follows the
     * branches of putSubscriberInfoMap, and each name must equal the one used there.
     */
    private void getSubscriberClassMap() {
        try {
            // A single class literal and constant name, the same pattern repeated for each handler
            // class below.
            sClassNameMap.put("app.getNetworkState", NetworkStateBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.getAppInfo", AppInfoModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The three ReminderBridge names share one try, matching the three registrations in
            // its branch.
            sClassNameMap.put("app.addReminderEvent", ReminderBridge.class);
            sClassNameMap.put("app.deleteReminderEvent", ReminderBridge.class);
            sClassNameMap.put("app.checkReminderEvent", ReminderBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.close", ViewCloseModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.finishWatchShortplayTask", WatchTaskBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This exact string, without a dotted prefix, must match the call name in the
            // PersonalizeAdBridge branch.
            sClassNameMap.put("switchPersAds", PersonalizeAdBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.thirdPartyAuth", ThirdPartyAuthBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Maps to the bridge-package AppLogBridge. "app.sendLogV3" further down maps to the
            // other class of the same simple name.
            sClassNameMap.put("app.sendLog", AppLogBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.showRightButton", WebRightButtonBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.getStatusBarHeight", StatusBarHeightBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("action.godFollowSwitch", GodFollowBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.open_reward_video", RewardVideoBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.showUpdateModal", UpdateBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.triggerCheckIn", CheckInBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.download", DownloadJsbBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.getWelfareEntranceClickTimeStamp", WelfareEntranceBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.gallery", GalleryModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.checkPushAuthStatus", PushAuthBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.getDailyWatchDuration", DailyWatchDurationModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.request", AppRequestBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.currentChannelId", ChannelIdBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.ShareSnapShot", ShareBridge2.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.getTextFromClipboard", ClipboardBridge2.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.playVideo", VideoBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.enableTabSwitch", ViewTabSwitchBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // "view.disableTabSwitch" maps to DisableSwipeBridge, while "view.setSwipeDisabled"
            // below maps to SwipeDisableBridge. These are two different classes with similar
            // names.
            sClassNameMap.put("view.disableTabSwitch", DisableSwipeBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.getHistoryDramaInfo", HistoryDramaBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("media.storagePhoto", MediaBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("action.clickSettingSwitch", SettingSwitchBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Five names for one class. A lookup for any of them re-runs the same branch, which
            // registers all five handlers.
            sClassNameMap.put("subscribe_app_ad", AppAdBridge.class);
            sClassNameMap.put("unsubscribe_app_ad", AppAdBridge.class);
            sClassNameMap.put("download_app_ad", AppAdBridge.class);
            sClassNameMap.put("cancel_download_app_ad", AppAdBridge.class);
            sClassNameMap.put("download_management_list_app_ad", AppAdBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("device.setClipboardData", ClipboardBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.toast", ToastBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.showDialog", DialogModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.pickImage", ImageBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.open", ViewOpenBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The fully qualified class literal selects the base applog AppLogBridge, not the
            // imported one.
            sClassNameMap.put("app.sendLogV3", com.evsaria.android.base.applog.AppLogBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.logout", LogoutModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.openFeed", FeedBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.pay", PayBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.open_video_channel", VideoChannelBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.openExcitingAd", ExcitingAdBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.postMessageToNative", PostMessageBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Both SearchRedDotBridge names lead to the same branch, which registers both
            // handlers.
            sClassNameMap.put("view.clickSearchPageRedDot", SearchRedDotBridge.class);
            sClassNameMap.put("view.getSearchPageRedDotState", SearchRedDotBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.coin_update", CoinUpdateModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.setSwipeDisabled", SwipeDisableBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.isLivePluginReady", LivePluginBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.keepScreenOn", KeepScreenOnBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Both ShareBridge names lead to one branch. Requesting either one also registers the
            // other.
            sClassNameMap.put("app.showSharePanel", ShareBridge.class);
            sClassNameMap.put("app.shareVideoToPlatform", ShareBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.checkAppInstalled", AppInstalledModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.openAuthSetting", AuthSettingBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.getFeedAutoPlay", FeedAutoPlayBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("action.likeStatus", LikeBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.login", LoginModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.goToStore", StoreBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.showMedalShare", MedalShareBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.config", AppConfigModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.getCalibrationTime", CalibrationTimeBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.hasNotch", NotchBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This exact string, without a dotted prefix, must match the call name used in the
            // FileUploadBridge branch.
            sClassNameMap.put("cspSelectAndUploadFile", FileUploadBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.fetch", FetchModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.sign_in_dialog", SignInBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.isVisible", VisibilityBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.getBackIconPosition", BackIconPositionBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.getOrderInfo", OrderInfoBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("media.takePicture", CameraModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Maps to the handler that takes no parameters.
            sClassNameMap.put("app.rebindPhoneSucceed", AccountRefreshBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.openShareApp", ShareAppBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.messageBox", MessageBoxModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.reportUser",ReportUserBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.setSwipeEnabled",SwipeEnableBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("action.syncStatus", FollowStatusBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.authAlipay", AlipayAuthModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.getUserInfo", UserInfoModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.setStatusBarStyle", StatusBarBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The three StorageBridge names share one try, matching the three registrations in its
            // branch.
            sClassNameMap.put("app.setStorage", StorageBridge.class);
            sClassNameMap.put("app.getStorage", StorageBridge.class);
            sClassNameMap.put("app.removeStorage", StorageBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike getSubscriberInfoMap, this runs the fill on every call without checking for
     * emptiness. Repeated fills put the same pairs, so the contents stay the same. It then copies
     * all name-to-class pairs into classContainer.
     */
    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> classContainer) {
        synchronized (BridgeIndex_m_web.class) {
            // Holding the same class lock as the fill in getSubscriberInfoMap keeps the two from
            // running at once.
            getSubscriberClassMap();
        }
        // The copy happens after the lock is released. It reflects whatever the map holds at that
        // moment.
        classContainer.putAll(sClassNameMap);
    }
}
