package com.ss.android.mannor_data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The style template of an ad: its components keyed by component type ("1439" ...).
 */
data class StyleTemplate(
    @SerializedName("template_id")
    var templateId: String? = null,
    @SerializedName("components")
    var componentDataMap: MutableMap<String, ComponentData>? = null
) : Serializable
