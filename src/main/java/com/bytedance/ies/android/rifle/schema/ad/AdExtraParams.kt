/*
 * Extends the common Rifle schema params with ad landing-page, download and Lynx label options,
 * read in initWithData after the parent's keys. The getters ending in Value turn missing params
 * into "", 0 or false so callers need no null checks. toAdJson and toLogJson pack selected fields
 * into JSONObject payloads for other code. As in the parent, every wrapper is lateinit, so
 * initWithData must finish before any getter or either JSON method runs.
 */
package com.bytedance.ies.android.rifle.schema.ad

import com.bytedance.ies.android.rifle.schema.AdSchemaModel
import com.bytedance.ies.android.rifle.schema.RifleSchemaParams
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.bullet.service.schema.ISchemaData
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam
import com.bytedance.ies.bullet.service.sdk.param.IntegerParam
import com.bytedance.ies.bullet.service.sdk.param.LongParam
import com.bytedance.ies.bullet.service.sdk.param.StringParam
import com.bytedance.ies.bullet.service.sdk.param.UIColorParam
import org.json.JSONObject

class AdExtraParams : RifleSchemaParams(), AdSchemaModel {
  private lateinit var isFromAppAd: BooleanParam
  lateinit var appAdFrom: IntegerParam
  lateinit var showDownloadStatusBar: BooleanParam
  lateinit var isNativeDownloadNotFormDetail: BooleanParam
  lateinit var useOrdinaryWeb: BooleanParam
  /**
   * openUrl and bundleOpenUrl are both built from the bundle_open_url key, so they always hold the
   * same value. webUrl and bundleWebUrl share bundle_web_url in the same way.
   */
  private lateinit var openUrl: StringParam
  lateinit var bundleOpenUrl: StringParam
  lateinit var webUrl: StringParam
  lateinit var bundleWebUrl: StringParam
  lateinit var webTitle: StringParam
  lateinit var showReport: BooleanParam
  private lateinit var appAdEvent: StringParam
  lateinit var userClickTime: LongParam
  lateinit var multipleDownload: BooleanParam
  private lateinit var trackUrlList: StringParam
  private lateinit var rawAdData: StringParam
  private lateinit var showLynxBottomLabel: BooleanParam
  private lateinit var lynxBottomLabelTemplateUrl: StringParam
  private lateinit var lynxBottomLabelData: StringParam
  lateinit var isLynxLandingPage: BooleanParam
  lateinit var adId: LongParam
  lateinit var creativeId: StringParam
  lateinit var tempAdId: LongParam
  lateinit var adType: StringParam
  lateinit var adSystemOrigin: IntegerParam
  lateinit var logExtra: StringParam
  private lateinit var downloadUrl: StringParam
  private lateinit var downloadAppName: StringParam
  private lateinit var downloadAppIcon: StringParam
  private lateinit var downloadPkgName: StringParam
  private lateinit var quickAppUrl: StringParam
  lateinit var downloadMode: IntegerParam
  lateinit var linkMode: IntegerParam
  lateinit var complianceData: StringParam
  /**
   * Has no default; the color getter returns null when the key is absent.
   */
  private lateinit var adLandPageBackgroundColor: UIColorParam
  lateinit var secondPagePreloadChannelPrefix: StringParam
  lateinit var webType: IntegerParam
  private lateinit var downloadAppExtra: StringParam
  lateinit var hideShare: BooleanParam
  private lateinit var groupId: StringParam

  /**
   * Only when the debuggable check returns true does it log a bad id. A null result from that
   * check counts as not debuggable. The id is logged but not clamped: -5 is logged and returned as
   * -5. A null id is returned as 0.
   */
  val adIdValue: Long
    get() {
      val id = adId.value
      val isDebuggable = com.bytedance.ies.android.base.runtime.a_2.a.c()?.isDebuggable()
      if (isDebuggable == true) {
        if (id == null || id <= 0) {
          RifleLogger.logError("AdExtraParamsBundle", "adId异常！")
        }
      }
      return id ?: 0L
    }

  val adTypeValue: String
    get() = adType.value.orEmpty()

  /**
   * Returns 0 when the value is null, matching the 0L default set in initWithData.
   */
  val tempAdIdValue: Long
    get() = tempAdId.value ?: 0

