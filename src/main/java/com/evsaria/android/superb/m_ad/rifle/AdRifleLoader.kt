/*
 * Builds Rifle loaders that load an ad's web URL in one of four hosts: a given ViewGroup, a
 * fragment slot in a FragmentActivity, an activity started from a context, or a pop-up. Each load
 * method picks a URL and wraps the host in one of the nested strategy classes. It then returns a
 * RifleContainerBuilder that already has DefaultLoaderConfig, the arguments from buildBundle and,
 * when the remote setting allows it, URL hijacking. A method returns null when it has no URL. The
 * constructor's ad model and bundle are the only state, and they are read again on every call.
 */
package com.evsaria.android.superb.m_ad.rifle

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.android.rifle.Rifle
import com.bytedance.ies.android.rifle.container.ContainerActivityStrategy
import com.bytedance.ies.android.rifle.container.ContainerFragmentStrategy
import com.bytedance.ies.android.rifle.container.ContainerPopUpStrategy
import com.bytedance.ies.android.rifle.container.ContainerViewStrategy
import com.bytedance.ies.android.rifle.container.ILoadContainerStrategy
import com.bytedance.ies.android.rifle.initializer.depend.business.callback.RifleLoadCallback
import com.bytedance.ies.android.rifle.loader.DefaultLoaderConfig
import com.bytedance.ies.android.rifle.loader.RifleContainerBuilder
import com.bytedance.ies.bullet.kit.web.callback.WebKitLoadCallback
import com.bytedance.ies.uikit.base.AbsFragment
import com.bytedance.ttnet.config.AppConfig
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.social.base.settings.SettingService

/**
 * Both constructor values are optional. With neither of them, the fragment, activity and pop-up
 * loaders return null. loadInView still works because it takes its URL as an argument.
 */
