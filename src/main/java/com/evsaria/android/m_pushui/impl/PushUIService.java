/*
 * Implements the push UI service as a lazily created singleton. init stores the PushDepend, and
 * outside plugin mode it starts OppoPushWindowManager when enabled, loads dialog strings and
 * registers a screen-unlock receiver once. Most handlers first call pushFunctionDisable, which
 * reads basic-function mode from the stored depend, and return early when it is on. Notification
 * clicks become a launch intent built by makeJumpIntent. App settings JSON flows into
 * OppoPushWindowManager and is persisted to the "push" preferences, and the remaining handlers
 * forward to PushDialogManager.INSTANCE or NotificationSettingsActivity.
 */
package com.evsaria.android.m_pushui.impl;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.push.PushBody;
import com.bytedance.services.apm.api.EnsureManager;
import com.ss.android.push.window.oppo.OppoPushWindowManager;
import com.ss.android.push.window.oppo.ScreenReceiver;
import com.evsaria.android.business_utils.applog.AppLogEvent;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.i_push.IPushUIService;
import com.evsaria.android.i_push.PushDepend;
import com.evsaria.android.m_pushui.PushDialogManager;
import com.evsaria.android.m_pushui.notification.auth.NotificationAuthChecker;
import com.evsaria.android.m_pushui.view.NotificationSettingsActivity;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil;

import org.json.JSONObject;

public class PushUIService implements IPushUIService {

    private final String TAG = "PushUIService";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile PushUIService sInstance;
    private static final String SP_PUSH = "push";

    /**
     * Kept after registration so initScreenBroadCastReceiver registers at most one receiver per
     * instance.
     */
    private BroadcastReceiver mScreenReceiver;
    

    /**
     * Set by init and null until then; in that state pushFunctionDisable reports false and
     * notifyAppSettings does nothing.
     */
    private PushDepend mDepend;


