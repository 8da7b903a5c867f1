/*
 * Prepares an ad's popup web page and opens it on request, holding per-ad state between calls.
 * bind accepts an activity and ad only when nothing is bound yet. If the ad carries both a
 * light-page URL and a download URL, bind marks the controller bound, may record the web URL on
 * the main thread, and builds a Rifle popup loader with the JSB provider attached. show records
 * the click source and builds the loader's handler, so it only opens anything after a successful
 * bind. update repeats the URL preload for a bound ad, and unbind resets every field so bind can
 * run again.
 */
package com.evsaria.android.superb.m_ad.widget

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.bytedance.ies.android.rifle.initializer.depend.business.IBridgeMethodProvider
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.m_ad.adjsbridge.JsbFrontendFuncLiteLogin
import com.evsaria.android.superb.m_ad.rifle.AdRifleLoader
import com.evsaria.android.uikit.animation.CommonLoadingAnimator
import com.evsaria.android.utils.log.Logger

/**
 * 轻落地页控制：
 *  bind(activity, adModel)
 *      进行轻落地页控制器初始化
 *  show(clickFrom)
 *      显示轻落地页
 */
class LightWebPageController {

    private var riflePageLoader: com.bytedance.ies.android.rifle.loader.RifleContainerBuilder? = null
    private var startTimeMillis = 0L
    private var containerView: LoadingContainerView? = null
    private var loadingAnimator: CommonLoadingAnimator? = null

    private var containerLayout: FrameLayout? = null

    private var bound = false

    private var adModel: AdModel? = null

    private var retryCount = 0

    private val logTag = this::class.java.simpleName

    /**
     * Resolved once per controller and may be null; every use goes through a safe call, so a
     * missing service reads as user id 0.
     */
    private val accountService: IAccountService? = ServiceManager.getService(IAccountService::class.java)

    private var lastState = 0

    private var clickFrom = ""

    private var webUrl: String? = null

    class JsbBridgeProvider : IBridgeMethodProvider {
        /**
         * A new list is made on every call, holding a single login bridge tied to the given
         * provider factory.
         */
        override fun createBridges(providerFactory: ContextProviderFactory): List<IBridgeMethod> {
            return arrayListOf(
                JsbFrontendFuncLiteLogin(providerFactory),
            )
        }

    }

    /**
     *  初始化
     */
    fun bind(activity: Activity?, adModel: AdModel?) {
        if (activity == null || adModel == null || bound) {
            return
        }
        // The refresh runs only when the first id is positive and the second part is empty, the
        // same case in which isUserLoggedIn returns false.
        if ((accountService?.userIdPair?.first ?: 0L) > 0 && (accountService?.userIdPair?.second ?: "").isEmpty()) {
            // 刷新userInfo信息
            accountService?.refreshUserInfo(false) {

            }
        }
        // The ad is kept even if the URL check below fails; bound stays false then, so a later
        // bind call can try again.
        this.adModel = adModel

        var logExtra = adModel.logExtra
        var adId = adModel.id
        var downloadUrl = adModel.downloadUrl ?: ""
        var appPackage = adModel.appPackage
        var schema = adModel.lightWebUrl ?: ""
        // Without both URLs the controller stays unbound, so show, update and unbind all do
        // nothing.
        if (schema.isEmpty() || downloadUrl.isEmpty()) {
            return
        }

        bound = true

        Logger.d(logTag, "轻落地页 bind...")

        if (adModel.preloadExtraWeb == 1) {
            preloadWebUrl(adModel)
        }

        containerView = LoadingContainerView(activity)
        // 创建Rifle加载器并注册JSB
        riflePageLoader =
            AdRifleLoader(adModel).loadInPopUp(activity)?.setBridgeMethodProvider(JsbBridgeProvider())
    }

    private fun preloadWebUrl(adModel: AdModel?) {
        if (adModel == null) {
            return
        }
        val webUrl = adModel.lightWebUrl
        if (webUrl.isNullOrEmpty() || adModel.preloadExtraWeb != 1) {
            return
        }
        // Called off the main thread, the method re-posts itself to the main looper and returns,
        // so webUrl is only written on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val handler = Handler(Looper.getMainLooper())
            handler.post(object : Runnable {
                override fun run() {
                    preloadWebUrl(adModel)
                }
            })
            return
        }
        this.webUrl = adModel.lightWebUrl ?: ""
    }

    /** Brings a bound page up to date (its web page is preloaded again when the ad asks for it). */
    fun update() {
        if (!bound) {
            return
        }
        preloadWebUrl(adModel)
    }

    fun isUserLoggedIn() : Boolean {
        // Returns false only when the first id is above 0 and the second part is empty; for
        // example, an id of 0 or no account service returns true.
        return !((accountService?.userIdPair?.first ?: 0L) > 0 && (accountService?.userIdPair?.second ?: "").isEmpty())
    }


    /**
     * If bind never finished, or loadInPopUp returned null, the loader is null and nothing is
     * built, though clickFrom is still stored.
     */
    fun show(clickFrom: String) {
        this.clickFrom = clickFrom

        riflePageLoader?.buildHandler()

        Logger.d(logTag, "轻落地页 show...")
    }

    fun unbind() {
        if (!bound) {
            return
        }
        Logger.d(logTag, "轻落地页 unbind...")

        // Clearing the flag before the fields lets a fresh bind call pass its bound check.
        bound = false

        riflePageLoader = null
        loadingAnimator = null
        containerLayout = null
        adModel = null
        webUrl = null
        containerView = null
        startTimeMillis = 0L
        clickFrom = ""
        retryCount = 0
        lastState = 0
    }
}
