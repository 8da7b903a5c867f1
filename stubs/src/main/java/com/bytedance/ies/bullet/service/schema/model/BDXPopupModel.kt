// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.schema.model.BDXPopupModel): the popup parameters of a
// Bullet schema, each read from the query parameter named as the field in snake_case (width, height_percent ...).
package com.bytedance.ies.bullet.service.schema.model

import com.bytedance.ies.bullet.service.schema.ISchemaData
import com.bytedance.ies.bullet.service.schema.ISchemaModel
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam
import com.bytedance.ies.bullet.service.sdk.param.DoubleParam
import com.bytedance.ies.bullet.service.sdk.param.IntegerParam
import com.bytedance.ies.bullet.service.sdk.param.PopupTriggerTypeParam
import com.bytedance.ies.bullet.service.sdk.param.PopupTypeParam
import com.bytedance.ies.bullet.service.sdk.param.StringParam
import com.bytedance.ies.bullet.service.sdk.param.UIColorParam

open class BDXPopupModel : ISchemaModel {
    var compatCoordinateLayoutScollView: BooleanParam = BooleanParam()
    var allowClosed: BooleanParam = BooleanParam()
    var clickThroughMask: BooleanParam = BooleanParam()
    var enablePullDownClose: BooleanParam = BooleanParam()
    var closeByGesture: BooleanParam = BooleanParam()
    var disableOutsideClickClose: BooleanParam = BooleanParam()
    var closeByMask: BooleanParam = BooleanParam()
    var dragBack: BooleanParam = BooleanParam()
    var dragFollowGesture: BooleanParam = BooleanParam()
    var hideNavBar: BooleanParam = BooleanParam()
    private var adjustPan: BooleanParam = BooleanParam()
    var keyboardAdjust: BooleanParam = BooleanParam()
    var listenKeyboard: BooleanParam = BooleanParam()
    var ignoreKeyboardPadding: BooleanParam = BooleanParam()
    var maskCloseUntilLoaded: BooleanParam = BooleanParam()
    var maskBgColor: UIColorParam = UIColorParam()
    var maskColor: UIColorParam = UIColorParam()
    var navBarColor: UIColorParam = UIColorParam()
    var originContainerId: StringParam = StringParam()
    var resizeDuration: DoubleParam = DoubleParam()
    var title: StringParam = StringParam()
    var titleColor: UIColorParam = UIColorParam()
    var triggerOrigin: PopupTriggerTypeParam = PopupTriggerTypeParam()
    var dragUppingSpaceWithStatusBar: BooleanParam = BooleanParam()
    var width: DoubleParam = DoubleParam()
    var widthPercent: IntegerParam = IntegerParam()
    var dragExceptStatusBar: BooleanParam = BooleanParam()
    var useScreenHeight: BooleanParam = BooleanParam()
    var height: DoubleParam = DoubleParam()
    var heightPercent: IntegerParam = IntegerParam()
    var aspectRatio: DoubleParam = DoubleParam()
    var radius: DoubleParam = DoubleParam()
    var radiusUseDp: BooleanParam = BooleanParam()
    var gravity: PopupTypeParam = PopupTypeParam()
    var popupEnterType: PopupTypeParam = PopupTypeParam()
    var type: PopupTypeParam = PopupTypeParam()
    var dragByGesture: BooleanParam = BooleanParam()
    var dragHeight: DoubleParam = DoubleParam()
    var dragHeightPercent: IntegerParam = IntegerParam()
    var dragUppingSpace: DoubleParam = DoubleParam()
    var dragUppingSpacePercent: IntegerParam = IntegerParam()
    var dragDownThreshold: DoubleParam = DoubleParam()
    var dragDownCloseThreshold: DoubleParam = DoubleParam()
    var dragUpThreshold: DoubleParam = DoubleParam()
    var peakDownCloseThreshold: IntegerParam = IntegerParam()
    var touchLimit: IntegerParam = IntegerParam()

