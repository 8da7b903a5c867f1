/*
 * Holds the common web-container options parsed from schema data, extending the BDXWebKitModel
 * fields. initWithData binds each option to its schema key after the superclass has bound its own.
 * The is-prefixed getters turn nullable values into plain booleans. All options are lateinit, so
 * reading any of them, or any getter, before initWithData throws.
 */
package com.bytedance.ies.android.rifle.web.base

import com.bytedance.ies.bullet.service.schema.ISchemaData
import com.bytedance.ies.bullet.service.schema.model.BDXWebKitModel
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam
import com.bytedance.ies.bullet.service.sdk.param.IntegerParam
import com.bytedance.ies.bullet.service.sdk.param.StringParam

open class WebBaseParams : BDXWebKitModel() {
    lateinit var bundleWebTitle: StringParam
    lateinit var preloadChannelName: StringParam
    /**
     * Kept private and not read anywhere in this class, and preloadIsWebUrl is the same.
     */
    private lateinit var preloadWebStatus: IntegerParam
    lateinit var showNotOfficialContentWarning: BooleanParam
    lateinit var safeTemplate: BooleanParam
    lateinit var bundleNavBarStatusPadding: BooleanParam
    private lateinit var preloadIsWebUrl: IntegerParam
    lateinit var openBrowserToDownloadApk: BooleanParam
    lateinit var enableLongClick: BooleanParam
    lateinit var mediaPlaybackRequiresUserGesture: BooleanParam  // audio & video autoplay
    lateinit var shouldUseWebTitle: BooleanParam
    lateinit var titleBarType: StringParam
    lateinit var useOrdinaryWeb: BooleanParam
    lateinit var shouldUseImmersiveMode: BooleanParam
    lateinit var copyLinkAction: BooleanParam
    lateinit var hideCopyLink: BooleanParam
    // Set while the page waits for the host; the container clears it once the model is loaded.
    lateinit var pendingFlag: BooleanParam

    override fun initWithData(schemaData: ISchemaData) {
        // Must come first, because isDisableHardwareAccelerate reads disableHardwareAccelerate,
        // which this class never assigns and so depends on the superclass.
        super.initWithData(schemaData)
        bundleWebTitle = StringParam(schemaData, "bundle_web_title", null)
        preloadChannelName = StringParam(schemaData, "preload_channel_name", null)
        preloadWebStatus = IntegerParam(schemaData, "preload_web_status", 0)
        showNotOfficialContentWarning =
            BooleanParam(schemaData, "show_not_official_content_warning", false)
        // This key is camelCase, unlike the snake_case keys around it, so the schema must use it
        // exactly as written.
        safeTemplate = BooleanParam(schemaData, "safeTemplate", false)
        bundleNavBarStatusPadding =
            BooleanParam(schemaData, "bundle_nav_bar_status_padding", false)
        preloadIsWebUrl = IntegerParam(schemaData, "preload_is_web_url", 0)
        openBrowserToDownloadApk =
            BooleanParam(schemaData, "bundle_enable_open_browser_to_download_apk", false)
        // Built without schemaData, so no schema key sets this option.
        enableLongClick = BooleanParam(false)
        mediaPlaybackRequiresUserGesture = BooleanParam(schemaData, "media_playback_requires_user_gesture", true)
        shouldUseWebTitle = BooleanParam(schemaData, "use_webview_title", true)
        titleBarType =  StringParam(schemaData, "topbar_type", null)
        useOrdinaryWeb = BooleanParam(schemaData, "use_ordinary_web", true)
        shouldUseImmersiveMode = BooleanParam(schemaData, "immersive_mode", false)
        copyLinkAction = BooleanParam(schemaData, "copy_link_action", false)
        hideCopyLink = BooleanParam(schemaData, "hide_copy_link", false)
        pendingFlag = BooleanParam(schemaData, "pending", false)
    }

    /**
     * Each getter falls back when value is null. Most fall back to false, but isEnableLongClick
     * and isMediaPlaybackRequiresUserGesture fall back to true.
     */
    val isOpenBrowserToDownloadApk: Boolean
        get() = openBrowserToDownloadApk.value ?: false

    val isShowNotOfficialDialog: Boolean
        get() = showNotOfficialContentWarning.value ?: false

    val isDisableHardwareAccelerate: Boolean
        get() = disableHardwareAccelerate.value ?: false

    val isEnableLongClick: Boolean
        get() = enableLongClick.value ?: true

    val isMediaPlaybackRequiresUserGesture: Boolean
        get() = mediaPlaybackRequiresUserGesture.value ?: true
}
