package com.evsaria.android.m_mine.bean

import com.google.gson.annotations.SerializedName

/**
 * The original-creator privilege entrance (tab item type 4), parsed from MyTabItem.extra.
 */
class OriginalPrivilegeData {
    @SerializedName("can_show_dialog")
    var canShowDialog: Boolean = false

    @SerializedName("title")
    var title: String? = null

    @SerializedName("desc")
    var desc: String? = null
}
