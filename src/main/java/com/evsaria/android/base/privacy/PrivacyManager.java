/*
 * Central privacy and startup checks. It reads the privacy_dialog SharedPreferences to decide
 * whether the dialog is still needed or only basic functions may be used, and shares that answer
 * with other processes. It also intercepts Context.startService and bindService so a push-delay
 * controller can hold them back. getProcessName caches the current process name read from /proc,
 * and isPrivacyHookEnabled uses it to choose between a local answer and a call to
 * InterProcessProvider. Each method first offers itself to PatchProxy and returns the patched
 * result when one is supported.
 */
package com.evsaria.android.base.privacy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.optimizecodestart.PushDelayController;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.privacy.PrivacyDialogHelper;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.utils.ChannelUtil;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil;
import com.evsaria.android.utils.log.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.This;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean needPrivacyDialog() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10430);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        // A missing preference counts as not confirmed.
        boolean confirmed = SharedPreferencesUtil.getSharedPreferences("privacy_dialog").
                getBoolean("privacy_dialog_confirmed", false);
        // The dialog is needed only for a clean install whose user has not confirmed yet. For
        // example, a clean install with confirmed=false gives true, and any install that is not
        // clean gives false.
        if (!PrivacyDialogHelper.INSTANCE.isCleanInstalled()||confirmed) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean canUseBasicFunctions() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10448);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        boolean confirmed = SharedPreferencesUtil.getSharedPreferences("privacy_dialog").
                getBoolean("privacy_dialog_confirmed", false);
        // There are three outcomes: an install that is not clean gives false, a clean install that
        // has not confirmed gives true, and after confirmation the stored
        // privacy_dialog_use_basic_func flag decides, defaulting to false.
        if (!PrivacyDialogHelper.INSTANCE.isCleanInstalled()) {
            return false;
        } else if(!confirmed){
            return true;
        }
       if(SharedPreferencesUtil.getSharedPreferences("privacy_dialog").
                getBoolean("privacy_dialog_use_basic_func", false)){
            return true;
       }else{
           return false;
       }
    }

    public static boolean isFirstRunning() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10451);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        return AppConfig.isFirstRunning();
    }

    // The main process answers directly; other processes ask it through the content provider.
    public static boolean isPrivacyHookEnabled() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10393);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        // result starts as true, so a non-main process that gets no reply from the provider treats
        // the hook as enabled.
        boolean isMainProcess = false;
        boolean result = true;
        // Any failure while reading or comparing the process name leaves isMainProcess false,
        // which sends the question to the provider instead.
        try {
            isMainProcess =  StringUtils.equal(getProcessName(), ContextSupplier.applicationContext.getPackageName());
        }catch (Throwable throwable){
        }

        if(isMainProcess) {
            return PrivacyManager.needPrivacyDialog();
        } else {
            // The authority is the package name plus ".privacy_provider".
            // InterProcessProvider.call answers any method name with the needPrivacyDialog value.
            Uri uri = Uri.parse("content://" + ContextSupplier.applicationContext.getPackageName() + ".privacy_provider");
            Bundle call = null;
            try {
                 call = ContextSupplier.applicationContext.getContentResolver().call(uri, "getPrivacyHookFlag", null, null);
            }catch (Exception e){
                Logger.d("LogApiLancet","interprocess provider error " +"  in process : "+getProcessName());
                e.printStackTrace();
            }
            // A null bundle and a missing key both keep the default true. For example, if the
            // provider throws, the error is logged and true is returned.
            if (call != null) {
                result = call.getBoolean("privacy_hook_flag", true);
            }
        }
        return result;
    }


    public static int getDownloadLruCacheEnable() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10387);
        if (patchProxyResult.isSupported) {
            return (Integer) patchProxyResult.result;
        }
        // Reads lru_download_info_cache_enable from the BDS settings group, using 1 when it is not
        // set.
        int downloadLruCacheEnable = SettingService.getInstance().getValue("lru_download_info_cache_enable",1,SettingKeyValues.KEY_BDS_SETTINGS).intValue();
        return downloadLruCacheEnable;
    }


    /**
     * 填充下载设置
     */
    public static void fillDownloadSettings(JSONObject jsonObject){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 10440);
        if (patchProxyResult.isSupported) {
            return;
        }
        int downloadLruCacheEnable = getDownloadLruCacheEnable();
        boolean localTest = ChannelUtil.isLocalTest();
        if (localTest) {
            Log.d("PrivacyAopImpl", "DownloadSetting.getGlobalSettings downloadLruCacheEnable=" + downloadLruCacheEnable);
        }
        // Zero or a negative value leaves jsonObject untouched. With the default 1 and no such key
        // in the object, the key is added with value 1; a key already present is never
        // overwritten.
        if (downloadLruCacheEnable <= 0) {
            return;
        }
        try {
            if (!jsonObject.has("lru_download_info_cache_enable")) {
                jsonObject.put("lru_download_info_cache_enable", downloadLruCacheEnable);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Proxies calls to Context.startService. This.get() is the object the call was made on, and
     * Origin.call() runs the original startService with the same intent.
     */
    @Proxy("startService")
    @TargetClass(value = "android.content.Context")
    public ComponentName startService(Intent service) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{service}, this, changeQuickRedirect, false, 10433);
        if (patchProxyResult.isSupported) {
            return (ComponentName) patchProxyResult.result;
        }
        Object context = This.get();
        if (PushDelayController.getInstance().isPushDelayEnabled() && context != null && (context instanceof Context)) {
            // When the push-delay controller takes the intent, the service is not started here and
            // the caller receives null.
            if (PushDelayController.getInstance().interceptStartService((Context)context,service)) {
                Log.d("PrivacyAopImpl", "startService interceptor");
                return null;
            }
            Log.d("PrivacyAopImpl","startService no interceptor");
        }
        return (ComponentName)Origin.call();
    }

    /**
     * Applies the same interception to bindService. An intercepted bind reports true, so the
     * caller sees a successful bind while the intent, connection and flags go to the controller.
     */
    @Proxy("bindService")
    @TargetClass(value = "android.content.Context")
    public boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{intent, connection, new Integer(flags)}, this, changeQuickRedirect, false, 10389);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        Object context = This.get();
        if (PushDelayController.getInstance().isPushDelayEnabled() && context != null && (context instanceof Context)) {
            if (PushDelayController.getInstance().interceptBindService((Context)context,intent,connection,flags)) {
                Log.d("PrivacyAopImpl","bindService interceptor");
                return true;
            }
            Log.d("PrivacyAopImpl","bindService no interceptor");
        }
        return (Boolean) Origin.call();
    }

    /**
     * An empty value means the name has not been read yet; getProcessName fills it once and reuses
     * it afterwards.
     */
    public static String cachedProcessName = "";

    public static String getProcessName() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10408);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        BufferedReader bufferedReader = null;
        // Only a non-empty cached name short-circuits, so a failed or empty read is retried on the
        // next call.
        if(!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        try {
            // /proc/<pid>/cmdline holds the process name followed by a NUL byte, and ISO-8859-1
            // maps each byte to exactly one char.
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
            int c;
            StringBuilder processName = new StringBuilder();
            // The loop stops at the first NUL (read returns 0) or at the end of the stream (-1),
            // so only the name is kept, without any arguments.
            while ((c = bufferedReader.read()) > 0) {
                processName.append((char)c);
            }
            if (com.bytedance.mira.c.b.a()) {
                com.bytedance.mira.c.b.b("Process", "get processName = " + processName.toString());
            }
            cachedProcessName = processName.toString();
            return cachedProcessName;
        } catch (Throwable throwable) {
            // On any error the method returns null and leaves the cache empty.
            return null;
        } finally {
            // The reader is closed whether the read succeeded or failed, and errors from close are
            // ignored.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static String cachedHookInfo = "";
    public static long cacheTimestamp = 0;
    // 10 minutes
    public static long cacheTtlMillis = 10 * 60 * 1000L;
    public static String cachedProfileText = "";
    public static String cachedProfileKey = "";
    public static String cachedStatusText = "";
    public static long lastRefreshTime = 0;
    public static long lastUpdateTime = 0;
    public static long lastCheckTime = 0;
    // The SIM serial read by the privacy hook, kept for cacheTtlMillis like the subscriber id.
    public static String cachedSimSerialNumber = "";
    public static long simSerialUpdateTime = 0;
}
