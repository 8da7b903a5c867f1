/*
 * Adds two Lynx ad options on top of what its superclass reads, and reports the channel name as
 * log data. initWithData calls the superclass first, then creates both lateinit wrappers. Using
 * toLogJson or hideLynxButton before that throws UninitializedPropertyAccessException.
 */
package com.bytedance.ies.android.rifle.schema.ad

import com.bytedance.ies.android.rifle.schema.AdSchemaModel
import com.bytedance.ies.bullet.service.schema.ISchemaData
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam
import com.bytedance.ies.bullet.service.sdk.param.StringParam
import org.json.JSONObject

class LynxAdExtraParams : com.bytedance.ies.bullet.service.schema.model.a(), AdSchemaModel {
  private lateinit var channelName: StringParam
  lateinit var hideLynxButton: BooleanParam
  override fun initWithData(schemaData: ISchemaData) {
    super.initWithData(schemaData)
    channelName = StringParam(schemaData, SCHEMA_KEY_LYNX_CHANNEL_NAME, null)
    // Defaults to false, so the button shows unless the schema asks to hide it.
    hideLynxButton = BooleanParam(schemaData, SCHEMA_KEY_HIDE_LYNX_BUTTON, false)
  }

  /**
   * The key is left out when the channel name is missing, which gives an empty object.
   */
  override fun toLogJson(): JSONObject {
    val jSONObject = JSONObject()
    jSONObject.putOpt("ad_channel_name", channelName.value)
    return jSONObject
  }

  companion object {
    private const val SCHEMA_KEY_LYNX_CHANNEL_NAME = "lynx_channel_name"
    private const val SCHEMA_KEY_HIDE_LYNX_BUTTON = "hide_lynx_button"
  }
}
