/*
 * Models the clickable button area of a splash ad and builds it from a JSON object through
 * fromJson, which is the only code shown that fills the privately settable fields. fromJson reads
 * the raw values first and then normalizes them. It defaults the title size, adjusts style and
 * colour from the calculated colour, clamps breath sizes and border width, and keeps only valid
 * time periods. The stored URLs are later bundled by generateAdUrlInfo.
 */
package com.ss.android.ad.splashapi.core.model

import android.graphics.Rect

import com.ss.android.ad.splashapi.core.model.SplashAdJumpUrlInfo

import org.json.JSONObject

class SplashAdClickArea {
    /**
     * 按钮文案内容
     */
    var buttonText: String = ""
    /**
     * 合规点击区域第一次摇一摇文案
     */
    var firstShakeComplianceHint: String = ""
    /**
     * 合规点击区域第二次摇一摇文案
     */
    var secondShakeComplianceHint: String = ""
        /**
         * The private setter here and on the fields below means only code in this class, such as
         * fromJson, can assign the value; callers can only read it.
         */
        private set
    /**
     * 按钮颜色
     */
    var defaultBackgroundColor: String = ""
    /**
     * 计算按钮颜色
     */
    var calcBackgroundColor: String = ""
        private set
    /**
     * 文字按钮样式版本
     */
    var styleEdition = STYLE_EDITION_DEFAULT
    /**
     * 宽度
     */
    var buttonWidth: Int = 0
        private set
    /**
     * 高度
     */
    var buttonHeight: Int = 0
        private set
    /**
     * 文字视图文字大小
     */
    var titleSize = 18
    /**
     * 文字视图底部间距
     */
    var bottomMargin: Float = 0F
    /**
     * 是否可点击
     */
    var enableClick = false
    /**
     * 首次触发限制点击时长
     */
    var fullTiming: Long = 0
        private set
    /**
     * 限制点击次数
     */
    var fullCount: Int = 0
        private set
    /**
     * 二次触发限制点击时长周期
     * first:周期开始时间
     * second:周期结束时间
     */
    var fullTimePeriods: List<Pair<Long, Long>> = emptyList()
        /**
         * Each pair holds a positive start and end, with start not after end, as fromJson
         * enforces; the list stays empty when the key is missing.
         */
        private set
    /**
     * 点击额外响应区域矩形区域
     */
    val clickExtraSize: Rect = Rect()
    /**
     * 呼吸额外响应区域矩形区域
     */
    val breathExtraSize: Rect = Rect()
    /**
     * 呼吸颜色
     */
    var breathColor: String = ""
    /**
     * 边框颜色
     */
    var borderColor: String = ""
    /**
     * 边框宽度
     */
    var borderWidth: Double = 0.toDouble()
    /**
     * 唤醒地址
     */
    var openUrl: String = ""
    /**
     * WEB页地址
     */
    var webUrl: String = ""
    /**
     * WEB页标题
     */
    var webTitle: String = ""
    /**
     * 小程序唤醒地址
     */
    var mpUrl: String = ""

    /**
     * 是否有呼吸动画效果
     * true 为有呼吸动画效果，false 为无呼吸动画效果
     */
    val hasBreathAnimation: Boolean
        get() {
            // All four sides must be positive. fromJson clamps negatives to 0, so a breath size of
            // left 4, top 0, right 4, bottom 4 gives no animation.
            return breathExtraSize.left > 0 && breathExtraSize.right > 0 && breathExtraSize.top > 0 && breathExtraSize.bottom > 0
        }

    /**
     * 生成广告跳转信息实体类
     */
    fun generateAdUrlInfo(): SplashAdJumpUrlInfo = SplashAdJumpUrlInfo(
        openUrl,
        mpUrl,
        webUrl,
        webTitle
    )

