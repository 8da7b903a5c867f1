/*
 * A fragment that hosts an ad landing page through AdRifleLoader, with companion helpers that turn
 * an AdModel or an AdBrowserFragmentArgumentBean into the argument Bundle it reads. onCreate reads
 * the URL, ad id and container id from its arguments, creates an AdWebTracker when the ad id is
 * non-zero, and loads the container with webViewListener attached. onViewCreated shows a loading
 * animation and starts the tracker; the listener then reports finish or error and records the
 * current WebView, which canScrollVertically consults. Lifecycle listeners are kept in an LruSet
 * and receive the download status bar container on each resume. Every method first calls
 * PatchProxy.proxy and skips its body when the result reports the call as supported.
 */
package com.evsaria.android.superb.m_ad.view

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.bytedance.article.common.impression.LruSet
import com.bytedance.common.utility.StringUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.android.rifle.loader.RifleContainerBuilder
import com.bytedance.ies.bullet.service.base.web.WebError
import com.bytedance.ies.bullet.service.base.web.WebRequest
import com.bytedance.ies.uikit.base.AbsFragment
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.i_ad.bean.AdBrowserFragmentArgumentBean
import com.evsaria.android.superb.i_ad.interfaces.IFragmentLifeCycleListener
import com.evsaria.android.superb.i_ad.interfaces.IFragmentLifeCycleOwner
import com.evsaria.android.superb.m_ad.interfaces.AdViewFilter
import com.evsaria.android.superb.m_ad.rifle.AdRifleLoader
import com.evsaria.android.superb.m_ad.util.AdWebTracker
import com.evsaria.android.uikit.animation.CommonLoadingAnimator

