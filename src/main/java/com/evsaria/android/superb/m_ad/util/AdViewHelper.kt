/*
 * Builds small views for ad cells and splash screens and reads ad display switches from the
 * "bds_ad_settings" group of SettingService. Every method first calls PatchProxy.proxy with its
 * arguments and a fixed number. When the returned result reports isSupported, that result is
 * returned and the body is skipped. Feed style, horizon style and horizon rate are read once and
 * kept in fields of this singleton. The extra heights are dip values turned into pixels lazily
 * with the application context, so later calls reuse the first value computed.
 */
package com.evsaria.android.superb.m_ad.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.ad.splash.brick.ext.setTextSizeDip
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.interfaces.SplashAdFragment
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.ContextSupplier

object AdViewHelper {
    val instance: AdViewHelper get() = this


    /**
     * Passed to every PatchProxy.proxy call in this object; it starts out null.
     */
    var quickRedirect: ChangeQuickRedirect? = null

    /**
     * Posts work to the UI thread that puts a full-size black view behind the splash container's
     * existing children. The tag check keeps repeated calls from adding more than one such view.
     */
    fun addBlackBackground(fragment: com.evsaria.android.superb.m_ad.interfaces.AdSplashController) {
        if (PatchProxy.proxy(arrayOf(fragment), this, quickRedirect, false, 26704).isSupported) {
            return
        }
        try {
            AppUtils.runOnUiThread {
                val splashContainer = fragment.getSplashContainer()
                // A null container gives a child count of 0, so a null container and an empty one
                // both return here without adding anything.
                if ((splashContainer?.childCount ?: 0) <= 0) {
                    return@runOnUiThread
                }
                if (splashContainer?.findViewWithTag<View?>("bds_splash_black_background") != null) {
                    return@runOnUiThread
                }
                // Built with the application context rather than a context taken from the
                // fragment.
                val backgroundView = View(ContextSupplier.applicationContext)
                backgroundView.setBackgroundColor(Color.BLACK)
                backgroundView.tag = "bds_splash_black_background"
                // Index 0 puts the background first in drawing order, so every existing child
                // draws on top of it.
                splashContainer?.addView(
                    backgroundView,
                    0,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null for a null context. Otherwise it builds a centred, single-line label that is
     * cut with an ellipsis at the end, with 10 dip text.
     */
    fun createHeaderLabel(context: Context?): TextView? {
        val result = PatchProxy.proxy(arrayOf(context), this, quickRedirect, false, 26696)
        if (result.isSupported) {
            return result.result as TextView?
        }
        context?.let {
            val headerLabelView = TextView(it)
            headerLabelView.setBackgroundResource(R.drawable.ad_bg_comment_cell_header_label2)
            headerLabelView.ellipsize = TextUtils.TruncateAt.END
            headerLabelView.setSingleLine()
            headerLabelView.gravity = Gravity.CENTER
            // The 4 dip padding is truncated to whole pixels, for example 11.0 px at density 2.75,
            // and is applied to the left and right only.
            UIUtils.dip2Px(context, 4.0f).toInt().let { sidePadding ->
                headerLabelView.setPadding(sidePadding, 0, sidePadding, 0)
            }
            headerLabelView.setTextColor(headerLabelView.resources.getColor(R.color.c35))
            headerLabelView.setTextSizeDip(10.0f)
            return headerLabelView
        }
        return null
    }

    /**
     * Returns null unless both the context and the bitmap are non-null.
     */
    fun createIconView(context: Context?, icon: Bitmap?): View? {
        val result = PatchProxy.proxy(arrayOf(context, icon), this, quickRedirect, false, 26708)
        if (result.isSupported) {
            return result.result as View?
        }
        if (icon != null && context != null) {
            return ImageView(context).also {
                val iconDrawable = BitmapDrawable(null, icon)
                // Bounds are 34 x 12 dip truncated to pixels, for example 102 x 36 px at density
                // 3. CENTER_INSIDE only scales the image down, and only when it is larger than the
                // view.
                iconDrawable.setBounds(
                    0,
                    0,
                    UIUtils.dip2Px(context, 34f).toInt(),
                    UIUtils.dip2Px(context, 12f).toInt()
                )

                it.setImageDrawable(iconDrawable)
                it.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
        }
        return null
    }


    /**
     * Each switch reader fetches its key on every call with no caching and casts the value to
     * Boolean. This one is the only switch given true as the getValue value argument; the others
     * are given false.
     */
    fun shouldShowDownloadGuide(): Boolean {
        val result = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 26694)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return SettingService.getInstance().getValue("show_download_btn_guide", true, "bds_ad_settings") as Boolean
    }

    fun shouldShowShareInFooter(): Boolean {
        val result = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 26695)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return SettingService.getInstance().getValue("show_inside_ad_footer_share", false, "bds_ad_settings") as Boolean
    }

    fun shouldShowPangolinFooter(): Boolean {
        val result = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 26705)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return SettingService.getInstance().getValue("show_pangolin_ad_footer", false, "bds_ad_settings") as Boolean
    }

    /**
     * Same flow as the readers above, written as an expression body: the proxied result when
     * supported, otherwise the setting.
     */
    fun shouldOptimizeDrawInsideFooter(): Boolean =
        PatchProxy.proxy(emptyArray(),this,quickRedirect,false,26700).let { result ->
            if (result.isSupported) result.result as Boolean
            else SettingService.getInstance().getValue("optimize_draw_inside_ad_footer_UI", false, "bds_ad_settings") as Boolean
        }

    fun shouldOptimizeDrawPangolinFooter(): Boolean =
        PatchProxy.proxy(emptyArray(),this,quickRedirect,false,26703).let { result ->
            if (result.isSupported) result.result as Boolean
            else SettingService.getInstance().getValue("optimize_draw_pangolin_ad_footer_UI", false, "bds_ad_settings") as Boolean
        }


    /**
     * True only when height is positive and width is at least height. For example, 1280x720 gives
     * true, 500x500 gives true, 720x1280 gives false, and a height of 0 gives false. A null model
     * or a null videoModel gives false.
     */
    fun isHorizontalVideo(adModel: AdModel?): Boolean {
        val result = PatchProxy.proxy(arrayOf(adModel), this, quickRedirect, false, 26706)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (adModel != null) {
            val videoModel = adModel.videoModel
            if (videoModel != null) {
                return !(videoModel.height > videoModel.width || videoModel.height <= 0)
            }
        }
        return false
    }


    /**
     * -1 marks "not yet read". A stored value is reused only when it is above -1, so a negative
     * setting is fetched again on every call.
     */
    private var feedStyleCache = -1
    fun getBaseFeedStyle(): Int {
        val result = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 26701)
        if (result.isSupported) {
            return result.result as Int
        }

        if(feedStyleCache > -1) return feedStyleCache

        // apply stores the fetched value in the cache and then returns that same value.
        return (SettingService.getInstance().getValue("base_feed_style_optimize",0,"bds_ad_settings") as Int).apply { feedStyleCache = this }
    }


    /**
     * Null means the setting has not been read yet. After the first read, the cached true or false
     * is returned.
     */
    private var horizonStyleCache: Boolean? = null
    fun isHorizonStyle(): Boolean {
        val patchResult = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 26697)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        horizonStyleCache?.run {
            return this
        }
        // The cast is nullable, so a null setting compares unequal to 1 and gives false, and that
        // false is cached. A value of 1 gives true; 0 or 2 gives false.
        val isHorizonStyle = SettingService.getInstance().getValue("base_feed_horizon_style", 1, "bds_ad_settings") as Int?
        val result = isHorizonStyle == 1
        horizonStyleCache = result
        return result
    }

