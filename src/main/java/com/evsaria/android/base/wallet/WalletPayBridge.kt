package com.evsaria.android.base.wallet

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.WebView
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.RouteIntent
import com.bytedance.router.SmartRouter
import com.bytedance.router.interceptor.IInterceptor
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.i_account.AccountRouter
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.i_account.callback.ILoginActionListener
import com.evsaria.android.i_account.callback.LoginAction
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.log.Logger
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Enumeration

object WalletPayBridge {
    /**
     * Also used as the log tag by AliPayRunnable.
     */
    internal val TAG = WalletPayBridge::class.java.simpleName

    /**
     * Holds the listener this observer last registered. The next code 108 can then unregister it
     * first, so at most one listener from this object stays registered.
     */
    private var loginListener: ILoginActionListener? = null

    /**
     * Attached by the interceptor to every H5 session it opens. Login is opened from the
     * application context, since no activity is held here.
     */
    private val observer = object : TTCJPayObserver {
        override fun onPayCallback(result: TTCJPayResult?) {
            if (result?.code == 108) {
                val applicationContext = ContextSupplier.applicationContext
                SmartRouter.buildRoute(applicationContext, AccountRouter.loginSchema()).open()
                val service = ServiceManager.getService(IAccountService::class.java)
                // The listener removes itself on LOGIN_FINISH, so it pushes the token once. Other
                // login actions leave it registered until the next code 108 replaces it.
                loginListener?.let { service?.unregisterLoginActionListener(it) }
                loginListener = object : ILoginActionListener {
                    override fun onLoginAction(action: LoginAction) {
                        if (action == LoginAction.LOGIN_FINISH) {
                            service?.unregisterLoginActionListener(this)

                            val userService = ServiceManager.getService(IUserCenterService::class.java)
                            // Status is 0 when the user-center service exists and reports a login,
                            // and 1 otherwise, including when the service is absent.
                            val updateLoginStatus =
                                if (userService != null && userService.hasLogin()) 0 else 1
                            TTCJPayUtils.getInstance()
                                .setLoginToken(getLoginToken(applicationContext))
                                .updateLoginStatus(updateLoginStatus)
                        }
                    }
                }.also { service?.registerLoginActionListener(it) }
            } else {
                // getPayUtils re-sets the context and login token on the singleton before
                // releaseAll runs.
                getPayUtils(ContextSupplier.applicationContext).releaseAll()
            }
        }

        // Uses p0 as the event name and p1 as its extras.
        override fun onEvent(p0: String, p1: MutableMap<String, String>?) {
            AppLogEvent
                .Builder
                .newInstance(p0)
                .setExtras(p1)
                .postEvent()
        }

        // Monitor and WebView-init callbacks are ignored.
        override fun onMonitor(p0: String?, p1: Int, p2: JSONObject?) {
        }

        override fun onWebViewInit(p0: WeakReference<WebView>?) {
        }

    }

    /**
     * Reads params.data. sdk_info must be present and trade_info.way must equal 2. optInt gives 0
     * for a missing way, and a null trade_info gives a null way, so both take the false branch.
     * jsCallback gets false at once there, or the payment result later from AliPayRunnable.
     */
    fun payFromWeb(context: Context, params: JSONObject?, audioInfo: JSONObject?, jsCallback: (Boolean) -> Unit) {
        val data = params?.optJSONObject("data")
        val sdkInfo = data?.optJSONObject("sdk_info")
        val tradeInfo = data?.optJSONObject("trade_info")
        val way = tradeInfo?.optInt("way")
        if (sdkInfo != null && way == 2) {
            //aliPay
            val payInfo = sdkInfo.optString("url").takeIf { it.isNotEmpty() } ?: (sdkInfo.optString("order_info") + "&sign=" + sdkInfo.optString("sign") + "&sign_type=" + sdkInfo.optString("sign_type"))
            val runnable = AliPayRunnable(context, payInfo, jsCallback)
            // The runnable is handed to CancelableTaskManager rather than run here. Its result
            // comes back through the main looper.
            CancelableTaskManager.inst().commit(runnable)
        } else {
            //出现缺参数等错误情况时，走这里
            jsCallback.invoke(false)
        }
    }

    private val interceptor = object : IInterceptor {
        override fun onInterceptRoute(context: Context?, intent: RouteIntent?): Boolean {
            // Returning false for a null intent or an empty URL leaves the route to normal
            // handling.
            if (intent == null) return false
            val originUrl = intent.getOriginUrl()
            if (originUrl.isNullOrEmpty()) return false
            // A null context falls back to the application context, which then also backs the
            // login-token lookup.
            val context = context ?: ContextSupplier.applicationContext
            // The singleton is reconfigured on every intercepted route, so risk info and the login
            // token reflect the state when the page opens.
            TTCJPayUtils
                .getInstance()
                .setContext(context)
                .setAid(AppConfig.getAID().toString())
                .setDid(AppLogService.get().getDeviceId())
                .setRiskInfoParams(buildRiskInfo())
                .setObserver(observer)
                .setLoginToken(getLoginToken(context))
                .openH5ByScheme(originUrl)
            // Returning true marks the route as consumed here.
            return true
        }

        override fun matchInterceptRules(routeIntent: RouteIntent?): Boolean {
            val uriStr = routeIntent?.getOriginUrl()
            if (uriStr == null) return false
            // The match is a case-insensitive substring check, so the scheme may appear anywhere
            // in the URL, not only at its start.
            return uriStr.contains("${AppConfig.getAppScheme()}://cjpay", true) || uriStr.contains("sslocal://cjpay", true)
        }

    }

