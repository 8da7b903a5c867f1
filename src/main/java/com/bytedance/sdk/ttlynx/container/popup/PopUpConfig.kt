/*
 * Builds and holds the settings for a popup container, read from the query parameters of a launch
 * Uri plus a few Bundle entries. fromSchema reads each parameter with its own fallback and maps
 * the enter type to a mode constant. It resolves width and height from absolute, percentage or
 * aspect-ratio values, converts dp lengths to pixels through DisplayUtils, reorders the mask color
 * into #AARRGGBB and passes everything to the constructor. The result is immutable apart from
 * extraBundle, which fromSchema leaves null. equals, hashCode and toString are written by hand
 * over the same full property set and must be kept in step whenever a property is added.
 */
package com.bytedance.sdk.ttlynx.container.popup

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.bytedance.sdk.ttlynx.container.utils.DisplayUtils
import com.bytedance.sdk.ttlynx.container.utils.UriParamUtils
import com.bytedance.sdk.ttlynx.core.monitor.PerfTracer.ContainerMonitor
import org.json.JSONObject

/**
 * Constructor defaults apply only to direct construction; fromSchema passes every argument except
 * extraBundle. After fromSchema, width, height, touchLimit and a positive radius are in pixels.
 * width or height is -1 when the schema gave no usable size, and in that case screenWidth or
 * screenHeight holds the converted screen size; otherwise they are null. extras and maskColor have
 * no default and must always be passed.
 */