  /**
   * Gives "" only for a null id. The 0L default gives "0", for example, and 123 gives "123".
   */
  val adIdString: String
    get() = adId.value?.toString().orEmpty()

  val appAdEventValue: String
    get() = appAdEvent.value.orEmpty()

  val quickAppUrlValue: String
    get() = quickAppUrl.value.orEmpty()

  val logExtraValue: String
    get() = logExtra.value.orEmpty()

  val downloadUrlValue: String
    get() = downloadUrl.value.orEmpty()

  val downloadPkgNameValue: String
    get() = downloadPkgName.value.orEmpty()

  val downloadAppNameValue: String
    get() = downloadAppName.value.orEmpty()

  val downloadAppIconValue: String
    get() = downloadAppIcon.value.orEmpty()

  val downloadAppExtraValue: String
    get() = downloadAppExtra.value.orEmpty()

  val openUrlValue: String
    get() = openUrl.value.orEmpty()

  val webUrlValue: String
    get() = webUrl.value.orEmpty()

  val isFromAppAdValue: Boolean
    get() = isFromAppAd.value ?: false

  val trackUrlListValue: String
    get() = trackUrlList.value.orEmpty()

  /**
   * Nullable, unlike the other getters, because the color wrapper has no default.
   */
  val adLandPageBackgroundColorValue: Int?
    get() = adLandPageBackgroundColor.value

  val groupIdValue: String?
    get() = groupId.value

  /**
   * JSONObject.putOpt skips null values, so missing fields are left out rather than written as
   * null. Any Throwable is swallowed, and the object is returned with whatever keys were added
   * before the failure. "ad_type" is filled from adSystemOrigin, not from the adType string. code
   * is 0 for the default ad_id of 0L, and 1 for 42 or for a null id.
   */
  fun toAdJson(): JSONObject {
    val jsonObject = JSONObject()
    try {
      // code is 0 only when the ad id is exactly 0
      val code = if (adId.value == 0L) 0 else 1

      jsonObject.putOpt("cid", adId.value)
      jsonObject.putOpt("ad_type", adSystemOrigin.value)
      jsonObject.putOpt("log_extra", logExtra.value)
      jsonObject.putOpt("download_url", downloadUrl.value)
      jsonObject.putOpt("package_name", downloadPkgName.value)
      jsonObject.putOpt("app_name", downloadAppName.value)
      jsonObject.putOpt("app_icon", downloadAppIcon.value)
      jsonObject.putOpt("code", code)
    } catch (ignore: Throwable) {
    }
    return jsonObject
  }

  /**
   * Either key is left out when its value is null, so an ad with neither field yields an empty
   * object.
   */
  override fun toLogJson(): JSONObject {
    val jSONObject = JSONObject()
    jSONObject.putOpt("ad_creative_id", creativeId.value)
    jSONObject.putOpt("ad_log_extra", logExtra.value)
    return jSONObject
  }

