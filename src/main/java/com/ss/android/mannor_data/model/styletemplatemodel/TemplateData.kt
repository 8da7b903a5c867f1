/*
 * Holds one style template's display and behaviour settings, which Gson fills from a JSON object
 * whose keys are given by each property's SerializedName. Properties missing from the JSON keep
 * their initial values, because the no-argument constructor runs first and Gson then writes only
 * the keys present. A few fields annotated with JsonAdapter are kept as strings, and three ToJson
 * methods turn them back into JSONObject on demand, returning null instead of throwing. Fields
 * with private setters are still filled by Gson, which writes backing fields by reflection, but
 * other Kotlin code can only read them.
 */
package com.ss.android.mannor_data.model.styletemplatemodel

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.ss.android.mannor_data.utils.JsonToStringAdapter
import java.io.Serializable
import org.json.JSONObject

/**
 * Implements Serializable so an instance can go through Java serialization; every field is written
 * too, including creativeComponent and whatever Gson put in the Any? fields, so those values must
 * be serializable as well.
 */
class TemplateData : IData,
  Serializable {

  @SerializedName("source")
  var source: String? = null

  @SerializedName("tag_text")
  var tagText: String? = null

  @SerializedName("style_type")
  var styleType: Int = 0

  @SerializedName("icon_url")
  var iconUrl: String? = null

  @SerializedName("color_text")
  var colorText: String? = null

  /**
   * The JSON key is "color" but the property is bgColor; renaming the property keeps parsing
   * working, while changing the SerializedName value breaks it.
   */
  @SerializedName("color")
  var bgColor: String? = null

  @SerializedName("white_color")
  var whiteBgColor: String? = null

  /**
   * The private setter stops Kotlin callers outside this class from assigning it, but Gson still
   * sets it when the key is present; the same holds for every other private-set field here.
   */
  @SerializedName("color_icon")
  var colorIcon: String? = null
    private set

  @SerializedName("white_color_text")
  var whiteTextColor: String? = null

  @SerializedName("ad_tag_position")
  var adTagPosition: Int = 0

  @SerializedName("learn_more_bg_color")
  var learnMoreBgColor: String? = null

  @SerializedName("card_type")
  var cardType: Int = 0

  @SerializedName("card_style")
  var cardStyle: Int = 0

  @SerializedName("mp_url")
  var mpUrl: String? = null

  @SerializedName("mask_type")
  var maskType: Int = 0

  @SerializedName("native_card_type")
  var nativeCardType: Int = 0

  @SerializedName("show_mask_times")
  var showMaskTimes: Int = 0
    private set

  @SerializedName("switch_style_seconds")
  var switchStyleSeconds: Int = 0

  @SerializedName("ad_title")
  var adTitle: String? = null

  @SerializedName("button_text")
  var buttonText: String? = null

  @SerializedName("button_color")
  var buttonColor: String? = null

  @SerializedName("button_background_color")
  var buttonBackgroundColor: String? = null

  @SerializedName("title")
  var title: String? = null

  @SerializedName("open_url")
  var openUrl: String? = null

  /**
   * Typed Any?, so Gson builds generic values here: a JSON object becomes a map, an array a list,
   * and every JSON number a Double, so 3 arrives as 3.0.
   */
  @SerializedName("app_data")
  var appData: Any? = null

  @SerializedName("web_url")
  var webUrl: String? = null

  @SerializedName("web_title")
  var webTitle: String? = null

  @SerializedName("tag")
  var tag: List<String>? = null
    private set

  @SerializedName("app_name")
  var appName: String? = null

  @SerializedName("product_slogan")
  var productSlogan: String? = null

  @SerializedName("product_name")
  var productName: String? = null

  @SerializedName("app_icon_url")
  var appIconUrl: String? = null

  @SerializedName("label")
  var label: Any? = null

  @SerializedName("label_type")
  var labelType: Int = 0

  /**
   * Maps the key "text", not a label-named key; it is read separately from label and labelType.
   */
  @SerializedName("text")
  var labelName: String? = null

  @SerializedName("live_ad_type")
  var liveAdType: Int = 0

  @SerializedName("card_url")
  var cardUrl: String? = null

  @SerializedName("appointment_status")
  var appointmentStatus: Boolean = false

  @SerializedName("room_id")
  var roomId: String? = null

  @SerializedName("anchor_id")
  var anchorId: Long = 0

  @SerializedName("instance_phone_id")
  var instancePhoneId: Long = 0

  @SerializedName("template_url")
  var templateUrl: String? = null

  @SerializedName("disclaimer")
  var disclaimer: String? = null

  @SerializedName("image_url")
  var imageUrl: String? = null

  /**
   * Gson uses the adapter named here instead of its default String handling for this key, while
   * the property stays a String.
   */
  @SerializedName("avatar_icon")
  @JsonAdapter(JsonToStringAdapter::class)
  var avatarIcon: String? = null

  @SerializedName("phone_number")
  var phoneNumber: String? = null

  @SerializedName("phone_key")
  var phoneKey: String? = null

  @SerializedName("show_button_number")
  var showButtonNumber: Int = 0

  @SerializedName("protocol")
  var protocol: String? = null

  @SerializedName("button_tips")
  var buttonTips: String? = null
    private set

  @SerializedName("button_replay_highlight")
  var buttonReplayHighlight: Boolean = false
    private set

  @SerializedName("button_style")
  var buttonStyle: Long = 0

  @SerializedName("button_list")
  var buttonList: Any? = null

  @SerializedName("comment_nickname")
  var commentNickName: String? = null

  @SerializedName("comment_info")
  var commentInfo: String? = null

  @SerializedName("comment_time")
  var commentTime: Long = 0

  @SerializedName("comment_area_switch")
  var commentAreaSwitch: Boolean = false

  @SerializedName("comment_area_type")
  var commentAreaType: Int = 0

  @SerializedName("version")
  var version: String? = null

  @SerializedName("dynamic_type")
  var dynamicType: Int = 0

  @SerializedName("show_label_seconds")
  var showLabelSeconds: Int = 0
    private set

  @SerializedName("show_label_rows")
  var showLabelRows: Int = 0
    private set

  @SerializedName("show_button_seconds")
  var showButtonSeconds: Int = 0

  @SerializedName("show_button_color_seconds")
  var showButtonColorSeconds: Int = 0

  @SerializedName("compliance_data")
  var complianceData: String? = null
    private set

  @SerializedName("live_card_component_type")
  var componentType: Int = 0

  @SerializedName("template_type")
  var templateType: Int = 0

  @SerializedName("agreement_url")
  var agreementUrl: String? = null

  @SerializedName("use_native_icon")
  var useNativeIcon: Int = 0

  @SerializedName("cloud_game_direction")
  var cloudGameDirection: Int = 0


  /**
   * Nullable, unlike the other flags: an explicit JSON null stores null here, so readers must
   * handle null apart from false.
   */
  @SerializedName("disable_reveal_button")
  var disableRevealButton: Boolean? = false

  @SerializedName("calc_color")
  var calcColor: String? = null
    private set

  /**
   * The type is inferred as Int from the initial 0, and the value stays 0 when the key is absent.
   */
  @SerializedName("show_outflow_mask_times")
  var showOutflowMaskTimes = 0

  @SerializedName("outflow_button_style")
  var outFlowButtonStyle: Int = 0

  @SerializedName("qcpx_info")
  @JsonAdapter(JsonToStringAdapter::class)
  var qcpxInfo: String? = null

  @SerializedName("lynx_type")
  var lynxType: Int = 0

  @SerializedName("lynx_url")
  var lynxUrl: String? = null
    private set

  @SerializedName("lynx_raw_data")
  @JsonAdapter(JsonToStringAdapter::class)
  var lynxRawData: String? = null

  @SerializedName("enter_from_merge")
  var enterFromMerge: String? = null
    private set

  @SerializedName("image_url_v2")
  var imageUrlV2: Any? = null

  @SerializedName("type")
  var type: String? = null

  @SerializedName("consult_url")
  var consultUrl: String? = null

  @SerializedName("creative_component_type")
  var creativeComponentType: Int = 0

  /**
   * A nested object that Gson parses into CreativeComponent; it is null when the key is absent.
   */
  @SerializedName("creative_component")
  var creativeComponent: CreativeComponent? = null

  @SerializedName("featured_label")
  @JsonAdapter(JsonToStringAdapter::class)
  var featuredLabel: String? = null



  @SerializedName("word_image_url")
  var wordImageUrl: String? = null

  @SerializedName("prompt_text")
  var promptText: String? = null

  @SerializedName("advanced_card_url")
  var advancedCardUrl: String? = null
    private set

  @SerializedName("show_duration")
  var showDuration: Int = 0

  @SerializedName("inspire_info")
  @JsonAdapter(JsonToStringAdapter::class)
  var inspireInfo: String? = null

  @SerializedName("position")
  var position: Int = 0

  @SerializedName("advanced_creative_id")
  var advancedCreativeId: String? = null

  /**
   * Despite the name, clickTrackUrlListToJson parses this string as a JSON object, so text holding
   * a top-level JSON array yields null there.
   */
  @SerializedName("click_track_url_list")
  @JsonAdapter(JsonToStringAdapter::class)
  var clickTrackUrlList: String? = null

  @SerializedName("disable_show_ad_link")
  var disableShowAdLink: Boolean = false

  @SerializedName("customer_name")
  var customerName: String? = null

  @SerializedName("show_seconds")
  var showSeconds: Int = 0

  @SerializedName("track_url_list")
  @JsonAdapter(JsonToStringAdapter::class)
  var trackUrlList: String? = null

  /**
   * The key "enable_title_click" fills the property enableDescClick, an Int that is 0 when the key
   * is absent.
   */
  @SerializedName("enable_title_click")
  var enableDescClick: Int = 0

  @SerializedName("pricing")
  var pricing: Any? = null
    private set

  @SerializedName("animation_type")
  var animationType: Int = 0

  @SerializedName("interactive_material")
  var interactiveMaterial: Any? = null

  @SerializedName("interactive_material_source")
  var interactiveMaterialSource: String? = null


  /**
   * Parses clickTrackUrlList into a new JSONObject on each call. A null field makes the !! throw
   * NullPointerException, and malformed or non-object text makes JSONObject throw JSONException.
   * Throwable catches both and the method returns null, so callers cannot tell absent data from
   * bad data. For example, {"a":1} gives an object with a=1, and [1] gives null.
   */
  fun clickTrackUrlListToJson(): JSONObject? = try {
    JSONObject(this.clickTrackUrlList!!)
  } catch (e: Throwable) {
    null
  }

  /**
   * Follows the same pattern for lynxRawData: a null field or unparsable text returns null. Each
   * call builds a new object, so edits to the result are not written back to the field.
   */
  fun lynxRawDataToJson(): JSONObject? = try {
    JSONObject(this.lynxRawData!!)
  } catch (e: Throwable) {
    null
  }

  /**
   * Follows the same pattern for inspireInfo: a null field, bad JSON or a top-level array all
   * return null. The string is parsed again on every call.
   */
  fun inspireInfoToJson(): JSONObject? = try {
    JSONObject(this.inspireInfo!!)
  } catch (e: Throwable) {
    null
  }


}
