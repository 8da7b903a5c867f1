/*
 * Shows a dialog where the user reviews an ad's app download details before the download starts.
 * onCreate calls loadAdModel, which copies seven strings from the AdModel in the "ad_model" intent
 * extra and sets isDataEmpty to true only when all seven are non-empty. Only then does
 * bindDialogViews fill the views and wire the clicks; otherwise the activity finishes at once. The
 * download button calls the ad service held by AdJumpHelper and then finishes, and finish clears
 * that service, so the callback has to run first.
 */
package com.evsaria.android.superb.m_ad.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.base.model.ImageUrlModel
import com.evsaria.android.i_web.WebPageBuilder
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.uikit.base.BaseDialogActivity
import com.evsaria.android.uikit.image.FrescoHelper

class AdAppDownloadDialogActivity: BaseDialogActivity() {

    /**
     * True only after loadAdModel has found all seven fields non-empty; onCreate binds the views
     * on true and finishes on false.
     */
    private var isDataEmpty: Boolean = false

    /**
     * Only loadAdModel writes these three link fields; an empty string means the ad gave no such
     * link, which also keeps isDataEmpty false.
     */
    var descUrl: String = ""
        private set
    var policyUrl: String = ""
        private set
    var permissionUrl: String = ""
        private set
    private var avatarUrl: String = ""
    private var source: String = ""
    private var versionName: String = ""
    private var developerName: String = ""

    override fun getLayout(): Int {
        return R.layout.ad_app_download_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.evsaria.android.superb.m_ad.view.AdAppDownloadDialogActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        // Must run before the check below, because isDataEmpty is only set inside it.
        loadAdModel()

        if (isDataEmpty) {
            bindDialogViews()
        } else {
            // data validation failed, finish activity
            finish()
        }
        ActivityAgent.onTrace("com.evsaria.android.superb.m_ad.view.AdAppDownloadDialogActivity", "onCreate", false)
    }

    private fun loadAdModel() {

        // Reset first, so a second call cannot keep a true left over from an earlier one.
        isDataEmpty = false

        (intent.getSerializableExtra("ad_model") as? AdModel)?.let {
            // A missing extra, or one of another type, skips this block and leaves every field
            // empty, so the check below returns.
            source = it.source ?: ""
            avatarUrl = it.avatarUrl ?: ""

            // Only the package-info fields are trimmed: a versionName of "  " becomes "" and fails
            // the check, while a blank source or avatarUrl is kept as is.
            it.appPkgInfo.let {
                it?.let {
                    versionName = it.versionName?.trim() ?: ""
                    developerName = it.developerName?.trim() ?: ""
                    descUrl = it.descUrl?.trim() ?: ""
                    policyUrl = it.policyUrl?.trim() ?: ""
                    permissionUrl = it.permissionUrl?.trim() ?: ""
                }
            }

        }

        // Any single empty field returns with isDataEmpty still false; an empty permissionUrl
        // alone is enough for onCreate to close the dialog.
        if (  !(source.isNotEmpty()
                        &&  avatarUrl.isNotEmpty()
                        &&  versionName.isNotEmpty()
                        &&  developerName.isNotEmpty()
                        &&  descUrl.isNotEmpty()
                        &&  policyUrl.isNotEmpty()
                &&  permissionUrl.isNotEmpty())) {
            return
        }

        isDataEmpty = true
    }

    /**
     * Listener that does nothing; attaching it makes the dialog container take taps itself, so
     * they do not reach the root's close listener.
     */
    private object NoOpClickListener: View.OnClickListener {
        override fun onClick(v: View) {}
    }

    private fun bindDialogViews() {
        val avatar = findViewById<SimpleDraweeView>(R.id.ad_app_download_avatar)
        FrescoHelper.load(avatar, listOf(ImageUrlModel(avatarUrl)))

        findViewById<TextView>(R.id.ad_app_download_app_name)!!.text = source

        val versionTemplate = resources.getString(R.string.ad_feed_cell_part_header_version)
        // Fills the version string resource, using versionName as its format argument.
        val version = String.format(versionTemplate, versionName)
        findViewById<TextView>(R.id.ad_app_download_app_version)!!.text = version

        findViewById<TextView>(R.id.ad_app_download_app_developer)!!.text = developerName

        // Each link label opens its own URL in a web page: the detail label opens permissionUrl
        // and the privacy label opens policyUrl.
        findViewById<TextView>(R.id.ad_app_download_app_desc_url)!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        WebPageBuilder(this@AdAppDownloadDialogActivity, descUrl)
                                .open()
                    }
                }
        )

        findViewById<TextView>(R.id.ad_app_download_app_detail_url)!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        WebPageBuilder(this@AdAppDownloadDialogActivity, permissionUrl)
                                .open()
                    }
                }
        )

        findViewById<TextView>(R.id.ad_app_download_app_privacy_url)!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        WebPageBuilder(this@AdAppDownloadDialogActivity, policyUrl)
                                .open()
                    }
                }
        )

        findViewById<TextView>(R.id.ad_app_download_app_download_now)!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The callback goes first because finish() clears the ad service it reads.
                        runDownloadCallback()
                        finish()
                    }
                }
        )

        findViewById<TextView>(R.id.ad_app_download_app_download_cancel)!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        finish()
                    }
                }
        )

        // Taps on the root outside the dialog container close the activity.
        findViewById<FrameLayout>(R.id.ad_app_download_root)!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        finish()
                    }
                }
        )

        // 点击dialog不隐藏
        findViewById<LinearLayout>(R.id.ad_app_download_dialog_container)!!.setOnClickListener(NoOpClickListener)
    }

    private fun runDownloadCallback() {
        // Does nothing if AdJumpHelper holds no ad service.
        AdJumpHelper.instance.getAdService()?.onClick()
    }

    override fun finish() {
        super.finish()
        // Runs on every close path this class wires, so the ad service is dropped whether the user
        // downloads, cancels or taps outside.
        AdJumpHelper.instance.setAdService(null)
    }

    /**
     * This is the only way in this class to reach super.onStop(), because onStop() hands control
     * to AdDialogActivityStopHook instead.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.evsaria.android.superb.m_ad.view.AdAppDownloadDialogActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.evsaria.android.superb.m_ad.view.AdAppDownloadDialogActivity", "onResume", false)
    }

    override fun onStop() {
        AdDialogActivityStopHook.onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.evsaria.android.superb.m_ad.view.AdAppDownloadDialogActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
