/*
 * Backs a settings screen: it builds the version label, starts a user-requested update check, sums
 * directory sizes recursively and clears the external cache directory. clearCacheAsync hands
 * clearCacheDir to CancelableTaskManager and returns at once. When clearing ends, message 4 comes
 * back through the WeakHandler to handleMsg, which calls CleanCallback.onCleaned. Every method
 * first passes its call to PatchProxy.proxy and returns that result instead of running its body
 * when the result is supported.
 */
package com.evsaria.android.m_mine.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.i_update.IUpdateService;
import com.evsaria.android.utils.CancelableTaskManager;
import com.evsaria.android.utils.ChannelUtil;
import com.evsaria.android.utils.ContextSupplier;

import java.io.File;

public class CacheManager implements WeakHandler.IHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    private final WeakHandler handler = new WeakHandler(this);
    private final CleanCallback callback;

    public CacheManager(Context context, CleanCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 16058).isSupported) {
            return;
        }
        // The constructor's context must be an Activity because it is cast here; a clear that
        // finishes after the screen closes drops its callback.
        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return;
        }

        switch (msg.what) {
            // Only message 4, which clearCacheDir posts, is handled.
            case 4:
                if (callback != null) {
                    callback.onCleaned();
                }
                break;
        }
    }

    public String getVersionText() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16054);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String versionName = AppConfig.getSSVersionName();
        // A version name of 2.3.0 gives "V2.3.0 Build " plus the channel, an underscore and the
        // build info; a null name falls back to "1.0".
        return "V" + (versionName != null ? versionName : "1.0") + " Build " + AppConfig.getChannel() + "_" + ChannelUtil.getBuildInfo(context);
    }

    public void checkUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16055).isSupported) {
            return;
        }
        IUpdateService service = ServiceManager.getService(IUpdateService.class);
        // With no update service registered, the check is skipped silently.
        if (service != null) {
            service.checkUpdateByUserSelf(context);
        }
    }

    public void clearCacheAsync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16057).isSupported) {
            return;
        }
        CancelableTaskManager.inst().commit((Runnable) this::clearCacheDir);
    }

    private void clearCacheDir() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16056).isSupported) {
            return;
        }
        String rootDir = ContextSupplier.applicationContext.getExternalCacheDir().getPath();
        try {
            FileUtils.clearDir(rootDir);
        } catch (Exception e) {
            // Errors are printed and swallowed, so the message below is still posted and onCleaned
            // fires even after a failed clear.
            e.printStackTrace();
        }
        // onCleaned arrives at least 500 ms after clearing ends.
        handler.sendEmptyMessageDelayed(4, 500);
    }

    public Long getDirSize(File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 16059);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }

        //如果是目录就递归继续调用该方法，如果是文件，则将文件大小直接加载sizes上面
        Long sizes = 0L;
        // listFiles returns null for a plain file or an unreadable directory, so such input sums
        // to 0, and a file passed in directly is not counted by its length.
        File[] files = file.listFiles();
        if (files == null) {
            return sizes;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // A folder holding a 100-byte file and a subfolder with a 50-byte file sums to
                // 150.
                sizes = sizes + getDirSize(f);
            } else {
                sizes = sizes + f.length();
            }
        }
        return sizes;
    }

    public interface CleanCallback {
        void onCleaned();
    }
}
