/*
 * Reads a fixed set of Rifle page options out of schema data into typed param wrappers and exposes
 * a few derived values from them. initWithData must run before anything else: it creates every
 * lateinit wrapper, and reading a getter or wrapper earlier throws
 * UninitializedPropertyAccessException. The customized and shouldIntercept flags are not read from
 * the schema; callers set them directly.
 */
package com.bytedance.ies.android.rifle.schema

import com.bytedance.ies.bullet.service.schema.ISchemaData
import com.bytedance.ies.bullet.service.schema.ISchemaModel
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam
import com.bytedance.ies.bullet.service.sdk.param.StringParam

/**
 * 抽取Rifle的通用Params
 */
open class RifleSchemaParams : ISchemaModel {
  private lateinit var rifleId: StringParam
  private lateinit var enterFrom: StringParam
  private lateinit var addCommon: StringParam
  private lateinit var fromNotification: BooleanParam
  private lateinit var bundleOriginUrl: StringParam
  /**
   * A string, not a boolean, because swipeDisabled compares it with "1"; any other value,
   * including "true" or a missing key, leaves the gesture enabled.
   */
  lateinit var disablePopGesture: StringParam
  /**
   * Defaults to true when the key is absent, so the dialog is disabled unless the schema says
   * otherwise.
   */
  lateinit var disableDownloadDialog: BooleanParam
  private var customized = false
  lateinit var openPreRender: BooleanParam
  lateinit var openReuse: BooleanParam
  // "0" intercepts the page's URL loads, "1" lets them through; set from the schema.
  lateinit var interceptMode: StringParam
  /**
   * Not touched by initWithData; it stays false until a caller assigns it.
   */
  var shouldIntercept: Boolean = false
  lateinit var bulletParam: StringParam
  lateinit var reportParams: StringParam
  // The page asked to turn off the swipe-back gesture.
  val swipeDisabled: Boolean
    get() = disablePopGesture.value == "1"

  /**
   * Null when rifle_id is absent, since its wrapper defaults to null.
   */
  val rifleIdValue: String?
    get() = this.rifleId.value

  /**
   * Maps a missing value to "" so callers need no null check.
   */
  val bundleOriginUrlValue: String
    get() = bundleOriginUrl.value.orEmpty()

  /**
   * Each wrapper is bound to the given schemaData with its own default: null for strings, false
   * for booleans except disableDownloadDialog. Calling it again replaces every wrapper with ones
   * bound to the new data.
   */
  override fun initWithData(schemaData: ISchemaData) {
    bundleOriginUrl = StringParam(schemaData, SCHEMA_KEY_BUNDLE_ORIGIN_URL, null)
    enterFrom = StringParam(schemaData, SCHEMA_KEY_ENTER_FROM, null)
    addCommon = StringParam(schemaData, SCHEMA_KEY_ADD_COMMON, null)
    fromNotification = BooleanParam(schemaData, SCHEMA_KEY_FROM_NOTIFICATION, false)
    rifleId = StringParam(schemaData, SCHEMA_KEY_RIFLE_ID, null)
    disableDownloadDialog = BooleanParam(schemaData, SCHEMA_KEY_DISABLE_DOWNLOAD_DIALOG, true)
    openPreRender = BooleanParam(schemaData, SCHEMA_KEY_PRERENDER, false)
    openReuse = BooleanParam(schemaData, SCHEMA_KEY_REUSE, false)
    disablePopGesture = StringParam(schemaData, SCHEMA_KEY_DISABLE_POP_GESTURE, null)
    interceptMode = StringParam(schemaData, SCHEMA_KEY_INTERCEPT_MODE, null)
    bulletParam = StringParam(schemaData, SCHEMA_KEY_BULLET_PARAM, null)
    reportParams = StringParam(schemaData, SCHEMA_KEY_REPORT_PARAMS, null)
  }

  /**
   * Independent of the schema; initWithData never resets it.
   */
  fun setCustomized(b: Boolean) {
    customized = b
  }

  fun isCustomized(): Boolean {
    return customized
  }

  /**
   * These strings are the schema keys; changing one changes which entry its wrapper reads.
   */
  companion object {
    private const val SCHEMA_KEY_BUNDLE_ORIGIN_URL = "bundle_origin_url"
    private const val SCHEMA_KEY_ENTER_FROM = "enter_from"
    private const val SCHEMA_KEY_ADD_COMMON = "add_common"
    private const val SCHEMA_KEY_FROM_NOTIFICATION = "from_notification"
    private const val SCHEMA_KEY_RIFLE_ID = "rifle_id"
    private const val SCHEMA_KEY_DISABLE_DOWNLOAD_DIALOG = "bundle_disable_download_dialog"
    private const val SCHEMA_KEY_PRERENDER = "prerender"
    private const val SCHEMA_KEY_REUSE = "reuse"
    private const val SCHEMA_KEY_DISABLE_POP_GESTURE = "disable_pop_gesture"
    private const val SCHEMA_KEY_INTERCEPT_MODE = "intercept_mode"
    private const val SCHEMA_KEY_BULLET_PARAM = "bullet_param"
    private const val SCHEMA_KEY_REPORT_PARAMS = "report_params"
  }

}
