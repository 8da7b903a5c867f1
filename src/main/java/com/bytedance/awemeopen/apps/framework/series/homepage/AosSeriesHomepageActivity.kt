/*
 * Shows the series homepage screen. Launcher.start puts a SeriesHomePageConfig and optional extras
 * into an intent. initViews reads them back and registers an analytics params provider built from
 * the config. It then places an AosSeriesHomepageFragment that gets the config and the entry
 * method as arguments. The provider is removed in both finish and onDestroy. onStop passes control
 * to AosSeriesHomepageActivityStopHook, which calls back into callSuperOnStop.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.utils.FragmentHelper
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig
import com.bytedance.awemeopen.infra.base.event.EventParamsProvider
import org.json.JSONObject

class AosSeriesHomepageActivity : AosSimpleBaseActivity() {

    companion object Launcher {
        /**
         * The config goes under the same key that initViews reads. Entries in bundle are merged
         * flat into the intent extras, so a "series_homepage_enter_method" string in it reaches
         * the fragment.
         */
        fun start(context: Context, config: SeriesHomePageConfig, bundle: Bundle?) {
            val intent = Intent(context, AosSeriesHomepageActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets start be called with a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(
                "SERIES_HOMEPAGE_CONFIG_CONFIG_KEY",
                config
            )
            bundle?.let {
                intent.putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }

    private val logTag = "AosSeriesHomepageActivity"

    private var eventListener: EventParamsProvider? = null

    override fun getLayoutResId(): Int {
        return R.layout.aos_activity_series_homepage
    }

    override fun initViews() {
        super.initViews()
        // The config is null when the intent lacks the key. The provider then reports an empty
        // author_openid, and the fragment falls back to a default config.
        val config =
            intent.getParcelableExtra<SeriesHomePageConfig>("SERIES_HOMEPAGE_CONFIG_CONFIG_KEY")
        val logExtras = intent.extras
        eventListener = AuthorInfoProvider(config)
        // Adds author_openid to every analytics event app-wide until finish() or onDestroy()
        // removes this provider.
        ServiceLocator.get(AnalyticsService::class.java).addListener(eventListener)
        // Reuse the fragment already attached under the tag, otherwise create a new one
        var fragment = supportFragmentManager.findFragmentByTag("tag_AosSeriesHomepageFragment")
        if (fragment !is AosSeriesHomepageFragment) {
            // Reflective creation needs the fragment's public no-argument constructor.
            fragment = AosSeriesHomepageFragment::class.java.newInstance()
        }
        val seriesFragment = fragment as AosSeriesHomepageFragment
        // The arguments are rebuilt on every initViews, including for a reused fragment. The entry
        // method is copied only when the intent has extras, and it is null if that key is absent.
        seriesFragment.arguments = Bundle().apply {
            putParcelable(
                "SERIES_HOMEPAGE_CONFIG_CONFIG_KEY",
                config
            )
            logExtras?.let {
                putString(
                    "series_homepage_enter_method",
                    logExtras.getString("series_homepage_enter_method")
                )
            }
        }
        FragmentHelper.replaceFragment(
            supportFragmentManager,
            R.id.fl_content,
            seriesFragment,
            "tag_AosSeriesHomepageFragment"
        )
    }

    override fun finish() {
        // Removing here detaches the provider as soon as finishing starts; onDestroy removes the
        // same instance again.
        super.finish()
        ServiceLocator.get(AnalyticsService::class.java)
            .removeListener(eventListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        ServiceLocator.get(AnalyticsService::class.java)
            .removeListener(eventListener)
    }

    // Runs the framework's onStop; invoked through AosSeriesHomepageActivityStopHook
    fun callSuperOnStop() {
        super.onStop()
    }

    override fun onStop() {
        // super.onStop() is not called here; the framework's onStop runs only when
        // AosSeriesHomepageActivityStopHook calls back into callSuperOnStop.
        AosSeriesHomepageActivityStopHook.onActivityStop(this)
    }

    /**
     * Builds a new JSONObject on each call. A null config or a null openId gives an empty string.
     */
    private class AuthorInfoProvider(val config: SeriesHomePageConfig?) : EventParamsProvider {
        override fun getParams(): JSONObject {
            return JSONObject().put(
                "author_openid",
                config?.openId ?: ""
            )
        }
    }

}

/**
 * What the build-time stop hook of the series homepage does, called directly: the activity's
 * onStop leaves the system stop to this hook, which runs it (callSuperOnStop).
 */
object AosSeriesHomepageActivityStopHook {
    @JvmStatic
    fun onActivityStop(activity: AosSeriesHomepageActivity) {
        activity.callSuperOnStop()
    }
}
