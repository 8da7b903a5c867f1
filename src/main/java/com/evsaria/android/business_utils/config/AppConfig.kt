/*
 * Serves as a process-wide cache of app identity and configuration values. Each getter reads its
 * value once from manifest meta-data, package info, string resources or the "app_config"
 * preferences file. It stores the value in a private field and returns the cached copy after that.
 * A sentinel (empty string, null, -1 or 0) marks a field as not yet loaded, so a getter repeats
 * its lookup while the field still holds that sentinel. Some getters compare a value saved by an
 * earlier run with the current one to detect an upgrade or a channel change, rewriting the saved
 * value the first time they run in a process. All lookups go through
 * ContextSupplier.applicationContext.
 */
package com.evsaria.android.business_utils.config

import android.content.pm.PackageInfo
import android.text.TextUtils

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.android.ManifestData
import com.evsaria.android.business_utils.R
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.MetaDataReader
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import com.evsaria.android.utils.log.Logger

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object AppConfig {
    /**
     * Nothing in this object assigns BOE_ENABLE, BOE_ENV or DEBUG, so they keep these defaults
     * unless other code sets them.
     */
    @JvmField
    var BOE_ENABLE = false
    @JvmField
    var BOE_ENV = ""
    @JvmField
    var DEBUG = false
    /**
     * Every SharedPreferencesUtil read and write in this object uses this file name.
     */
    const val SP_FILE = "app_config"
    private const val SP_KEY_CUR_UPDATE_VERSION_CODE = "sp_key_cur_update_version_code"
    private const val SP_KEY_LAST_UPDATE_VERSION_CODE = "sp_key_last_update_version_code"
    private const val SP_KEY_LOCAL_CACHED_DID = "sp_key_local_cached_did"
    private const val SP_KEY_CUR_CHANNEL = "sp_key_cur_channel"
    private const val SP_KEY_LAST_CHANNEL = "sp_key_last_channel"
    private const val SP_KEY_VISIT_PYQ_RED_DOT = "sp_key_visit_pyq_red_dot"
    private const val SP_KEY_VISIT_WORK_GROUP_RED_DOT = "sp_key_visit_work_group_red_dot"
    /**
     * These are the only tab names that updateRedDotVisitDate and getRedDotVisitDate act on; any
     * other string is ignored or answered with -1.
     */
    const val RED_DOT_TAB_PYQ = "皮友圈"
    const val RED_DOT_TAB_WORK_GROUP = "职业圈"

    private val TAG = AppConfig::class.java.simpleName
    private var AID = 0
    private var APP_NAME = ""
    private var CHANNEL: String? = null
    private var FEEDBACK_APPKEY = ""
    private var MAC_ADDRESS: String? = null
    private var STRING_APP_NAME = ""
    private var SS_VERSION_NAME: String? = null
    /**
     * The version-code getters treat -1 (and usually any value <= 0) as "not loaded yet".
     */
    private var SS_VERSION_CODE = -1
    private var VERSION_CODE = -1
    private var APP_SCHEME = ""
    private var KAKAO_SCHEME = ""
    private var DOWNLOAD_DIR = ""
    private var FILE_PROVIDER_AUTH = ""
    private var CHOOSER_SAVE_DIR = ""
    private var VERSION_NAME: String? = null
    private var UPDATE_VERSION_CODE = 0
    private var UPDATE_VERSION_NAME = ""
    private var LAST_UPDATE_VERSION_CODE = -1
    /**
     * "0" doubles as the "no device id" marker and matches the default that getCachedDeviceId
     * passes when reading preferences.
     */
    private var LOCAL_CACHED_DEVICE_ID = "0"
    private var LAST_CHANNEL: String? = null
    private var SP_UPDATE_VERSION_CODE = -1
    private var PRODUCT_ID = 0
    @JvmStatic
    fun isBoeEnable(): Boolean = BOE_ENABLE

    @JvmStatic
    fun getSSVersionName(): String {
            // An empty result is normalized to "" so the !! below cannot fail, but it stays empty,
            // so the next call looks it up again.
            if (TextUtils.isEmpty(SS_VERSION_NAME)) {
                SS_VERSION_NAME = ManifestData.getString(ContextSupplier.applicationContext, "SS_VERSION_NAME")
            }
            if (TextUtils.isEmpty(SS_VERSION_NAME)) {
                SS_VERSION_NAME = ""
            }

            return SS_VERSION_NAME!!
        }

    @JvmStatic
    fun getSSVersionCode(): Int {
            // The manifest value is tried first; an exception leaves the field unchanged and falls
            // through to the package-info fallback.
            if (SS_VERSION_CODE <= 0) {
                try {
                    SS_VERSION_CODE =
                            ManifestData.getInt(ContextSupplier.applicationContext, "SS_VERSION_CODE")
                } catch (ignored: Exception) {
                }

            }
            // If the meta-data is missing and yields 0, the package versionCode is used instead
            // (for example 120, which is then cached). If package lookup also fails, 1 is stored,
            // so later calls return 1 without another lookup.
            if (SS_VERSION_CODE == -1 || SS_VERSION_CODE == 0) {
                var pInfo: PackageInfo? = null
                try {
                    pInfo = ContextSupplier.applicationContext
                            .packageManager.getPackageInfo(ContextSupplier.applicationContext.packageName, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                SS_VERSION_CODE = pInfo?.versionCode ?: 1
            }
            return SS_VERSION_CODE
        }

    @JvmStatic
    fun getManifestVersionCode(): Int {
            var versionCode = 0
            // On failure VERSION_CODE stays -1 and -1 is returned; the next call tries again.
            if (VERSION_CODE <= 0) {
                try {
                    VERSION_CODE = ContextSupplier.applicationContext
                            .packageManager.getPackageInfo(ContextSupplier.applicationContext.packageName,
                            0).versionCode
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            versionCode = VERSION_CODE
            return versionCode
        }

    @JvmStatic
    fun getManifestVersionName(): String {
            if (TextUtils.isEmpty(VERSION_NAME)) {
                try {
                    VERSION_NAME = ContextSupplier.applicationContext.packageManager.getPackageInfo(
                            ContextSupplier.applicationContext.packageName,
                            0).versionName
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            if (TextUtils.isEmpty(VERSION_NAME)) {
                VERSION_NAME = ""
            }

            return VERSION_NAME!!
        }

    @JvmStatic
    fun getChannel(): String {
            // The channel comes from a meta-data key with "" as default and is cached only once it
            // is non-empty.
            if (TextUtils.isEmpty(CHANNEL)) {
                CHANNEL = MetaDataReader.getInstance(ContextSupplier.applicationContext).getString("meta_umeng_channel", "")
            }
            if (TextUtils.isEmpty(CHANNEL)) {
                CHANNEL = ""
            }

            return CHANNEL!!
        }

    @JvmStatic
    fun getMacAddress(): String {
            // Null is the "not loaded" marker here, and a failure is stored as "". Unlike the
            // other getters, an empty result is therefore kept and never retried.
            if (MAC_ADDRESS == null) {
                try {
                    MAC_ADDRESS = NetworkUtils.getMacAddress(ContextSupplier.applicationContext)
                } catch (ignored: Throwable) {
                }

                if (MAC_ADDRESS == null) {
                    MAC_ADDRESS = ""
                }
            }
            return MAC_ADDRESS!!
        }

    @JvmStatic
    fun getUpdateVersionCode(): Int {
            // No try block surrounds this read, so any exception from ManifestData.getInt reaches
            // the caller. A result <= 0 is read again on the next call.
            if (UPDATE_VERSION_CODE <= 0) {
                UPDATE_VERSION_CODE = ManifestData.getInt(
                        ContextSupplier.applicationContext,
                        "UPDATE_VERSION_CODE")
            }
            return UPDATE_VERSION_CODE
        }

    @JvmStatic
    fun getUpdateVersionName(): String {
            // A null result leaves the field empty, so a later call retries the lookup.
            if (UPDATE_VERSION_NAME.isEmpty()) {
                ManifestData.getString(
                        ContextSupplier.applicationContext,
                        "UPDATE_VERSION_NAME")?.let {
                    UPDATE_VERSION_NAME = it
                }
            }
            return UPDATE_VERSION_NAME
        }

    /**
     * last update version
     */
    @JvmStatic
    fun getLastUpdateVersionCode(): Int {
            // The preferences read defaults to 0, so the field is >= 0 after this block and the
            // compare-and-write runs once per process. Example: the last run saved cur=500 and the
            // app now has 510, so this returns 500 and saves cur=510, last=500. On the next launch
            // with 510 the codes match, and the saved last=500 is returned. A fresh install
            // returns 0.
            if (LAST_UPDATE_VERSION_CODE < 0) {
                LAST_UPDATE_VERSION_CODE = SharedPreferencesUtil.getInt(
                        SP_FILE, SP_KEY_LAST_UPDATE_VERSION_CODE, 0)
                val curSpVersionCode = SharedPreferencesUtil.getInt(
                        SP_FILE, SP_KEY_CUR_UPDATE_VERSION_CODE, 0)
                val curNewVersionCode = getUpdateVersionCode()
                if (curSpVersionCode != getUpdateVersionCode()) { /* 升级了，写入新的值*/
                    LAST_UPDATE_VERSION_CODE = curSpVersionCode
                    SharedPreferencesUtil.putInt(SP_FILE, SP_KEY_CUR_UPDATE_VERSION_CODE, curNewVersionCode)
                    SharedPreferencesUtil.putInt(SP_FILE, SP_KEY_LAST_UPDATE_VERSION_CODE, curSpVersionCode)
                }
            }
            return LAST_UPDATE_VERSION_CODE
        }

    /**
     * last channel
     */
    @JvmStatic
    fun getLastChannel(): String {
            // Uses the same pattern as getLastUpdateVersionCode, but with channel strings. A fresh
            // install compares "" with the current channel and returns "". An unchanged channel
            // returns whatever was saved as the last channel.
            if (LAST_CHANNEL == null) {
                LAST_CHANNEL = SharedPreferencesUtil.getString(SP_FILE, SP_KEY_LAST_CHANNEL, "")
                val curSpVersionCode = SharedPreferencesUtil.getString(SP_FILE, SP_KEY_CUR_CHANNEL, "") /*sp中的*/
                val curNewVersionCode = getChannel() /*新的*/
                if (curSpVersionCode != curNewVersionCode) { /* 升级了，写入新的值*/
                    LAST_CHANNEL = curSpVersionCode
                    SharedPreferencesUtil.putString(SP_FILE, SP_KEY_CUR_CHANNEL, curNewVersionCode)
                    SharedPreferencesUtil.putString(SP_FILE, SP_KEY_LAST_CHANNEL, curSpVersionCode)
                }
            }
            return LAST_CHANNEL!!
        }

    /**
     * update version code stored in sp by the previous run
     */
    @JvmStatic
    fun getSpUpdateVersionCode(): Int {
            // Uses its own literal key, separate from SP_KEY_LAST_UPDATE_VERSION_CODE. It returns
            // the code saved by the previous run and then overwrites the stored value with the
            // current one. Because the field caches the old value, it keeps returning that value
            // for the rest of the process.
            if (SP_UPDATE_VERSION_CODE < 0) {
                SP_UPDATE_VERSION_CODE = SharedPreferencesUtil.getInt(
                        SP_FILE, "last_update_version_code", 0)
                if (SP_UPDATE_VERSION_CODE != getUpdateVersionCode()) { /* 升级了，写入新的值*/
                    SharedPreferencesUtil.putInt(SP_FILE, "last_update_version_code", getUpdateVersionCode())
                }
            }
            return SP_UPDATE_VERSION_CODE
        }

    @JvmStatic
    fun isFirstRunning(): Boolean = getSpUpdateVersionCode() != getUpdateVersionCode()

    /**
     * A fixed id, returned as Int here and by getIntAppId, and as a String by getAppId.
     */
    @JvmStatic
    fun getAID(): Int = 1411
    @JvmStatic
    fun getAppId(): String = "1411"

    @JvmStatic
    fun getIntAppId(): Int = 1411
    @JvmStatic
    fun getProductId(): Int {
            // The product_id string resource is parsed as an Int. A non-numeric value logs the
            // exception and leaves 0, so the next call parses again.
            if (PRODUCT_ID <= 0) {
                try {
                    PRODUCT_ID = ContextSupplier.applicationContext.getString(R.string.product_id).toInt()
                } catch (e: Exception) {
                    Logger.e(TAG, "", e)
                }

            }
            return PRODUCT_ID
        }

    @JvmStatic
    fun getAppName(): String {
            // This getter and the following resource getters cache a string resource once it is
            // non-empty.
            if (APP_NAME.isNullOrEmpty()) {
                APP_NAME = ContextSupplier.applicationContext.getString(R.string.app_name_internal)
            }
            return APP_NAME
        }

    @JvmStatic
    fun getJSBScheme(): String = "bds"

    @JvmStatic
    fun getAppScheme(): String {
            if (APP_SCHEME.isNullOrEmpty()) {
                APP_SCHEME = ContextSupplier.applicationContext.getString(R.string.app_scheme)
            }
            return APP_SCHEME
        }

    /**
     * A fixed scheme list, built fresh on each call so callers cannot change a shared array.
     */
    @JvmStatic
    fun getExtendsScheme(): Array<String> = arrayOf("gsdk114","sslocal","bds")

    @JvmStatic
    fun getFeedbackAppkey(): String {
            if (FEEDBACK_APPKEY.isNullOrEmpty()) {
                FEEDBACK_APPKEY = ContextSupplier.applicationContext.getString(R.string.app_feedback)
            }
            return FEEDBACK_APPKEY
        }

    @JvmStatic
    fun getDownloadDir(): String {
            if (DOWNLOAD_DIR.isNullOrEmpty()) {
                DOWNLOAD_DIR = ContextSupplier.applicationContext.getString(R.string.app_dir_download)
            }
            return DOWNLOAD_DIR
        }

    @JvmStatic
    fun getFileProviderAuth(): String {
            if (FILE_PROVIDER_AUTH.isNullOrEmpty()) {
                FILE_PROVIDER_AUTH = ContextSupplier.applicationContext.getString(R.string.file_provider_auth)
            }
            return FILE_PROVIDER_AUTH
        }

    @JvmStatic
    fun getChooserSaveDir(): String {
            if (CHOOSER_SAVE_DIR.isNullOrEmpty()) {
                CHOOSER_SAVE_DIR = ContextSupplier.applicationContext.getString(R.string.chooser_save_dir)
            }
            return CHOOSER_SAVE_DIR
        }

    @JvmStatic
    fun getKakaoScheme(): String {
            // The manifest key is appended to a fixed non-empty prefix. The result is never empty,
            // so this lookup runs at most once per process.
            if (KAKAO_SCHEME.isNullOrEmpty()) {
                val kakaoKey = ManifestData.getString(ContextSupplier.applicationContext, "com.kakao.sdk.AppKey")
                KAKAO_SCHEME = "kakao$kakaoKey"
            }
            return KAKAO_SCHEME
        }

    @JvmStatic
    fun getStringAppName(): String {
            if (STRING_APP_NAME.isNullOrEmpty()) {
                STRING_APP_NAME = ContextSupplier.applicationContext.getString(R.string.app_name)
            }
            return STRING_APP_NAME
        }
    @JvmStatic
    fun getCachedDeviceId(): String {
            try {
                // An empty or "0" value triggers a preferences read that defaults to "0". A read
                // failure is only printed, and the current in-memory value is returned.
                if (TextUtils.isEmpty(LOCAL_CACHED_DEVICE_ID) || TextUtils.equals("0", LOCAL_CACHED_DEVICE_ID)) {
                    LOCAL_CACHED_DEVICE_ID = SharedPreferencesUtil.getString(SP_FILE, SP_KEY_LOCAL_CACHED_DID, "0")
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            return LOCAL_CACHED_DEVICE_ID
        }
    @JvmStatic
    fun updateCachedDeviceId(deviceId: String) {
        // Returning early avoids a preferences write when nothing changed. Otherwise memory and
        // preferences are updated together, so getCachedDeviceId returns the new id without a
        // read.
        if (TextUtils.equals(deviceId, LOCAL_CACHED_DEVICE_ID)) {
            return
        }
        LOCAL_CACHED_DEVICE_ID = deviceId
        SharedPreferencesUtil.putString(SP_FILE, SP_KEY_LOCAL_CACHED_DID, deviceId)
    }

    /**
     * Saves the current time in milliseconds under the tab's own key; unknown tab names return
     * without writing.
     */
    fun updateRedDotVisitDate(tabName: String) {
        var spKey: String
        when (tabName) {
            RED_DOT_TAB_PYQ -> {
                spKey = SP_KEY_VISIT_PYQ_RED_DOT
            }
            RED_DOT_TAB_WORK_GROUP -> {
                spKey = SP_KEY_VISIT_WORK_GROUP_RED_DOT
            }
            else -> {
                return
            }
        }
        SharedPreferencesUtil.putLong(SP_FILE, spKey, System.currentTimeMillis())
    }

    /**
     * Returns -1 both for an unknown tab and for a known tab that was never visited, so callers
     * cannot tell the two apart.
     */
    fun getRedDotVisitDate(tabName: String): Long {
        var spKey: String
        when (tabName) {
            RED_DOT_TAB_PYQ -> {
                spKey = SP_KEY_VISIT_PYQ_RED_DOT
            }
            RED_DOT_TAB_WORK_GROUP -> {
                spKey = SP_KEY_VISIT_WORK_GROUP_RED_DOT
            }
            else -> {
                return -1
            }
        }
        return SharedPreferencesUtil.getLong(SP_FILE, spKey, -1)
    }
}
