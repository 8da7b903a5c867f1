/*
 * Reads an optional developer properties file once, when DebugConfig is first loaded, and exposes
 * its values as debug flags, a host override and test request headers. DebugUtils builds on those
 * flags to decide whether to add a yellow debug label to a caller's ViewGroup. Every public method
 * first asks PatchProxy, and when a patch reports the call as supported, that patched result is
 * returned instead of running the body.
 */
package com.bytedance.sdk.djx.utils.debug;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.utils.ContextHolder;
import com.bytedance.sdk.djx.utils.DimensionUtils;
import com.bytedance.sdk.djx.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DebugUtils {
    // Hotfix redirect hook; when a patch supports a call, its result is returned instead
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String DEBUG_TAG = "DebugInfo";

    public static void init() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5708).isSupported) {
            return;
        }
        // Calling any static method of DebugConfig triggers its class initialization, so this call
        // is what runs the static block that loads the properties file.
        DebugConfig.init();
    }

    public static TextView createDebugView(ViewGroup viewGroup) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup}, null, changeQuickRedirect, true, 5707);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        // Returns null when there is no parent or draw_debug is not true, so callers must
        // null-check the returned label.
        if (viewGroup == null || !DebugConfig.isDrawDebug()) {
            return null;
        }
        TextView textView = new TextView(viewGroup.getContext());
        textView.setTextSize(20);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.YELLOW);
        // FrameLayout params are used whatever the parent type, placing the label horizontally
        // centered 50dp below the parent's top.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = DimensionUtils.dp2px(50);
        viewGroup.addView(textView, layoutParams);
        return textView;
    }

    public static boolean canShowDebugView(ViewGroup viewGroup) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup}, null, changeQuickRedirect, true, 5710);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Uses the same test as createDebugView, so this is true exactly when that method would
        // add a label.
        return viewGroup != null && DebugConfig.isDrawDebug();
    }

    public static class DebugConfig {
        // Hotfix redirect hook; when a patch supports a call, its result is returned instead
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Stays null when the file is absent or reading it fails; each getter then hits a
         * NullPointerException inside its try and falls back to its default.
         */
        private static Properties configProps;

        static {
            String devDirPath = "";
            try {
                // Throws if there is no context or no external files dir; a null dir also throws
                // at getAbsolutePath. Either way the empty path triggers the fallback below.
                devDirPath = ContextHolder.getContext().getExternalFilesDir("dev").getAbsolutePath();
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(devDirPath)) {
                devDirPath = "storage/emulated/0/Android/data/" + ContextHolder.getContext().getPackageName()
                        + "/files/dev";
            }
            try {
                File devConfigPropsFile = new File(devDirPath, "djx_dev_config.properties");
                if (devConfigPropsFile.exists() && devConfigPropsFile.isFile()) {
                    // Assigned before load, so if load throws, configProps is a non-null, possibly
                    // partly filled Properties, and the outer catch swallows the error.
                    configProps = new Properties();
                    FileInputStream fis = new FileInputStream(devConfigPropsFile);
                    try {
                        configProps.load(fis);
                    } finally {
                        // The finally closes the stream even when load fails.
                        fis.close();
                    }
                    LogUtils.d(DEBUG_TAG, "CONFIG: " + configProps.toString());
                }
            } catch (Exception e) {
            }
        }

        /**
         * Empty on purpose: calling it only forces the static block above to run.
         */
        public static void init() {
        }

        @SuppressWarnings("unchecked")
        public static Map<String, String> getPbHeaders() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5702);
            if (result.isSupported) {
                return (Map<String, String>) result.result;
            }
            try {
                String pbUse = configProps.getProperty("pb_use", null);
                String pbEnv = configProps.getProperty("pb_env", null);
                // Both keys must be non-empty, e.g. pb_use=foo and pb_env=bar give {"x-use-foo":
                // "1", "x-tt-env": "bar"}; otherwise the result is null, not an empty map.
                if (!TextUtils.isEmpty(pbUse) && !TextUtils.isEmpty(pbEnv)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("x-use-" + pbUse, "1");
                    map.put("x-tt-env", pbEnv);
                    return map;
                }
            } catch (Throwable e) {
            }
            return null;
        }

        public static String getHost() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5703);
            if (result.isSupported) {
                return (String) result.result;
            }
            try {
                // Null when the key is missing or no file was loaded.
                return configProps.getProperty("host", null);
            } catch (Throwable e) {
            }
            return null;
        }

        public static boolean isDrawDebug() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5704);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            try {
                // parseBoolean is true only for "true" in any letter case; values such as "1" or
                // "yes" read as false.
                return Boolean.parseBoolean(configProps.getProperty("draw_debug", "false"));
            } catch (Throwable e) {
            }
            return false;
        }

        public static boolean isAppLogPrint() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5705);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            try {
                return Boolean.parseBoolean(configProps.getProperty("applog_print", "false"));
            } catch (Throwable e) {
            }
            return false;
        }

        public static boolean isDebugEnabled() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5706);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            try {
                return Boolean.parseBoolean(configProps.getProperty("is_debug", "false"));
            } catch (Throwable e) {
            }
            return false;
        }

    }

}
