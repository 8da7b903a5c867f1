/*
 * Opens a standalone profile screen. start packs a ProfilePageConfig into a nested bundle, adds
 * any extras, and launches the activity. initViews unpacks it through ProfileHelper, closes the
 * page if the config or its openId is missing, and registers two analytics parameter providers. It
 * then places AosProfileManagerFragment into fl_content with the config and entry data. The
 * providers add the author openid and host-prefixed common params to events and are removed in
 * both finish and onDestroy. onStop goes through ProfileHelper.release, which calls back into
 * callSuperOnStop.
 */
package com.bytedance.awemeopen.apps.framework.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.utils.FragmentHelper
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfig
import com.bytedance.awemeopen.infra.base.event.EventParamsProvider
import com.bytedance.awemeopen.service.ServiceLocator
import org.json.JSONObject

class AosUserProfileActivity : AosSimpleBaseActivity() {
    /**
     * Assigned only in registerEventListeners; if the page closes before that, removal is called
     * with null.
     */
    private var hostParamsProvider: EventParamsProvider? = null
    private var authorIdProvider: EventParamsProvider? = null
    private val TAG = "AosUserProfileActivity"

    override fun getLayoutResId(): Int = R.layout.aos_activity_user_profile

    override fun initViews() {
        super.initViews()
        val bundle: Bundle? = ProfileHelper.getBundleExtra(intent, "PROFILE_PAGE_CONFIG_CONFIG_KEY_BUNDLE")
        val config = bundle?.getParcelable<ProfilePageConfig>("PROFILE_PAGE_CONFIG_CONFIG_KEY")
        val extra = intent.extras
        // A missing config or empty openId closes the page before any listener is registered.
        if (config == null || config.openId.isNullOrEmpty()) {
            finish()
            return
        }
        registerEventListeners(config)
        // Reuses a fragment already under this tag, for example after recreation, otherwise
        // creates one.
        val fragment = supportFragmentManager.findFragmentByTag("tag_AosProfileManagerFragment")
            ?.let { it as? AosProfileManagerFragment } ?: AosProfileManagerFragment::class.java.newInstance()

        val bundleArg = Bundle()
        bundleArg.putParcelable("PROFILE_PAGE_CONFIG_CONFIG_KEY", config)
        // The full intent extras are nested under "extra", and the enter method is also copied to
        // the top level, where AosUserProfileFragment reads it.
        if (extra != null) {
            bundleArg.putBundle("extra", extra)
            bundleArg.putString("user_profile_feed_enter_method", extra.getString("user_profile_feed_enter_method"))
        }
        bundleArg.putBoolean("is_from_profile_activity", true)
        fragment.arguments = bundleArg

        FragmentHelper.replaceFragment(
            supportFragmentManager, R.id.fl_content, fragment, "tag_AosProfileManagerFragment"
        )

    }

    override fun finish() {
        super.finish()
        // Providers registered in initViews are removed when the activity finishes or is
        // destroyed, not when it stops.
        unregisterEventListeners()
    }

    override fun onDestroy() {
        unregisterEventListeners()
        super.onDestroy()
    }

    /**
     * This is the only path to the base class onStop, because the onStop override below does not
     * call super itself.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    override fun onStop() {
        // Android requires super.onStop to run; here it runs only through ProfileHelper.release
        // calling callSuperOnStop, so that chain must stay intact.
        ProfileHelper.release(this)
    }

    private fun registerEventListeners(config: ProfilePageConfig) {
        authorIdProvider = AuthorIdProvider(config)
        hostParamsProvider = HostParamsProvider(config)
        ServiceLocator.getService(AnalyticsService::class.java).addListener(authorIdProvider)
        ServiceLocator.getService(AnalyticsService::class.java).addListener(hostParamsProvider)
    }

    private fun unregisterEventListeners() {
        // Runs from both finish and onDestroy, so removal can happen twice for one activity.
        ServiceLocator.getService(AnalyticsService::class.java).removeListener(authorIdProvider)
        ServiceLocator.getService(AnalyticsService::class.java).removeListener(hostParamsProvider)
    }

    private class AuthorIdProvider(private val config: ProfilePageConfig) : EventParamsProvider {
        override fun getParams(): JSONObject {
            // An absent openId becomes an empty string; initViews already requires it to be
            // non-empty.
            return JSONObject().put("author_openid", config.openId ?: "")
        }
    }

    private class HostParamsProvider(private val config: ProfilePageConfig) : EventParamsProvider {
        override fun getParams(): JSONObject {
            val hostCommonParams = config.hostCommonParams
            val json = JSONObject()

            // Copies only keys starting with "host", reading the values on each event; for
            // example, {"host_app":"x","uid":"1"} yields {"host_app":"x"}.
            hostCommonParams.keys().forEach {
                if (it.startsWith("host")) {
                    json.put(it, hostCommonParams.get(it))
                }
            }

            return json
        }
    }
    companion object {
        fun start(context: Context, config: ProfilePageConfig, bundle: Bundle?) {
            val intent = Intent(context, AosUserProfileActivity::class.java)
            // NEW_TASK lets the caller start this from a non-activity Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val newBundle = Bundle().apply {
                putParcelable("PROFILE_PAGE_CONFIG_CONFIG_KEY", config)
            }
            // The config travels in its own nested bundle, which initViews reads back through
            // ProfileHelper.getBundleExtra; the caller's bundle is merged into the top-level
            // extras.
            intent.putExtra("PROFILE_PAGE_CONFIG_CONFIG_KEY_BUNDLE", newBundle)
            bundle?.let {
                intent.putExtras(it)
            }
            context.startActivity(intent)
        }
    }
}

/**
 * What the build-time hooks of the profile page do, called directly: reading the config bundle
 * from the intent (a bundle that fails to unparcel reads as missing, so the page closes instead
 * of crashing) and the page's stop, which AosUserProfileActivity.onStop leaves to this helper.
 */
object ProfileHelper {
    @JvmStatic
    fun getBundleExtra(intent: Intent?, key: String): Bundle? = try {
        intent?.getBundleExtra(key)
    } catch (e: RuntimeException) {
        null
    }

    @JvmStatic
    fun release(activity: AosUserProfileActivity) {
        activity.callSuperOnStop()
    }
}