    /**
     * The value is read once and then kept. 0.62 is the value argument given to getValue.
     */
    private var horizonRateCache: Double? = null
    fun getHorizonHighRate(): Double {
        val result = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 26698)
        if (result.isSupported) {
            return result.result as Double
        }
        horizonRateCache?.run {
            return this
        }
        val value = SettingService.getInstance().getValue("horizon_high_rate", 0.62, "bds_ad_settings") as Double
        horizonRateCache = value
        return value
    }

    /**
     * Maps a style to an extra height in pixels: 1 gives 74 dip, 2 gives 114 dip, 3 gives 168 dip,
     * and any other value gives 0. At density 2 these are 148, 228 and 336 px. The check for -1
     * and below returns the same 0 as the else branch.
     */
    fun getExtraHeight(style: Int): Int {
        val result = PatchProxy.proxy(arrayOf(style), this, quickRedirect, false, 26699)
        if (result.isSupported) {
            return result.result as Int
        }
        if(style <= -1) return 0
        return when(style) {
            3 -> getHideAllExtraHeight2()
            2 -> getHideTitleActionExtraHeight2()
            1 -> getHideTitleExtraHeight2()
            else -> 0
        }
    }

    private fun getHideTitleExtraHeight2(): Int {
        val result = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 26702)
        if (result.isSupported) {
            return result.result as Int
        }
        return hideTitleHeightLazy.value
    }

    private fun getHideTitleActionExtraHeight2(): Int {
        val result = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 26707)
        if (result.isSupported) {
            return result.result as Int
        }
        return hideTitleActionHeightLazy.value
    }

    private fun getHideAllExtraHeight2(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 26693)
        if (result.isSupported) {
            return result.result as Int
        }
        return hideAllHeightLazy.value
    }

    /**
     * Each height is computed once, on first use, from the application context and truncated to an
     * Int. Later calls reuse that pixel value.
     */
    private val hideTitleHeightLazy = lazy {
        UIUtils.dip2Px(ContextSupplier.applicationContext, 74f).toInt()
    }

    private val hideTitleActionHeightLazy = lazy {
        UIUtils.dip2Px(ContextSupplier.applicationContext, 114f).toInt()
    }

    private val hideAllHeightLazy = lazy {
        UIUtils.dip2Px(ContextSupplier.applicationContext, 168f).toInt()
    }
}