class AdBrowserFragment : AbsFragment(), IFragmentLifeCycleOwner {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Used only by the two argument builders in this companion.
         */
        @JvmField
        var argsChangeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Writes the keys that onCreate reads ("bundle_web_url", "ad_id", "container_res_id") plus
         * download and display keys; creative_id is the ad id in decimal text, so id 42 becomes
         * "42".
         */
        fun createArgsFromAdModel(adModel: AdModel, eventTag: String, containerId: Int): Bundle {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(adModel, eventTag, containerId),
                this,
                argsChangeQuickRedirect,
                false,
                26935
            )
            if (result.isSupported) {
                // When the proxy handles the call, its result is returned as the Bundle and
                // nothing below is built.
                return result.result as Bundle
            }
            return Bundle().apply {
                putInt("container_res_id", containerId)
                putString("bundle_web_url", adModel.webUrl)
                putString("bundle_open_url", adModel.openUrl)
                putLong("ad_id", adModel.id)
                putString("bundle_download_app_log_extra", adModel.logExtra)
                putBoolean("bundle_is_from_app_ad", adModel.isAppType )
                putString("bundle_download_app_name", adModel.source)
                putString("bundle_web_title", adModel.webTitle)

                putString("creative_id", adModel.id.toString())
                putBoolean("bundle_show_download_status_bar", true)
                putString("ad_type",adModel.commonType())

                // The model path hides the nav bar and drops status bar padding; the bean path
                // never sets these two keys.
                putBoolean("bundle_nav_bar_status_padding", false)
                putBoolean("hide_nav_bar", true)

                // A null downloadUrl makes the safe call yield null, which is not equal to true,
                // so package and download keys are added only for app ads with a non-empty URL.
                if (adModel.isAppType && adModel.downloadUrl?.isNotEmpty() == true){
                    putString("package_name", adModel.appPackage)
                    putString("bundle_download_url", adModel.downloadUrl)
                }
            }
        }

        /**
         * Unlike the model path, this adds no title, ad_type or nav bar keys, adds the referer
         * only when it is non-empty, and always sets is_from_live_game_cp to true, which makes
         * onCreate capture the status bar container.
         */
        fun createArgsFromBean(param: AdBrowserFragmentArgumentBean): Bundle {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(param),
                this,
                argsChangeQuickRedirect,
                false,
                26936
            )
            if (result.isSupported) {
                return result.result as Bundle
            }
            return Bundle().apply {
                putInt("container_res_id", param.containerResId)
                putString("bundle_web_url", param.webUrl)
                putString("bundle_open_url", param.openUrl)
                putLong("ad_id", param.adId)
                putString("bundle_download_app_log_extra", param.logExtra)
                putBoolean("bundle_is_from_app_ad", param.isApp)
                putString("bundle_download_app_name", param.source)
                putString("creative_id", param.adId.toString())
                putBoolean("bundle_show_download_status_bar", true)
                if (param.isApp && param.downloadUrl?.isNotEmpty() == true) {
                    putString("package_name", param.appPackage)
                    putString("bundle_download_url", param.downloadUrl)
                }
                if (!StringUtils.isEmpty(param.referer)){
                    putString("http_referer", param.referer)
                }
                putBoolean("is_from_live_game_cp", true)
            }
        }
    }
    private var animContainer: View? = null
    private var statusBarContainer: View? = null
    /**
     * Read from arguments in onCreate; decides whether statusBarContainer is captured.
     */
    private var isFromLiveGameCp: Boolean = false

    private var rifleLoader: RifleContainerBuilder? = null
    private var viewCache: HashMap<*, *>? = null

    /**
     * Created with 8; clearAllLifeCycleListeners swaps in a fresh LruSet(8) instead of emptying
     * this one.
     */
    private var lifeCycleListeners = LruSet<IFragmentLifeCycleListener>(8)

    /**
     * Null when the arguments carry no http_referer, as with a bean whose referer was empty.
     */
    private var httpReferer: String? = null
    private var loadingAnimator: CommonLoadingAnimator? = null

    private var webTracker: AdWebTracker? = null
    /**
     * Null until the first onPageStarted, and canScrollVertically answers true in that case.
     */
    private var webView: WebView? = null

    // Reports page load progress and keeps the WebView for scroll checks.
    private val webViewListener = object : com.bytedance.ies.android.rifle.initializer.depend.business.web.WebLoadListener() {
        private val changeQuickRedirect: ChangeQuickRedirect? = null
        override fun onPageFinished(webView: WebView?, url: String?) {
            if (PatchProxy.proxy(
                    arrayOf(webView, url),
                    this,
                    changeQuickRedirect,
                    false,
                  26938
                ).isSupported
            ) {
                return
            }
            webTracker?.onLoadFinish()
        }

        override fun onReceivedError(webView: WebView?, request: WebRequest?, error: WebError?){
            if (PatchProxy.proxy(
                    arrayOf(webView, request, error),
                    this,
                    changeQuickRedirect,
                    false,
                  26939
                ).isSupported
            ) {
                return
            }
            // An error code of 0 is reported when the error or its code is null.
            webTracker?.onLoadError(error?.errorCode() ?: 0)
        }

        override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
            if (PatchProxy.proxy(
                    arrayOf(webView, url, favicon),
                    this,
                    changeQuickRedirect,
                    false,
                  26937
                ).isSupported
            ) {
                return
            }
            // Keeps the WebView of the most recent page start, replacing any earlier one.
            this@AdBrowserFragment.webView = webView
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
              26941
            ).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)

        // Without arguments, the URL falls back to "" and the ad id to 0.
        val url = arguments?.getString("bundle_web_url") ?: ""
        val adId = arguments?.getLong("ad_id", 0) ?: 0L
        // getInt returns a plain Int (0 for a missing key), so this block runs whenever arguments
        // exist, and a container id of 0 is passed on as is.
        arguments?.getInt("container_res_id")?.let {
            // With an ad id of 0, no tracker exists and every webTracker?. call in this class does
            // nothing.
            if (adId != 0L){
                webTracker = AdWebTracker(adId, url, "fragment")
            }

            isFromLiveGameCp = arguments?.getBoolean("is_from_live_game_cp") ?: false
            httpReferer = arguments?.getString("http_referer")
            // setWebViewListener is chained with ?., so a null result from loadInFragment leaves
            // rifleLoader null and the buildHandler call below does nothing.
            rifleLoader = AdRifleLoader(params = arguments).loadInFragment(requireActivity(), it)
                ?.setWebViewListener(webViewListener)
            rifleLoader?.buildHandler()
            if (isFromLiveGameCp){
                // For other argument sets statusBarContainer stays null, and resume listeners
                // receive null.
                statusBarContainer = rifleLoader?.downloadStatusBarProvider?.statusBarContainer
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(view, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
              26947
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        animContainer = view
        loadingAnimator = CommonLoadingAnimator().apply {
            val ctx = view.context
            // The loading view is built inside the fragment's root view; the parent fragment, or
            // the activity when there is none, may accept it if it implements AdViewFilter.
            val loadingView = createAnimView(ctx, animContainer as ViewGroup, CommonLoadingAnimator.AnimType.ANIM_COLOR)
            ((parentFragment ?: activity) as? AdViewFilter)?.accept(loadingView)
            onLoadingStart(ctx, animContainer as ViewGroup, CommonLoadingAnimator.AnimType.ANIM_COLOR)
        }
        // Starts timing once the view exists; the finish and error calls come from
        // webViewListener.
        webTracker?.onLoadStart()
    }

    fun canScrollVertically(direction: Int): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(direction),
            this,
            changeQuickRedirect,
            false,
            26948
        )
        if (result.isSupported) {
            // A proxy-handled call returns the proxy's Boolean instead of asking the WebView.
            return result.result as Boolean
        }
        // Defaults to true while no WebView has started a page.
        return webView?.canScrollVertically(direction) ?: true
    }

    override fun onResume() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
              26944
            ).isSupported
        ) {
            return
        }
        super.onResume()
        // Listeners are notified only after super.onResume has run.
        notifyListenersResume()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
              26949
            ).isSupported
        ) {
            return
        }
        super.onDestroyView()
        // The tracker is ended with the view, but the webTracker field is not cleared.
        webTracker?.onDestroy()
        clearViewCache()
    }

    fun clearViewCache() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
              26940
            ).isSupported
        ) {
            return
        }
        viewCache?.clear()
    }

    override fun addLifeCycleListener(listener: IFragmentLifeCycleListener) {
        if (PatchProxy.proxy(
                arrayOf(listener),
                this,
                changeQuickRedirect,
                false,
              26942
            ).isSupported
        ) {
            return
        }
        this.lifeCycleListeners.add(listener)
    }

    override fun removeLifeCycleListener(listener: IFragmentLifeCycleListener) {
        if (PatchProxy.proxy(
                arrayOf(listener),
                this,
                changeQuickRedirect,
                false,
              26943
            ).isSupported
        ) {
            return
        }
        this.lifeCycleListeners.remove(listener)
    }

    override fun clearAllLifeCycleListeners() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
              26945
            ).isSupported
        ) {
            return
        }
        // Replacing the set drops every listener at once, and the size stays 8.
        this.lifeCycleListeners = LruSet(8)
    }

    private fun notifyListenersResume() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
              26950
            ).isSupported
        ) {
            return
        }
        // Returns early when no listener is registered.
        if (this.lifeCycleListeners.size() <= 0) {
            return
        }
        // Each entry's key is a listener; a null key is skipped by the safe call.
        this.lifeCycleListeners.snapshot().entries.forEach {
            it.key?.onResume(statusBarContainer)
        }
    }
}