class AdRifleLoader constructor(
        private var adModel: AdModel? = null,
        private var params: Bundle? = null
) {

    companion object {
        /**
         * The setting key that isWebUrlHookEnabled reads, with true passed as the default value.
         */
        @JvmStatic
        private val WEB_URL_HOOK_KEY = "bds_needLoadWebUrlHook"
    }

    /**
     * Takes the URL and load callback from the caller rather than from the ad model or bundle, and
     * hosts the page inside an existing ViewGroup.
     */
    fun loadInView(
            container: ViewGroup,
            url: String?,
            loadCallback: RifleLoadCallback?
    ): RifleContainerBuilder? {
        // URLUtil.isNetworkUrl is false for a null or empty URL and for any scheme other than http
        // or https, so only web URLs reach the AppConfig filter below.
        val isNetworkUrl = URLUtil.isNetworkUrl(url)

        // A null URL makes the whole call return null; the inner return exits loadInView itself,
        // not just this let block.
        return url?.let {
            var loadUrl: String = it
            with(container.context) {
                if (isNetworkUrl && this != null) {
                    // The filtered URL replaces the original, and if the filter returns null the
                    // original is kept. For example, a file URL skips this step and loads
                    // unchanged.
                    loadUrl = AppConfig.getInstance(this).filterUrlOnUIThread(it) ?: it
                }
            }
            // The callback is cast to WebKitLoadCallback, so a non-null callback must also
            // implement that type or a ClassCastException is thrown; a null callback passes
            // through as null.
            return Rifle.createLoader(loadUrl, ViewContainerStrategy(container) as ILoadContainerStrategy)
                .setLoaderConfig(DefaultLoaderConfig)
                .setArguments(buildBundle())
                .setLoadCallback(loadCallback as WebKitLoadCallback?).apply {
                    // 是否劫持加载url
                    if (isWebUrlHookEnabled()) {
                        setHijackLoadUrl(true)
                    }
                }
        }
    }

    /**
     * Replaces whatever fragment is in containerId with the Rifle page; no load callback is
     * attached on this path.
     */
    fun loadInFragment(activity: FragmentActivity, containerId: Int): RifleContainerBuilder? {
        // The ad model's webUrl is used first. If the model is absent or its webUrl is null, the
        // bundle_web_url string from params is used. If both are missing, the method returns null.
        var url = adModel?.webUrl ?: params?.getString("bundle_web_url")
        return url?.let {
            return Rifle.createLoader(
                url,
                FragmentContainerStrategy(activity, containerId) as ILoadContainerStrategy
            )
                    .setLoaderConfig(DefaultLoaderConfig)
                    .setArguments(buildBundle()).apply {
                        // 是否劫持加载url
                        if (isWebUrlHookEnabled()) {

                            setHijackLoadUrl(true)
                        }
                    }
        }
    }

    fun loadInActivity(context: Context): RifleContainerBuilder? {
        // Same URL fallback as loadInFragment.
        var url = adModel?.webUrl ?: params?.getString("bundle_web_url")
        return url?.let {
            return Rifle.createLoader(url, ContextActivityStrategy(context) as ILoadContainerStrategy)
                .setLoaderConfig(DefaultLoaderConfig)
                .setArguments(buildBundle()).apply {
                    // 是否劫持加载url
                    if (isWebUrlHookEnabled()) {
                        setHijackLoadUrl(true)
                    }
                }
        }
    }

    fun loadInPopUp(context: Context): RifleContainerBuilder? {
        // Same URL fallback as loadInFragment, with the page hosted as a pop-up over the given
        // context.
        var url = adModel?.webUrl ?: params?.getString("bundle_web_url")
        return url?.let {
            return Rifle.createLoader(url, PopUpContainerStrategy(context) as ILoadContainerStrategy)
                .setLoaderConfig(DefaultLoaderConfig)
                .setArguments(buildBundle()).apply {
                    // 是否劫持加载url
                    if (isWebUrlHookEnabled()) {
                        setHijackLoadUrl(true)
                    }
                }
        }
    }

    /**
     * Gives every loader its arguments. With an ad model, a fresh Bundle is built from its fields
     * and params is ignored. Without one, params is passed as it is, or an empty Bundle when
     * params is also null.
     */
    private fun buildBundle(): Bundle {
        return adModel?.let {
            Bundle().apply {
                putString("bundle_web_url", adModel?.webUrl)
                putString("bundle_open_url", adModel?.openUrl)
                // Inside this let, adModel is non-null, which the non-null assertions here and
                // below rely on.
                putLong("ad_id", adModel!!.id)
                putString("bundle_download_app_log_extra", adModel?.logExtra)
                putBoolean("bundle_is_from_app_ad", adModel!!.isAppType)
                putString("bundle_download_app_name", adModel?.source)
                putString("bundle_web_title", adModel?.webTitle)
                // creative_id repeats the ad id as text, so id 123 gives "123".
                putString("creative_id", adModel!!.id.toString())
                putBoolean("bundle_show_download_status_bar", true)
                putString("ad_type", adModel?.commonType())
                // Only app-type ads with a non-empty download URL get these two keys. An app ad
                // with an empty URL, or a non-app ad, gets neither.
                if (adModel!!.isAppType && !adModel!!.downloadUrl.isNullOrEmpty()) {
                    putString("package_name", adModel?.appPackage)
                    putString("bundle_download_url", adModel?.downloadUrl)
                }
            }
        } ?: params ?: Bundle()
    }

    /**
     * Hosts the page as a fragment committed into the activity's container view.
     */
    class FragmentContainerStrategy constructor(
            private val activity: FragmentActivity,
            private val containerId: Int
    ) : ContainerFragmentStrategy() {

        companion object {
            private val FRAGMENT_TAG = "rifle_fragment"
        }

        public override fun getContext(): Activity {
            return activity
        }

        public override fun replaceFragment(fragment: AbsFragment) {
            val transaction = activity.supportFragmentManager.beginTransaction()
            // replace with a fixed tag removes the fragment already in containerId, so a second
            // load swaps out the first page instead of stacking on top of it.
            transaction.replace(containerId, fragment, FRAGMENT_TAG)
            // commitAllowingStateLoss lets the commit run after the activity has saved its state
            // instead of throwing; the change can then be lost if the activity is restored.
            transaction.commitAllowingStateLoss()
        }

    }

    class ContextActivityStrategy constructor(
            private val context: Context
    ) : ContainerActivityStrategy() {
        public override fun getContext(): Context {
            return context
        }

    }

    class PopUpContainerStrategy constructor(
            private val context: Context
    ) : ContainerPopUpStrategy() {
        public override fun getContext(): Context {
            return context
        }

    }

    class ViewContainerStrategy constructor(
            private val containerView: ViewGroup
    ) : ContainerViewStrategy() {
        public override fun getContainerView(): ViewGroup {
            return containerView
        }

    }

    /**
     * Reads the hijack switch from the bds_ad_settings group on every call, passing true as the
     * default.
     */
    private fun isWebUrlHookEnabled(): Boolean {
        return SettingService.getInstance().getValue<Boolean>(
            WEB_URL_HOOK_KEY,
            true,
            "bds_ad_settings"
        ) as Boolean
    }
}
