/*
 * Holds one component's id, template data, template file type, URI and URL, each nullable and read
 * by Gson from its snake_case JSON key.
 */
package com.ss.android.ad.lynx.api.model

import com.google.gson.annotations.SerializedName

data class ComponentInfo(

    @SerializedName("component_id")
    val componentId: Int? = null,

    @SerializedName("template_data")
    val templateData: String? = null,

    @SerializedName("template_file_type")
    val templateFileType: Int? = null,

    @SerializedName("template_uri")
    val templateUri: String? = null,

    @SerializedName("template_url")
    val templateUrl: String? = null
)