  /**
   * super runs first so the shared wrappers exist. After that, each wrapper reads its own key, so
   * the order of the lines does not matter. Defaults that are not null or false: adId and tempAdId
   * 0L, appAdFrom -1, and showDownloadStatusBar, hideShare and useOrdinaryWeb true.
   */
  override fun initWithData(schemaData: ISchemaData) {
    super.initWithData(schemaData)
    isLynxLandingPage = BooleanParam(schemaData, SCHEMA_KEY_IS_LYNX_LANDING_PAGE, false)
    groupId = StringParam(schemaData, SCHEMA_KEY_GROUP_ID, null)
    adId = LongParam(schemaData, SCHEMA_KEY_AD_ID, 0L)
    creativeId = StringParam(schemaData, SCHEMA_KEY_CREATIVE_ID, null)

    tempAdId = LongParam(schemaData, SCHEMA_KEY_LOCAL_TEMP_AD_ID,
      0L)
    adSystemOrigin = IntegerParam(schemaData, SCHEMA_KEY_AD_SYSTEM_ORIGIN, 0)
    logExtra = StringParam(schemaData, SCHEMA_KEY_LOG_EXTRA, null)
    isFromAppAd = BooleanParam(schemaData, SCHEMA_KEY_BUNDLE_IS_FROM_APP_AD,
      false)
    // The -1 default tells a missing key apart from an explicit 0.
    appAdFrom = IntegerParam(schemaData,
      SCHEMA_KEY_BUNDLE_APP_AD_FROM, -1)
    downloadUrl = StringParam(schemaData, SCHEMA_KEY_BUNDLE_DOWNLOAD_URL, null)
    downloadAppName = StringParam(schemaData,
      SCHEMA_KEY_BUNDLE_DOWNLOAD_APP_NAME, null)
    downloadAppIcon = StringParam(schemaData,
      SCHEMA_KEY_BUNDLE_DOWNLOAD_APP_ICON, null)
    downloadPkgName = StringParam(schemaData, SCHEMA_KEY_PACKAGE_NAME, null)
    downloadAppExtra = StringParam(schemaData,
      SCHEMA_KEY_BUNDLE_DOWNLOAD_APP_EXTRA, null)
    showDownloadStatusBar = BooleanParam(schemaData,
      SCHEMA_KEY_BUNDLE_SHOW_DOWNLOAD_STATUS_BAR, true)
    isNativeDownloadNotFormDetail = BooleanParam(schemaData,
      SCHEMA_KEY_BUNDLE_IS_DOWNLOAD_NOT_FROM_DETAIL, false)
    quickAppUrl = StringParam(schemaData, SCHEMA_KEY_BUNDLE_AD_QUICK_APP_URL, null)
    openUrl = StringParam(schemaData, SCHEMA_KEY_BUNDLE_OPEN_URL, null)
    webUrl = StringParam(schemaData, SCHEMA_KEY_BUNDLE_WEB_URL, null)
    adType = StringParam(schemaData, SCHEMA_KEY_AD_TYPE, null)
    webTitle = StringParam(schemaData, SCHEMA_KEY_BUNDLE_WEB_TITLE, null)
    showReport = BooleanParam(schemaData, SCHEMA_KEY_SHOW_REPORT, false)
    webType = IntegerParam(schemaData, SCHEMA_KEY_WEB_TYPE, 0)
    downloadMode = IntegerParam(schemaData,
      SCHEMA_KEY_BUNDLE_DOWNLOAD_MODE, 0)
    linkMode = IntegerParam(schemaData, SCHEMA_KEY_BUNDLE_LINK_MODE, 0)
    appAdEvent = StringParam(schemaData, SCHEMA_KEY_BUNDLE_APP_AD_EVENT, null)
    bundleOpenUrl = StringParam(schemaData, SCHEMA_KEY_BUNDLE_OPEN_URL, null)
    bundleWebUrl = StringParam(schemaData, SCHEMA_KEY_BUNDLE_WEB_URL, null)
    userClickTime = LongParam(schemaData, SCHEMA_KEY_USER_CLICK_TIME, 0L)
    multipleDownload = BooleanParam(schemaData,
      SCHEMA_KEY_BUNDLE_SUPPORT_MULTIPLE_DOWNLOAD, false)

    adLandPageBackgroundColor = UIColorParam(schemaData,
      SCHEMA_KEY_BUNDLE_WEBVIEW_BACKGROUND, null)
    trackUrlList = StringParam(schemaData, SCHEMA_KEY_TRACK_URL_LIST, null)
    secondPagePreloadChannelPrefix = StringParam(schemaData,
      SCHEMA_KEY_SECOND_PAGE_PRELOAD_CHANNEL_PREFIX, null)
    rawAdData = StringParam(schemaData, SCHEMA_KEY_RAW_AD_DATA, null)
    showLynxBottomLabel = BooleanParam(schemaData,
      SCHEMA_KEY_BUNDLE_SHOW_LYNX_BOTTOM_LABEL, false)
    lynxBottomLabelTemplateUrl = StringParam(schemaData,
      SCHEMA_KEY_BUNDLE_LYNX_BOTTOM_LABEL_TEMPLATE_URL, null)
    lynxBottomLabelData = StringParam(schemaData, SCHEMA_KEY_BUNDLE_LYNX_BOTTOM_LABEL_DATA, null)
    // Read from the hide_more key and true by default, so sharing is hidden unless the schema sets
    // it false.
    hideShare = BooleanParam(schemaData, SCHEMA_KEY_HIDE_MORE, true)
    useOrdinaryWeb = BooleanParam(schemaData, SCHEMA_KEY_USE_ORIDINARY_WEB,
      true)
    complianceData = StringParam(schemaData, SCHEMA_KEY_COMPLIANCE_DATA, null)
  }