    companion object {
        const val STYLE_EDITION_DEFAULT = 0
        //树叶风格
        const val STYLE_EDITION_1ST = 1
        //左滑风格
        const val STYLE_EDITION_2ND = 2
        //滑动点亮按钮
        const val STYLE_EDITION_SLIDE = 3
        //嵌入式，左滑风格
        const val STYLE_EDITION_EMBEDDED = 4

        private const val KEY_BUTTON_TEXT = "button_text"
        private const val KEY_FIRST_SHAKE_TEXT = "first_shake_text"
        private const val KEY_SECOND_SHAKE_TEXT = "second_shake_text"
        private const val KEY_BACKGROUND_COLOR = "background_color"
        private const val KEY_CALC_BACKGROUND_COLOR = "calc_background_color"
        private const val KEY_BUTTON_WIDTH = "button_width"
        private const val KEY_BUTTON_HEIGHT = "button_height"
        private const val KEY_CLICK_EXTRA_SIZE = "click_extra_size"
        private const val KEY_BREATH_EXTRA_SIZE = "breath_extra_size"
        private const val KEY_BREATH_COLOR = "breath_color"
        private const val KEY_BORDER_WIDTH = "border_width"
        private const val KEY_BORDER_COLOR = "border_color"
        private const val KEY_STYLE_EDITION = "style_edition"
        private const val KEY_FULL_TIMING = "full_timing"
        private const val KEY_FULL_COUNT = "full_count"
        private const val KEY_FULL_PERIODS = "full_periods"
        private const val KEY_ENABLE_CLICK = "enable_click"

        /**
         * 解析json获取到开屏点击区域数据
         */
        @JvmStatic
        fun fromJson(jsonObject: JSONObject?): SplashAdClickArea? {
            // A null input yields null rather than an empty area, so callers must handle a missing
            // click area.
            if (jsonObject == null) {
                return null
            }
            val area = SplashAdClickArea()
            area.buttonText = jsonObject.optString(KEY_BUTTON_TEXT)
            area.firstShakeComplianceHint = jsonObject.optString(KEY_FIRST_SHAKE_TEXT)
            area.secondShakeComplianceHint = jsonObject.optString(KEY_SECOND_SHAKE_TEXT)
            //默认按钮样式使用高质量颜色
            area.defaultBackgroundColor = jsonObject.optString(KEY_BACKGROUND_COLOR)
            //智能化按钮样式使用计算颜色
            area.calcBackgroundColor = jsonObject.optString(KEY_CALC_BACKGROUND_COLOR)
            // A missing key gives 0, the default style, which may be changed below depending on
            // the calculated colour.
            area.styleEdition = jsonObject.optInt(KEY_STYLE_EDITION, STYLE_EDITION_DEFAULT)
            area.buttonWidth = jsonObject.optInt(KEY_BUTTON_WIDTH)
            area.buttonHeight = jsonObject.optInt(KEY_BUTTON_HEIGHT)
            // A missing title_size reads as 0 here. Like any zero or negative value, it is then
            // caught by the check below and replaced by 18, the field's initial value.
            area.titleSize = jsonObject.optInt("title_size", 0)
            // bottom_margin arrives as an integer in hundredths, so 250 becomes 2.5F and a missing
            // key becomes 0F.
            area.bottomMargin = jsonObject.optInt("bottom_margin", 0).toFloat() / 100F
            area.enableClick = jsonObject.optBoolean(KEY_ENABLE_CLICK, false)

            if (area.titleSize <= 0) {
                area.titleSize = 18
            }
            //0老样式、1树叶风格、2左滑风格
            if ((area.styleEdition == STYLE_EDITION_DEFAULT)
                && area.calcBackgroundColor.isNotBlank()
            ) {
                // A default style with a non-blank calculated colour is upgraded to style 1. This
                // runs before the style-2 check, so an upgraded area never reaches that check.
                area.styleEdition = STYLE_EDITION_1ST
            }
            if (area.styleEdition == STYLE_EDITION_2ND && area.calcBackgroundColor.isNotBlank()) {
                // Style 2 takes the calculated colour as its background and overwrites the parsed
                // default colour; a blank calculated colour keeps the original.
                area.defaultBackgroundColor = area.calcBackgroundColor
            }
            // Click extra sizes are copied as they are, negatives included, and missing sides read
            // as 0. A missing object leaves the empty Rect in place.
            val clickExtraSizeObj = jsonObject.optJSONObject(KEY_CLICK_EXTRA_SIZE)
            if (clickExtraSizeObj != null) {
                area.clickExtraSize.apply {
                    left = clickExtraSizeObj.optInt("left")
                    top = clickExtraSizeObj.optInt("top")
                    right = clickExtraSizeObj.optInt("right")
                    bottom = clickExtraSizeObj.optInt("bottom")
                }
            }
            // Each breath side is clamped at 0, so -3 becomes 0, and that side then turns off
            // hasBreathAnimation.
            val breathExtraSizeObj = jsonObject.optJSONObject(KEY_BREATH_EXTRA_SIZE)
            if (breathExtraSizeObj != null) {
                area.breathExtraSize.apply {
                    left = breathExtraSizeObj.optInt("left").coerceAtLeast(0)
                    top = breathExtraSizeObj.optInt("top").coerceAtLeast(0)
                    right = breathExtraSizeObj.optInt("right").coerceAtLeast(0)
                    bottom = breathExtraSizeObj.optInt("bottom").coerceAtLeast(0)
                }
            }
            area.breathColor = jsonObject.optString(KEY_BREATH_COLOR)
            // A negative border width becomes 0.0, and a missing key also gives 0.0.
            area.borderWidth = jsonObject.optDouble(KEY_BORDER_WIDTH, 0.0).coerceAtLeast(0.0)
            area.borderColor = jsonObject.optString(KEY_BORDER_COLOR)
            area.fullCount = jsonObject.optInt(KEY_FULL_COUNT, 0)
            area.fullTiming = jsonObject.optLong(KEY_FULL_TIMING, 0)
            // Only two-element arrays whose values are non-null and positive, with start <= end,
            // are kept. Non-array items are dropped by mapNotNull. For
            // [[100,200],[0,5],[300,250],[1],"x"] the result is [(100,200)].
            val fullPeriodJsonArray = jsonObject.optJSONArray(KEY_FULL_PERIODS)
            if (fullPeriodJsonArray != null) {
                area.fullTimePeriods = (0 until fullPeriodJsonArray.length())
                    .asSequence()
                    .mapNotNull { index -> fullPeriodJsonArray.optJSONArray(index) }
                    .filter {
                        if (it.length() == 2 && !it.isNull(0) && !it.isNull(1)) {
                            val startTime = it.optLong(0)
                            val endTime = it.optLong(1)
                            startTime > 0 && endTime > 0 && (startTime <= endTime)
                        } else {
                            false
                        }
                    }
                    .map { Pair(it.optLong(0), it.optLong(1)) }
                    .toList()
            }
            // generateAdUrlInfo passes these fields on in the order openUrl, mpUrl, webUrl,
            // webTitle; missing keys leave empty strings.
            area.openUrl = jsonObject.optString("open_url")
            area.webUrl = jsonObject.optString("web_url")
            area.webTitle = jsonObject.optString("web_title")
            area.mpUrl = jsonObject.optString("mp_url")
            return area
        }
    }
}
