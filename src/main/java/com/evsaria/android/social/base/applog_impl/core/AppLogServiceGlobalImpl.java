/*
 * Wraps the AppLog and MobClickCombiner event libraries behind IAppLogService as one shared
 * instance. Sends are gated on three conditions: inited (init finished in the main process),
 * isInitDelay (initDelay started the libraries), and the privacy controller's grant. Events that
 * arrive earlier are stored as CachedEvent objects in mEventCache and replayed by initDelay or by
 * a later privacy grant. init must run first with a complete AppConfig2; initDelay then runs at
 * once if privacy is already granted, otherwise on the first setPrivacyGrant(true) in the main
 * process. Outside the main process, V3 events travel over a binder obtained from a content
 * provider. Device-id, install-id and privacy listeners fire once and are then dropped, and common
 * request parameters are cut to a whitelist until privacy is granted.
 */
package com.evsaria.android.social.base.applog_impl.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.UrlConfig;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.MobClickCombiner;
import com.ss.android.deviceregister.DeviceRegisterManager;
import com.evsaria.android.social.base.applog.AppLogService;
import com.evsaria.android.social.base.applog.config.AppConfig2;
import com.evsaria.android.social.base.applog.depend.IAppLogDepend;
import com.evsaria.android.social.base.applog.config.PrivacyGrantListener;
import com.evsaria.android.social.base.applog.config.PrivacyController;
import com.evsaria.android.social.base.applog.config.DidAcquiredListener;
import com.evsaria.android.social.base.applog.config.PrivacyMinListener;
import com.evsaria.android.social.base.applog.constants.UrlDomainSetting;
import com.evsaria.android.social.base.applog.service.IAppLogService;
import com.evsaria.android.social.base.applog_impl.IIPCAppLogService;
import com.evsaria.android.social.base.applog_impl.account.AccountSyncHelper;
import com.evsaria.android.social.base.applog_impl.util.MainProcessChecker;
import com.evsaria.android.social.base.applog_impl.util.RomInfoProvider;
import com.evsaria.android.tools.ipc.IpcBinderProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Also serves as the owner passed to AppContextFactory in init, so the AppContext that AppLog
 * receives is built around this instance.
 */
