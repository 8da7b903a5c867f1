/*
 * Starts the app-log service and supplies it with configuration and custom request headers. init
 * reads five string resources, each falling back to an empty or false default if its lookup
 * throws. It then captures the default WebView user agent, passes a Callback2 built from those
 * values to AppLogService, and applies the privacy grant. Callback2 answers the service's config
 * queries, delegating app info to AppLogConfigHolder and the header bundle to buildHeaderBundle.
 * updateCustomHeadIps later rebuilds that bundle with caller-supplied IP lists and pushes it to
 * AppLog, but only in the main process.
 */
package com.evsaria.android.shell.applog

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.bytedance.ttnet.TTNetInit
import com.ss.android.common.applog.AppLog
import com.ss.android.common.util.ToolUtils
import com.ss.android.deviceregister.DeviceRegisterManager
import com.evsaria.android.shell.R
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.social.base.applog.config.AppInfo2
import com.evsaria.android.social.base.applog.config.BaseAppLogConfig
import com.evsaria.android.social.base.applog.config.PrivacyController
import com.evsaria.android.social.base.applog.constants.UrlConfigType
import com.evsaria.android.social.base.applog.constants.UrlDomainSetting
import com.evsaria.android.social.base.applog_impl.core.AppLogImpl
import com.evsaria.android.social.base.applog_impl.core.PrivacyControllerImpl
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.TtProperties
import com.evsaria.android.utils.UserAgentUtil
import com.evsaria.android.utils.log.Logger

object AppLogInitializer {

    /**
     * Set in init before the service starts. Until then it is an empty string, which is still
     * written as web_ua because only null is skipped.
     */
    private var webUserAgent: String? = ""

    /**
     * Maps its constructor values onto the BaseAppLogConfig getters by position: dbName answers
     * getSecretKey, spName getAppChannel, isAnonymous isDebugMode and encryptCountSpName
     * getAppRegion.
     */
    class Callback2(
        private val dbName: String,
        private val spName: String,
        private val isAnonymous: Boolean,
        private val encryptCountSpName: String,
        private val context: Context,
        private val urlConfigType: String
    ) : BaseAppLogConfig() {
        override fun getAppChannel(): String {
            return spName
        }

        override fun getUserAgent(): String {
            return TtProperties.inst(context).get("release_build", "")
        }

        override fun getContext(): Context {
            return context
        }

        override fun getSecretKey(): String {
            return dbName
        }

        override fun isDebugMode(): Boolean {
            return isAnonymous
        }

        /**
         * Matches the resource string exactly and case-sensitively. An empty or unrecognized
         * value, such as "china" in lower case, falls through to CHINA.
         */
        override fun getUrlConfigType(): UrlConfigType {
            if (urlConfigType.isNotEmpty()) {
                when (urlConfigType) {
                    "CHINA" -> {
                        return UrlConfigType.CHINA
                    }
                    "MUSICALLY" -> {
                        return UrlConfigType.MUSICALLY
                    }
                    "MUSICALLY_HTTP" -> {
                        return UrlConfigType.MUSICALLY_HTTP
                    }
                    "AMERICA" -> {
                        return UrlConfigType.AMERICA
                    }
                    "AMERICA_HTTP" -> {
                        return UrlConfigType.AMERICA_HTTP
                    }
                    "SIG_ALIYUN" -> {
                        return UrlConfigType.SIG_ALIYUN
                    }
                    "SIG_AWS" -> {
                        return UrlConfigType.SIG_AWS
                    }
                }
            }
            return UrlConfigType.CHINA
        }

        override fun getTopActivity(): Activity? {
            return ActivityStackManager.getValidTopActivity()
        }

        override fun getPrivacyController(): PrivacyController {
            // Creates a new PrivacyControllerImpl on every call.
            return PrivacyControllerImpl()
        }

        override fun getAppInfo(): AppInfo2 {
            return AppLogConfigHolder.getConfig()
        }

        /**
         * Built fresh on each call with no explicit IP lists, so fillIpHeaders falls back to the
         * currently queried public addresses.
         */
        override fun getProcessBundle(): Bundle {
            return buildHeaderBundle()
        }

        override fun getUrlDomainSetting(): UrlDomainSetting {
            return ApplogUrlProvider.buildConfig()
        }

        override fun isTrackingDisabled(): Boolean {
            return !AppLogInitializer.isEnabled()
        }

        override fun getAppRegion(): String {
            return encryptCountSpName
        }
    }


