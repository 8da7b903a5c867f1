/*
 * Singleton that follows activity resume and pause to keep the current activity, a running total
 * of seconds and a session counter, and passes those events on to log, settings, push and message
 * services. Resume stores a weak reference to the activity and the time; pause uses them to add
 * elapsed seconds to both counters, then clears the reference. A gap over three minutes between a
 * pause and the next resume restarts the session counter. Log-session callbacks go to
 * ImpressionService, and the boolean state change opens or closes a user scene before reaching
 * listeners.
 */
package com.evsaria.android.base.deviceinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.common.impression.api.ImpressionService;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.ss.android.common.applog.AppLog;
import com.evsaria.android.base.deviceinfo.settings.SettingsUpdateListener;
import com.evsaria.android.business_utils.userperceptible.UserSceneReporter;
import com.evsaria.android.i_message.IMessageService;
import com.evsaria.android.i_push.IPushService;
import com.evsaria.android.social.base.applog.AppLogService;
import com.evsaria.android.social.base.location.AddressResolver;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.uikit.base.slide.ActivityTracker;
import com.evsaria.android.utils.ChannelUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class AppLifecycleObserver implements WeakHandler.IHandler, com.bytedance.ies.uikit.base.c.a,
        com.bytedance.ies.uikit.base.c.b, com.bytedance.ies.uikit.base.c.c_2, com.bytedance.ies.uikit.base.c.d,
        AppLog.ILogSessionHook {
    public static ChangeQuickRedirect redirect = null;

    private static String TAG = "AppLifeCycle";
    public WeakReference<Activity> activityRef;
    /**
     * Kept in a HashSet, so adding the same listener twice leaves one entry, and a(boolean) calls
     * them in no fixed order.
     */
    public Set<com.bytedance.ies.uikit.base.c.c_2> lifeCycleListeners = new HashSet();
    /**
     * pauseTimeMillis starts at 0, so the first resume always sees a gap above three minutes and
     * zeroes sessionSeconds.
     */
    protected volatile long pauseTimeMillis = 0;
    public volatile long resumeTimeMillis = 0;
    /**
     * Both grow on every pause; sessionSeconds is reset by a(Activity) after a long gap, while
     * totalForegroundSeconds is never reset.
     */
    public long sessionSeconds = 0;
    public long totalForegroundSeconds = 0;
    private static volatile AppLifecycleObserver instance;

    private AppLifecycleObserver() {
    }

    public static AppLifecycleObserver getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 9780);
        if (result.isSupported) {
            return (AppLifecycleObserver) result.result;
        }

        // Double-checked locking on the volatile field: the lock is taken only while no instance
        // exists, and the inner check stops two threads that both passed the first check from each
        // creating one.
        if (instance == null) {
            synchronized (AppLifecycleObserver.class) {
                if (instance == null) {
                    instance = new AppLifecycleObserver();
                }
            }
        }
        return instance;
    }

    public void addLifeCycleListener(com.bytedance.ies.uikit.base.c.c_2 listener) {
        // A null listener is ignored, and nothing is added when the patch redirect handles the
        // call.
        if (!PatchProxy.proxy(new Object[]{listener}, this, redirect, false, 9782).isSupported && listener != null) {
            this.lifeCycleListeners.add(listener);
        }
    }

    public void removeLifeCycleListener(com.bytedance.ies.uikit.base.c.c_2 listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, redirect, false, 9779).isSupported && listener != null) {
            this.lifeCycleListeners.remove(listener);
        }
    }

    // Called when an activity resumes
    @Override
    public void a(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, redirect, false, 9785).isSupported) {
            return;
        }

        if (AppLogService.get() != null) {
            AppLogService.get().onResume(activity);
        }

        // Server settings are requested only when both install id and server device id are set;
        // when ChannelUtil.isDebugEnable is true, bds_disable_setting_request must also be 0.
        if (!TextUtils.isEmpty(AppLog.getInstallId()) && !TextUtils.isEmpty(AppLog.getServerDeviceId())) {
            if (ChannelUtil.isDebugEnable(activity)) {
                if (SettingService.getInstance().getValue("bds_disable_setting_request", Integer.valueOf(0)).intValue() == 0) {
                    SettingService.getInstance().tryUpdateServerSettings(activity, new SettingsUpdateListener());
                }
            } else {
                SettingService.getInstance().tryUpdateServerSettings(activity, new SettingsUpdateListener());
            }
        }

        long currentTimeMillis = System.currentTimeMillis();
        this.activityRef = new WeakReference<>(activity);
        this.resumeTimeMillis = currentTimeMillis; //onResume()事件触发时记录。
        // Example: a pause at 1,000,000 ms and a resume at 1,200,000 ms leave a 200,000 ms gap,
        // above 180,000, so sessionSeconds goes back to 0.
        if (currentTimeMillis - this.pauseTimeMillis > 180000) { //3分钟
            this.sessionSeconds = 0;
        }

        BlockCellHelper.INSTANCE.onActivityResumed(activity);
        ActivityTracker.INSTANCE.setActivity(activity);
        IPushService pushService = ServiceManager.getService(IPushService.class);
        if (pushService != null) {
            pushService.notifyActivityOnResume(activity);
        }
        IMessageService imService = ServiceManager.getService(IMessageService.class);
        if (imService != null) {
            imService.notifyActivityOnResume(activity);
        }

    }

    public Activity getCurrentActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 9778);
        if (result.isSupported) {
            return (Activity) result.result;
        }

        // Null before any resume, after b(Activity) has cleared the reference, or once the
        // activity has been collected.
        WeakReference<Activity> ref = this.activityRef;
        if (ref != null) {
            return ref.get();
        }

        return null;
    }

    // Called when an activity pauses
    @Override
    public void b(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, redirect, false, 9786).isSupported) {
            return;
        }

        if (AppLogService.get() != null) {
            AppLogService.get().onPause(activity);
        }

        long currentTimeMillis = System.currentTimeMillis();
        Activity lastActivity = null;
        WeakReference<Activity> ref = this.activityRef;
        if (ref != null) {
            lastActivity = ref.get();
        }
        // 5 seconds is the default when no activity is stored or a different one is pausing;
        // otherwise whole seconds since resume are used, with 0 or less counted as 2.
        long elapsed = 5;
        if (!(lastActivity == null || lastActivity != activity)) {
            // Example: resumed at 10,000 ms and paused at 13,700 ms gives 3; paused at 10,400 ms
            // gives 0, so 2 is added.
            elapsed = (currentTimeMillis - this.resumeTimeMillis) / 1000;
            if (elapsed <= 0) {
                elapsed = 2;
            }
        }
        long delta = elapsed;
        this.totalForegroundSeconds += delta;
        this.sessionSeconds += delta;

        // Stored so the next a(Activity) can measure the gap; clearing the reference afterwards
        // makes getCurrentActivity return null until the next resume.
        this.pauseTimeMillis = currentTimeMillis;
        WeakReference<Activity> currentRef = this.activityRef;
        if (currentRef != null) {
            currentRef.clear();
        }
        // Settings are saved on every pause and push is told of it; the message service only hears
        // about resumes.
        SettingService.getInstance().trySaveSetting(activity);

        IPushService pushService = ServiceManager.getService(IPushService.class);
        if (pushService != null) {
            pushService.notifyActivityOnPause(activity);
        }

    }

    @Override
    public boolean a(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void a(Context context) {
    }

    @Override
    public void handleMsg(Message message) {
    }

    @Override
    public void onLogSessionStart(long sessionId) {
        // Any exception from finding or calling ImpressionService goes to ExceptionMonitor and is
        // not rethrown.
        if (!PatchProxy.proxy(new Object[]{new Long(sessionId)}, this, redirect, false, 9783).isSupported) {
            try {
                ImpressionService impressionService = ServiceManager.getService(ImpressionService.class);
                if (impressionService != null) {
                    impressionService.onLogSessionStart(sessionId);
                }
            } catch (Exception e) {
                ExceptionMonitor.ensureNotReachHere(e);
            }
        }
    }

    @Override
    public void onLogSessionTerminate(long sessionId, String session, JSONObject jsonObject) {
    }

    @Override
    public void onLogSessionBatchEvent(long sessionId, String session, JSONObject jsonObject) {
        // Same guard as onLogSessionStart, handing the batch to onLogSessionBatchImpression.
        if (!PatchProxy.proxy(new Object[]{new Long(sessionId), session, jsonObject}, this, redirect, false, 9777).isSupported) {
            try {
                ImpressionService impressionService = ServiceManager.getService(ImpressionService.class);
                if (impressionService != null) {
                    impressionService.onLogSessionBatchImpression(sessionId, session, jsonObject);
                }
            } catch (Exception e) {
                ExceptionMonitor.ensureNotReachHere(e);
            }
        }
    }

    /**
     * Only clears the AddressResolver cache; nothing else happens here.
     */
    public void startLocationTracking() {
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, 9781).isSupported) {
            AddressResolver.INSTANCE.clearCache();
        }
    }

    // Called when the app's user-perceptible state changes
    @Override
    public void a(boolean z) {
        // The flag is boxed as a Byte, 1 for true and 0 for false, for the patch check.
        if (!PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, redirect, false, 9784).isSupported) {
            // true closes the page scene and false opens it, before the listeners
            // receive the same value.
            if (z) {
                UserSceneReporter.closeScene();
            } else {
                UserSceneReporter.openScene();
            }
            for (com.bytedance.ies.uikit.base.c.c_2 listener : this.lifeCycleListeners) {
                listener.a(z);
            }
        }
    }
}
