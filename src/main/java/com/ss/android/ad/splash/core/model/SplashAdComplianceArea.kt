/*
 * Parses a JSON description of a splash screen's interaction area into one immutable model whose
 * integer style picks which interaction is used: the companion's fromJson reads every sub-block
 * through each nested type's own fromJson, with absent blocks left null and the link list left
 * empty. Callers then ask the isXxx predicates, each of which matches the style and then checks
 * that the matching block carries the content it needs. Some nested types add checks that ask
 * SplashAdUtils.hasSplashImageDownloaded about their images through the SplashAdRepertory
 * instance. A few types also carry mutable fields that parsing never fills, left for later
 * screen-layout code.
 */
package com.ss.android.ad.splash.core.model

import android.graphics.Point
import android.graphics.PointF

import com.ss.android.ad.splash.core.SplashAdRepertory
import com.ss.android.ad.splash.utils.FormatUtils
import com.ss.android.ad.splash.utils.SplashAdUtils
import com.ss.android.ad.splashapi.core.model.SplashAdClickArea

import org.json.JSONArray
import org.json.JSONObject

/**
 * Every sub-block is parsed regardless of style, so several may be non-null at once; only the
 * style field, tested inside each predicate, decides which one applies.
 */
data class SplashAdComplianceArea(
    val style:Int,
    val slideButton: SplashAdClickArea?,
    val slideArea: SlideArea?,
    val linkArea: MutableList<LinkData>,
    val twinButtonArea: TwinButtonArea?,
    val longClick: LongClick?,
    val goArea: GoArea?,
    val rippleArea: RippleArea?,
    val flipArea: FlipCardArea?,
    val slideOnlyArea: SlideOnlyInfo?,
    val wipeInfo: WipeInfo? = null,
    val gestureInteractArea: GestureInteractArea?,
    val parallaxStyleArea: ParallaxStyleArea?
) {

    /**
     * Style codes compared against the style field by the predicates below; the three slide
     * predicates all share style 2 and differ by slide direction and required text.
     */
    companion object{

        /**
         * 上划按钮
         */
        const val SPLASH_COMPLIANCE_SLIDE_STYLE = 2

        /**
         * Also the value style takes when the "style" key is missing, since optInt falls back to
         * 0, so an object without a style is treated as the link style and validity then rests on
         * the link list.
         */
        const val SPLASH_COMPLIANCE_LINK_STYLE = 0

        /**
         * 双按钮
         */
        const val SPLASH_COMPLIANCE_DOUBLE_BUTTON_STYLE = 1

        /**
         * 长按样式
         */
        const val SPLASH_COMPLIANCE_LONG_CLICK = 3

        /**
         * 去看看样式
         */
        const val SPLASH_COMPLIANCE_GO_AREA = 4

        /**
         * 超级点击
         */
        const val SPLASH_SUPER_RIPPLE = 5

        /**
         * Flip
         */
        const val SPLASH_FLIP_UP_CARD = 6

        /**
         * 滑动跳转样式
         */
        const val SPLASH_COMPLIANCE_WIPE_STYLE = 7

        /**
         * only slide跳转
         */
        const val SPLASH_COMPLIANCE_SLIDE_ONLY = 8

        /**
         * Shares slideOnlyArea with style 8; isOnlySlide3D applies the same title rule under this
         * code.
         */
        const val SPLASH_COMPLIANCE_SLIDE_ONLY_3D = 9

        /**
         * Touch
         */
        const val SPLASH_GESTURE_INTERACT = 12

        /**
         * Checked by isParallaxStyleValid; its block is read from the "twist_info" key.
         */
        const val SPLASH_PARALLAX_STYLE = 13


        @JvmStatic
        fun fromJson(jsonObject: JSONObject?) : SplashAdComplianceArea? {
            // A null input yields null rather than an empty model, so callers must handle a
            // missing area.
            jsonObject ?: return null

            // 上滑部分
            val style = jsonObject.optInt("style")
            // Both slide parts are parsed whatever the style; isSlideUpValid needs both present,
            // while the left and book checks need only slideArea.
            val slideButton = SplashAdClickArea.fromJson(jsonObject.optJSONObject("slide_button"))
            val slideArea = SlideArea.fromJson(jsonObject.optJSONObject("slide_area"))

            // link 部分
            val linkData = mutableListOf<LinkData>()
            // A missing or non-array "link_area" leaves the list empty, which makes
            // isLinkAreaValid false.
            val jsonArray = jsonObject.optJSONArray("link_area")
            jsonArray?.let {
                for (index in 0 until it.length()){
                    val jsonData = it.optJSONObject(index)
                    // The index is the 1-based position in the JSON array, not in the result: for
                    // [obj, null, obj] the two kept entries get indices 1 and 3, because
                    // non-object elements are skipped without renumbering.
                    val data = LinkData.fromJson(jsonData, index + 1)
                    data?.let { link ->
                        linkData.add(link)
                    }
                }
            }

            // 双按钮部分
            val twinButtonArea =
                TwinButtonArea.fromJson(jsonObject.optJSONObject("double_button_area"))

            // Several JSON keys differ from the field names they fill: "round_area" feeds
            // rippleArea, "interactive_info" feeds gestureInteractArea and "twist_info" feeds
            // parallaxStyleArea.
            val longClick = LongClick.fromJson(jsonObject.optJSONObject("long_click"))
            val goArea = GoArea.fromJson(jsonObject.optJSONObject("go_area"))
            val rippleArea = RippleArea.fromJson(jsonObject.optJSONObject("round_area"))
            val flipArea = FlipCardArea.fromJson(jsonObject.optJSONObject("flip_area"))
            val slideOnlyArea = SlideOnlyInfo.fromJson(jsonObject.optJSONObject("slide_only_info"))
            val wipeInfo = WipeInfo.fromJson(jsonObject.optJSONObject("wipe_info"))
            val gestureInteractArea =
                GestureInteractArea.fromJson(jsonObject.optJSONObject("interactive_info"))
            val parallaxStyleArea =
                ParallaxStyleArea.fromJson(jsonObject.optJSONObject("twist_info"))
            return SplashAdComplianceArea(
                style,
                slideButton,
                slideArea,
                linkData,
                twinButtonArea,
                longClick,
                goArea,
                rippleArea,
                flipArea,
                slideOnlyArea,
                wipeInfo,
                gestureInteractArea,
                parallaxStyleArea
            )
        }
    }

    /**
     * 上滑Up按钮是否可用
     */
    fun isSlideUpValid() = style == SPLASH_COMPLIANCE_SLIDE_STYLE && slideButton != null && slideButton.buttonText.isNotEmpty() && slideArea != null

    /**
     * 直接滑动判断
     */
    fun isOnlySlide() = style == SPLASH_COMPLIANCE_SLIDE_ONLY && slideOnlyArea != null && slideOnlyArea.title.isNotEmpty()

    /**
     * The 3D variant of the slide-only check: same rule as isOnlySlide (non-null slideOnlyArea
     * with a non-empty title), but under style 9.
     */
    fun isOnlySlide3D() = style == SPLASH_COMPLIANCE_SLIDE_ONLY_3D && slideOnlyArea != null && slideOnlyArea.title.isNotEmpty()

    /**
     * Wipe Rect 扫一扫 动效
     */
    fun isWipeStyle() = style == SPLASH_COMPLIANCE_WIPE_STYLE && wipeInfo != null && wipeInfo.subTitle.isNotEmpty() && wipeInfo.title.isNotEmpty()

    /**
     * 上滑Left按钮是否可用
     */
    fun isSlideLeftValid() = style == SPLASH_COMPLIANCE_SLIDE_STYLE && slideArea != null && slideArea.slideDirection == SlideArea.SLIDE_DIRECTION_LEFT && slideArea.slideTitle.isNotEmpty()

    /**
     * 上滑翻书可用
     */
    fun isBookSimulationValid() = style == SPLASH_COMPLIANCE_SLIDE_STYLE && slideArea != null && slideArea.slideDirection == SlideArea.SLIDE_DIRECTION_BOOK && slideArea.slideTitle.isNotEmpty()
    /**
     * Link 情况
     */
    fun isLinkAreaValid() = style == SPLASH_COMPLIANCE_LINK_STYLE && linkArea.isNotEmpty()

    /**
     * 双按钮情况
     */
    fun isTwinButtonValid() = style == SPLASH_COMPLIANCE_DOUBLE_BUTTON_STYLE && twinButtonArea != null && twinButtonArea.isDataValid()

    /**
     * 长按跳转
     */
    fun isLongClickValid() = style == SPLASH_COMPLIANCE_LONG_CLICK && longClick != null && longClick.isDataValid()

    /**
     * 去看看按钮
     */
    fun isGoAreaValid() = style == SPLASH_COMPLIANCE_GO_AREA && goArea != null && goArea.isDataValid()

    /**
     * Ripple 超级点击
     */
    fun isRippleButton() = style == SPLASH_SUPER_RIPPLE && rippleArea != null && rippleArea.isDataValid()

    /**
     * Flip Card
     */
    fun isFlipCardValid() = style == SPLASH_FLIP_UP_CARD && flipArea != null

    /**
     * Unlike most predicates this one depends on whether the guide image has been downloaded, so
     * the answer for the same object can change over time.
     */
    fun isGestureInteractValid() = style == SPLASH_GESTURE_INTERACT && gestureInteractArea != null && gestureInteractArea.isDataValid()

    /**
     * Only presence is checked here; none of the parallax images or texts are validated.
     */
    fun isParallaxStyleValid() = style == SPLASH_PARALLAX_STYLE && parallaxStyleArea != null

    data class RippleArea @JvmOverloads constructor(
        /**
         * 样式
         */
        val buttonStyle: Int,
        /**
         * 按钮文案
         */
        val buttonText: String,
        /**
         * 文案的位置
         * -1，0 表示在按钮中间
         */
        val textIndex: Int,

        /**
         * 服务器时间
         */
        val serverTime: Long,

        /**
         * 倒数计时带的文案
         */
        val countdownText: String = "",

        /**
         * 是否隐藏具体几天
         */
        val hideDayCount: Boolean = false
    ) {

        /**
         * Normal style needs button text; countdown style is valid even with empty text; any other
         * style code, e.g. 2, is rejected, so isRippleButton is false for it.
         */
        fun isDataValid() : Boolean {
            return when (buttonStyle) {
                RIPPLE_STYLE_NORMAL -> buttonText.isNotEmpty()
                RIPPLE_STYLE_COUNT_DOWN -> true
                else -> false
            }
        }

        companion object{

            const val RIPPLE_STYLE_NORMAL = 0
            /**
             * 倒计时样式
             */
            const val RIPPLE_STYLE_COUNT_DOWN = 1

            /**
             * Missing keys fall back to 0 for style, serverTime and textIndex, empty text for both
             * strings and false for hideDayCount; a missing style therefore means the normal
             * style.
             */
            @JvmStatic
            fun fromJson(jsonObject: JSONObject?): RippleArea? {
                jsonObject ?: return null
                val style = jsonObject.optInt("style")
                val serverTime = jsonObject.optLong("server_time")
                val textIndex = jsonObject.optInt("text_index")
                val buttonText = jsonObject.optString("button_text")
                val countDownText = jsonObject.optString("countdown_text")
                val hideDayCount = jsonObject.optBoolean("hide_day_count", false)
                return RippleArea(style, buttonText, textIndex, serverTime, countDownText, hideDayCount)
            }
        }
    }

    /**
     * Two-line "go" prompt with an optional guide frame image; validity depends only on the two
     * texts.
     */
    data class GoArea(
        /**
         * 文案1
         */
        val firstTitle: String,
        /**
         * 文案2
         */
        val secondTitle: String,
        /**
         * 引导线框
         */
        val guideIcon: SplashAdImageInfo?
    ) {

        companion object{

            /**
             * Never returns null for a non-null object; empty titles are caught later by
             * isDataValid.
             */
            @JvmStatic
            fun fromJson(jsonObject: JSONObject?): GoArea? {
                jsonObject ?: return null
                val firstTitle = jsonObject.optString("first_title")
                val secondTitle = jsonObject.optString("second_title")
                val guideIcon = SplashAdImageInfo.fromJson(jsonObject.optJSONObject("guide_icon"))
                return GoArea(firstTitle, secondTitle, guideIcon)
            }
        }

        /**
         * Both titles must be non-empty; the guide icon is not checked, so a valid area may still
         * lack its image.
         */
        fun isDataValid() = firstTitle.isNotEmpty() && secondTitle.isNotEmpty()
    }

    /**
     * Long-press interaction: a title, an optional guide image, whether only the image's region
     * responds, a progress colour string and a press duration in milliseconds.
     */
    data class LongClick(
        val title: String,
        /**
         * 引导图片
         */
        val guideIcon: SplashAdImageInfo?,
        /**
         * 是否只响应引导图片的区域
         */
        val onlyGuidArea: Boolean,
        /**
         * 进度条颜色
         */
        val progressColor: String,

        val duration: Long
    ) {

        companion object{
            @JvmStatic
            fun fromJson(jsonObject: JSONObject?): LongClick? {
                jsonObject ?: return null
                val title = jsonObject.optString("title")
                val guideIcon = SplashAdImageInfo.fromJson(jsonObject.optJSONObject("guide_icon"))
                // Only an exact 1 enables guide-only touch; 0, any other number or a missing key
                // give false.
                val onlyGuidArea = jsonObject.optInt("should_in_guide") == 1
                val progressColor = jsonObject.optString("progress_color")
                // Non-positive or missing durations become 1000: "duration": 0 or -5 yields 1000,
                // while 1500 stays 1500, so the duration is always positive.
                val duration = jsonObject.optLong("duration").run {
                    if (this <= 0) 1000L else this
                }
                return LongClick(title, guideIcon, onlyGuidArea, progressColor, duration)
            }
        }

        /**
         * Computed once on first read and then cached for this instance, so a later download of
         * the guide icon is not reflected; it is also outside the data-class equality since it is
         * a body property.
         */
        val isResourceValid by lazy {
            SplashAdUtils.hasSplashImageDownloaded(guideIcon, SplashAdRepertory.getInstance())
        }

        /**
         * Only the title is required for isLongClickValid; image readiness is a separate question
         * answered by isResourceValid.
         */
        fun isDataValid() = title.isNotEmpty()
    }

    /**
     * Two side-by-side buttons built from the "left" and "right" click-area objects; both are
     * non-null by construction.
     */
    data class TwinButtonArea(
        val left: SplashAdClickArea,
        val right: SplashAdClickArea
    ) {
        companion object {
            @JvmStatic
            fun fromJson(jsonObject: JSONObject?): TwinButtonArea? {
                jsonObject ?: return null
                val left = SplashAdClickArea.fromJson(jsonObject.optJSONObject("left"))
                val right = SplashAdClickArea.fromJson(jsonObject.optJSONObject("right"))
                // If either side fails to parse, the whole twin area is dropped, so
                // isTwinButtonValid is false even when the other side is complete.
                if (left == null || right == null) {
                    return null
                }
                return TwinButtonArea(left, right)
            }
        }

        /**
         * Both buttons need visible text; one empty label invalidates the pair.
         */
        fun isDataValid() = left.buttonText.isNotEmpty() && right.buttonText.isNotEmpty()

    }

    /**
     * One tappable link point: a relative offset, an optional icon, a title, several target
     * strings and its 1-based array index; the screenPoint body field is a mutable PointF outside
     * equals and hashCode, left at (0,0) until assigned elsewhere.
     */
    data class LinkData(
        /**
         * 占比点
         */
        val offsetX: Float,

        val offsetY: Float,

        val iconInfo: SplashAdImageInfo?,

        val title: String,

        val openUrl: String,

        val mpUrl: String,

        val webUrl: String,

        val webTitle: String,

        val index: Int

    ) {

        companion object{
            @JvmStatic
            fun fromJson(jsonObject: JSONObject?, index: Int): LinkData? {
                jsonObject ?: return null
                // Offsets default to 0.0 when absent and are narrowed from double to float.
                val offsetX = jsonObject.optDouble("offset_x", 0.0).toFloat()
                val offsetY = jsonObject.optDouble("offset_y", 0.0).toFloat()
                // The "icon_url" key is read as a JSON object and parsed as image info, not as a
                // plain string.
                val iconUrl = SplashAdImageInfo.fromJson(jsonObject.optJSONObject("icon_url"))
                val title = jsonObject.optString("title")
                val openUrl = jsonObject.optString("open_url")
                val mpUrl = jsonObject.optString("mp_url")
                val webUrl = jsonObject.optString("web_url")
                val webTitle = jsonObject.optString("web_title")
                return LinkData(offsetX, offsetY, iconUrl, title, openUrl, mpUrl, webUrl, webTitle, index)
            }
        }

        /**
         * 屏幕位置信息
         */
        val screenPoint = PointF()

    }

    /**
     * Slide gesture setup: prompt text, required distance, a direction code from the companion,
     * guide-only flag, time windows with their own distances and an optional guide icon.
     */
    data class SlideArea(
        /**
         * 滑动提示语
         */
        val slideTitle: String,
        /**
         * 滑动距离
         */
        val slideDistance: Float,
        /**
         * 滑动方向
         */
        val slideDirection: Int,
        /**
         * 是否在引导区域
         */
        val shouldInGuide: Boolean,
        /**
         * 可以上滑动时间段
         */
        val fullPeriod: MutableList<FullPeriod>,
        /**
         * 图标
         */
        val slideGuideIcon: SplashAdImageInfo?

    ) {

        /**
         * Direction codes matched against slideDirection; the left and book codes have dedicated
         * predicates on the outer class, while up is accepted by isSlideUpValid without a
         * direction check.
         */
        companion object{

            /**
             * 上滑
             */
            const val SLIDE_DIRECTION_UP = 0

            /**
             * 左划
             */
            const val SLIDE_DIRECTION_LEFT = 1
            /**
             * 仿书
             */
            const val SLIDE_DIRECTION_BOOK = 2

            /**
             * Missing keys give empty title, distance 0, direction 0 (up) and guide flag false.
             */
            @JvmStatic
            fun fromJson(jsonObject: JSONObject?): SlideArea? {
                jsonObject ?: return null
                val slideTitle = jsonObject.optString("slide_title")
                val slideDistance = jsonObject.optDouble("slide_distance", 0.0).toFloat()
                val slideDirection = jsonObject.optInt("slide_direction")
                // As in LongClick, only the integer 1 means true.
                val shouldInGuide = jsonObject.optInt("should_in_guide") == 1
                // Windows are kept in JSON order; elements that are not objects are skipped, and a
                // missing array leaves the list empty.
                val fullPeriods = mutableListOf<FullPeriod>()
                val jsonArray = jsonObject.optJSONArray("full_periods")
                jsonArray?.let {
                    for (index in 0 until jsonArray.length()) {
                        val period = FullPeriod.fromJson(jsonArray.optJSONObject(index))
                        period?.let { fp ->
                            fullPeriods.add(fp)
                        }
                    }
                }

                val slideGuideIcon =
                    SplashAdImageInfo.fromJson(jsonObject.optJSONObject("slide_guide_icon"))
                return SlideArea(slideTitle, slideDistance, slideDirection, shouldInGuide, fullPeriods, slideGuideIcon)
            }
        }
    }

    /**
     * One time window with its own slide distance; start and end are read as longs and default to
     * 0 when absent, and nothing here checks that start precedes end.
     */
    data class FullPeriod(
        /**
         * 可以滑动的距离
         */
        val periodSlideDistance: Float,
        val start: Long,
        val end: Long
    ) {

        companion object{

            @JvmStatic
            fun fromJson(jsonObject: JSONObject?): FullPeriod? {
                jsonObject ?: return null
                // Reads the same "slide_distance" key name as SlideArea, but scoped to this
                // window's object.
                val slideDistance = jsonObject.optDouble("slide_distance", 0.0).toFloat()
                val start = jsonObject.optLong("start")
                val end = jsonObject.optLong("end")
                return FullPeriod(slideDistance, start, end)
            }
        }

    }

    /**
     * Slide-only prompt shared by styles 8 and 9: title, subtitle, an integer threshold and an
     * optional guide icon.
     */
    data class SlideOnlyInfo(
        val title: String,
        val subTitle: String,
        val threshold: Int,
        val slideGuideIcon: SplashAdImageInfo?
    ) {
        companion object {
            @JvmStatic
            fun fromJson(jsonObject: JSONObject?): SlideOnlyInfo? {
                jsonObject ?: return null
                val title = jsonObject.optString("title")
                val subTitle = jsonObject.optString("sub_title")
                // A missing threshold becomes 0; no range is enforced here.
                val threshold = jsonObject.optInt("threshold")
                val slideGuideIcon = SplashAdImageInfo.fromJson(jsonObject.optJSONObject("slide_guide_icon"))
                return SlideOnlyInfo(title, subTitle, threshold, slideGuideIcon)
            }
        }


        /**
         * Unlike LongClick.isResourceValid this is re-evaluated on every call, so it reflects the
         * download state at that moment.
         */
        fun isResourceValid(): Boolean {
            return SplashAdUtils.hasSplashImageDownloaded(slideGuideIcon, SplashAdRepertory.getInstance())
        }
    }

    /**
     * Flip-card interaction: two titles, a slide distance, guide and main images, a list of
     * per-card flip settings and time windows.
     */
    data class FlipCardArea(
        val firstTitle: String,
        val secondTitle: String,
        val slideDistance: Float,
        val guideIcon: SplashAdImageInfo?,
        val imageIcon: SplashAdImageInfo?,
        val flipInfo: List<FlipInfo>,
        val fullPeriods: List<FullPeriod>
    ) {

        companion object {

            @JvmStatic
            fun fromJson(jsonObject: JSONObject?): FlipCardArea? {
                jsonObject ?: return null
                val firstTitle = jsonObject.optString("first_title")
                val secondTitle = jsonObject.optString("second_title")
                val slideDistance = jsonObject.optDouble("slide_distance", 0.0).toFloat()
                val guideIcon = SplashAdImageInfo.fromJson(jsonObject.optJSONObject("guide_icon"))
                // The main image comes from the "image_info" key; it is the first thing
                // shouldFallbackSlideUp checks.
                val imageIcon = SplashAdImageInfo.fromJson(jsonObject.optJSONObject("image_info"))
                // Both lists are built by FormatUtils.optObjectArray with the nested fromJson as
                // the per-element mapper.
                val flipInfo =
                    FormatUtils.optObjectArray(jsonObject, "flip_info") { FlipInfo.fromJson(it) }
                val fullPeriods =
                    FormatUtils.optObjectArray(jsonObject, "full_periods") { FullPeriod.fromJson(it) }
                return FlipCardArea(
                    firstTitle,
                    secondTitle,
                    slideDistance,
                    guideIcon,
                    imageIcon,
                    flipInfo,
                    fullPeriods
                )
            }
        }

        /**
         * Returns true when the flip cards cannot be shown as configured: when the main image is
         * not downloaded, when there are no cards, or when any card lacks an image its style
         * needs.
         */
        fun shouldFallbackSlideUp() =
            if (!SplashAdUtils.hasSplashImageDownloaded(imageIcon, SplashAdRepertory.getInstance())) {
                true
            } else {
                // find stops at the first card needing an image it lacks; a non-null match means
                // fall back.
                flipInfo.isEmpty() || flipInfo.find {
                    // Per style: normal picture (4) needs showImage, normal text (3) needs
                    // nothing, animated text (1) needs guideImage, and animated picture (2) or any
                    // unknown code needs both guideImage and showImage; e.g. a list with only
                    // style-3 cards never triggers fallback once the main image is present.
                    when(it.style) {
                        FlipInfo.FLIP_CARD_STYLE_NORMAL_PIC -> !SplashAdUtils.hasSplashImageDownloaded(it.showImage, SplashAdRepertory.getInstance())
                        FlipInfo.FLIP_CARD_STYLE_NORMAL_TEXT -> false
                        FlipInfo.FLIP_CARD_STYLE_ANIMATION_TEXT -> !SplashAdUtils.hasSplashImageDownloaded(it.guideImage, SplashAdRepertory.getInstance())
                        else -> !SplashAdUtils.hasSplashImageDownloaded(it.guideImage, SplashAdRepertory.getInstance()) || !SplashAdUtils.hasSplashImageDownloaded(it.showImage, SplashAdRepertory.getInstance())
                    }
                } != null
            }
    }

    /**
     * A plain class, so two instances with equal fields are still unequal; flipViewTag is mutable
     * and starts null.
     */
    class FlipInfo(
        val style: Int,
        val offset: Int,
        val showText: String,
        val guideImage: SplashAdImageInfo?,
        val flipImage: SplashAdImageInfo?,
        val bottomImage: SplashAdImageInfo?,
        val showImage: SplashAdImageInfo?
    ) {


        /**
         * Card style codes consulted by FlipCardArea.shouldFallbackSlideUp to decide which images
         * each card requires.
         */
        companion object{

            /**
             * 动画文本
             */
            const val FLIP_CARD_STYLE_ANIMATION_TEXT = 1
            /**
             * 动画图片
             */
            const val FLIP_CARD_STYLE_ANIMATION_PIC = 2
            /**
             * 普通文本
             */
            const val FLIP_CARD_STYLE_NORMAL_TEXT = 3
            /**
             * 普通图片
             */
            const val FLIP_CARD_STYLE_NORMAL_PIC = 4

            @JvmStatic
            fun fromJson(jsonObject: JSONObject?): FlipInfo? {
                jsonObject ?: return null
                val style = jsonObject.optInt("style")
                // A missing offset is 0.
                val offset = jsonObject.optInt("offset").toInt()
                val showText = jsonObject.optString("show_text")

                val guideImage =
                    SplashAdImageInfo.fromJson(jsonObject.optJSONObject("guide_image"))

                val flipImage =
                    SplashAdImageInfo.fromJson(jsonObject.optJSONObject("flip_image"))

                val bottomImage =
                    SplashAdImageInfo.fromJson(jsonObject.optJSONObject("bottom_image"))

                val showImage =
                    SplashAdImageInfo.fromJson(jsonObject.optJSONObject("show_image"))

                return FlipInfo(style, offset, showText, guideImage, flipImage, bottomImage, showImage)
            }
        }

        /**
         * flip View 的Tag
         */
        var flipViewTag: String? = null

    }

    /**
     * Wipe interaction data: title, subtitle, a guide threshold and two images; isWipeStyle checks
     * only the texts, while isResourceValid checks the images.
     */
    data class WipeInfo(
        /**
         * 标题
         */
        val title: String,
        /**
         * 子标题
         */
        val subTitle: String,
        /**
         * 引导阈值
         */
        val threshold: Int,
        /**
         * 背景图信息
         */
        val backgroundImageInfo: SplashAdImageInfo?,
        /**
         * 引导手势图信息
         */
        val wipeGuidImageInfo: SplashAdImageInfo?
    ) {

        companion object {

            @JvmStatic
            fun fromJson(jsonObject: JSONObject?): WipeInfo? {
                jsonObject ?: return null
                val title = jsonObject.optString("title")
                val subTitle = jsonObject.optString("sub_title")
                // A missing threshold becomes 0.
                val threshold = jsonObject.optInt("threshold")
                val backgroundImageInfo =
                    SplashAdImageInfo.fromJson(jsonObject.optJSONObject("wipe_background_info"))
                val wipeGuidImageInfo =
                    SplashAdImageInfo.fromJson(jsonObject.optJSONObject("wipe_guide_icon"))
                return WipeInfo(title, subTitle, threshold, backgroundImageInfo, wipeGuidImageInfo)
            }
        }

        /**
         * Both the background and the guide-gesture image must report downloaded; either missing
         * gives false.
         */
        fun isResourceValid(): Boolean {
            return SplashAdUtils.hasSplashImageDownloaded(backgroundImageInfo, SplashAdRepertory.getInstance())
                    && SplashAdUtils.hasSplashImageDownloaded(wipeGuidImageInfo, SplashAdRepertory.getInstance())
        }

    }

    /**
     * Gesture interaction: guide image and its position, key points of the trace, text,
     * tolerances, an optional reward of image or video, and a click area; the realGuidePosition
     * and realKeyPointList fields start null and are not filled by parsing.
     */
    class GestureInteractArea(
        /**
         * 样式版本
         */
        val styleEdition: Int,
        /**
         * 引导图片
         */
        val guideImage: SplashAdImageInfo?,
        /**
         * 引导图片位置
         */
        val guidePosition: Point,
        /**
         * 关键点
         */
        val keyPointList: List<Point>,

        /**
         * 引导文案
         */
        val guideText: String,
        /**
         * 点偏移量
         */
        val pointOffset: Int,
        /**
         * 滑行距离
         */
        val slideDistance: Int,
        /**
         * 滑行角度
         */
        val slideAngle: Int,
        /**
         * 彩蛋类型
         */
        val eggsType: Int,
        /**
         * 彩蛋图片
         */
        val eggsImageInfo: SplashAdImageInfo?,
        /**
         * 彩蛋视频
         */
        val eggsVideoInfo: SplashAdVideoInfo?,
        /**
         * 点击区域
         */
        val clickArea: SplashAdClickArea?
    ) {

        /**
         * Edition codes compare with styleEdition and easter-egg codes with eggsType; parsing
         * stores both integers without validating them against these values.
         */
        companion object{

            /**
             * 简单交互
             */
            const val GESTURE_EDITION_EASY = 0

            /**
             * 困难模型
             */
            const val GESTURE_EDITION_HARD = 1

            /**
             * 无彩蛋
             */
            const val NO_EASTER_EGG = 0
            /**
             * 动图彩蛋
             */
            const val GIF_EASTER_EGG = 1
            /**
             * 视频彩蛋
             */
            const val VIDEO_EASTER_EGG = 2

            @JvmStatic
            fun fromJson(jsonObject: JSONObject?): GestureInteractArea? {
                jsonObject ?: return null
                // Missing integer keys all become 0, which equals GESTURE_EDITION_EASY and
                // NO_EASTER_EGG.
                val styleEdition = jsonObject.optInt("style_edition")
                val guideImage = SplashAdImageInfo.fromJson(jsonObject.optJSONObject("image_info"))
                // The guide position is read from the "center_x"/"center_y" pair inside
                // "image_position".
                val guidePoint = getPointJson(jsonObject.optJSONObject("image_position"))
                // Each key point uses the same point helper, so a point object missing a
                // coordinate contributes 0 for it.
                val keyPointList =
                    FormatUtils.optObjectArray(jsonObject, "key_point_list") { getPointJson(it) }
                val guideText = jsonObject.optString("guide_text")
                val pointOffset = jsonObject.optInt("point_offset")
                val slideDistance = jsonObject.optInt("slide_distance")
                val slideAngle = jsonObject.optInt("slide_angle")
                val eggsType = jsonObject.optInt("eggs_type")

                // Egg image info is built only when its object is present; otherwise the field is
                // null.
                val eggsJsonObject = jsonObject.optJSONObject("eggs_image_info")
                val eggsImageInfo = if (eggsJsonObject != null) {
                    SplashAdImageInfo.fromJson(eggsJsonObject)
                } else null

                // Egg video info is a fresh SplashAdVideoInfo filled by its extractField from the
                // JSON object, built only when that object exists.
                val eggsVideoObject = jsonObject.optJSONObject("eggs_video_info")
                val eggsVideoInfo = if (eggsVideoObject != null) {
                    SplashAdVideoInfo().apply {
                        this.extractField(eggsVideoObject)
                    }
                } else null

                // The click area is independent of the gesture data and is not checked by
                // isDataValid.
                val clickArea = SplashAdClickArea.fromJson(jsonObject.optJSONObject("click_area"))
                return GestureInteractArea(
                    styleEdition,
                    guideImage,
                    guidePoint,
                    keyPointList,
                    guideText,
                    pointOffset,
                    slideDistance,
                    slideAngle,
                    eggsType,
                    eggsImageInfo,
                    eggsVideoInfo,
                    clickArea
                )
            }

            /**
             * A missing point object and a present object without coordinates both give (0,0),
             * because optInt also falls back to 0.
             */
            private fun getPointJson(jsonObject: JSONObject?): Point {
                if (jsonObject == null) {
                    return Point()
                }

                return Point(jsonObject.optInt("center_x"), jsonObject.optInt("center_y"))
            }
        }

        /**
         * Validity rests only on the guide image's download state; empty guide text or an empty
         * key-point list do not make it false.
         */
        fun isDataValid(): Boolean {
            return SplashAdUtils.hasSplashImageDownloaded(guideImage, SplashAdRepertory.getInstance())
        }

        /**
         * 真实的点
         */
        var realGuidePosition: PointF? = null

        /**
         * Mutable, null until assigned outside parsing; holds float points alongside the integer
         * keyPointList.
         */
        var realKeyPointList: List<PointF>? = null
    }

    /**
     * Parallax tilt effect: three image layers, per-axis angle limits, tilt text, guide and
     * progress images, a relative guide position and colour, a delay, and a float multiplier used
     * under the name debugOffsetMultiple.
     */
    class ParallaxStyleArea(
        /**
         * 样式版本
         */
        val styleEdition: Int,
        /**
         * 远景图片
         */
        val remoteImage: SplashAdImageInfo?,

        val middleImage: SplashAdImageInfo?,
        /**
         * 近景图片
         */
        val nearImage: SplashAdImageInfo?,
        /**
         * X 角度范围
         */
        val twistAngleX: Int,

        val twistAngleY: Int,

        val twistAngleZ: Int,
        /**
         * 倾斜文案
         */
        val twistText: String,
        /**
         * 引导图片
         */
        val guideImage: SplashAdImageInfo?,

        val progressImage: SplashAdImageInfo?,
        /**
         * 引导图片位置
         */
        val guidePosition: PointF,
        val guideBGColor: String,
        /**
         * 引导文本
         */
        val guideText: String,

        val twistDelayTime: Long,

        val debugOffsetMultiple: Double
    ) {

        companion object{

            @JvmStatic
            fun fromJson(jsonObject: JSONObject?): ParallaxStyleArea? {
                jsonObject ?: return null

                // A missing edition becomes 0; nothing here checks the three layer images for
                // presence.
                val styleEdition = jsonObject.optInt("style_edition")

                val remoteImage =
                    SplashAdImageInfo.fromJson(jsonObject.optJSONObject("first_image_info"))

                val middleImage =
                    SplashAdImageInfo.fromJson(jsonObject.optJSONObject("second_image_info"))

                val nearImage =
                    SplashAdImageInfo.fromJson(jsonObject.optJSONObject("third_image_info"))

                // A missing delay becomes 0.
                val twistDelayTime = jsonObject.optLong("twist_delay_time")

                // Each axis angle falls back to 45 when its key is absent, independently of the
                // other two.
                val twistAngleX = jsonObject.optInt("twist_angle_x", 45)

                val twistAngleY = jsonObject.optInt("twist_angle_y", 45)

                val twistAngleZ = jsonObject.optInt("twist_angle_z", 45)

                val twistText = jsonObject.optString("twist_text")

                val guideImage =
                    SplashAdImageInfo.fromJson(jsonObject.optJSONObject("guide_image_info"))

                val progressImage =
                    SplashAdImageInfo.fromJson(jsonObject.optJSONObject("twist_image_info"))

                // The guide point is relative, with each coordinate defaulting to 0.5, the centre.
                val guidePoint = getPointJson(jsonObject.optJSONObject("guide_image_point"))

                val guideColor = jsonObject.optString("guide_image_color")

                val guideText = jsonObject.optString("guide_text")

                // Defaults to 1.0 when absent, so callers that multiply by it see no change unless
                // the JSON sets it.
                val debugOffsetMultiple = jsonObject.optDouble("debug_offset_multiple", 1.0)

                return ParallaxStyleArea(
                    styleEdition,
                    remoteImage,
                    middleImage,
                    nearImage,
                    twistAngleX,
                    twistAngleY,
                    twistAngleZ,
                    twistText,
                    guideImage,
                    progressImage,
                    guidePoint,
                    guideColor,
                    guideText,
                    twistDelayTime,
                    debugOffsetMultiple
                )
            }

            /**
             * Unlike GestureInteractArea's helper, a missing object gives (0,0) while a present
             * object lacking a coordinate gives 0.5 for it: {} yields (0.5, 0.5) but null yields
             * (0, 0).
             */
            private fun getPointJson(jsonObject: JSONObject?): PointF {
                if (jsonObject == null) {
                    return PointF()
                }

                return PointF(
                    jsonObject.optDouble("center_x", 0.5).toFloat(),
                    jsonObject.optDouble("center_y", 0.5).toFloat()
                )
            }
        }
    }
}
