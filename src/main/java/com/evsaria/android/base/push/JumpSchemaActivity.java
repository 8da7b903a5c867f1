/*
 * Receives notification launches, takes a target URI from the intent and hands it to
 * PushSchemaRouter, then finishes. onCreate and onNewIntent both end in handleIntent, which
 * prefers an open_url extra on launch actions and falls back to the intent data. It screens
 * webview links against the web service's getSafeHost list and records in handled whether routing
 * returned 0. onDestroy reads that flag: if routing failed and AppLifecycleObserver reports no
 * current activity, it starts the launch intent built by buildLaunchIntent. Every method first
 * offers itself to PatchProxy and returns early when the result reports isSupported.
 */
package com.evsaria.android.base.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.uikit.base.AbsActivity;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.ss.android.socialbase.launcher.core.Launcher;
import com.evsaria.android.base.R;
import com.evsaria.android.base.deviceinfo.AppLifecycleObserver;
import com.evsaria.android.i_web.IWebService;
import com.evsaria.android.utils.ContextSupplier;

import java.util.ArrayList;
import java.util.List;

/*
 * 直接跳转落地页统一处理逻辑
 * 用于通知拉起
 */
public class JumpSchemaActivity extends AbsActivity {
    /**
     * Passed to every PatchProxy.proxy call in this class; each call also passes its own distinct
     * number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by handleIntent and kept on the instance; once it is non-null, a later handleIntent
     * replaces it only when an open_url extra is present.
     */
    protected Uri openUrl;

