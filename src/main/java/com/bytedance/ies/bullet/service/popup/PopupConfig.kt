/*
 * Turns a popup's schema parameters into resolved layout and behaviour values for one popup
 * container. The constructor gets or creates the shared BulletContext for the bid, url and bundle.
 * When the context is an Activity, it runs applySchemaModel right away. That method parses the
 * schema into a BDXPopupModel, stores the model on the context and fills the exposed properties.
 * Sizes pass through DeviceUtils.dp and are checked against the screen or window bounds, and the
 * drag values are derived from the resolved height. Callers can read the properties, but only this
 * class writes them.
 */
package com.bytedance.ies.bullet.service.popup

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.core.BulletContext
import com.bytedance.ies.bullet.core.BulletContextManager
import com.bytedance.ies.bullet.core.device.DeviceUtils
import com.bytedance.ies.bullet.core.device.ScreenUtils
import com.bytedance.ies.bullet.service.schema.model.BDXPopupModel
import com.bytedance.ies.bullet.service.sdk.SchemaService
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam
import com.bytedance.ies.bullet.service.sdk.param.PopupTriggerType
import com.bytedance.ies.bullet.service.sdk.param.PopupType
import com.bytedance.ies.bullet.ui.common.utils.StatusBarUtils

class PopupConfig(bid: String, val url: Uri, val bundle: Bundle, context: Context) {
    /**
     * The context comes from BulletContextManager, keyed by bid, url and bundle, and sessionId is
     * read from it once here.
     */
    val bulletContext: BulletContext = BulletContextManager.instance.getOrCreateContext(bid, url, bundle)
    val sessionId = bulletContext.sessionId
    var resultBundle: Bundle? = null
        private set

    var allowClosed = true // 允许被销毁
        private set
    var clickThroughMask = false // 点击穿透
        private set
    var pullDownClose = false // 手势向下关闭
        private set
    var outsideClickClose = false // 外部点击关闭
        private set
    var dragBack = false // 是否支持侧滑返回
        private set

    // 仅支持draggable
    var dragEnabled = false
        private set
    /**
     * The drag values stay -1 unless applySchemaModel finds dragByGesture set, because they are
     * only computed inside that branch.
     */
    var dragDownCloseThreshold = -1
        private set
    var dragDownThreshold = -1
        private set
    private var dragFollowGesture = true
    var dragHeight = -1
        private set
    var dragUpThreshold = -1
        private set

    /**
     * height and width stay -1 when the schema gives no size or when the computed size is larger
     * than the available screen or window extent.
     */
    var height = -1
        private set
    var hideNavBar = true
        private set
    var adjustPan = true
        private set
    var keyboardAdjust = false
        private set
    var listenKeyboard = false
        private set
    private var touchLimit = 0
    var ignoreKeyboardPadding = false
        private set
    var maskCloseUntilLoaded = false
        private set
    var maskBgColor = 0
        private set
    var navBarColor: Int? = null
        private set
    var originContainerId = ""
        private set
    var resizeDuration = 300
        private set
    var title = ""
        private set
    var titleColor: Int? = null
        private set
    var triggerOrigin = PopupTriggerType.FINISH
        private set
    var type = PopupType.CENTER
        private set
    var width = -1
        private set
    var dragUpSpace: Int? = null
        private set

    // 兼容CoordinatorLayout中的ScrollView
    var compatCoordinateLayoutScrollView = false
        private set

    var peakDownCloseThreshold: Int = -1
        private set

    var radius: Int = 0
        private set

    var screenHeight: Int = -1
        private set

    var screenWidth: Int = -1
        private set

    /**
     * Reads scan_open from the raw schema data on each call, not from the parsed model; a missing
     * value gives false.
     */
    fun isScanOpen(): Boolean {
      return  BooleanParam(bulletContext.schemaModelUnion.schemaData, "scan_open", null).value == true
    }

    fun isDelayOpen(): Boolean {
        return  BooleanParam(bulletContext.schemaModelUnion.schemaData, "delay_open", null).value == true
    }

    /**
     * True only when neither dimension resolved to a positive size, for example when both keep
     * their default of -1.
     */
    fun canOpenDirectly(): Boolean {
        return width <= 0 && height <= 0
    }

    fun isShowOnSuccess(): Boolean {
        return BooleanParam(bulletContext.schemaModelUnion.schemaData, "show_on_success", false).value == true
    }

    /**
     * Only an Activity context triggers parsing here; with any other context the fields keep their
     * declared defaults until applySchemaModel is called.
     */
    init {
        if (context is Activity) {
            applySchemaModel(context)
        }
    }


