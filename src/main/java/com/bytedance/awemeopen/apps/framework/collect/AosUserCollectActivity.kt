/*
 * Hosts the collect page for one author. start launches it with a CollectPageConfig and optional
 * extras, and initViews checks the config, registers an analytics listener and installs the
 * collect fragment. The activity finishes at once when the config or its openId is missing. The
 * listener added in initViews is removed in finish, or in onDestroy when the activity is destroyed
 * without finishing, so either path drops it.
 */
package com.bytedance.awemeopen.apps.framework.collect

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.utils.FragmentHelper
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.export.api.pageconfig.collect.CollectPageConfig
import com.bytedance.awemeopen.infra.base.event.EventParamsProvider
import com.bytedance.awemeopen.locator.ServiceLocator

class AosUserCollectActivity : AosSimpleBaseActivity() {
    companion object {
        private const val COLLECT_PAGE_CONFIG_CONFIG_KEY = "COLLECT_PAGE_CONFIG_CONFIG_KEY"
        private const val TAG_FRAGMENT = "tag_AosUserCollectFragment"
        private const val KEY_COLLECT_ENTER_FROM = "user_collect_feed_enter_method"

        fun start(context: Context, collectPageConfig: CollectPageConfig, extras: Bundle?) {
            val intent = Intent(context, AosUserCollectActivity::class.java).apply {
                // Needed because context may not be an Activity, and the platform rejects starting
                // an activity from a non-Activity context without this flag.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(
                    COLLECT_PAGE_CONFIG_CONFIG_KEY,
                    collectPageConfig
                )
                // Caller extras share the intent with the config entry, but only the enter-from
                // string is later passed on to the fragment.
                extras?.let { putExtras(it) }
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.aos_activity_user_collect
    }

    override fun initViews() {
        super.initViews()
        val collectPageConfig =
            intent.getParcelableExtra<CollectPageConfig>(COLLECT_PAGE_CONFIG_CONFIG_KEY)
        val extras = intent.extras
        if (collectPageConfig?.openId.isNullOrEmpty()) {
            finish()
            return
        }
        // Registered as a params provider with AnalyticsService for as long as the page lives;
        // finish or onDestroy removes it again.
        collectEvent = AuthorEventPayload(collectPageConfig)
        ServiceLocator.getService(AnalyticsService::class.java).addListener(collectEvent)
        // Reuse an already attached fragment, but always hand it the current arguments
        val fragment =
            (supportFragmentManager.findFragmentByTag(TAG_FRAGMENT) as? AosUserCollectFragment)
                ?: AosUserCollectFragment::class.java.newInstance()
        fragment.arguments = Bundle().apply {
            putParcelable(
                COLLECT_PAGE_CONFIG_CONFIG_KEY,
                collectPageConfig
            )
            // Other extras stay on the intent only; if the enter-from key is absent, the fragment
            // receives a null string under it.
            if (extras != null) {
                putString(
                    KEY_COLLECT_ENTER_FROM,
                    extras.getString(KEY_COLLECT_ENTER_FROM)
                )
            }
        }
        FragmentHelper.replaceFragment(
            supportFragmentManager,
            R.id.fl_content,
            fragment,
            TAG_FRAGMENT
        )
    }

    private var collectEvent: EventParamsProvider? = null
    /**
     * Removal runs on every explicit finish, including the early one in initViews, where
     * collectEvent is still null.
     */
    override fun finish() {
        super.finish()
        ServiceLocator.getService(AnalyticsService::class.java).removeListener(collectEvent)
    }

    override fun onStop() {
        // The base onStop is not called here; stopSuper exposes it so it can be run separately
        // from this override.
        CollectActivityHelper.forceDispatchPreDraw(this)
    }

    fun stopSuper() {
        super.onStop()
    }

    override fun onDestroy() {
        // finish() already removed the listener when the activity is finishing.
        if (!isFinishing) {
            ServiceLocator.getService(AnalyticsService::class.java).removeListener(collectEvent)
        }
        super.onDestroy()
    }

    private val TAG = "AosUserCollectActivity"
}