    public static PushUIService getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17086);
        // A supported PatchProxy result is returned in place of the singleton.
        if (result.isSupported) {
            return (PushUIService) result.result;
        }
        // The instance is checked once without the lock for the fast path and again inside it, so
        // two racing threads still create only one instance.
        if (sInstance == null) {
            synchronized (PushUIService.class) {
                if (sInstance == null) {
                    sInstance = new PushUIService();
                }
            }
        }
        return sInstance;
    }

    public PushDepend getDepend() {
        return mDepend;
    }

    @Override
    public void init(boolean isOpPlugin, Context context, @NonNull PushDepend depend) {
        if (PatchProxy.proxy(new Object[]{new Byte(isOpPlugin ? (byte) 1 : (byte) 0), context, depend}, this,
                changeQuickRedirect, false, 17093).isSupported) {
            return;
        }

        // Stored before the plugin check, so getDepend and the basic-mode check also work in
        // plugin mode.
        mDepend = depend;

        // In plugin mode no window manager, strings or receiver are set up.
        if (isOpPlugin) {
            return;
        }

        if (mDepend.isOppoPushWindowEnabled()) {
            // The manager gets the application context and a PushWindowDepend, whose callbacks are
            // mostly no-ops.
            OppoPushWindowManager.init(context.getApplicationContext(),new PushWindowDepend());
        }
        PushDialogManager.INSTANCE.loadPushStrings(context);
        initScreenBroadCastReceiver();
    }

    private void initScreenBroadCastReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17094).isSupported) {
            return;
        }
        // The null check means repeated init calls register the receiver only once.
        if (mScreenReceiver == null) {
            mScreenReceiver = new ScreenReceiver();
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction("android.intent.action.USER_PRESENT");
            // Registers on ContextSupplier.applicationContext, not on the context passed to init,
            // and goes through registerReceiverSafely.
            ReceiverRegisterHook.registerReceiverSafely(ContextSupplier.applicationContext, mScreenReceiver, localIntentFilter);
        }
    }

    private boolean pushFunctionDisable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17097);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        PushDepend depend = mDepend;
        // Before init there is no depend, so basic mode counts as off and the handlers proceed.
        if (depend == null) {
            return false;
        }

        return depend.isBasicFunctionMode();
    }

    @Override
    public void onClickNotPassThroughNotification(Context context, int type, PushBody body) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(type), body}, this, changeQuickRedirect, false, 17085).isSupported) {
            return;
        }
        if (pushFunctionDisable()) {
            Log.d(TAG, "basicFunctionMode disable pushUIService, onClickNotPassThroughNotification function");
            return;
        }

        // A null body is ignored without logging.
        if (body == null) {
            return;
        }
        try {
            // The intent is started from the application context, which is why makeJumpIntent sets
            // FLAG_ACTIVITY_NEW_TASK. Any failure, such as no activity matching the intent, is
            // discarded.
            Intent intent = makeJumpIntent(context, body.id, body.open_url);
            context.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void notifyAppSettings(Context context, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{context, data}, this, changeQuickRedirect, false, 17092).isSupported) {
            return;
        }
        if (pushFunctionDisable()) {
            Log.d(TAG, "basicFunctionMode disable pushUIService, notifyAppSettings function");
            return;
        }
        PushDepend depend = mDepend;
        // Settings are applied only with an initialized depend whose push window feature is
        // enabled.
        if(depend == null || !depend.isOppoPushWindowEnabled()){
            return;
        }
        OppoPushWindowManager mPushWindowManager = null;
        // A failing getInstance is reported through EnsureManager and leaves the manager null,
        // which ends the call below.
        try {
            mPushWindowManager = OppoPushWindowManager.getInstance(context);
        } catch (Exception e) {
            EnsureManager.ensureNotReachHere(e);
        }
        if (mPushWindowManager == null) {
            return;
        }
        mPushWindowManager.onGetAppData(data);
        // The manager writes its state into the "push" preferences. apply updates the in-memory
        // values at once and writes to disk later, so onLoadData already reads the new values.
        SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(SP_PUSH);
        SharedPreferences.Editor edit = sp.edit();
        mPushWindowManager.onSaveData(edit);
        edit.apply();
        mPushWindowManager.onLoadData(sp);
    }

    @Override
    public void onAcquireNotificationAuthResult(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 17088).isSupported) {
            return;
        }
        if (pushFunctionDisable()) {
            Log.d(TAG, "basicFunctionMode disable pushUIService, onAcquireNotificationAuthResult function");
            return;
        }
        // inform_open is logged only when notifications are now authorized; a denied request posts
        // nothing.
        if (NotificationAuthChecker.isNotificationAuthorized(context)) {
            AppLogEvent.Builder.newInstance("inform_open")
                    .setExtra("event_belong", "account")
                    .setExtra("event_type", "click")
                    .setExtra("event_page", "settings").postEvent();
        }
    }

    @Override
    public void onAppBackgroundSwitch(Boolean event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 17095).isSupported) {
            return;
        }
        if (pushFunctionDisable()) {
            Log.d(TAG, "basicFunctionMode disable pushUIService, onAppBackgroundSwitch function");
            return;
        }
        // Unboxing requires a non-null event; its value is passed straight to setPopupSuppressed.
        PushDialogManager.INSTANCE.setPopupSuppressed(event.booleanValue());
    }

    @Override
    public void show4GodCommentFollow(DialogInterface.OnDismissListener onDismissListener, DialogInterface.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{onDismissListener, onClickListener}, this, changeQuickRedirect, false, 17090).isSupported) {
            return;
        }
        if (pushFunctionDisable()) {
            Log.d(TAG, "basicFunctionMode disable pushUIService, show4GodCommentFollow function");
            return;
        }
        PushDialogManager.INSTANCE.showAcquireAuthDialog(onDismissListener, onClickListener);
    }

    @Override
    public void clickSwitchOn(Context context, boolean fromNotificationGuideSwipe, int enterFrom, int buttonType, int authType) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(fromNotificationGuideSwipe ? (byte) 1 : (byte) 0),
                new Integer(enterFrom), new Integer(buttonType), new Integer(authType)}, this, changeQuickRedirect, false, 17089).isSupported) {
            return;
        }

        // This handler acts only when the context is a NotificationSettingsActivity, and any other
        // context makes it a no-op. Like onPushOpenActivityFinish and onMessageTabClick, it skips
        // the basic-mode check.
        if (context instanceof NotificationSettingsActivity) {
            ((NotificationSettingsActivity) context).clickSwitchOn(fromNotificationGuideSwipe, enterFrom, buttonType, authType);
        }
    }

    @Override
    public void onPushOpenActivityFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17087).isSupported) {
            return;
        }
        PushDialogManager.INSTANCE.dismissPushDialog();
    }

    @Override
    public void onMessageTabClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17091).isSupported) {
            return;
        }
        PushDialogManager.INSTANCE.onDialogCancelled();
    }

    /**
     * Builds the intent that opens the app for a clicked notification. The action is the package
     * name plus ".launch", the id travels as the "id" extra, and the data defaults to the app
     * scheme's main/launch URI.
     */
    private static Intent makeJumpIntent(Context ctx, long id, String openUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx, new Long(id), openUrl}, null, changeQuickRedirect,
                true, 17096);
        if (result.isSupported) {
            return (Intent) result.result;
        }


        Intent intent = new Intent(ctx.getPackageName() + ".launch");
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(AppConfig.getAppScheme() + "://main/launch"));
        try {
            // A non-empty openUrl replaces the default data URI. An empty open_url, or a parse
            // failure, keeps <scheme>://main/launch.
            if (!TextUtils.isEmpty(openUrl)) {
                Uri uri = Uri.parse(openUrl);
                intent.setData(uri);
            }
        } catch (Exception e) {
            // ignored
        }
        return intent;
    }

}
