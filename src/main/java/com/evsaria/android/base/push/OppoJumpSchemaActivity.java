/*
 * Routes a push URI through PushSchemaRouter and then finishes, as JumpSchemaActivity does, with
 * these differences: any non-empty action may supply open_url, the webview host match ignores
 * case, and ids are read through getLongExtra, which also parses strings. The router always gets
 * this activity as context, and the fallback launch intent comes from ToolUtils without extras.
 * handled links handleIntent to onDestroy, and onStop depends on OppoJumpSchemaLancetHooks to
 * reach super.onStop.
 */
package com.evsaria.android.base.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.socialbase.launcher.core.Launcher;
import com.evsaria.android.base.R;
import com.evsaria.android.base.deviceinfo.AppLifecycleObserver;
import com.evsaria.android.i_web.IWebService;

import java.util.List;

public class OppoJumpSchemaActivity extends AbsActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept across handleIntent calls; a non-empty open_url replaces it, and otherwise intent data
     * fills it only while it is still null.
     */
    protected Uri openUrl;
    /**
     * Set to whether openSchema returned 0; read by onDestroy.
     */
    private boolean handled = false;

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 10578).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        handleIntent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10573).isSupported) {
            return;
        }
        ActivityAgent.onTrace("com.evsaria.android.base.push.OppoJumpSchemaActivity", "onCreate", true);
        Launcher.get(this).checkAllPreLaunchTaskCompleted(R.string.init_main);
        Launcher.get(this).checkAllPreLaunchTaskCompleted(R.string.init_window_focus);
        Launcher.get(this).checkAllPreLaunchTaskCompleted(R.string.init_feed_show);
        Launcher.get(this).releaseBarrier(R.string.barrier_main_focus);
        super.onCreate(savedInstanceState);
        handleIntent();
        ActivityAgent.onTrace("com.evsaria.android.base.push.OppoJumpSchemaActivity", "onCreate", false);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10576).isSupported) {
            return;
        }
        // If routing failed and no activity is tracked as current, starts the ToolUtils launch
        // intent; the push extras are not carried over.
        if (!handled && AppLifecycleObserver.getInstance().getCurrentActivity() == null) {
            // OPPO跳转落地页统一处理逻辑没有把首页启动起来；而且如果推前台失败则处理唤醒首页逻辑
            this.startActivity(ToolUtils.getLaunchIntentForPackage(this, this.getPackageName()));
        }
        super.onDestroy();
    }

    private void handleIntent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10574).isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }

        // Any non-empty action qualifies; there is no package prefix check.
        if (!StringUtils.isEmpty(intent.getAction())) {
            String openUrlStr = intent.getStringExtra("open_url");
            if (!StringUtils.isEmpty(openUrlStr)) {
                openUrl = Uri.parse(openUrlStr);
            }
        }
        if (openUrl == null) {
            openUrl = intent.getData();
        }
        if (openUrl == null) {
            if (!isFinishing()) {
                finish();
            }
            return;
        } else {
            String host = openUrl.getHost();
            // Host webview in any letter case must pass isUriAllowed; other hosts go straight to
            // routing.
            if (host != null && host.equalsIgnoreCase("webview") && !isUriAllowed(openUrl)) {
                finish();
                return;
            }
        }

        // getLongExtra accepts Long or numeric String values, so an id of "17" gives 17. A
        // negative or absent id retries with msg_id.
        long id = getLongExtra(intent, "id", -1);
        if (id < 0) {
            id = getLongExtra(intent, "msg_id", -1);
        }
        // Always routes with this activity as context; a return of 0 counts as success.
        handled = PushSchemaRouter.INSTANCE.openSchema(this, id, openUrl.toString(),
                null) == 0;

        finish();
    }

    /**
     * Has no PatchProxy entry. It allows the URI when no IWebService exists or its getSafeHost
     * list is null or empty. Otherwise it requires a non-empty url query parameter and returns the
     * final check's answer for it against those hosts.
     */
    private boolean isUriAllowed(Uri uri) {
        IWebService webService = ServiceManager.getService(IWebService.class);
        if (webService == null) {
            return true;
        }
        List<String> safeHosts = webService.getSafeHost();
        if (safeHosts == null || safeHosts.isEmpty()) {
            return true;
        }
        String uriUrl = uri.getQueryParameter("url");
        if (uriUrl == null || uriUrl.isEmpty()) {
            return false;
        }
        return com.bytedance.security.android.polaris.a.a(uriUrl, safeHosts);
    }

    /**
     * Reads the key from the extras as an Object so typed and string values can both be handled.
     * defaultValue covers missing extras, a missing key and unusable values.
     */
    private static long getLongExtra(Intent intent, String key, long defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, key, new Long(defaultValue)}, null, changeQuickRedirect, true, 10579);
        if (result.isSupported) {
            return (Long) result.result;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value == null) {
            return defaultValue;
        }
        // Strings are parsed: "123" gives 123, and "abc" gives defaultValue.
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        // The cast unboxes only a Long. An Integer or other type throws ClassCastException and
        // yields defaultValue, so an int id of 5 reads as -1 here.
        try {
            return (long) value;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    // 传到Hook里面调用
    public void callSuperOnStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10577).isSupported) {
            return;
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10575).isSupported) {
            return;
        }
        ActivityAgent.onTrace("com.evsaria.android.base.push.OppoJumpSchemaActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.evsaria.android.base.push.OppoJumpSchemaActivity", "onResume", false);
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10572).isSupported) {
            return;
        }
        // super.onStop is reached through OppoJumpSchemaLancetHooks.dispatchPreDraw, which calls
        // callSuperOnStop before anything else.
        OppoJumpSchemaLancetHooks.dispatchPreDraw(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The boolean is boxed as a Byte, 1 or 0, for PatchProxy's argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10580).isSupported) {
            return;
        }
        ActivityAgent.onTrace("com.evsaria.android.base.push.OppoJumpSchemaActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