    /**
     * A failing resource lookup is logged and leaves that value at its default. Any Throwable from
     * the remaining steps, including service init, is logged and swallowed, so callers get no
     * signal that init failed.
     */
    fun init(context: Context, debug: Boolean, session_id: String?, privacyGrant: Boolean) {
        try {
            var dbName = ""
            try {
                dbName = context.getString(R.string.applog_db_name)
            } catch (e: Exception) {
                Logger.e("AppLogInitializer", "dbName exception", e)
            }

            var spName = ""
            try {
                spName = context.getString(R.string.applog_sp_name)
            } catch (e: Exception) {
                Logger.e("AppLogInitializer", "spName exception", e)
            }

            var isAnonymous = false
            try {
                // toBoolean gives true only for "true", ignoring case; any other text, such as
                // "yes", gives false.
                isAnonymous = context.getString(R.string.applog_anonymous).toBoolean()
            } catch (e: Exception) {
                Logger.e("AppLogInitializer", "isAnonymous exception", e)
            }

            var encryptCountSpName = ""
            try {
                encryptCountSpName = context.getString(R.string.applog_encrypt_count_sp_name)
            } catch (e: Exception) {
                Logger.e("AppLogInitializer", "encryptCountSpName exception", e)
            }

            var urlConfigType = ""
            try {
                urlConfigType = context.getString(R.string.applog_url_config_type)
            } catch (e: Exception) {
                Logger.e("AppLogInitializer", "urlConfigType exception", e)
            }

            webUserAgent = UserAgentUtil.getDefaultWebViewUserAgent(context)
            AppLog.setWaitDid(30000)
            DeviceRegisterManager.setSharedStorageConfig(false, true)
            AppLogService.getInstance().init(AppLogImpl(),
                debug,
                Callback2(dbName, spName, isAnonymous, encryptCountSpName, context, urlConfigType)
            )
            // get() may return null, in which case the privacy grant is not applied and nothing is
            // logged.
            AppLogService.get()?.setPrivacyGrant(privacyGrant)
        } catch (e: Throwable) {
            Logger.e("AppLogInitializer", "app log init failed", e)
        }
    }

    /**
     * Leaving both lists null makes fillIpHeaders query the current public IPs; callers pass lists
     * to override them.
     */
    private fun buildHeaderBundle(ipv4List: List<String>? = null, ipv6List: List<String>? = null): Bundle {
        val bundle = Bundle()
        if (null != webUserAgent) {
            bundle.putString("web_ua", webUserAgent)
        }
        fillIpHeaders(bundle, ipv4List, ipv6List)
        return bundle
    }

    private fun fillIpHeaders(
        bundle: Bundle,
        ipv4List: List<String>?,
        ipv6List: List<String>?
    ) {

        // Outside the main process the bundle carries only web_ua and no IP headers.
        if (!ToolUtils.isMainProcess(ContextSupplier.getApplicationContext())) {
            return
        }

        // A non-null caller list is used even when empty, so passing an empty list omits that
        // header instead of falling back to the queried list.
        val v4List: List<String>? = ipv4List ?: TTNetInit.getPublicIPv4List()
        val v6List: List<String>? = ipv6List ?: TTNetInit.getPublicIPv6List()

        if (v4List.isNullOrEmpty()) {
            AppUtils.localTestLog("ipv4_ipv6", "ipv4List is empty")
        } else {
            val value = v4List[0]
            AppUtils.localTestLog("ipv4_ipv6", "ipv4List not empty, value = $value")
            bundle.putString("client_ipv4", value)
        }

        if (v6List.isNullOrEmpty()) {
            AppUtils.localTestLog("ipv4_ipv6", "ipv6List is empty")
        } else {
            val value = v6List[0]
            AppUtils.localTestLog("ipv4_ipv6", "ipv6List not empty, value = $value")
            bundle.putString("client_ipv6", value)
        }
    }


    fun updateCustomHeadIps(ipv4List: List<String>?, ipv6List: List<String>?) {
        AppUtils.localTestLog("ipv4_ipv6", "updateAppLogCustomHeadIPs")
        // Any Throwable is swallowed, so a failed header refresh never reaches the caller.
        try {

            // Checked here as well as in fillIpHeaders, so non-main processes skip setting any
            // header at all, including web_ua.
            if (!ToolUtils.isMainProcess(ContextSupplier.getApplicationContext())) {
                return
            }

            if (isEnabled()) {
                // Replaces the custom header with a fresh bundle. A null list falls back to the
                // queried public IPs for that address family.
                AppLog.setCustomerHeader(buildHeaderBundle(ipv4List, ipv6List))
            }
        } catch (e: Throwable) {
            // ignore
        }
    }


    /**
     * Always returns true, so isTrackingDisabled reports false and updateCustomHeadIps always gets
     * past its enabled check.
     */
    private fun isEnabled() = true

}
