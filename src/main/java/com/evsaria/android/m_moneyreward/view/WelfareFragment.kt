package com.evsaria.android.m_moneyreward.view

import android.os.Bundle
import com.evsaria.android.web.BaseBrowserFragment
import com.evsaria.android.webui.DefaultBrowserFragment

/**
 * The welfare tab: the welfare H5 page (coins, tasks, sign-in) in the app's browser fragment. Its
 * arguments are MoneyRewardService.getWelfareTabJumpBundle(): the welfare_tab scheme's query
 * parameters, with the page address under "bundle_url"; the browser reads it as its "url".
 */
class WelfareFragment : DefaultBrowserFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let { args ->
            if (args.getString(BaseBrowserFragment.EXTRA_URL).isNullOrEmpty()) {
                args.getString(KEY_BUNDLE_URL)?.let { args.putString(BaseBrowserFragment.EXTRA_URL, it) }
            }
        }
        super.onCreate(savedInstanceState)
    }

    companion object {
        const val KEY_BUNDLE_URL = "bundle_url"
    }
}
