package com.evsaria.android.m_mine.privacy

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One row of the privacy settings list: a name and the route it opens, or a group header (divider).
 * requireLogin: shown only to a signed-in user when true; null when the setting does not say.
 */
class PrivacySettingMetaData : Serializable {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("schema")
    var schema: String? = null

    @SerializedName("require_login")
    var requireLogin: Boolean? = null

    @SerializedName("divider")
    var isDivider: Boolean = false
}
