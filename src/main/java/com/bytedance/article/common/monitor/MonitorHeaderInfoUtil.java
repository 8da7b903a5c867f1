/*
 * Builds the JSON header of app, device, network and identifier fields sent with monitor data.
 * Callers set the static channel, custom version, app id, release build and IMonitorHeaderInfo
 * provider beforehand. initHeader then reads package metadata and those values, adds build,
 * display, locale, timezone and network fields, and calls prepareUDID for telephony, ROM and
 * identifier fields. The open and client identifiers are kept in shared preferences and mirrored
 * to files on external storage, so a lost preference can be restored from the file. initHeader
 * also stores the context that the later identifier steps read.
 */
package com.bytedance.article.common.monitor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.util.ToolUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorHeaderInfoUtil {
    static final String KEY_APP_VERSION = "app_version";
    static final String KEY_USER_AGENT = "user_agent";
    static final String KEY_CHANNEL = "channel";
    static final String KEY_APPKEY = "appkey";
    static final String KEY_OS = "os";
    static final String KEY_DEVICE_MODEL = "device_model";
    static final String KEY_VERSION_CODE = "version_code";
    static final String KEY_MANIFEST_VERSION_CODE = "manifest_version_code";
    static final String KEY_UPDATE_VERSION_CODE = "update_version_code";
    static final String KEY_DISPLAY_NAME = "display_name";
    public static final String KEY_USER_ID = "user_id";
    static final String KEY_OS_VERSION = "os_version";
    static final String KEY_OS_API = "os_api";
    static final String KEY_DEVICE_BRAND = "device_brand";
    static final String KEY_DEVICE_MANUFACTURER = "device_manufacturer";
    static final String KEY_RELEASE_BUILD = "release_build";
    static final String KEY_SDK_VERSION = "sdk_version";
    static final String KEY_DISPLAY_DENSITY = "display_density";
    static final String KEY_RESOLUTION = "resolution";
    static final String KEY_LANGUAGE = "language";
    static final String KEY_MC = "mc";
    static final String KEY_TIMEZONE = "timezone";
    static final String KEY_ACCESS = "access";
    static final String KEY_CARRIER = "carrier";
    static final String KEY_MCC_MNC = "mcc_mnc";
    static final String KEY_ROM = "rom";
    static final String KEY_PACKAGE = "package";
    static final String KEY_UDID = "udid";

    public static final String KEY_AID = "aid";
    private static final String SP_OPENUDID = "snssdk_openudid";
    private static final String TAG = MonitorHeaderInfoUtil.class.getName();
    public static final String KEY_OPENUDID = "openudid";
    public static final String KEY_CLIENTUDID = "clientudid";
    private static final String SDCARD_OPENUDID_FNAME = "openudid.dat";
    private static final String SDCARD_CLIENTUDID_FNAME = "clientudid.dat";
    /**
     * Accepted identifier length range for isValidUDID; generated open identifiers shorter than
     * MIN_UDID_LENGTH are padded up to it.
     */
    private static final int MIN_UDID_LENGTH = 13;
    private static final int MAX_UDID_LENGTH = 128;
    /**
     * Optional source of version name and codes; while unset, mVersionCode and mVersionName keep
     * their earlier values.
     */
    private static IMonitorHeaderInfo iMonitorHeaderInfo;
    private static final int DENSITY_XHIGH = 320;

    public static final String SP_APPLOG_STATS = "applog_stats";
    static int mVersionCode = 1;
    static String mVersionName = "";
    /**
     * Set at the start of initHeader and read by prepareUDID and the user-agent step, so those
     * steps depend on initHeader running first.
     */
    private static Context mContext;
    static int sAid;
    static String sChannel;
    static String sCustomVersion;
    static String sReleaseBuild;
    static String sRomInfo;

    /**
     * Returns the device id from the UPC cache store and calls PrivacyApiHooks.getDeviceIdSafe
     * only on a cache miss. Any non-empty result is cached and recorded, so later calls skip the
     * telephony lookup. When the store reports a restriction, it returns an empty string without
     * touching the cache or the telephony manager. The knot's targetObject must be a
     * TelephonyManager.
     */
    public static String getDeviceIdCached(com.bytedance.knot.base.KnotContext knot) {
        String deviceId;

        if (com.bytedance.upc.cache.store.UpcCacheStore.getRestriction() != null) {
            return "";
        }

        deviceId = com.bytedance.upc.cache.store.UpcCacheStore.getString("upc_cache_deviceid", "");

        // An empty result from the hook is not cached, so the next call tries the lookup again.
        if (TextUtils.isEmpty(deviceId)) {
            com.bytedance.upc.common.log.UpcLogger.log("cache deviceId is null, call origin");
            deviceId = PrivacyApiHooks.getDeviceIdSafe((TelephonyManager) knot.targetObject);
            if (!TextUtils.isEmpty(deviceId)) {
                com.bytedance.upc.cache.store.UpcCacheStore.putString("upc_cache_deviceid", deviceId);
                com.bytedance.upc.cache.record.CacheRecorder.record("DEVICE_ID", deviceId);
            }
        }
        return deviceId;
    }

    public static void setiMonitorHeaderInfo(IMonitorHeaderInfo headerInfo) {
        iMonitorHeaderInfo = headerInfo;
    }

    /**
     * A non-empty value takes precedence over the channel meta-data entry in initHeader.
     */
    public static void setChannel(String channel) {
        sChannel = channel;
    }

    /**
     * A non-empty value replaces the provider's version name in initHeader.
     */
    public static void setCustomVersion(String customVersion) {
        sCustomVersion = customVersion;
    }

    public static void setAppId(int appId) {
        sAid = appId;
    }

    public static void setReleaseBuild(String releaseBuild) {
        sReleaseBuild = releaseBuild;
    }

    /**
     * Fills header in stages. It returns false only when the package lookup stage throws or when
     * channel, app key, package or app version is empty; the key and value that were already put
     * stay in header. The display, locale, network, identifier and user-agent stages swallow their
     * own exceptions, so a missing value just leaves its key out.
     */
    public static boolean initHeader(JSONObject header, Context context) {
        mContext = context;

        Map<String, String> params = new HashMap<String, String>();

        try {
            String package_name = context.getPackageName();
            PackageInfo packageInfo;
            // When the app declares no meta-data, bundle is null, the getString call on it throws,
            // and initHeader returns false.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(package_name, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (sChannel != null && sChannel.length() > 0) {
                params.put(KEY_CHANNEL, sChannel);
            } else {
                params.put(KEY_CHANNEL, bundle.getString("UMENG_CHANNEL"));
            }
            params.put(KEY_APPKEY, bundle.getString("UMENG_APPKEY"));
            params.put(KEY_PACKAGE,  context.getPackageName());

            // Version name resolution: the provider value first, then a non-empty sCustomVersion
            // replaces it. With neither set, the last stored mVersionName remains; it starts
            // empty, which fails the required-key check below.
            if (iMonitorHeaderInfo != null) {
                mVersionName = iMonitorHeaderInfo.getVersionName();
            }

            if (!StringUtils.isEmpty(sCustomVersion)) {
                mVersionName = sCustomVersion;
            }
            params.put(KEY_APP_VERSION, mVersionName);

            if (iMonitorHeaderInfo != null) {
                mVersionCode = iMonitorHeaderInfo.getVersionCode();
            }

            packageInfo = context.getPackageManager().getPackageInfo(package_name, 0);

            // The display name is written only when the label comes from a string resource; a
            // label given as plain text has labelRes 0 and is skipped.
            if (packageInfo.applicationInfo != null) {
                int app_name_id = packageInfo.applicationInfo.labelRes;
                if (app_name_id > 0) {
                    header.put(KEY_DISPLAY_NAME, context.getString(app_name_id));
                }
            }

            // Update and manifest version codes are added only when positive, so zero or negative
            // values leave those keys out.
            if (iMonitorHeaderInfo != null) {
                int updateVersion = iMonitorHeaderInfo.getUpdateVersionCode();
                if (updateVersion > 0) {
                    header.put(KEY_UPDATE_VERSION_CODE, updateVersion);
                }
                int manifestVersion = iMonitorHeaderInfo.getManifestVersionCode();
                if (manifestVersion > 0) {
                    header.put(KEY_MANIFEST_VERSION_CODE, manifestVersion);
                }
            }
        } catch (Exception e) {
            return false;
        }

        // Required string keys, checked in this order. The first empty one makes initHeader return
        // false after aid and any earlier keys have already been put.
        String[] keys = {KEY_CHANNEL, KEY_APPKEY, KEY_PACKAGE, KEY_APP_VERSION};
        try {
            header.put(KEY_AID, sAid);
            for (String key : keys) {
                String value = params.get(key);

                if (StringUtils.isEmpty(value)) {
                    return false;
                }
                header.put(key, value);
            }

            // mVersionCode is 1 unless the provider has set it.
            header.put(KEY_VERSION_CODE, mVersionCode);
            header.put(KEY_SDK_VERSION, 1);

            header.put(KEY_OS, "Android");
            header.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
            header.put(KEY_OS_API, Build.VERSION.SDK_INT);
            header.put(KEY_DEVICE_MODEL, Build.MODEL);
            header.put(KEY_DEVICE_BRAND, Build.BRAND);
            header.put(KEY_DEVICE_MANUFACTURER, Build.MANUFACTURER);
            header.put(KEY_RELEASE_BUILD, StringUtils.isEmpty(sReleaseBuild) ? "" : sReleaseBuild);
        } catch (Exception e) {
        }

        try {
            String value = null;
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int densityDpi = dm.densityDpi;

            // Only exact densities map to names: 120 to ldpi, 240 to hdpi and 320 to xhdpi. Every
            // other value, such as 160 or 480, is reported as mdpi.
            switch (densityDpi) {
                case 120:
                    value = "ldpi";
                    break;
                case 240:
                    value = "hdpi";
                    break;
                case DENSITY_XHIGH:
                    value = "xhdpi";
                    break;
                default:
                    value = "mdpi";
                    break;
            }

            header.put(KEY_DISPLAY_DENSITY, value);
            // Height comes first, so a portrait display 1080 wide and 1920 tall gives 1920x1080.
            header.put(KEY_RESOLUTION, dm.heightPixels + "x" + dm.widthPixels);
        } catch (Exception e) {
        }

        try {
            String value = null;
            Locale locale = context.getResources().getConfiguration().locale;
            value = locale.getLanguage();
            if (!StringUtils.isEmpty(value)) {
                header.put(KEY_LANGUAGE, value);
            }

            value = NetworkUtils.getMacAddress(context);
            if (!StringUtils.isEmpty(value)) {
                header.put(KEY_MC, value);
            }

            // raw offset in whole hours, clamped to [-12, 12]
            int timeZone = TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60);
            // Integer division truncates toward zero, so +5:30 gives 5 and -3:30 gives -3.
            // getRawOffset excludes daylight saving time.
            if (timeZone < -12) {
                timeZone = -12;
            }
            if (timeZone > 12) {
                timeZone = 12;
            }
            header.put(KEY_TIMEZONE, timeZone);

            String accessType = NetworkUtils.getNetworkAccessType(context);
            if (accessType != null) {
                header.put(KEY_ACCESS, accessType);
            }

        } catch (Exception e) {
        }

        // Runs after the network stage and before the user agent, using the mContext stored at the
        // start of this method.
        prepareUDID(header);

        try {
            Context ctx = mContext;
            SharedPreferences sp = ctx.getSharedPreferences(SP_APPLOG_STATS, Context.MODE_PRIVATE);
            String userAgent = sp.getString(KEY_USER_AGENT, null);
            // The user agent is added only when a non-empty value is stored under user_agent in
            // the applog_stats preferences.
            if (!StringUtils.isEmpty(userAgent)) {
                header.put(KEY_USER_AGENT, userAgent);
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Collects the telephony device id, carrier name, operator code, a ROM string and the open and
     * client identifiers, then puts each non-empty one into header. Telephony failures leave those
     * values null. A JSON failure is logged and skips the remaining puts.
     */
    private static void prepareUDID(JSONObject header) {
        String deviceId = null;
        String carrier = null;
        String mccMnc = null;
        try {
            TelephonyManager tm = (TelephonyManager) (mContext.getSystemService(Context.TELEPHONY_SERVICE));
            deviceId = getDeviceIdCached(com.bytedance.knot.base.KnotContext.create(tm, null, "com/bytedance/article/common/monitor/MonitorHeaderInfoUtil", "prepareUDID", ""));

            // Nested try, so a failure reading the operator keeps the device id already obtained.
            try {
                carrier = tm.getNetworkOperatorName();
                mccMnc = tm.getNetworkOperator();
            } catch (Exception e) {
            }
        } catch (Exception e) {

        }

        String emuiVersion;
        // Built from an optional ROM-family prefix, then the version string from
        // ToolUtils.getEmuiInfo followed by '-' when it is non-empty, then
        // Build.VERSION.INCREMENTAL. With no family match and an empty version string, the result
        // is just the incremental.
        StringBuilder romInfoBuilder = new StringBuilder();
        try {
            if (ToolUtils.isMiui()) {
                romInfoBuilder.append("MIUI-");
            } else {
                emuiVersion = ToolUtils.getEmuiInfo();
                if (ToolUtils.isEmui(emuiVersion)) {
                    romInfoBuilder.append("EMUI-");
                }
                if (!TextUtils.isEmpty(emuiVersion)) {
                    romInfoBuilder.append(emuiVersion);
                    romInfoBuilder.append("-");
                }
            }
            // A throwable here keeps whatever was appended before it; that partial string is still
            // reported when non-empty.
            romInfoBuilder.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable e) {
        }

        // true lets a valid identifier in the external file replace a newly generated open
        // identifier.
        String openUdid = loadOpenUDID(mContext, true);

        String clientUdid = loadClientUDID(mContext);

        try {
            if (!StringUtils.isEmpty(deviceId)) {
                header.put(KEY_UDID, deviceId);
            }

            if (!StringUtils.isEmpty(carrier)) {
                header.put(KEY_CARRIER, carrier);
            }

            if (!StringUtils.isEmpty(mccMnc)) {
                header.put(KEY_MCC_MNC, mccMnc);
            }

            if (!StringUtils.isEmpty(clientUdid)) {
                header.put(KEY_CLIENTUDID, clientUdid);
            }

            if (!StringUtils.isEmpty(openUdid)) {
                header.put(KEY_OPENUDID, openUdid);
            }

            if (romInfoBuilder.length() > 0) {
                // The reported ROM string is also kept in the static field sRomInfo.
                sRomInfo = romInfoBuilder.toString();
                header.put(KEY_ROM, sRomInfo);
            }
        } catch (JSONException e) {
            Logger.w(TAG, "prepareUDID exception: " + e);
        }
    }

    /**
     * Returns the Android ID when it is non-null, differs from one fixed rejected value and has at
     * least 13 characters. Otherwise it returns the stored preference value, or a new value that
     * it then persists. The privacy hook's empty string falls into the fallback because its length
     * is 0. Synchronized on the class, as loadClientUDID is, so concurrent callers don't both
     * generate and commit values. If the fallback throws, the raw value read first is returned
     * unchanged.
     */
    private static synchronized String loadOpenUDID(Context ctx, boolean load_from_sdcard) {
        String androidId = null;
        try {
            ContentResolver resolver = ctx.getContentResolver();
            androidId = PrivacyApiHooks.getSecureString(resolver, Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.w(TAG, "exception when getting ANDROID_ID: " + e);
        }

        try {
            if (androidId == null || androidId.equals("9774d56d682e549c") ||
                    androidId.length() < MIN_UDID_LENGTH) {
                SharedPreferences sp = ctx.getSharedPreferences(SP_OPENUDID,
                        Context.MODE_PRIVATE);
                String tmp = sp.getString(KEY_OPENUDID, null);
                if (!isValidUDID(tmp)) {
                    SecureRandom localSecureRandom = new SecureRandom();
                    // A 64-bit random value in hex has at most 16 digits. A leading '-' is
                    // stripped if present, and a result shorter than 13 digits is padded on the
                    // left with 'F': for example "abc" becomes ten 'F's followed by "abc".
                    tmp = new BigInteger(64, localSecureRandom).toString(16);
                    if ((tmp != null) && (tmp.charAt(0) == '-')) {
                        tmp = tmp.substring(1);
                    }
                    int i = MIN_UDID_LENGTH - tmp.length();
                    if (i > 0) {
                        StringBuilder sb = new StringBuilder();
                        while (i > 0) {
                            sb.append('F');
                            i--;
                        }
                        sb.append(tmp);
                        tmp = sb.toString();
                    }
                    // A valid identifier already in the external file wins; if the file has none,
                    // the new value is written there and kept.
                    if (load_from_sdcard) {
                        String tmp1 = loadUDIDFromSdcard(SDCARD_OPENUDID_FNAME, tmp);
                        if (isValidUDID(tmp1)) {
                            tmp = tmp1;
                        }
                    }
                    // commit writes synchronously, so the value is persisted before the method
                    // returns.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(KEY_OPENUDID, tmp);
                    editor.commit();
                    androidId = tmp;
                } else {
                    androidId = tmp;
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "exception when making openudid: " + e);
        }

        return androidId;
    }

    /**
     * Accepts 13 to 128 characters, each a hex digit in either case or '-'. Null, a shorter or
     * longer string, or any other character fails. A 36-character UUID string and a padded hex
     * value both pass.
     */
    private static boolean isValidUDID(String str) {
        boolean ret = true;
        if (str == null) {
            ret = false;
        } else {
            int str_len = str.length();
            if (str_len < MIN_UDID_LENGTH || str_len > MAX_UDID_LENGTH) {
                ret = false;
            } else {
                for (int i = 0; i < str_len; i++) {
                    char ch = str.charAt(i);
                    if (!((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F') || (ch == '-'))) {
                        ret = false;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns a valid identifier read from the named file in a fixed cache directory on external
     * storage. Otherwise it writes def_udid into that file and returns def_udid. When storage is
     * not mounted or the directory can't be created, it returns def_udid without touching any
     * file.
     */
    private static String loadUDIDFromSdcard(String udid_fname, String def_udid) {
        String ret = def_udid;
        final String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return ret;
        }

        String cache_path = Environment.getExternalStorageDirectory()
                .getPath() + "/Android/data/com.snssdk.api/cache";
        String udid_file = cache_path + "/" + udid_fname;

        FileLock filelock = null;
        RandomAccessFile rd_file = null;
        try {
            byte content[];
            File dir_obj = new File(cache_path);
            if (!dir_obj.exists()) {
                if (!dir_obj.mkdirs()) {
                    return ret;
                }
            }
            File file_obj = new File(udid_file);
            rd_file = new RandomAccessFile(file_obj, "rwd");
            // The lock is exclusive over the whole file, so processes sharing this directory don't
            // interleave a read with a rewrite.
            filelock = rd_file.getChannel().lock();

            if (file_obj.isFile()) {
                // The buffer is one byte longer than the maximum length, so a read that fills it
                // (n equal to 129) means the content is too long and is rejected. A 36-byte
                // identifier gives n = 36 and is accepted.
                content = new byte[MAX_UDID_LENGTH + 1];
                int n = rd_file.read(content, 0, content.length);
                if (n > 0) {
                    if (n < content.length) {
                        String str_udid = new String(content, 0, n, "UTF-8");
                        if (isValidUDID(str_udid)) {
                            ret = str_udid;
                            return ret;
                        }
                    }
                }
            }
            // Reached when the file is empty, too long or invalid. It is truncated and replaced
            // with def_udid, and "rwd" mode writes the content to storage synchronously.
            content = def_udid.getBytes("UTF-8");
            rd_file.setLength(0);
            rd_file.write(content);

        } catch (Exception e) {
            Logger.d(TAG, "load openudid exception " + e);
        } finally {
            // The lock is released before the file is closed, on every exit path, including the
            // early return inside the try.
            try {
                if (filelock != null) {
                    filelock.release();
                }
            } catch (Exception e) {
            }

            try {
                if (rd_file != null) {
                    rd_file.close();
                }
            } catch (Exception e) {
            }
        }

        return ret;
    }

    /**
     * Returns the client identifier from preferences. If it is invalid, it generates a random
     * UUID, lets a valid copy in the external file override it, and commits the result. Any
     * exception yields an empty string, which prepareUDID then leaves out of the header.
     */
    private static synchronized String loadClientUDID(Context ctx) {
        String tmp = null;
        try {
            SharedPreferences sp = ctx.getSharedPreferences(SP_OPENUDID,
                    Context.MODE_PRIVATE);
            tmp = sp.getString(KEY_CLIENTUDID, null);
            if (!isValidUDID(tmp)) {
                tmp = UUID.randomUUID().toString();
                String tmp1 = loadUDIDFromSdcard(SDCARD_CLIENTUDID_FNAME, tmp);
                if (isValidUDID(tmp1)) {
                    tmp = tmp1;
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(KEY_CLIENTUDID, tmp);
                editor.commit();
            }
        } catch (Exception e) {
            tmp = "";
            Logger.w(TAG, "exception when making client_udid: " + e);
        }
        return tmp;
    }
}