    fun applySchemaModel(context: Context) {
        val model = SchemaService.instance.generateSchemaModel(bulletContext.schemaModelUnion.schemaData, BDXPopupModel::class.java)
        bulletContext.schemaModelUnion.setUiModel(model)
        // Each fallback matches the field's initializer, so a null model leaves the same values as
        // no parsing at all.
        this.compatCoordinateLayoutScrollView = model?.compatCoordinateLayoutScollView?.value ?: false
        this.allowClosed = model?.allowClosed?.value ?: true
        this.clickThroughMask = model?.clickThroughMask?.value ?: false
        // enablePullDownClose wins when it is explicitly set; otherwise closeByGesture is used.
        this.pullDownClose =
                (if (model?.enablePullDownClose?.isSet() == true) model.enablePullDownClose.value else model?.closeByGesture?.value)
                        ?: false
        // disableOutsideClickClose is inverted when set, so true means no outside-click close;
        // when unset, closeByMask decides.
        this.outsideClickClose = if (model?.disableOutsideClickClose?.isSet() == true) model.disableOutsideClickClose.value == false else model?.closeByMask?.value
                ?: false
        this.dragBack = model?.dragBack?.value ?: false
        this.dragFollowGesture = model?.dragFollowGesture?.value ?: true
        this.hideNavBar = model?.hideNavBar?.value ?: true
        this.adjustPan = model?.isAdjustPan()?.value ?: true
        this.keyboardAdjust = model?.keyboardAdjust?.value ?: false
        this.listenKeyboard = model?.listenKeyboard?.value ?: false
        this.ignoreKeyboardPadding = model?.ignoreKeyboardPadding?.value ?: false
        this.maskCloseUntilLoaded = model?.maskCloseUntilLoaded?.value ?: false
        this.maskBgColor = (if (model?.maskBgColor?.isSet() == true) model.maskBgColor.value else model?.maskColor?.value)
                ?: 0
        this.navBarColor = model?.navBarColor?.value
        this.originContainerId = model?.originContainerId?.value ?: ""
        // The schema gives seconds; for example the default 0.3 becomes 300 milliseconds.
        this.resizeDuration = ((model?.resizeDuration?.value ?: 0.3) * 1000).toInt()
        this.title = model?.title?.value ?: ""
        this.titleColor = model?.titleColor?.value
        this.triggerOrigin = model?.triggerOrigin?.value ?: PopupTriggerType.FINISH

        val dragUppingSpaceWithStatusBar = model?.dragUppingSpaceWithStatusBar?.value ?: false
        val max = DeviceUtils.dp(DeviceUtils.getScreenSize(context).width, context)
        val width = model?.width?.value?.toInt()
        val widthPercent = model?.widthPercent?.value
        // widthPercent takes priority over width; for example 80 percent of a max of 1080 gives
        // 864.
        this.width = if (widthPercent != null) {
            widthPercent * max / 100
        } else if (width != null) {
            DeviceUtils.dp(width, context)
        } else {
            -1
        }

        var max1 = DeviceUtils.dp(DeviceUtils.getScreenSize(context).height, context)
        val dragExceptStatusBar = model?.dragExceptStatusBar?.value ?: false
        var statusBarHeight = StatusBarUtils.getStatusBarHeight(context)

        // For an Activity, the visible display frame replaces the screen height. Its top becomes
        // the status bar height. If the decor view has no height yet and the top is 0, the status
        // bar height is added to the bottom.
        if (context is Activity) {
            context.window?.apply {
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                statusBarHeight = rect.top
                var rectBottom = rect.bottom
                if (decorView.height == 0 && rect.top == 0) {
                    rectBottom = rect.bottom + StatusBarUtils.getStatusBarHeight(context)
                }
                max1 = rectBottom
            }
        }
        // useScreenHeight overrides both the window frame and the screen-size value.
        if (model?.useScreenHeight?.value == true) {
            max1 = ScreenUtils.getScreenHeight(context)
        }

        // statusBarHeight here is the frame top when the Activity window was read, otherwise the
        // StatusBarUtils value.
        if (dragExceptStatusBar) {
            max1 -= statusBarHeight
        }

        val height = model?.height?.value?.toInt()
        val heightPercent = model?.heightPercent?.value
        val aspectRatio = model?.aspectRatio?.value

        // heightPercent comes first, then height, then aspectRatio times the resolved width; for
        // example 50 percent of max1 2000 gives 1000.
        var tmpHeight =
                if (heightPercent != null) {
                    heightPercent * max1 / 100
                } else if (height != null) {
                    DeviceUtils.dp(height, context)
                } else if (aspectRatio != null) {
                    (aspectRatio * this.width).toInt()
                } else {
                    -1
                }

        // An oversized value is reset to -1 rather than clamped to the maximum.
        if (this.width > max) {
            this.width = -1
        }
        if (tmpHeight > max1) {
            tmpHeight = -1
        }
        this.height = tmpHeight
        this.screenHeight = max1
        this.screenWidth = max

        this.radius = model?.radius?.value?.toInt() ?: 0
        if (model?.radiusUseDp?.value == true) {
            this.radius = DeviceUtils.dp(this.radius, context)
        }
        // A positive radius writes no_hw into the bundle passed to the constructor.
        if (this.radius > 0) {
            bundle.putBoolean("no_hw", true)
        }

        // gravity beats popupEnterType, which beats type, and CENTER is the fallback.
        var type = if (model?.gravity?.isSet() == true) {
            model.gravity.value
        } else if (model?.popupEnterType?.isSet() == true) {
            model.popupEnterType.value
        } else {
            model?.type?.value
        }
                ?: PopupType.CENTER

        var dragByGesture = model?.dragByGesture?.value ?: false
        // A bottom popup with dragByGesture becomes DRAGGABLE.
        if (dragByGesture && type == PopupType.BOTTOM) {
            type = PopupType.DRAGGABLE
        }
        val dragHeight = model?.dragHeight?.value
        val dragHeightPercent = model?.dragHeightPercent?.value
        val dragUppingSpace = model?.dragUppingSpace?.value
        val dragUppingSpacePercent = model?.dragUppingSpacePercent?.value
        var reDefDragHeight = -1
        var reDefDragDownThreshold = -1
        var reDefDragDownCloseThreshold = -1
        var reDefDragUpThreshold = -1
        if (dragByGesture) {
            // The drag height is a percent of screenHeight, an explicit dp height, or the whole
            // screenHeight; a value above screenHeight becomes -1.
            reDefDragHeight =
                    if (dragHeightPercent != null) {
                        dragHeightPercent * this.screenHeight / 100
                    } else if (dragHeight != null) {
                        DeviceUtils.dp(dragHeight.toInt(), context)
                    } else {
                        this.screenHeight
                    }
            if (reDefDragHeight > this.screenHeight) {
                reDefDragHeight = -1
            }
            // A drag height below the popup height turns the popup back into a plain BOTTOM with
            // dragging off, but the thresholds below are still computed.
            if (reDefDragHeight < this.height) {
                type = PopupType.BOTTOM
                dragByGesture = false
            }
            // Only values above 0.0001 are used, after dp conversion. The defaults come from the
            // drag height: with drag height 1500 and height 1000, the down threshold is 500 and
            // the close threshold is 1500 - 800 = 700.
            reDefDragDownThreshold =
                    model?.dragDownThreshold?.value?.takeIf { it > 0.0001 }?.let { DeviceUtils.dp(it.toInt(), context) }
                            ?: (reDefDragHeight - this.height)
            reDefDragDownCloseThreshold =
                    model?.dragDownCloseThreshold?.value?.takeIf { it > 0.0001 }?.let { DeviceUtils.dp(it.toInt(), context) }
                            ?: (reDefDragHeight - this.height * 0.8).toInt()
            // By default the up threshold is 10 percent of the dp-converted screenHeight.
            reDefDragUpThreshold =
                    (model?.dragUpThreshold?.value?.takeIf { it > 0.0001 }?.let { DeviceUtils.dp(it.toInt(), context) }
                            ?: (DeviceUtils.dp(this.screenHeight, context) * 0.1).toInt())
            // dragUpSpace builds up in order: the absolute space, then a percent of the drag
            // height, then the status bar height when dragUppingSpaceWithStatusBar is set.
            this.dragUpSpace = dragUppingSpace?.takeIf { it > 0.0001 }?.let { DeviceUtils.dp(it.toInt(), context) }

            if (dragUppingSpacePercent != null) {
                this.dragUpSpace = if (dragUpSpace == null) {
                    dragUppingSpacePercent * reDefDragHeight / 100
                } else {
                    dragUpSpace?.plus(dragUppingSpacePercent * reDefDragHeight / 100)
                }
            }

            if (dragUppingSpaceWithStatusBar) {
                this.dragUpSpace = if (dragUpSpace == null) statusBarHeight else dragUpSpace?.plus(statusBarHeight)
            }

            // With no popup height the space is forced to 0. Otherwise it is clamped to the range
            // from 0 to dragHeight minus height: with drag height 1500, height 1000 and a space of
            // 700, the result is 500.
            if (this.height == -1) {
                this.dragUpSpace = 0
            } else {
                if (this.dragUpSpace != null) {
                    // 上限为拖拽高度减去弹窗高度，负值归零
                    this.dragUpSpace = this.dragUpSpace?.run {
                        if (this > reDefDragHeight - this@PopupConfig.height) reDefDragHeight - this@PopupConfig.height else if (this >= 0) this else 0
                    }
                }
            }
        }

        // pullDownClose on a bottom popup switches it to DRAGGABLE, with a drag height one less
        // than the popup height. The thresholds keep whatever the branch above set, or -1.
        if (pullDownClose && type == PopupType.BOTTOM) {
            type = PopupType.DRAGGABLE
            reDefDragHeight = this.height - 1
            dragByGesture = true
        }

        // The results are written only after all the type and dragByGesture changes above.
        this.dragEnabled = dragByGesture
        this.dragDownCloseThreshold = reDefDragDownCloseThreshold
        this.dragDownThreshold = reDefDragDownThreshold
        this.dragHeight = reDefDragHeight
        this.dragUpThreshold = reDefDragUpThreshold
        this.type = type
        // If unset, this defaults to 20 percent of the resolved height; for example 1000 gives
        // 200.
        this.peakDownCloseThreshold = model?.peakDownCloseThreshold?.value ?: (this.height * 0.2).toInt()

        // A positive touchLimit goes through dp conversion; zero, negative or missing values give
        // 0.
        this.touchLimit = model?.touchLimit?.value?.run { if (this > 0) DeviceUtils.dp(this, context) else 0 } ?: 0
    }

    companion object
}