class PopUpConfig(
    /**
     * 会话ID
     */
    val sessionId: String = "",

    /**
     *  弹窗模式
     */
    val mode: Int = ModeCenter,

    val extras: JSONObject,

    /**
     * 是否静默模式
     */
    val silentLoad: Boolean = true,

    /**
     * 触发弹窗的来源
     */
    val triggerOrigin: Int = TRIGGER_ORIGIN_DEFAULT,

    /**
     * 原始schema
     */
    val schema: Uri = Uri.EMPTY,

    /**
     * 是否展示关闭按钮
     */
    val showClose: Boolean = false,

    /**
     * 弹窗宽度
     */
    val width: Int = 0,

    /**
     * 弹窗高度
     */
    val height: Int = 0,

    /**
     * 移动距离限制
     */
    val touchLimit: Int = 0,

    /**
     * 蒙层颜色,内部转成AARRGGBB
     */
    val maskColor: String,

    /**
     * 是否点击蒙层可关闭
     */
    val closeByMask: Boolean = false,

    /**
     * 是否手势可关闭
     */
    val closeByGesture: Boolean = false,

    /**
     * 软键盘样式
     */
    val keyboardStyle: JSONObject? = null,

    /**
     * 渲染样式
     */
    val style: JSONObject? = null,

    /**
     * 是否拦截物理Back退出（Android）
     */
    val blockBackPress: Boolean = false,

    val listenKeyboard: Boolean = false,

    /**
     * 来源 container 的 ID
     */
    val lastContainerID: String = "",

    /**
     * 额外的 Bundle
     */
    var extraBundle: Bundle? = null,

    val screenWidth: Int? = null,

    val screenHeight: Int? = null,

    val ensureShowOnForeground: Boolean = false,

    val showLoading: Boolean = false,

    val showError: Boolean = false,

    val showBack: Boolean = false,

    val radius: Int = -1,

    val closeByMaskUntilLoaded: Boolean = false,

    val exitAnimateType: String = "",

    val allowClosed: Boolean = true,

    val disableExtraUX: Boolean = false,

    val bid: String = "",

    val channelId: String = "",

    val bundleId: String = "",

    val isAppUpdatePopUp: Boolean = false,

    /**
     * 动画时长
     */
    val animationDuration: Int = 300,

    /**
     * popup 启动时的模板加载策略
     */
    val templateLoadStrategy: String = "",

    /** popup 启动时的 gecko 更新策略 */
    val geckoUpdateStrategy: Int = 3
) {
    /**
     * mode can also hold 2, which has no named constant here: fromSchema sets it for a bottom
     * popup that can be closed by gesture. ModeRight is 3, so a mode of 2 never means right.
     */
    companion object {
        const val ModeCenter = 0
        const val ModeBottom = 1
        const val ModeRight = 3

        // trigger_origin 默认值
        const val TRIGGER_ORIGIN_DEFAULT = 0

        /**
         * Treats 0 and -1 alike as unset. A config with width = -1 and height = -1 from fromSchema
         * is full screen, while one with only a 300 px width is not.
         */
        fun isFullScreen(config: PopUpConfig) = config.width <= 0 && config.height <= 0


        /**
         * Never fails on missing or unparsable parameters; each falls back to a default instead.
         * Flags compared with "1" default to false. silent_load, show_loading, show_error and
         * allowClosed are compared with "0", so they stay true unless the schema sends exactly
         * "0". context is used only for screen size and dp-to-px conversion.
         */
        @JvmStatic
        fun fromSchema(bid: String?,
            schema: Uri,
            bundle: Bundle,
            context: Context,
        ): PopUpConfig {

            // The schema's numbers are not the constants' values, so type=2 becomes ModeRight (3)
            // and any other integer becomes ModeCenter. A missing or non-numeric type leaves mode
            // null, which sends the lookup on to popup_enter_type.
            val mode = schema.getQueryParameter("type")?.toIntOrNull()?.let {
                when (it) {
                    0 -> ModeCenter
                    1 -> ModeBottom
                    2 -> ModeRight
                    else -> ModeCenter
                }
            }
            // type 取不到值时，取 popup_enter_type 并转换
            var modeNew: Int =
                mode ?: schema.getQueryParameter("popup_enter_type")?.let { curMode ->
                    when (curMode) {
                        "center" -> ModeCenter
                        "bottom" -> ModeBottom
                        "right" -> ModeRight
                        else -> ModeCenter
                    }
                } ?: ModeCenter
            // A non-numeric trigger_origin gives the default instead of an error.
            val triggerOriginParam = schema.getQueryParameter("trigger_origin")?.toIntOrNull()
                ?: TRIGGER_ORIGIN_DEFAULT
            val showClose = schema.getQueryParameter("show_close") == "1"
            val curSilentLoad = schema.getQueryParameter("silent_load") != "0"
            // The fallback is fully transparent, and convertMaskColor returns it unchanged.
            val maskColor = schema.getQueryParameter("mask_color") ?: "#00000000"
            val closeByMask = schema.getQueryParameter("close_by_mask") == "1"
            val closeByGesture = schema.getQueryParameter("close_by_gesture") == "1"
            val blockBackPress = schema.getQueryParameter("block_back_press") == "1"
            val listenKeyboard = schema.getQueryParameter("listen_keyboard") == "1"
            val lastContainerID = schema.getQueryParameter("origin_container_id") ?: ""

            // -1 marks a missing value. An explicit 0 is kept and converted, so it differs from -1
            // here, though isFullScreen treats both alike.
            var curWidth = schema.getQueryParameter("width")?.toIntOrNull() ?: -1
            var curHeight = schema.getQueryParameter("height")?.toIntOrNull() ?: -1

            // 支持百分比、宽高比
            var widthPercent = schema.getQueryParameter("width_percent")?.toIntOrNull() ?: -1
            var heightPercent = schema.getQueryParameter("height_percent")?.toIntOrNull() ?: -1
            // The parsed value is a Double but the fallback is the Int -1, so aspectRatio holds
            // either type. That is why the later branch compares it with -1 and casts to Double.
            val aspectRatio = schema.getQueryParameter("aspect_ratio")?.toDoubleOrNull() ?: -1

            // Only a positive value is later converted to pixels; 0 or a negative value gives 0.
            val touchLimit = schema.getQueryParameter("touch_limit")?.toIntOrNull() ?: 0
            val ensureShowOnForeground =
                schema.getQueryParameter("show_on_foreground") == "1"

            val showLoading =  schema.getQueryParameter("show_loading") != "0"
            val showError = schema.getQueryParameter("show_error") != "0"
            val showBack = schema.getQueryParameter("show_back") == "1"

            val curRadius = schema.getQueryParameter("radius")?.toIntOrNull() ?: -1
            val closeByMaskUntilLoaded = schema.getQueryParameter("mask_close_until_loaded") == "1"
            // These parameter names are read exactly as written, in camelCase, unlike the
            // snake_case keys around them.
            val exitAnimateType = schema.getQueryParameter("exitAnimateType") ?: ""
            val allowClosed = schema.getQueryParameter("allowClosed") != "0"
            val disableExtraUX = schema.getQueryParameter("disable_extra_ux") == "1"

            // Read from the launch Bundle, not the Uri; they become channelId and bundleId
            // respectively, and a missing key gives "".
            val curChannel = bundle.getString("x_channel", "")
            val curBiz = bundle.getString("x_bundle", "")

            // Only exactly "1" gives true; a missing or different value gives false.
            val isAppUpdatePopUp = schema.getQueryParameter("app_update_popup")?.let {
                (it).equals("1")
            } ?: false

            val curAnimationDuration = schema.getQueryParameter("animate_duration")?.toIntOrNull() ?: 300

            //popup 启动时的模板加载策略
            val curTemplateLoadStrategy = UriParamUtils.getQueryString(schema, "template_strategy") ?: ""

            // popup 启动时的 gecko 更新策略
            val curGeckoUpdateStrategy =
                UriParamUtils.getQueryInt(schema, "gecko_strategy", 3)

            //sessionId
            val curSessionId = bundle.getString("bundle_key_session_id", ContainerMonitor.generateSessionId())

            // 底部弹窗同时手势可关闭时，使用单独的模式 2
            if (closeByGesture && modeNew == ModeBottom) {
                // Runs after popup_enter_type is resolved, so it covers both type=1 and
                // popup_enter_type=bottom. With gesture closing on a center or right popup the
                // mode is unchanged.
                modeNew = 2
            }

            // 未指定宽度时按宽度百分比计算
            if (curWidth == -1) {
                // An explicit width always wins over width_percent. Example: width_percent=50 on a
                // screen width of 400 gives 50*400/100.0 = 200, truncated by toInt, and this value
                // then goes through dp2px just like an explicit width.
                curWidth = if (widthPercent != -1) {
                    (widthPercent * DisplayUtils.getScreenSize(context).width / 100.0).toInt()
                } else {
                    -1
                }
            }

            // 转像素
            val width = if (curWidth != -1) DisplayUtils.dp2px(curWidth, context) else curWidth

            // 计算高度：优先宽高比，其次高度，最后高度百分比
            if (aspectRatio != -1 && curWidth != -1) {
                // Multiplies the width before dp2px, so both sides are converted once. With
                // aspect_ratio=1.5 and width=200, the height is 300 before conversion. When
                // aspect_ratio is set together with a width it overrides height and height_percent.
                curHeight = ((aspectRatio as Double) * curWidth).toInt()
            } else if (curHeight == -1) {
                // Only reached when the aspect-ratio branch did not apply, and an explicit height
                // wins over height_percent. Example: height_percent=25 with a screen height of 800
                // gives 200 before conversion.
                curHeight = if (heightPercent != -1) {
                    (heightPercent * DisplayUtils.getScreenSize(context).height / 100.0).toInt()
                } else {
                    -1
                }
            }

            // 转像素
            val height = if (curHeight != -1) DisplayUtils.dp2px(curHeight, context) else curHeight

            // Example: touch_limit=10 becomes dp2px(10), while touch_limit=0 or -5 gives 0.
            val curTouchLimit = if (touchLimit > 0) DisplayUtils.dp2px(touchLimit, context) else 0;
            // extras, keyboardStyle and style always start as fresh, empty objects; nothing in the
            // schema fills them.
            val extras = JSONObject()

            // Example: "#00000080" becomes "#80000000".
            val maskColorNew = convertMaskColor(maskColor)

            val keyboardStyle = JSONObject()
            val style = JSONObject()

            // 未指定宽高时使用屏幕宽高
            val bottomWidthAuto: Int? = if (width == -1) {
                // Computed only when width stayed -1, meaning neither width nor width_percent gave
                // a value. The screen size goes through dp2px like the other lengths.
                DisplayUtils.dp2px(DisplayUtils.getScreenSize(context).width, context)
            } else {
                null
            }
            val bottomHeightAuto: Int? = if (height == -1) {
                DisplayUtils.dp2px(DisplayUtils.getScreenSize(context).height, context)
            } else {
                null
            }

            // Only a positive radius is converted. 0 stays 0, and the fallback -1 passes through
            // unchanged.
            val radius = if (curRadius > 0) DisplayUtils.dp2px(curRadius, context) else curRadius

            // sessionId is taken from the Bundle when present. generateSessionId still runs on
            // every call, because Kotlin evaluates the getString default argument first. A null
            // bid becomes "". extraBundle is not passed and stays null.
            return PopUpConfig(
                sessionId = curSessionId,
                mode = modeNew,
                extras = extras,
                silentLoad = curSilentLoad,
                triggerOrigin = triggerOriginParam,
                schema = schema,
                showClose = showClose,
                width = width,
                height = height,
                touchLimit = curTouchLimit,
                maskColor = maskColorNew,
                closeByMask = closeByMask,
                closeByGesture = closeByGesture,
                keyboardStyle = keyboardStyle,
                style = style,
                blockBackPress = blockBackPress,
                listenKeyboard = listenKeyboard,
                lastContainerID = lastContainerID,
                screenWidth = bottomWidthAuto,
                screenHeight = bottomHeightAuto,
                ensureShowOnForeground = ensureShowOnForeground,
                showLoading = showLoading,
                showError = showError,
                showBack = showBack,
                radius = radius,
                closeByMaskUntilLoaded = closeByMaskUntilLoaded,
                exitAnimateType = exitAnimateType,
                allowClosed = allowClosed,
                disableExtraUX = disableExtraUX,
                bid = bid ?: "",
                bundleId = curBiz,
                channelId = curChannel,
                isAppUpdatePopUp = isAppUpdatePopUp,
                animationDuration = curAnimationDuration,
                templateLoadStrategy = curTemplateLoadStrategy,
                geckoUpdateStrategy = curGeckoUpdateStrategy,
            )
        }


        /**
         * Moves the last two characters to the front, turning RRGGBBAA, with or without '#', into
         * #AARRGGBB. Example: "#FF000080" gives "#80FF0000", and "11223344" gives "#44112233".
         * Only lengths 8 and 9 are rewritten, so a value already in #AARRGGBB form is rotated too.
         * Other lengths such as "#RRGGBB" are returned as given, and the characters are never
         * checked to be hex digits.
         */
        private fun convertMaskColor(maskColor: String): String {
            if (maskColor.length == 8 || maskColor.length == 9) {
                var rgb = maskColor
                // The '#' is removed only when present, so a 9-character string without it keeps
                // all nine characters in the rotation.
                if (rgb.startsWith('#')) rgb = rgb.substring(1)
                return "#" + rgb.takeLast(2) + rgb.dropLast(2)
            }
            return maskColor
        }
    }

    /**
     * Compares every property, including the mutable extraBundle. The JSONObject fields and the
     * Bundle use their own classes' equals, which org.json.JSONObject and Android's Bundle inherit
     * from Object. Such fields match only when the two configs share the same instance, so configs
     * from separate fromSchema calls never compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PopUpConfig) return false

        if (sessionId != other.sessionId) return false
        if (mode != other.mode) return false
        if (extras != other.extras) return false
        if (silentLoad != other.silentLoad) return false
        if (triggerOrigin != other.triggerOrigin) return false
        if (schema != other.schema) return false
        if (showClose != other.showClose) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (touchLimit != other.touchLimit) return false
        if (maskColor != other.maskColor) return false
        if (closeByMask != other.closeByMask) return false
        if (closeByGesture != other.closeByGesture) return false
        if (keyboardStyle != other.keyboardStyle) return false
        if (style != other.style) return false
        if (blockBackPress != other.blockBackPress) return false
        if (listenKeyboard != other.listenKeyboard) return false
        if (lastContainerID != other.lastContainerID) return false
        if (extraBundle != other.extraBundle) return false
        if (screenWidth != other.screenWidth) return false
        if (screenHeight != other.screenHeight) return false
        if (ensureShowOnForeground != other.ensureShowOnForeground) return false
        if (showLoading != other.showLoading) return false
        if (showError != other.showError) return false
        if (showBack != other.showBack) return false
        if (radius != other.radius) return false
        if (closeByMaskUntilLoaded != other.closeByMaskUntilLoaded) return false
        if (exitAnimateType != other.exitAnimateType) return false
        if (allowClosed != other.allowClosed) return false
        if (disableExtraUX != other.disableExtraUX) return false
        if (bid != other.bid) return false
        if (channelId != other.channelId) return false
        if (bundleId != other.bundleId) return false
        if (isAppUpdatePopUp != other.isAppUpdatePopUp) return false
        if (animationDuration != other.animationDuration) return false
        if (templateLoadStrategy != other.templateLoadStrategy) return false
        if (geckoUpdateStrategy != other.geckoUpdateStrategy) return false

        return true
    }


    /**
     * Folds the same properties as equals, in the same order, with the multiplier 31. Booleans add
     * 1 or 0 and null values add 0. A property added to equals must be added here as well to keep
     * equal objects hashing alike.
     */
    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + mode
        result = 31 * result + extras.hashCode()
        result = 31 * result + (if (silentLoad) 1 else 0)
        result = 31 * result + triggerOrigin
        result = 31 * result + schema.hashCode()
        result = 31 * result + (if (showClose) 1 else 0)
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + touchLimit
        result = 31 * result + maskColor.hashCode()
        result = 31 * result + (if (closeByMask) 1 else 0)
        result = 31 * result + (if (closeByGesture) 1 else 0)
        result = 31 * result + (keyboardStyle?.hashCode() ?: 0)
        result = 31 * result + (style?.hashCode() ?: 0)
        result = 31 * result + (if (blockBackPress) 1 else 0)
        result = 31 * result + (if (listenKeyboard) 1 else 0)
        result = 31 * result + lastContainerID.hashCode()
        result = 31 * result + (extraBundle?.hashCode() ?: 0)
        result = 31 * result + (screenWidth?.hashCode() ?: 0)
        result = 31 * result + (screenHeight?.hashCode() ?: 0)
        result = 31 * result + (if (ensureShowOnForeground) 1 else 0)
        result = 31 * result + (if (showLoading) 1 else 0)
        result = 31 * result + (if (showError) 1 else 0)
        result = 31 * result + (if (showBack) 1 else 0)
        result = 31 * result + radius
        result = 31 * result + (if (closeByMaskUntilLoaded) 1 else 0)
        result = 31 * result + exitAnimateType.hashCode()
        result = 31 * result + (if (allowClosed) 1 else 0)
        result = 31 * result + (if (disableExtraUX) 1 else 0)
        result = 31 * result + bid.hashCode()
        result = 31 * result + channelId.hashCode()
        result = 31 * result + bundleId.hashCode()
        result = 31 * result + (if (isAppUpdatePopUp) 1 else 0)
        result = 31 * result + animationDuration
        result = 31 * result + templateLoadStrategy.hashCode()
        result = 31 * result + geckoUpdateStrategy
        return result
    }

    /**
     * Prints every property in declaration order, including extraBundle; the schema and the JSON
     * objects appear in full.
     */
    override fun toString(): String {
        return "TTLynxPopUpConfig(sessionId=$sessionId, mode=$mode, extras=$extras, silentLoad=$silentLoad, triggerOrigin=$triggerOrigin, schema=$schema, showClose=$showClose, width=$width, height=$height, touchLimit=$touchLimit, maskColor=$maskColor, closeByMask=$closeByMask, closeByGesture=$closeByGesture, keyboardStyle=$keyboardStyle, style=$style, blockBackPress=$blockBackPress, listenKeyboard=$listenKeyboard, lastContainerID=$lastContainerID, extraBundle=$extraBundle, screenWidth=$screenWidth, screenHeight=$screenHeight, ensureShowOnForeground=$ensureShowOnForeground, showLoading=$showLoading, showError=$showError, showBack=$showBack, radius=$radius, closeByMaskUntilLoaded=$closeByMaskUntilLoaded, exitAnimateType=$exitAnimateType, allowClosed=$allowClosed, disableExtraUX=$disableExtraUX, bid=$bid, channelId=$channelId, bundleId=$bundleId, isAppUpdatePopUp=$isAppUpdatePopUp, animationDuration=$animationDuration, templateLoadStrategy=$templateLoadStrategy, geckoUpdateStrategy=$geckoUpdateStrategy)"
    }

}