    /**
     * This must run before any cjpay route is opened, because the interceptor is only added here.
     * If setFaceLive returns null, init() is skipped, but the interceptor is still added.
     */
    fun init(context: Context) {
        TTCJPayUtils.getInstance()
            .setContext(context)
            .setAid(AppConfig.getAID().toString())
            .setDid(AppLogService.get().getDeviceId())
            .setFaceLive(CJFaceImpl())
            ?.init()

        SmartRouter.addInterceptor(interceptor)
    }

    private fun buildRiskInfo(): HashMap<String, String> {
        // A capacity of 5 matches the most keys this map receives: ip, aid, channel, did and iid.
        val paramsMap = HashMap<String, String>(5)
        val address = getLocalIp()
        // ip is left out when getLocalIp finds nothing. did and iid fall back to empty strings.
        if (!TextUtils.isEmpty(address)) {
            paramsMap["ip"] = address.toString()
        }
        paramsMap["aid"] = AppConfig.getAID().toString()
        paramsMap["channel"] = AppConfig.getChannel()
        paramsMap["did"] = AppLogService.get()?.deviceId ?: ""
        paramsMap["iid"] = AppLogService.get()?.installId ?: ""
        return paramsMap
    }

    private fun getPayUtils(context: Context): TTCJPayUtils {
        return TTCJPayUtils.getInstance()
            .setContext(context)
            .setLoginToken(getLoginToken(context))
    }

    /**
     * Builds the map the SDK receives as login state. Cookies for the base service host go in
     * first, then tp_tt_aid, then the auth-token entries for the API host. Each later write
     * replaces an earlier value under the same key.
     */
    internal fun getLoginToken(context: Context): HashMap<String, String> {
        var apiHost = NetworkConstants.getHttpsApiHost(false)
        val accountService = ServiceManager.getService(IAccountService::class.java)
        val authTokenMap = accountService?.getAuthTokenMap(apiHost)

        val loginMap = HashMap<String, String>()
        CookieManager.getInstance().getCookie(NetworkConstants.getBaseServiceHost())?.apply {
            // Each piece splits at its first "=", with key and value trimmed. For example,
            // "sid=ab; x=1=2" gives sid→ab and x→1=2. Pieces without "=" are dropped, and a
            // repeated key keeps its last value.
            val cookies = split(";")
            if (cookies.isNotEmpty()) {
                cookies.forEach {
                    if (it.contains("=")) {
                        val key = it.substring(0, it.indexOf("=")).trim()
                        val value = it.substring(it.indexOf("=") + 1).trim()
                        loginMap[key] = value
                        Logger.d(TAG, "cookie key $key")
                    }
                }
                // This entry is set whenever a cookie string exists, even if no pair parsed. Its
                // value depends on ChannelUtil.isDebugEnable, and it overrides any cookie with the
                // same name.
                loginMap["tp_tt_aid"] = if (ChannelUtil.isDebugEnable(context)) "YOUR_DEBUG_TP_TT_AID" else "YOUR_TP_TT_AID"
            }
        }
        authTokenMap?.entries?.forEach {
            loginMap[it.key] = it.value
        }
        return loginMap
    }

    /**
     * Returns an IPv4 string only when the active network is connected and is mobile or Wi-Fi.
     * Other network types, a missing connectivity service or any throwable give null.
     */
    private fun getLocalIp(): String? {
        val connectivityManager = ContextSupplier.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = connectivityManager?.activeNetworkInfo
        if (info != null && info.isConnected) {
            // On mobile, the result is the first non-loopback IPv4 address found across all
            // interfaces, in enumeration order.
            if (info.type == ConnectivityManager.TYPE_MOBILE) {
                try {
                    val intf: Enumeration<NetworkInterface>? = NetworkApiProxy.getNetworkInterfaces()
                    if (intf != null) {
                        while (intf.hasMoreElements()) {
                            val networkInterface: NetworkInterface = intf.nextElement()
                            val enumIpAddr: Enumeration<InetAddress>? = networkInterface.getInetAddresses()
                            if (enumIpAddr != null) {
                                while (enumIpAddr.hasMoreElements()) {
                                    val inetAddress: InetAddress = enumIpAddr.nextElement()
                                    if (inetAddress !is Inet4Address) {
                                        continue
                                    }
                                    if (inetAddress.isLoopbackAddress) {
                                        continue
                                    }
                                    return NetworkApiProxy.getHostAddress(inetAddress)
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            } else if (info.type == ConnectivityManager.TYPE_WIFI) {
                // 获取WiFi服务
                try {
                    val wifiManager = ContextSupplier.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                    if (wifiManager != null) {
                        // A null WifiInfo is turned into an exception, so the catch below ends in
                        // a null result.
                        val wifiInfo: WifiInfo = NetworkApiProxy.getConnectionInfo(wifiManager) ?: throw NullPointerException()
                        val ipAddress: Int = NetworkApiProxy.getIpAddress(wifiInfo)
                        return intToIp(ipAddress)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        return null
    }

    private fun intToIp(i: Int): String {

        return (i and 0xFF).toString() + "." +
                (i shr 8 and 0xFF) + "." +
                (i shr 16 and 0xFF) + "." +
                (i shr 24 and 0xFF)
    }
}
