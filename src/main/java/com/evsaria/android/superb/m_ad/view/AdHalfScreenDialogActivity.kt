/*
 * Shows a half-screen dialog describing an advertised app before download, filled from an AdModel
 * passed as the "ad_model" intent extra. onCreate runs loadAdModel to copy the model's strings
 * into fields, then binds them into the layout only when the required ones are non-empty;
 * otherwise the activity closes at once. Three link rows open WebPageBuilder pages for the
 * description, permission and privacy URLs, and the download button hands off to the
 * AdActionHandler held by AdJumpHelper.instance. finish clears that handler, so it lives only as
 * long as this dialog. Most methods first consult PatchProxy.proxy and return early when the
 * result reports isSupported.
 */
package com.evsaria.android.superb.m_ad.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.base.model.ImageUrlModel
import com.evsaria.android.i_web.WebPageBuilder
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.widget.AdRatingStar
import com.evsaria.android.uikit.base.BaseDialogActivity
import com.evsaria.android.uikit.image.FrescoHelper

/**
 * 广告应用下载半屏
 */
class AdHalfScreenDialogActivity: BaseDialogActivity() {

    companion object{
        
        /**
         * JvmField exposes this as a plain static field; being null by default, it is shared by
         * every PatchProxy.proxy call in the activity's own methods.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Becomes true only when loadAdModel finds all seven checked strings non-empty; onCreate reads
     * it to choose between binding the views and closing.
     */
    private var allEmpty = false

    //应用简介详情的链接
    private var descUrl = ""

    //隐私政策链接
    private var policyUrl = ""

    //权限详情的链接
    private var permissionUrl = ""

    //头像url链接
    private var avatarUrl = ""

    //账号名
    private var sourceName = ""

    //应用当前版本
    private var versionName = ""

    //开发者名称
    private var developerName = ""

    //应用简介内容
    private var title = ""

    /**
     * Returns the trimmed description URL set by loadAdModel, or an empty string if it has not run
     * or the model lacked it.
     */
    fun getDescUrl(): String {
        return descUrl
    }

    fun getPolicyUrl(): String {
        return policyUrl
    }

    fun getPermissionUrl(): String {
        return permissionUrl
    }

    override fun getLayout(): Int {
        return R.layout.ad_app_download_half_screen_activity
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // When the proxy reports isSupported, the whole body is skipped, including super.onCreate.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, patchRedirect, false, 27126).isSupported) {
            return
        }
        // The true and false onTrace calls bracket the start and end of this callback.
        ActivityAgent.onTrace("com.evsaria.android.superb.m_ad.view.AdHalfScreenDialogActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the intent and layout are in place before the fields are
        // filled and bound.
        loadAdModel()
        if (allEmpty) {
            bindViews()
        } else {
            // Closing here also skips bindViews, so no view lookup happens for an incomplete
            // model.
            finish()
        }
        ActivityAgent.onTrace("com.evsaria.android.superb.m_ad.view.AdHalfScreenDialogActivity", "onCreate", false)
    }

    private fun bindViews() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 27129).isSupported) {
            return
        }
        // The !! makes a layout without this id fail with a NullPointerException instead of
        // silently skipping the listener.
        findViewById<View>(R.id.ad_app_download_half_screen_top_grey_space)!!
            .setOnClickListener(object : View.OnClickListener {
                // Each anonymous listener carries its own null patchRedirect, separate from the
                // companion one.
                var patchRedirect: ChangeQuickRedirect? = null

                override fun onClick(v: View) {
                    if (PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 27117).isSupported) {
                        return
                    }
                    this@AdHalfScreenDialogActivity.finish()
                }
            })
        findViewById<ImageView>(R.id.ad_app_download_half_screen_close_button)!!
            .setOnClickListener(object : View.OnClickListener {
                var patchRedirect: ChangeQuickRedirect? = null

                override fun onClick(v: View) {
                    if (PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 27118).isSupported) {
                        return
                    }
                    this@AdHalfScreenDialogActivity.finish()
                }
            })
        // No !! here; the lookup result is passed straight to FrescoHelper.load along with a
        // one-element list wrapping avatarUrl.
        val adAvatar = findViewById<SimpleDraweeView>(R.id.ad_app_download_half_screen_avatar)
        val imageUrlModelList = listOf(
            ImageUrlModel(
                avatarUrl
            )
        )
        FrescoHelper.load(adAvatar, imageUrlModelList)
        val adSourceName = findViewById<TextView>(R.id.ad_app_download_half_screen_name)!!
        adSourceName.setText(sourceName)
        val adTitle = findViewById<TextView>(R.id.ad_app_download_half_screen_description)!!
        adTitle.setText(title)
        val version = findViewById<TextView>(R.id.ad_app_download_half_screen_version)!!
        val res = getResources()
        // versionName is substituted into the format string from ad_feed_cell_part_header_version.
        val versionStr =
            String.format(
                res.getString(R.string.ad_feed_cell_part_header_version),
                versionName
            )
        version.setText(versionStr)
        val appDeveloperName = findViewById<TextView>(R.id.ad_app_download_half_screen_developer)!!
        appDeveloperName.setText(developerName)
        findViewById<TextView>(R.id.ad_app_download_app_desc_url)!!
            .setOnClickListener(object : View.OnClickListener {
                var patchRedirect: ChangeQuickRedirect? = null

                override fun onClick(v: View) {
                    if (PatchProxy.proxy(
                            arrayOf(v),
                            this,
                            patchRedirect,
                            false,
                            27119
                        ).isSupported
                    ) {
                        return
                    }
                    // descUrl is non-empty here, because bindViews only runs after loadAdModel has
                    // checked it.
                    WebPageBuilder(
                        this@AdHalfScreenDialogActivity, descUrl
                    ).open()
                }
            })
        findViewById<TextView>(R.id.ad_app_download_app_detail_url)!!
            .setOnClickListener(object : View.OnClickListener {
                var patchRedirect: ChangeQuickRedirect? = null

                override fun onClick(v: View) {
                    if (PatchProxy.proxy(
                            arrayOf(v),
                            this,
                            patchRedirect,
                            false,
                            27120
                        ).isSupported
                    ) {
                        return
                    }
                    WebPageBuilder(
                        this@AdHalfScreenDialogActivity, permissionUrl
                    ).open()
                }
            })
        findViewById<TextView>(R.id.ad_app_download_app_privacy_url)!!
            .setOnClickListener(object : View.OnClickListener {
                var patchRedirect: ChangeQuickRedirect? = null

                override fun onClick(v: View) {
                    if (PatchProxy.proxy(
                            arrayOf(v),
                            this,
                            patchRedirect,
                            false,
                            27121
                        ).isSupported
                    ) {
                        return
                    }
                    WebPageBuilder(
                        this@AdHalfScreenDialogActivity, policyUrl
                    ).open()
                }
            })
        findViewById<TextView>(R.id.ad_app_download_half_screen_download)!!
            .setOnClickListener(object : View.OnClickListener {
                var patchRedirect: ChangeQuickRedirect? = null

                override fun onClick(v: View) {
                    if (PatchProxy.proxy(
                            arrayOf(v),
                            this,
                            patchRedirect,
                            false,
                            27122
                        ).isSupported
                    ) {
                        return
                    }
                    // The handler must be fetched and invoked before finish, because finish sets
                    // the stored handler to null.
                    val adService: AdActionHandler? =
                        AdJumpHelper.instance.getAdService()
                    // If no handler was stored, the tap still closes the dialog without any other
                    // action.
                    if (adService != null) {
                        adService.onClick()
                    }
                    this@AdHalfScreenDialogActivity.finish()
                }
            })
        // The score comes from AdJumpHelper keyed by sourceName; the same Float drives both the
        // star widget and the grade text.
        val score = getRating()
        val adRatingStar = findViewById<AdRatingStar>(R.id.ad_app_download_half_screen_star)!!
        adRatingStar.setShowStarCount(score)
        val gradeStr = findViewById<TextView>(R.id.ad_app_download_half_screen_grade_tv)!!
        // Concatenating with an empty string prints the Float as is, e.g. 4.5 shows as "4.5".
        gradeStr.setText("" + score)
    }

    private fun loadAdModel() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 27141).isSupported) {
            return
        }
        // Reset before reading so a model that fails any check leaves the flag false.
        allEmpty = false
        // A missing extra or one of another type leaves every field at its empty default, which
        // makes onCreate close the activity.
        val adModelObj: Any? = getIntent().getSerializableExtra("ad_model")
        if (adModelObj is AdModel) {
            val adModel = adModelObj
            // Fields are null-mapped to "" but not trimmed, unlike the package-info fields below.
            sourceName =
                (if (adModel.source != null) adModel.source else "") + ""
            avatarUrl =
                (if (adModel.avatarUrl != null) adModel.avatarUrl else "") + ""
            title =
                (if (adModel.title != null) adModel.title else "") + ""
            // Without appPkgInfo, the five URL and version fields stay empty and the completeness
            // check fails.
            val adAppPkgInfo = adModel.appPkgInfo
            if (adAppPkgInfo != null) {
                // Trimming means whitespace-only input counts as empty, e.g. "  1.2.0 " becomes
                // "1.2.0" while "   " becomes "" and fails the check.
                versionName =
                    (if (adAppPkgInfo.versionName != null) adAppPkgInfo.versionName
                        ?.trim() else "") + ""
                developerName =
                    (if (adAppPkgInfo.developerName != null) adAppPkgInfo.developerName
                        ?.trim() else "") + ""
                policyUrl =
                    (if (adAppPkgInfo.policyUrl != null) adAppPkgInfo.policyUrl
                        ?.trim() else "") + ""
                permissionUrl =
                    (if (adAppPkgInfo.permissionUrl != null) adAppPkgInfo.permissionUrl
                        ?.trim() else "") + ""
                descUrl =
                    (if (adAppPkgInfo.descUrl != null) adAppPkgInfo.descUrl
                        ?.trim() else "") + ""
            }
        }
        // title is not part of this check, so an ad with no title still opens with an empty
        // description line.
        if (!sourceName.isEmpty() && !avatarUrl.isEmpty() && !versionName.isEmpty() && !developerName.isEmpty() && !policyUrl.isEmpty() && !permissionUrl.isEmpty() && !descUrl.isEmpty()) {
            allEmpty = true
        }
    }

    private fun getRating(): Float {
        // When isSupported is true, the proxy's result is cast to Float and used instead of the
        // AdJumpHelper score.
        val interceptResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 27137)
        return if (interceptResult.isSupported) interceptResult.result as Float else AdJumpHelper.instance.getAdScore(
            sourceName
        )
    }

    override fun finish() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 27139).isSupported) {
            return
        }
        // The stored ad handler is cleared after the activity finishes, so every close path (grey
        // space, close button, download) drops it.
        super.finish()
        AdJumpHelper.instance.setAdService(null)
    }

    /**
     * Public so outside code can run the Activity's own onStop, since the onStop override below
     * does not call super itself.
     */
    fun callSuperOnStop() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 27132).isSupported) {
            return
        }
        super.onStop()
    }

    public override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 27136).isSupported) {
            return
        }
        ActivityAgent.onTrace(
            "com.evsaria.android.superb.m_ad.view.AdHalfScreenDialogActivity",
            "onResume",
            true
        )
        super.onResume()
        ActivityAgent.onTrace(
            "com.evsaria.android.superb.m_ad.view.AdHalfScreenDialogActivity",
            "onResume",
            false
        )
    }

    public override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 27124).isSupported) {
            return
        }
        // the stop is forwarded to a helper that calls back into callSuperOnStop()
        AdDialogActivityStopHook.onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The Boolean is passed to the proxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any?>((if (hasFocus) 1 else 0).toByte()), this, patchRedirect, false, 27133).isSupported) {
            return
        }
        ActivityAgent.onTrace(
            "com.evsaria.android.superb.m_ad.view.AdHalfScreenDialogActivity",
            "onWindowFocusChanged",
            true
        )
        super.onWindowFocusChanged(hasFocus)
        ActivityAgent.onTrace(
            "com.evsaria.android.superb.m_ad.view.AdHalfScreenDialogActivity",
            "onWindowFocusChanged",
            false
        )
    }
}