  companion object {
    private const val SCHEMA_KEY_AD_ID = "ad_id"
    private const val SCHEMA_KEY_CREATIVE_ID = "creative_id"
    private const val SCHEMA_KEY_LOCAL_TEMP_AD_ID = "local_temp_ad_id"
    private const val SCHEMA_KEY_AD_TYPE = "ad_type"
    private const val SCHEMA_KEY_AD_SYSTEM_ORIGIN = "ad_system_origin"

    private const val SCHEMA_KEY_BUNDLE_IS_FROM_APP_AD = "bundle_is_from_app_ad"
    private const val SCHEMA_KEY_BUNDLE_APP_AD_FROM = "bundle_app_ad_from"
    private const val SCHEMA_KEY_BUNDLE_DOWNLOAD_URL = "bundle_download_url"
    private const val SCHEMA_KEY_BUNDLE_WEB_URL = "bundle_web_url"
    private const val SCHEMA_KEY_BUNDLE_DOWNLOAD_APP_NAME = "bundle_download_app_name"
    private const val SCHEMA_KEY_BUNDLE_DOWNLOAD_APP_ICON = "bundle_download_app_icon"
    private const val SCHEMA_KEY_PACKAGE_NAME = "package_name"
    /**
     * logExtra reads bundle_download_app_log_extra; the JSON payloads emit it under log_extra and
     * ad_log_extra.
     */
    private const val SCHEMA_KEY_LOG_EXTRA = "bundle_download_app_log_extra"
    private const val SCHEMA_KEY_BUNDLE_DOWNLOAD_APP_EXTRA = "bundle_download_app_extra"
    private const val SCHEMA_KEY_BUNDLE_SHOW_DOWNLOAD_STATUS_BAR = "bundle_show_download_status_bar"
    private const val SCHEMA_KEY_BUNDLE_IS_DOWNLOAD_NOT_FROM_DETAIL = "bundle_is_download_not_from_detail"
    private const val SCHEMA_KEY_BUNDLE_AD_QUICK_APP_URL = "bundle_ad_quick_app_url"
    private const val SCHEMA_KEY_BUNDLE_OPEN_URL = "bundle_open_url"
    private const val SCHEMA_KEY_WEB_TYPE = "web_type"
    private const val SCHEMA_KEY_BUNDLE_APP_AD_EVENT = "bundle_app_ad_event"
    private const val SCHEMA_KEY_BUNDLE_DOWNLOAD_MODE = "bundle_download_mode"
    private const val SCHEMA_KEY_BUNDLE_LINK_MODE = "bundle_link_mode"
    private const val SCHEMA_KEY_USER_CLICK_TIME = "user_click_time"
    private const val SCHEMA_KEY_BUNDLE_SUPPORT_MULTIPLE_DOWNLOAD = "bundle_support_multiple_download"

    private const val SCHEMA_KEY_IS_LYNX_LANDING_PAGE = "is_lynx_landing_page"
    private const val SCHEMA_KEY_BUNDLE_WEBVIEW_BACKGROUND = "bundle_webview_background"
    private const val SCHEMA_KEY_TRACK_URL_LIST = "track_url_list"
    private const val SCHEMA_KEY_SECOND_PAGE_PRELOAD_CHANNEL_PREFIX = "second_page_preload_channel_prefix"
    private const val SCHEMA_KEY_BUNDLE_WEB_TITLE = "bundle_web_title"
    private const val SCHEMA_KEY_RAW_AD_DATA = "raw_ad_data"
    private const val SCHEMA_KEY_SHOW_REPORT = "show_report"
    private const val SCHEMA_KEY_BUNDLE_SHOW_LYNX_BOTTOM_LABEL = "bundle_show_lynx_bottom_label"
    private const val SCHEMA_KEY_BUNDLE_LYNX_BOTTOM_LABEL_TEMPLATE_URL = "bundle_lynx_bottom_label_template_url"
    private const val SCHEMA_KEY_BUNDLE_LYNX_BOTTOM_LABEL_DATA = "bundle_lynx_bottom_label_data"
    private const val SCHEMA_KEY_HIDE_MORE = "hide_more"
    private const val SCHEMA_KEY_USE_ORIDINARY_WEB = "use_ordinary_web"
    private const val SCHEMA_KEY_COMPLIANCE_DATA = "compliance_data"
    private const val SCHEMA_KEY_GROUP_ID = "group_id"
  }
}
