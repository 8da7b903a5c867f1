// Stand-in for the quality-statistics SDK (com.tt.android.qualitystat): no statistics server, so scene
// starts/ends and operation results are written to the log while enabled, and the open scenes are
// tracked in memory.
package com.tt.android.qualitystat;

import android.content.Context;
import android.util.Log;

import com.tt.android.qualitystat.config.StatConfig;
import com.tt.android.qualitystat.constants.IUserScene;

import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

public final class QualityStat {
    private static final String TAG = "QualityStat";
    private static volatile boolean enabled = false;
    private static final Set<String> OPEN = new LinkedHashSet<>();

    private QualityStat() {
    }

    private static String key(IUserScene scene) {
        return scene == null ? "null" : scene.getMainScene() + "/" + scene.getSubScene();
    }

    public static void init(StatConfig config, Context context) {
        enabled = config != null && config.enable;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static void log(String what) {
        if (enabled) {
            Log.i(TAG, what);
        }
    }

    public static void openScene(IUserScene scene) {
        synchronized (OPEN) {
            OPEN.add(key(scene));
        }
        log("open " + key(scene));
    }

    public static void closeScene(IUserScene scene) {
        synchronized (OPEN) {
            OPEN.remove(key(scene));
        }
        log("close " + key(scene));
    }

    public static void startScene(IUserScene scene, JSONObject data) {
        openScene(scene);
        log("start " + key(scene) + " " + data);
    }

    public static void endScene(IUserScene scene, JSONObject data) {
        closeScene(scene);
        log("end " + key(scene) + " " + data);
    }

    public static void reportOperation(IUserScene scene, String operationType, boolean isSuccess, String errorReason,
                                       JSONObject extra) {
        log("operation " + key(scene) + " " + operationType + " success=" + isSuccess + " reason=" + errorReason + " " + extra);
    }

    public static void reportOperationError(IUserScene scene, String operationType, boolean isSuccess, String errorReason,
                                            JSONObject extra) {
        reportOperation(scene, operationType, isSuccess, errorReason, extra);
    }

    public static void reportSceneCount(IUserScene scene, int limiterType, JSONObject params) {
        log("count " + key(scene) + " limiter=" + limiterType + " " + params);
    }
}
