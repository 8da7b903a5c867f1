/*
 * A demo screen that loads an ad landing page into a container view through AdRifleLoader and lets
 * the user type another URL and reload it. onCreate builds an argument Bundle from the fixed URL,
 * a generated ad id and a JSON log extra, loads the container and keeps the returned builder in
 * rifleLoaderBuilder. The open button later reuses that builder, the same ad id and the same log
 * extra, changing only the URL. Each lifecycle method first calls PatchProxy.proxy and returns
 * early when the result reports the call as supported.
 */
package com.evsaria.android.superb.m_ad.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.android.rifle.loader.RifleContainerBuilder
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.rifle.AdRifleLoader
import com.evsaria.android.uikit.base.BaseActivity
import org.json.JSONObject
import java.util.Random

class AdBrowserDemoActivity : BaseActivity() {

    companion object {
        /**
         * Default landing URL, used both for the first load and to prefill the URL edit box.
         */
        const val AD_JS_BRIDGE_URL =
            "https://landing.example/page/1000000000000000/"
        /**
         * Passed to the PatchProxy.proxy check in each of this activity's own methods; the click
         * listener passes its own field instead.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var browserFragment: AdBrowserFragment? = null
    /**
     * Set only when loadInFragment returns non-null; while it stays null, the open button changes
     * nothing on the page.
     */
    private var rifleLoaderBuilder: RifleContainerBuilder? = null

    override fun getLayout(): Int = R.layout.ad_browser_demo_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the proxy reports the call as supported, onCreate returns before super.onCreate, so
        // no view is loaded or wired.
        if (PatchProxy.proxy(
                arrayOf(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
              26930
            ).isSupported
        ) {
            return
        }
        // The entry trace passes true; the matching exit trace at the end of onCreate passes
        // false.
        ActivityAgent.onTrace(
            "com.evsaria.android.superb.m_ad.view.AdBrowserDemoActivity",
            "onCreate",
            true
        )
        super.onCreate(savedInstanceState)
        // nextInt(1000) gives 0..999, zero-padded to three digits, so a draw of 7 yields
        // "1234567890007" and then 1234567890007L; the seed is the current time, so the id usually
        // differs between launches.
        val adId = "1234567890${String.format("%03d", Random(System.currentTimeMillis()).nextInt(1000))}".toLong()
        // The log extra is serialized to a string once and reused by every reload.
        val logExtra = JSONObject()
            .put("msg", "ad js bridge demo")
            .put("req_id", "123")
            .put("convert_id", "321").toString()
        val args = Bundle().apply {
            putString("bundle_web_url", AD_JS_BRIDGE_URL)
            putLong("ad_id", adId)
            putString("bundle_download_app_log_extra", logExtra)
        }
        // buildHandler runs only when loadInFragment returns a builder for the ad_browser_fragment
        // container.
        AdRifleLoader(params = args).loadInFragment(this, R.id.ad_browser_fragment)?.let {
            rifleLoaderBuilder = it
            it.buildHandler()
        }
        findViewById<EditText>(R.id.ad_browser_demo_edit_url).setText(AD_JS_BRIDGE_URL)
        findViewById<Button>(R.id.ad_browser_demo_open_btn).setOnClickListener(object :
            View.OnClickListener {
            // This field shadows the companion's changeQuickRedirect inside onClick.
            private val changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onClick(view: View) {
                if (PatchProxy.proxy(
                        arrayOf(view),
                        this,
                        changeQuickRedirect,
                        false,
                      26927
                    ).isSupported
                ) {
                    return
                }
                rifleLoaderBuilder?.let {
                    val bundle = Bundle().apply {
                        // An edit box with no text gives an empty URL string rather than null.
                        putString(
                            "bundle_web_url",
                            findViewById<EditText>(R.id.ad_browser_demo_edit_url).text?.toString() ?: ""
                        )
                        putLong("ad_id", adId)
                        putString("bundle_download_app_log_extra", logExtra)
                    }
                    // The reload keeps the ad id generated in onCreate, so only the page URL
                    // changes.
                    it.reload(bundle)
                }
                // Moving focus to the container first takes it off the URL box before the keyboard
                // is hidden.
                findViewById<FrameLayout>(R.id.ad_browser_fragment).requestFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    findViewById<EditText>(R.id.ad_browser_demo_edit_url).windowToken,
                    0
                )
            }
        })
        // After setup, focus goes to the container rather than to the URL box.
        findViewById<FrameLayout>(R.id.ad_browser_fragment).requestFocus()
        ActivityAgent.onTrace(
            "com.evsaria.android.superb.m_ad.view.AdBrowserDemoActivity",
            "onCreate",
            false
        )
    }

    // Delegates to the superclass onStop.
    fun `AdBrowserDemoActivity__onStop$___twin___`() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
              26931
            ).isSupported
        ) {
            return
        }
        super.onStop()
    }

    override fun onResume() {
        if (PatchProxy.proxy(
                arrayOf() ,
                this,
                changeQuickRedirect,
                false,
              26932
            ).isSupported
        ) {
            return
        }
        ActivityAgent.onTrace(
            "com.evsaria.android.superb.m_ad.view.AdBrowserDemoActivity",
            "onResume",
            true
        )
        super.onResume()
        ActivityAgent.onTrace(
            "com.evsaria.android.superb.m_ad.view.AdBrowserDemoActivity",
            "onResume",
            false
        )
    }

    override fun onStop() {
        if (PatchProxy.proxy(
                arrayOf() ,
                this,
                changeQuickRedirect,
                false,
              26928
            ).isSupported
        ) {
            return
        }
        // This override does not call super.onStop; stop handling is handed to
        // AdBrowserDemoActivityStopHook, and super.onStop is reachable through the twin method
        // above.
        AdBrowserDemoActivityStopHook.onActivityStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(hasFocus),
                this,
                changeQuickRedirect,
                false,
              26934
            ).isSupported
        ) {
            return
        }
        ActivityAgent.onTrace(
            "com.evsaria.android.superb.m_ad.view.AdBrowserDemoActivity",
            "onWindowFocusChanged",
            true
        )
        super.onWindowFocusChanged(hasFocus)
    }
}
