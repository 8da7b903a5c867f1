package com.ss.android.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Process, package, ROM and file helpers shared by the app and its SDK code.
 */
public final class ToolUtils {
    private static volatile String sCurProcessName;

    private ToolUtils() {
    }

    /** The name of the current process: from /proc, else from the running-process list. */
    public static String getCurProcessName(Context context) {
        String name = sCurProcessName;
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream("/proc/" + Process.myPid() + "/cmdline"), StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            if (line != null) {
                name = line.trim().replace("\u0000", "");
            }
        } catch (Exception ignored) {
            // fall back to the activity manager
        }
        if (TextUtils.isEmpty(name) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
            if (infos != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(name)) {
            sCurProcessName = name;
        }
        return name;
    }

    /** True in the process named after the package (no ":suffix"); also when the name is unknown. */
    public static boolean isMainProcess(Context context) {
        String name = getCurProcessName(context);
        if (TextUtils.isEmpty(name) || context == null) {
            return true;
        }
        return name.equals(context.getPackageName());
    }

    public static boolean isInstalledApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether some installed app can handle the intent. */
    public static boolean isInstalledApp(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && !list.isEmpty();
    }

    public static Intent getLaunchIntentForPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return null;
        }
        intent.setPackage(null);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    /** The EMUI version text ("EmotionUI_x.y"), or "" on other ROMs. */
    public static String getEmuiInfo() {
        return systemProperty("ro.build.version.emui");
    }

    /** Whether the given EMUI version text (or, when empty, this device's) names an EMUI ROM. */
    public static boolean isEmui(String emuiInfo) {
        String info = TextUtils.isEmpty(emuiInfo) ? getEmuiInfo() : emuiInfo;
        if (!TextUtils.isEmpty(info) && info.toLowerCase(Locale.US).contains("emotionui")) {
            return true;
        }
        return isHuaweiDevice();
    }

    public static boolean isHuaweiDevice() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        return brand.contains("huawei") || brand.contains("honor") || maker.contains("huawei");
    }

    private static String systemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object value = clazz.getMethod("get", String.class, String.class).invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getCacheDirPath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /** Bytes of the files under dir; with includeDir the directory entries' own sizes count too. */
    public static long getDirectorySize(File dir, boolean includeDir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = includeDir ? dir.length() : 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirectorySize(child, includeDir);
            }
        }
        return size;
    }

    public static void clearDir(String dir) {
        clearDir(dir, null);
    }

    /** Deletes everything under dir except the top-level entries named in reserves. */
    public static void clearDir(String dir, Set<String> reserves) {
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        File[] children = new File(dir).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (reserves != null && reserves.contains(child.getName())) {
                continue;
            }
            deleteRecursively(child);
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /** Tells the media store about a saved image so that galleries show it. */
    public static void addImageMedia(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }
}