public class AppLogServiceGlobalImpl implements IAppLogService, AppLogExtendedService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG;

    /**
     * Set true only by init, and only when running in the main process; checkInit reads it without
     * a lock, while init checks it again under the class lock.
     */
    private static volatile boolean inited;
    /**
     * Becomes true once initDelay has called AppLog.init; nothing shown sets it back to false.
     */
    private static volatile boolean isInitDelay;
    /**
     * volatile so that the double-checked locking in getInstance never publishes a half-built
     * object to another thread.
     */
    private static volatile AppLogServiceGlobalImpl instance;
    /**
     * A single slot: each registerPrivacyMinListener call replaces the previous listener, and null
     * turns the extra parameter handling off.
     */
    private PrivacyMinListener privacyMinListener;
    /**
     * Used until init receives a non-null controller from the config; isPrivacyGrant, checkInit
     * and the parameter methods all read the grant from here.
     */
    private PrivacyController mPrivacyManger = new DefaultPrivacyManager();
    private UrlConfig mUrlConfig;
    /**
     * A copy-on-write list, so onEvent can add entries while a replay walks a snapshot of the
     * list.
     */
    private CopyOnWriteArrayList<CachedEvent> mEventCache = new CopyOnWriteArrayList<>();
    /**
     * Stays null until init runs; fetchIPCService, onEventV3 and putParamsInsteadOfDid dereference
     * it, so those paths assume init has already run.
     */
    private AppContext appContext;
    /**
     * Waits for a server device id; like the two lists below it, it is guarded by its own monitor
     * and emptied after it fires.
     */
    private final List<DidAcquiredListener> didAcquiredListeners = new ArrayList<>();
    private final List<DidAcquiredListener> didAndIIdAcquiredListeners = new ArrayList<>();
    private final List<PrivacyGrantListener> appLogPrivacyGrantListeners = new ArrayList<>();

    /**
     * Registered with DeviceRegisterManager in init; each of its callbacks turns a registration
     * event into a notifyDidAndIIdAcquired call.
     */
    private DeviceRegisterManager.OnDeviceConfigUpdateListener deviceConfigUpdateListener = new DeviceRegisterManager.OnDeviceConfigUpdateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDeviceRegistrationInfoChanged(String did, String iid) {
            if (PatchProxy.proxy(new Object[]{did, iid}, this, changeQuickRedirect, false, 20537).isSupported) {
                return;
            }

            // Each flag is just whether that id is non-empty; for example did "123" with iid ""
            // wakes only the device-id listeners.
            AppLogServiceGlobalImpl.this.notifyDidAndIIdAcquired(!TextUtils.isEmpty(did), !TextUtils.isEmpty(iid));
        }

        @Override
        public void onRemoteConfigUpdate(boolean success, boolean changed) {
            if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Byte(changed ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 20538).isSupported) {
                return;
            }

            if (success) {
                // A successful remote config update is treated as proof that the device id exists,
                // so the first flag is passed as true and only the install id is checked.
                AppLogServiceGlobalImpl.this.notifyDidAndIIdAcquired(true, !TextUtils.isEmpty(AppLog.getInstallId()));
            }
        }

        @Override
        public void onDidLoadLocally(boolean success) {
            if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20539).isSupported) {
                return;
            }

            if (success) {
                AppLogServiceGlobalImpl.this.notifyDidAndIIdAcquired(true, !TextUtils.isEmpty(AppLog.getInstallId()));
            }
        }
    };

    /**
     * Passed to AppLog.init by initDelay; init overwrites this value.
     */
    private boolean autoActiveUser = false;
    /**
     * The config from init, stored under the field name iAppLogDepend; initDelay and
     * getMiniGameActivity do nothing useful while it is null.
     */
    private AppConfig2 iAppLogDepend = null;

    public static AppLogServiceGlobalImpl getInstance() {
        // As in most methods here, when PatchProxy reports a supported result, that result is
        // returned instead of running the body.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 20570);
        if (result.isSupported) {
            return (AppLogServiceGlobalImpl) result.result;
        }

        // Double-checked locking: the unlocked test avoids taking the lock once the instance
        // exists, and the locked test stops two threads from both creating one.
        if (null == instance) {
            synchronized (AppLogServiceGlobalImpl.class) {
                if (null == instance) {
                    instance = new AppLogServiceGlobalImpl();
                }
            }
        }
        return instance;
    }

    
    private IIPCAppLogService fetchIPCService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20599);
        if (result.isSupported) {
            return (IIPCAppLogService) result.result;
        }

        Context context = appContext.getContext();
        IBinder binder = IpcBinderProvider.getBinder(context, Uri.parse(String.format("content://%s%s", new Object[]{context.getPackageName(), ".applog.ipc"})));
        if (binder != null) {
            return IIPCAppLogService.Stub.asInterface(binder);
        }
        // Callers treat null as "no service" and drop the event.
        return null;
    }

    @Override
    public void registerDidAcquiredListener(DidAcquiredListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 20574).isSupported) {
            return;
        }

        // If a device id already exists, the listener is called at once on the caller's thread and
        // is not stored; otherwise it waits for notifyDidAndIIdAcquired.
        if (!TextUtils.isEmpty(AppLog.getServerDeviceId())) {
            listener.onAcquired();
        } else {
            synchronized (didAcquiredListeners) {
                // contains uses equals, so registering the same listener twice keeps only one
                // entry and it fires only once.
                if (!didAcquiredListeners.contains(listener)) {
                    didAcquiredListeners.add(listener);
                }
            }
        }
    }

    @Override
    public void registerDidAndIIdAcquiredListener(DidAcquiredListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 20545).isSupported) {
            return;
        }

        // Both the server device id and the install id must be non-empty for the immediate call;
        // if either is empty, the listener is queued.
        if (!TextUtils.isEmpty(AppLog.getServerDeviceId()) && !TextUtils.isEmpty(AppLog.getInstallId())) {
            listener.onAcquired();
        } else {
            synchronized (didAndIIdAcquiredListeners) {
                if (!didAndIIdAcquiredListeners.contains(listener)) {
                    didAndIIdAcquiredListeners.add(listener);
                }
            }
        }
    }

    @Override
    public void registerAppLogPrivacyGrantListener(PrivacyGrantListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 20551).isSupported) {
            return;
        }

        // A listener added after the grant is called right away, because notifyPrivacyGrant has
        // already run and emptied the list.
        if (mPrivacyManger.isPrivacyGrant()) {
            listener.onGrant();
        } else {
            synchronized (appLogPrivacyGrantListeners) {
                if (!appLogPrivacyGrantListeners.contains(listener)) {
                    appLogPrivacyGrantListeners.add(listener);
                }
            }
        }
    }

    @Override
    public void unRegisterDidAcquiredListener(DidAcquiredListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 20592).isSupported) {
            return;
        }

        synchronized (didAcquiredListeners) {
            // Removing a listener that was never added, or has already fired and been cleared,
            // does nothing.
            if (didAcquiredListeners.contains(listener)) {
                didAcquiredListeners.remove(listener);
            }
        }
    }

    @Override
    public void unRegisterDidAndIIdAcquiredListener(DidAcquiredListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 20549).isSupported) {
            return;
        }

        synchronized (didAndIIdAcquiredListeners) {
            if (didAndIIdAcquiredListeners.contains(listener)) {
                didAndIIdAcquiredListeners.remove(listener);
            }
        }
    }

    @Override
    public void unRegisterAppLogPrivacyGrantListener(PrivacyGrantListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 20548).isSupported) {
            return;
        }

        synchronized (appLogPrivacyGrantListeners) {
            if (appLogPrivacyGrantListeners.contains(listener)) {
                appLogPrivacyGrantListeners.remove(listener);
            }
        }
    }

    /**
     * Reads a Settings.System value; for the key "android_id" only, a non-empty result is also
     * handed to c.a_10.c before it is returned. The first argument is not used except to pass it
     * to PatchProxy.
     */
    public static String android_provider_Settings$System_getString__com_bytedance_upc_cache_ApiHook_getString_static_knot(com.bytedance.knot.base.a context, ContentResolver contentResolver, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, contentResolver, key}, null, changeQuickRedirect, true, 20598);
        if (result.isSupported) {
            return (String) result.result;
        }

        if (TextUtils.equals(key, "android_id")) {
            String androidId = Settings.System.getString(contentResolver, key);
            if (!TextUtils.isEmpty(androidId)) {
                com.bytedance.upc.cache.c.a_10.c("ANDROID_ID", androidId);
            }
            return androidId;
        }
        return Settings.System.getString(contentResolver, key);
    }

    private void notifyDidAndIIdAcquired(boolean didAcquired, boolean iidAcquired) {
        if (PatchProxy.proxy(new Object[]{new Byte(didAcquired ? (byte) 1 : (byte) 0), new Byte(iidAcquired ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 20575).isSupported) {
            return;
        }

        // If neither id is present, there is nothing to notify.
        if (!didAcquired && !iidAcquired) {
            return;
        }

        // Listeners run while the list's monitor is held, and the list is cleared afterwards, so
        // each registration fires at most once.
        if (didAcquired) {
            synchronized (didAcquiredListeners) {
                Iterator<DidAcquiredListener> iterator = didAcquiredListeners.iterator();

                while (iterator.hasNext()) {
                    DidAcquiredListener listener = iterator.next();
                    listener.onAcquired();
                }

                didAcquiredListeners.clear();
            }

            // The device-id-and-install-id listeners are only considered inside the didAcquired
            // branch, so they need both flags to be true.
            if (iidAcquired) {
                synchronized (didAndIIdAcquiredListeners) {
                    Iterator<DidAcquiredListener> iterator = didAndIIdAcquiredListeners.iterator();

                    while (iterator.hasNext()) {
                        DidAcquiredListener listener = iterator.next();
                        listener.onAcquired();
                    }
                    didAndIIdAcquiredListeners.clear();
                }
            }
        }
    }


    /**
     * Checks the config, then, under the class lock, builds the AppContext and UrlConfig and
     * passes the config to AppLog and MobClickCombiner. Library start-up is deferred to initDelay
     * until privacy is granted.
     */
    public void init(boolean autoActiveUser, AppConfig2 depend) {
        if (PatchProxy.proxy(new Object[]{new Byte(autoActiveUser ? (byte) 1 : (byte) 0), depend}, this,
                changeQuickRedirect, false, 20571).isSupported) {
            return;
        }

        // Each missing piece is logged and init returns before any state changes, so init can be
        // called again later with a complete config.
        if (depend == null) {
            Log.e(TAG, "depend is null");
            return;
        }
        if (depend.getContext() == null) {
            Log.e(TAG, "context is null");
            return;
        }
        if (depend.getAppInfo() == null) {
            Log.e(TAG, "appContext is null");
            return;
        }
        if (depend.getUrlConfigType() == null) {
            Log.e(TAG, "url Config Type is null");
            return;
        }

        // Quick unlocked exit; the locked check below settles races between threads.
        if (inited) {
            return;
        }
        synchronized (AppLogServiceGlobalImpl.class) {
            if (inited) {
                return;
            }
            // appContext must be set before anything below reads getTweakedChannel, getAid,
            // getChannel or the version values.
            appContext = AppContextFactory.create(depend.getAppInfo(), this);
            mUrlConfig = buildUrlConfig(depend);

            // A null controller keeps the DefaultPrivacyManager that was created with the field.
            PrivacyController pc = depend.getPrivacyController();
            if (pc != null) {
                mPrivacyManger = pc;
            }

            this.autoActiveUser = autoActiveUser;
            this.iAppLogDepend = depend;

            // Registered before AppLog.init, so the device-id and install-id listeners can be
            // notified as soon as registration finishes.
            DeviceRegisterManager.addOnDeviceConfigUpdateListener(deviceConfigUpdateListener);
            AppLog.setSPName(depend.getAppChannel());
            AppLog.setDBNamme(depend.getSecretKey());
            AppLog.setEncryptCountSPName(depend.getAppRegion());
            AppLog.setAnonymous(depend.isDebugMode());

            // The extra options below apply only when the config object also implements
            // IAppLogDepend.
            IAppLogDepend iAppLogDepend = null;
            if (depend instanceof IAppLogDepend) {
                iAppLogDepend = (IAppLogDepend) depend;
            }
            if (iAppLogDepend != null) {
                AppLog.setUseGoogleAdId(iAppLogDepend.isRecordingDisabled());
            }

            AppLog.setAppContext(appContext);
            AppLog.setChannel(appContext.getTweakedChannel());
            AppLog.setAppId(appContext.getAid());
            AppLog.setReleaseBuild(depend.getUserAgent());

            MobClickCombiner.setAgentChannel(appContext.getChannel());
            MobClickCombiner.setVersionInfo(appContext.getVersion(), appContext.getVersionCode());
            setUmengAgent();

            // Makes AppLogNetworkClient the default NetworkClient for every caller of
            // NetworkClient from this point on.
            NetworkClient.setDefault(new AppLogNetworkClient());

            // Outside the main process inited stays false, so a later init call there runs this
            // whole block again, and checkInit never passes there.
            if (MainProcessChecker.isMainProcess(depend.getContext())) {
                if (mPrivacyManger.isPrivacyGrant()) {
                    // initDelay runs before inited becomes true, so events logged during the
                    // replay still fail checkInit and go back into the cache.
                    initDelay();
                }
                inited = true;
            }

            if (iAppLogDepend != null && iAppLogDepend.isTrackingDisabled()) {
                AppLog.setCustomerHeader(iAppLogDepend.getProcessBundle());
                if (iAppLogDepend.getSessionPair() != null) {
                    AppLog.setAppLanguageAndRegion(iAppLogDepend.getSessionPair().first, iAppLogDepend.getSessionPair().second);
                }
            }
        }
    }

    private UrlConfig buildUrlConfig(AppConfig2 depend) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{depend}, this, changeQuickRedirect, false, 20585);
        if (result.isSupported) {
            return (UrlConfig) result.result;
        }

        if (depend == null) {
            Log.e(TAG, "url domain setting is null1");
            return UrlConfig.DEFAULT;
        }
        UrlDomainSetting domainSetting = depend.getUrlDomainSetting();
        if (domainSetting == null) {
            Log.e(TAG, "url domain setting is null2");
            return UrlConfig.DEFAULT;
        }
        // Copies each URL group from UrlDomainSetting into the UrlConfig constructor; a null
        // config or domain setting falls back to UrlConfig.DEFAULT.
        return new UrlConfig(domainSetting.applogUrls, domainSetting.applogTimelyUrls, domainSetting.applogSettingsUrl, domainSetting.appActiveUrl, domainSetting.deviceRegisterUrls, domainSetting.applogFallbackUrls, domainSetting.applogSettingsFallbackUrl, domainSetting.userProfileUrl);
    }

    /**
     * Starts the libraries and then drains the event cache. It is reached from init once privacy
     * is granted, or from setPrivacyGrant(true) after init; both callers hold the class lock.
     */
    private void initDelay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20543).isSupported) {
            return;
        }

        // With no stored config this does nothing, and isInitDelay stays false.
        if (iAppLogDepend != null) {
            MobClickCombiner.init(iAppLogDepend.getContext());
            if (mUrlConfig == null) {
                throw new RuntimeException("empty UrlConfig, please set valid UrlConfig by calling setUrlConfig(UrlConfig urlConfig) before init()");
            }

            // The account is synced and handed to AppLog before AppLog.init, so it is already in
            // place when init runs.
            autoSyncAccount(iAppLogDepend.getContext());
            AppLog.init(iAppLogDepend.getContext(), autoActiveUser, mUrlConfig);
            // Set before the replay. When reached from setPrivacyGrant, inited is already true, so
            // events arriving from here on pass checkInit and go straight to the library.
            isInitDelay = true;

            // Iterates a snapshot so the replay is not affected by adds to the live cache;
            // CachedEvent.send replays each event.
            List<CachedEvent> events = new ArrayList<>(mEventCache);
            for (CachedEvent event : events) {
                if (event != null) {
                    event.send();
                }
            }
            mEventCache.clear();

            // Privacy listeners are notified only after the libraries are up and the backlog is
            // sent.
            notifyPrivacyGrant();
        }
    }

    @Override
    public boolean isInit() {
        return inited;
    }

    @Override
    public boolean isPrivacyGrant() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20565);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return mPrivacyManger.isPrivacyGrant();
    }

    /**
     * Changes only when the requested value differs from the current one. Revoking just records
     * false, so later events fail checkInit and are cached again.
     */
    @Override
    public void setPrivacyGrant(boolean granted) {
        if (PatchProxy.proxy(new Object[]{new Byte(granted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20562).isSupported) {
            return;
        }

        synchronized (AppLogServiceGlobalImpl.class) {
            if (mPrivacyManger.isPrivacyGrant() != granted) {
                mPrivacyManger.setPrivacyGrant(granted);
                // The first grant after init starts the libraries through initDelay, but only in
                // the main process and only if appContext exists.
                if (granted && inited && !isInitDelay) {
                    if (appContext != null && MainProcessChecker.isMainProcess(appContext.getContext())) {
                        initDelay();
                    }
                } else if (granted && isInitDelay) {
                    // Granting again after initDelay replays the events cached while revoked.
                    List<CachedEvent> events = new ArrayList<>(mEventCache);
                    for (CachedEvent event : events) {
                        if (event != null) {
                            event.send();
                        }
                    }
                    // removeAll drops just the snapshot's entries, so an event added to the cache
                    // during the replay remains for the next grant.
                    mEventCache.removeAll(events);
                }
            }
        }
    }

    /**
     * Runs every waiting privacy listener under the list's monitor, then clears the list.
     */
    private void notifyPrivacyGrant() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20582).isSupported) {
            return;
        }

        synchronized (appLogPrivacyGrantListeners) {
            Iterator<PrivacyGrantListener> iterator = appLogPrivacyGrantListeners.iterator();

            while (iterator.hasNext()) {
                PrivacyGrantListener listener = iterator.next();
                listener.onGrant();
            }

            appLogPrivacyGrantListeners.clear();
        }
    }

    @Override
    public String[] getPrivacyCommonParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20557);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        return mPrivacyManger.getPrivacyCommonParams();
    }

    @Override
    public void registerPrivacyMinListener(PrivacyMinListener listener) {
        privacyMinListener = listener;
    }

    @Override
    public void setPrivacyCommonParams(String[] privacyCommonParams) {
        if (PatchProxy.proxy(new Object[]{privacyCommonParams}, this, changeQuickRedirect, false, 20568).isSupported) {
            return;
        }
        mPrivacyManger.setPrivacyCommonParams(privacyCommonParams);
    }

    @Override
    public void onResume(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 20560).isSupported) {
            return;
        }

        // Before initialization finishes or while privacy is not granted, resume and pause are
        // dropped, not cached.
        if (checkInit()) {
            MobClickCombiner.onResume(context);
        }
    }

    @Override
    public void onPause(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 20591).isSupported) {
            return;
        }

        if (checkInit()) {
            MobClickCombiner.onPause(context);
        }
    }

    @Override
    public void onActivityCreate(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 20596).isSupported) {
            return;
        }

        // Unlike the other lifecycle hooks, this one goes to AppLog without checking checkInit.
        AppLog.onActivityCreate(context);
    }

    @Override
    public void onEvent(Context context, String category, String label, String key, long ivalue, long ivalue2, JSONObject obj) {
        if (PatchProxy.proxy(new Object[]{context, category, label, key, ivalue, ivalue2, obj}, this, changeQuickRedirect, false, 20579).isSupported) {
            return;
        }

        // This pattern repeats in every onEvent overload: send through MobClickCombiner when
        // ready, otherwise store a CachedEvent with the same arguments for initDelay or
        // setPrivacyGrant to replay.
        if (checkInit()) {
            MobClickCombiner.onEvent(context, category, label, key, ivalue, ivalue2, obj);
        } else {
            mEventCache.add(CachedEvent.create(context, category, label, key, ivalue, ivalue2, obj));
        }
    }

    @Override
    public void onEvent(Context context, String category, String label, String key, long ivalue, long ivalue2) {
        if (PatchProxy.proxy(new Object[]{context, category, label, key, ivalue, ivalue2}, this, changeQuickRedirect, false, 20597).isSupported) {
            return;
        }

        if (checkInit()) {
            MobClickCombiner.onEvent(context, category, label, key, ivalue, ivalue2);
        } else {
            mEventCache.add(CachedEvent.create(context, category, label, key, ivalue, ivalue2));
        }
    }

    @Override
    public void onEvent(Context context, String category, String label, long ivalue, long ivalue2, JSONObject obj) {
        if (PatchProxy.proxy(new Object[]{context, category, label, ivalue, ivalue2, obj}, this, changeQuickRedirect, false, 20569).isSupported) {
            return;
        }

        if (checkInit()) {
            MobClickCombiner.onEvent(context, category, label, ivalue, ivalue2, obj);
        } else {
            mEventCache.add(CachedEvent.create(context, category, label, ivalue, ivalue2, obj));
        }
    }

    @Override
    public void onEvent(Context context, String category, String label) {
        if (PatchProxy.proxy(new Object[]{context, category, label}, this, changeQuickRedirect, false, 20567).isSupported) {
            return;
        }
        if (checkInit()) {
            MobClickCombiner.onEvent(context, category, label);
        } else {
            mEventCache.add(CachedEvent.create(context, category, label));
        }
    }

    @Override
    public void onEvent(Context context, String category) {
        if (PatchProxy.proxy(new Object[]{context, category}, this, changeQuickRedirect, false, 20589).isSupported) {
            return;
        }

        if (checkInit()) {
            MobClickCombiner.onEvent(context, category);
        } else {
            mEventCache.add(CachedEvent.create(context, category));
        }
    }

    @Override
    public void onEvent(Context context, String category, String label, long ivalue, long ivalue2) {
        if (PatchProxy.proxy(new Object[]{context, category, label, ivalue, ivalue2}, this, changeQuickRedirect, false, 20590).isSupported) {
            return;
        }

        if (checkInit()) {
            MobClickCombiner.onEvent(context, category, label, ivalue, ivalue2);
        } else {
            mEventCache.add(CachedEvent.create(context, category, label, ivalue, ivalue2));
        }
    }

    @Override
    public void onEventV3(String event, JSONObject obj) {
        if (PatchProxy.proxy(new Object[]{event, obj}, this, changeQuickRedirect, false, 20576).isSupported) {
            return;
        }

        if (checkInit()) {
            if (MainProcessChecker.isMainProcess(appContext.getContext())) {
                // In the main process, an event with the mini game name is turned into a resume or
                // pause call instead of being logged.
                if (TextUtils.equals(event, getMiniGameProcessEvent())) {
                    tryLogMiniGameProcessLifeCycle(event, obj);
                } else {
                    AppLogNewUtils.onEventV3(event, obj);
                }

            } else {
                // Other processes send the JSON as a string over IPC; a null object, a missing
                // binder or a RemoteException drops the event with no retry.
                if (obj != null) {
                    IIPCAppLogService ipcLog = fetchIPCService();
                    if (ipcLog != null) {
                        try {
                            ipcLog.onEventV3(event, obj.toString());
                        } catch (RemoteException e) {
                        }
                    }
                }
            }
        } else {
            mEventCache.add(CachedEvent.create(event, obj));
        }
    }

    /**
     * Runs in any process: sends the mini game event with {resumeTag: status} through the IPC
     * binder. tryLogMiniGameProcessLifeCycle reads the same tag.
     */
    public void tryLogMiniGameLifeCycle(boolean status, Context context) {
        if (PatchProxy.proxy(new Object[]{new Byte(status ? (byte) 1 : (byte) 0), context}, this, changeQuickRedirect, false, 20546).isSupported) {
            return;
        }

        if (context == null) {
            return;
        }

        try {
            IBinder binder = IpcBinderProvider.getBinder(context, Uri.parse(String.format("content://%s%s", new Object[]{context.getPackageName(), ".applog.ipc"})));

            IIPCAppLogService ipcLog = null;

            if (binder != null) {
                ipcLog = IIPCAppLogService.Stub.asInterface(binder);
            }

            // Without a binder the status is discarded; any other Throwable is printed and
            // swallowed.
            if (ipcLog == null) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(getMiniGameResumeTag(), status);
                ipcLog.onEventV3(getMiniGameProcessEvent(), jsonObject.toString());
            } catch (RemoteException e) {
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a mini game event into AppLogService resume or pause calls on the top activity
     * reported by the config.
     */
    public void tryLogMiniGameProcessLifeCycle(String event, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{event, json}, this, changeQuickRedirect, false, 20586).isSupported) {
            return;
        }

        // json.length() counts keys, so an empty {} object is ignored, as are a null or empty
        // event name.
        if (event == null || event.isEmpty() || json == null || json.length() < 1) {
            return;
        }

        try {
            Activity activity = getMiniGameActivity();
            if (activity == null) {
                return;
            } else {
                // A missing tag defaults to false, so {} never gets here, but {"other":1} results
                // in onPause.
                if (json.optBoolean(getMiniGameResumeTag(), false)) {
                    AppLogService.get().onResume(activity);
                } else {
                    AppLogService.get().onPause(activity);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public Activity getMiniGameActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20552);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        // Returns null before init, which makes tryLogMiniGameProcessLifeCycle return without
        // doing anything.
        return iAppLogDepend != null ? iAppLogDepend.getTopActivity() : null;
    }

    @Override
    public void onEventV3Bundle(String event, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{event, bundle}, this, changeQuickRedirect, false, 20566).isSupported) {
            return;
        }
        if (checkInit()) {
            if (MainProcessChecker.isMainProcess(appContext.getContext())) {
                AppLogNewUtils.onEventV3Bundle(event, bundle);
            } else {
                // Unlike onEventV3, the Bundle is forwarded even when it is null.
                IIPCAppLogService ipcLog = fetchIPCService();
                if (ipcLog != null) {
                    try {
                        ipcLog.onEventV3Bundle(event, bundle);
                    } catch (RemoteException e) {
                    }
                }
            }
        } else {
            mEventCache.add(CachedEvent.create(event, bundle));
        }
    }

    @Override
    public void recordMiscLog(Context context, String misLog, JSONObject extraLog) {
        if (PatchProxy.proxy(new Object[]{context, misLog, extraLog}, this, changeQuickRedirect, false, 20581).isSupported) {
            return;
        }

        // Misc logs are not cached: when checkInit fails they are dropped.
        if (checkInit()) {
            AppLog.recordMiscLog(context, misLog, extraLog);
        }
    }

    @Override
    public String getDeviceId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20547);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Id getters return null until checkInit passes, even if AppLog already holds a value.
        if (checkInit()) {
            return AppLog.getServerDeviceId();
        } else {
            return null;
        }
    }

    @Override
    public String getInstallId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20563);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (checkInit()) {
            return AppLog.getInstallId();
        } else {
            return null;
        }
    }

    @Override
    public String getRomInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20558);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (checkInit()) {
            StringBuilder rom = new StringBuilder();
            try {
                // Concatenates the ROM version with Build.VERSION.INCREMENTAL and no separator; if
                // getRomVersion throws, the result is an empty string.
                rom.append(RomInfoProvider.getRomVersion()).append(Build.VERSION.INCREMENTAL);
            } catch (Exception ignored) {
            }

            return rom.toString();
        } else {
            return null;
        }

    }

    @Override
    public String getClientId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20593);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (checkInit()) {
            return AppLog.getClientId();
        } else {
            return null;
        }
    }

    @Override
    public String getUUID() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20556);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns getIMEI's value when ready, and "" otherwise, never null.
        if (checkInit() && appContext != null && appContext.getContext() != null) {
            return getIMEI(appContext.getContext());
        }

        return "";
    }

    @Override
    public String getIMEI(Context context) {
        // Returns "" for any context; getUUID and the imei parameter in putParamsInsteadOfDid
        // depend on this.
        return "";
    }

    @Override
    public String getOpenUUID() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20573);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (checkInit()) {
            Map<String, String> ids = new HashMap<>();
            // AppLog fills the map with its ids; a missing or empty "openudid" entry becomes "".
            AppLog.getSSIDs(ids);
            String id = ids.get("openudid");
            if (TextUtils.isEmpty(id)) {
                id = "";
            }
            return id;
        } else {
            return "";
        }
    }

    @Override
    public String getUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20561);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (checkInit()) {
            return AppLog.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean isBadDeviceId(String deviceId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{deviceId}, this, changeQuickRedirect, false, 20594);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Before the service is ready, every id counts as good.
        if (checkInit()) {
            return AppLog.isBadDeviceId(deviceId);
        }
        return false;
    }

    /**
     * Fills params with device and app parameters. Before a grant, only the keys on the privacy
     * whitelist are copied; after a grant, everything is copied, plus device-id substitutes and
     * the min-privacy listener's additions.
     */
    @Override
    public void putCommonParams(Map<String, String> params, boolean newUserMode) {
        if (PatchProxy.proxy(new Object[]{params, new Byte(newUserMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20553).isSupported) {
            return;
        }

        // Checks only inited, not isInitDelay, so parameters can be added before the libraries
        // start.
        if (!inited) {
            return;
        }

        if (mPrivacyManger.isPrivacyGrant()) {
            DeviceParamsHelper.putCommonParams(params, newUserMode);
            // A missing server device id is made up for with imei, android_id and build_serial
            // values.
            if (isDeviceIdInvalid()) {
                putParamsInsteadOfDid(params);
            }
            if (privacyMinListener != null) {
                privacyMinListener.fillCommonParams(params);
            }
        } else {
            // Collects everything into a scratch map and then copies only whitelisted keys; for
            // example whitelist {"aid","os"} with os absent copies just aid. A null whitelist
            // copies nothing.
            HashMap privacyParams = new HashMap<String, String>();
            DeviceParamsHelper.putCommonParams(privacyParams, newUserMode);
            String[] common = mPrivacyManger.getPrivacyCommonParams();
            if (common != null) {
                String[] keys = common;
                int length = common.length;

                for (int i = 0; i < length; ++i) {
                    String p = keys[i];
                    String value = (String) privacyParams.get(p);
                    if (value != null) {
                        params.put(p, value);
                    }
                }
            }
        }
    }

    private boolean isDeviceIdInvalid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20587);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String did = AppLog.getServerDeviceId();
        // Both an empty id and the string "0" count as invalid; "0" is checked by string equality,
        // not by number.
        return TextUtils.isEmpty(did) || "0".equals(did);
    }

    private void putParamsInsteadOfDid(Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 20564).isSupported) {
            return;
        }

        Context context = appContext.getContext();
        // Checked again here because addCommonParams calls this method directly, not only through
        // putCommonParams.
        if (isDeviceIdInvalid()) {
            try {
                // Each substitute has its own try, so a failure on imei still leaves android_id
                // and build_serial to be added.
                params.put("imei", getIMEI(context));
            } catch (Exception e) {
                Logger.e(TAG, "", e);
            }

            try {
                ContentResolver resolver = context.getContentResolver();
                // Reads android_id through the hook method above rather than calling Settings
                // directly.
                params.put("android_id", android_provider_Settings$System_getString__com_bytedance_upc_cache_ApiHook_getString_static_knot(com.bytedance.knot.base.a.a(null, this, "com/evsaria/android/social/base/applog_impl/core/AppLogServiceGlobalImpl", "putParamsInsteadOfDid", ""), resolver, "android_id"));
            } catch (Exception e) {
                Logger.e(TAG, "", e);
            }

            params.put("build_serial", getSerial());
        }
    }

    private String getSerial() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20588);
        if (result.isSupported) {
            return (String) result.result;
        }

        try {
            // API 26 and above use DeviceParamsHelper.getSerial, older versions use Build.SERIAL;
            // any exception gives "unknown".
            return Build.VERSION.SDK_INT >= 26 ? DeviceParamsHelper.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            return "unknown";
        }
    }

    @Override
    public String addCommonParams(String url, boolean newUserMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, new Byte(newUserMode ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 20554);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Before init the URL comes back unchanged.
        if (!inited) {
            return url;
        }
        // Without a grant, only whitelisted parameters are added, through
        // addCommonParamsForPrivacy.
        if (!mPrivacyManger.isPrivacyGrant()) {
            return addCommonParamsForPrivacy(appContext.getContext(), url, newUserMode);
        } else {
            if (isDeviceIdInvalid()) {
                // AppLog adds its parameters first; the device-id substitutes are then appended as
                // plain &key=value pairs.
                StringBuilder sb = new StringBuilder(AppLog.addCommonParams(url, newUserMode));
                HashMap ids = new HashMap(3);
                putParamsInsteadOfDid(ids);
                Iterator iterator = ids.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                    sb.append("&");
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append(entry.getValue());
                }
                url = sb.toString();
            } else {
                url = AppLog.addCommonParams(url, newUserMode);
            }
            // The min-privacy listener may rewrite the finished URL, but only when isMinPrivacy
            // returns true.
            if (privacyMinListener != null && privacyMinListener.isMinPrivacy()) {
                url = privacyMinListener.getCommonParam(url);
            }
            return url;
        }
    }

    public String addCommonParamsForPrivacy(Context context, String url, boolean newUserMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, url, new Byte(newUserMode ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 20584);
        if (result.isSupported) {
            return (String) result.result;
        }

        // An empty URL or a null context is returned unchanged, with no separator added.
        if (!StringUtils.isEmpty(url) && context != null) {
            StringBuilder builder = new StringBuilder(url);
            addCommonParamsForPrivacy(context, builder, newUserMode);
            return builder.toString();
        } else {
            return url;
        }
    }

    public void addCommonParamsForPrivacy(Context context, StringBuilder builder, boolean newUserMode) {
        if (PatchProxy.proxy(new Object[]{context, builder, new Byte(newUserMode ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 20578).isSupported) {
            return;
        }

        if (context != null && builder != null) {
            if (builder.toString().indexOf(63) < 0) {
                builder.append("?");
            } else {
                builder.append("&");
            }

            // LinkedHashMap keeps parameters in insertion order. If putCommonParams adds nothing,
            // for example before init, the URL ends with the separator just appended.
            Map<String, String> params = new LinkedHashMap();
            putCommonParams(params, newUserMode);

            List<Pair<String, String>> formBody = new ArrayList<>();
            for (Object o : params.entrySet()) {
                Map.Entry<String, String> entry = (Map.Entry) o;
                formBody.add(new Pair(entry.getKey(), entry.getValue()));
            }

            // Unlike the direct substitute path in addCommonParams, the pairs here are formatted
            // by NetworkUtils.format with UTF-8.
            builder.append(NetworkUtils.format(formBody, "UTF-8"));
        }

    }

    @Override
    public void onQuit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20555).isSupported) {
            return;
        }

        // onQuit and onTryInit are simply dropped until checkInit passes.
        if (checkInit()) {
            AppLog.onQuit();
        }
    }

    @Override
    public String getSessionKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20595);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (checkInit()) {
            return AppLog.getSessionKey();
        } else {
            return null;
        }
    }

    @Override
    public void onTryInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20577).isSupported) {
            return;
        }
        if (checkInit()) {
            AppLog.tryWaitDeviceInit();
        }
    }

    /**
     * True only after all three hold: init finished in the main process, initDelay started the
     * libraries, and privacy is granted now. Revoking privacy later makes this false again.
     */
    private boolean checkInit() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20572);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return inited && isInitDelay && mPrivacyManger.isPrivacyGrant();
    }

    private void autoSyncAccount(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 20550).isSupported) {
            return;
        }

        // Syncs the account first, then looks it up and passes it to AppLog only when one is
        // found.
        AccountSyncHelper.syncAccount(context);
        Account account = getAccount(context);
        if (account != null) {
            AppLog.setAccount(context, account);
        }
    }

    private Account getAccount(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 20580);
        if (result.isSupported) {
            return (Account) result.result;
        }

        Account account = null;
        try {
            AccountManager am = AccountManager.get(context);
            String packageName = context.getPackageName();
            // The account must be named exactly like the app label; a missing label resource
            // throws, which the catch turns into null.
            String appLabel = context.getString(context.getApplicationInfo().labelRes);
            if (!TextUtils.isEmpty(appLabel) && !TextUtils.isEmpty(packageName)) {
                Account[] accounts = DeviceParamsHelper.getAccounts(am, packageName);
                int length = accounts.length;

                for (int i = 0; i < length; ++i) {
                    Account tmp = accounts[i];
                    // Takes the first match in the order DeviceParamsHelper.getAccounts returns
                    // them.
                    if (tmp != null && appLabel.equals(tmp.name)) {
                        account = tmp;
                        break;
                    }
                }
            }
            return account;
        } catch (Throwable e) {
            Logger.e(TAG, "error to get account");
            return null;
        }
    }

    /**
     * The event name that onEventV3 routes to tryLogMiniGameProcessLifeCycle; getMiniGameResumeTag
     * gives the JSON key carrying the resume or pause flag.
     */
    public String getMiniGameProcessEvent() {
        return "local______mini_game";
    }

    public String getMiniGameResumeTag() {
        return "local______mini_game_resume";
    }

    public void setUmengAgent() {
    }

    static {
        TAG = "f";
    }
}