    /** Whether the window pans (rather than resizes) for the keyboard. */
    fun isAdjustPan(): BooleanParam = adjustPan

    override fun initWithData(schemaData: ISchemaData) {
        compatCoordinateLayoutScollView = BooleanParam(schemaData, "compat_coordinate_layout_scoll_view", null)
        allowClosed = BooleanParam(schemaData, "allow_closed", null)
        clickThroughMask = BooleanParam(schemaData, "click_through_mask", null)
        enablePullDownClose = BooleanParam(schemaData, "enable_pull_down_close", null)
        closeByGesture = BooleanParam(schemaData, "close_by_gesture", null)
        disableOutsideClickClose = BooleanParam(schemaData, "disable_outside_click_close", null)
        closeByMask = BooleanParam(schemaData, "close_by_mask", null)
        dragBack = BooleanParam(schemaData, "drag_back", null)
        dragFollowGesture = BooleanParam(schemaData, "drag_follow_gesture", null)
        hideNavBar = BooleanParam(schemaData, "hide_nav_bar", null)
        adjustPan = BooleanParam(schemaData, "adjust_pan", null)
        keyboardAdjust = BooleanParam(schemaData, "keyboard_adjust", null)
        listenKeyboard = BooleanParam(schemaData, "listen_keyboard", null)
        ignoreKeyboardPadding = BooleanParam(schemaData, "ignore_keyboard_padding", null)
        maskCloseUntilLoaded = BooleanParam(schemaData, "mask_close_until_loaded", null)
        maskBgColor = UIColorParam(schemaData, "mask_bg_color", null)
        maskColor = UIColorParam(schemaData, "mask_color", null)
        navBarColor = UIColorParam(schemaData, "nav_bar_color", null)
        originContainerId = StringParam(schemaData, "origin_container_id", null)
        resizeDuration = DoubleParam(schemaData, "resize_duration", null)
        title = StringParam(schemaData, "title", null)
        titleColor = UIColorParam(schemaData, "title_color", null)
        triggerOrigin = PopupTriggerTypeParam(schemaData, "trigger_origin", null)
        dragUppingSpaceWithStatusBar = BooleanParam(schemaData, "drag_upping_space_with_status_bar", null)
        width = DoubleParam(schemaData, "width", null)
        widthPercent = IntegerParam(schemaData, "width_percent", null)
        dragExceptStatusBar = BooleanParam(schemaData, "drag_except_status_bar", null)
        useScreenHeight = BooleanParam(schemaData, "use_screen_height", null)
        height = DoubleParam(schemaData, "height", null)
        heightPercent = IntegerParam(schemaData, "height_percent", null)
        aspectRatio = DoubleParam(schemaData, "aspect_ratio", null)
        radius = DoubleParam(schemaData, "radius", null)
        radiusUseDp = BooleanParam(schemaData, "radius_use_dp", null)
        gravity = PopupTypeParam(schemaData, "gravity")
        popupEnterType = PopupTypeParam(schemaData, "popup_enter_type")
        type = PopupTypeParam(schemaData, "type")
        dragByGesture = BooleanParam(schemaData, "drag_by_gesture", null)
        dragHeight = DoubleParam(schemaData, "drag_height", null)
        dragHeightPercent = IntegerParam(schemaData, "drag_height_percent", null)
        dragUppingSpace = DoubleParam(schemaData, "drag_upping_space", null)
        dragUppingSpacePercent = IntegerParam(schemaData, "drag_upping_space_percent", null)
        dragDownThreshold = DoubleParam(schemaData, "drag_down_threshold", null)
        dragDownCloseThreshold = DoubleParam(schemaData, "drag_down_close_threshold", null)
        dragUpThreshold = DoubleParam(schemaData, "drag_up_threshold", null)
        peakDownCloseThreshold = IntegerParam(schemaData, "peak_down_close_threshold", null)
        touchLimit = IntegerParam(schemaData, "touch_limit", null)
    }
}