    /**
     * True only when PushSchemaRouter.openSchema returned 0; onDestroy uses it to decide whether
     * to start the launch activity.
     */
    private boolean handled = false;
    /**
     * Filled from ContextSupplier before super.onCreate runs; when non-null it is given to the
     * router as context instead of this activity.
     */
    private Activity topActivity = null;

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 10561).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        if (Logger.debug()) {
            Logger.d("JumpSchemaActivity", "onNewIntent start task_id = " + getTaskId());
        }
        // handleIntent reads getIntent(), which this method does not replace, rather than the
        // intent passed in here.
        handleIntent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10550).isSupported) {
            return;
        }
        ActivityAgent.onTrace("com.evsaria.android.base.push.JumpSchemaActivity", "onCreate", true);
        // These Launcher calls, together with checkZlinkTask, run before super.onCreate and before
        // any routing in handleIntent.
        Launcher.get(this).checkAllPreLaunchTaskCompleted(R.string.init_main);
        Launcher.get(this).checkAllPreLaunchTaskCompleted(R.string.init_window_focus);
        Launcher.get(this).checkAllPreLaunchTaskCompleted(R.string.init_feed_show);
        Launcher.get(this).releaseBarrier(R.string.barrier_main_focus);
        checkZlinkTask();
        this.topActivity = ContextSupplier.getTopActivity();
        super.onCreate(savedInstanceState);
        if (Logger.debug()) {
            Logger.d("JumpSchemaActivity", "onCreate start task_id = " + getTaskId());
        }
        handleIntent();
        ActivityAgent.onTrace("com.evsaria.android.base.push.JumpSchemaActivity", "onCreate", false);
    }


    private void checkZlinkTask() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10556).isSupported) {
            return;
        }
        Launcher.get(this).checkAllPreLaunchTaskCompleted(R.string.init_zlink);
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10557).isSupported) {
            return;
        }
        // When routing did not succeed and AppLifecycleObserver tracks no current activity, the
        // app's launch activity is started with this intent's extras, or with none when
        // getIntent() is null.
        if (!handled && AppLifecycleObserver.getInstance().getCurrentActivity() == null) {
            // 如果直接跳转落地页统一处理逻辑没有把首页启动起来；而且如果推前台失败则处理唤醒首页逻辑
            Intent intent = this.getIntent();
            this.startActivity(buildLaunchIntent(this, this.getPackageName(), intent == null ? null : intent.getExtras()));
        }
        super.onDestroy();
    }

    /**
     * Builds an intent for the launcher entry of packageName with extras copied in. It returns
     * null when resolveLaunchIntent yields null, for example while PrivacyManager's privacy hook
     * is enabled.
     */
    public Intent buildLaunchIntent(Context context, String packageName, Bundle extras) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName, extras}, this, changeQuickRedirect, false, 10554);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent launchIntent = JumpSchemaLancetHooks.resolveLaunchIntent(context.getPackageManager(), packageName);
        if (launchIntent == null) {
            return launchIntent;
        }

        if (extras != null) {
            launchIntent.putExtras(extras);
        }

        // The LAUNCHER category makes the intent match the one the home screen sends, so with
        // RESET_TASK_IF_NEEDED and NEW_TASK it brings an existing app task forward instead of
        // stacking a new copy.
        if (!launchIntent.hasCategory("android.intent.category.LAUNCHER")) {
            launchIntent.addCategory("android.intent.category.LAUNCHER");
            Logger.d("ToolUtils", "add category LAUNCHER in launch intent");
        }

        // Clears the package that getLaunchIntentForPackage sets, leaving the explicit component
        // to select the target.
        launchIntent.setPackage(null);

        launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launchIntent;
    }

    private void handleIntent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10551).isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }

        String action = intent.getAction();
        // Only actions that begin with the package name plus .launch may supply open_url; for
        // package com.x, action com.x.launch.push qualifies while com.y.launch does not.
        if (!StringUtils.isEmpty(action) && action.indexOf(getPackageName() + ".launch") == 0) {
            String openUrlStr = intent.getStringExtra("open_url");
            if (!StringUtils.isEmpty(openUrlStr)) {
                openUrl = Uri.parse(openUrlStr);
            }
        }
        if (openUrl == null) {
            openUrl = intent.getData();
        }
        // No URI from either source, so there is nothing to route; the isFinishing check avoids a
        // second finish.
        if (openUrl == null) {
            if (!isFinishing()) {
                finish();
            }
            return;
        } else {
            String host = openUrl.getHost();
            // getAllowList holds //webview, so the host is prefixed with // before lookup. A URI
            // with host webview must pass isUriAllowed, and other hosts skip that check. The match
            // is case-sensitive, so WebView is not checked.
            if (host != null && !host.isEmpty() && isHostAllowed("//" + host)) {
                if (!isUriAllowed(openUrl)) {
                    Logger.d("JumpSchemaActivity", "isUriInAllowList false, uri=" + openUrl.toString());
                    finish();
                    return;
                }
            }
        }

        // Accepts the id stored as either long or int. An int extra of 42 makes getLongExtra fall
        // back to the getIntExtra default, giving 42. A negative result retries with msg_id.
        long id = intent.getLongExtra("id", intent.getIntExtra("id", -1));
        if (id < 0) {
            id = intent.getLongExtra("msg_id", intent.getIntExtra("msg_id", -1));
        }
        // A return of 0 from openSchema counts as success. finish runs in either case, and
        // onDestroy acts on a false result.
        handled =
                PushSchemaRouter.INSTANCE.openSchema(topActivity == null ? this : topActivity, id, openUrl.toString(),
                        null) == 0;

        finish();
    }

    /**
     * Returns true when uri is null, no IWebService is registered, or its getSafeHost list is
     * empty. Otherwise the URI must carry a non-empty url query parameter, and the final check's
     * answer for that value against those hosts is returned.
     */
    private boolean isUriAllowed(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 10558);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (uri == null) {
            return true;
        }
        IWebService webService = ServiceManager.getService(IWebService.class);
        if (webService == null) {
            return true;
        }
        List<String> safeHosts = webService.getSafeHost();
        if (safeHosts.isEmpty()) {
            return true;
        }

        String uriUrl = uri.getQueryParameter("url");

        // A webview link without url, such as //webview?title=x, is rejected.
        if (uriUrl == null || uriUrl.isEmpty()) {
            return false;
        }

        return com.bytedance.security.android.polaris.a.a(uriUrl, safeHosts);

    }

    /**
     * Exact, case-sensitive membership test against getAllowList; null or empty input gives false.
     */
    private boolean isHostAllowed(String hostString) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{hostString}, this, changeQuickRedirect, false, 10552);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (hostString == null || hostString.isEmpty()) {
            return false;
        }

        return getAllowList().contains(hostString);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<String> getAllowList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10559);
        if (result.isSupported) {
            return (ArrayList<String>) result.result;
        }
        // Built fresh on every call with a single entry.
        ArrayList<String> allowList = new ArrayList<>();
        allowList.add("//webview");
        return allowList;
    }

    // 传到Hook里面调用
    public void callSuperOnStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10560).isSupported) {
            return;
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10555).isSupported) {
            return;
        }
        ActivityAgent.onTrace("com.evsaria.android.base.push.JumpSchemaActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.evsaria.android.base.push.JumpSchemaActivity", "onResume", false);
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10549).isSupported) {
            return;
        }
        // onStop does not call super itself; JumpSchemaLancetHooks.dispatchPreDraw calls
        // callSuperOnStop first, and that is how the framework's required super.onStop runs.
        JumpSchemaLancetHooks.dispatchPreDraw(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The boolean is boxed as a Byte, 1 or 0, for PatchProxy's argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10553).isSupported) {
            return;
        }
        ActivityAgent.onTrace("com.evsaria.android.base.push.JumpSchemaActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
