/*
 * Holds the action button's state for a Lynx ad as Gson-mapped fields. Mode and download state are
 * stored as enum ordinals, so reordering those enums changes what saved values mean.
 */
package com.evsaria.android.superb.m_ad.bean

import com.google.gson.annotations.SerializedName
import com.evsaria.android.superb.m_ad.docker.part.actionbutton.style.BaseAdLynxAdActionButtonPartViewHolder
import java.io.Serializable

class AdLynxActionButton : Serializable {

    @SerializedName("action_button_state")
    var actionButtonState: Int = BaseAdLynxAdActionButtonPartViewHolder.ButtonMode.NOT_SET.ordinal

    @SerializedName("action_button_download_state")
    var actionButtonDownloadState = BaseAdLynxAdActionButtonPartViewHolder.DownloadState.NOT_SET.ordinal

    @SerializedName("action_button_text")
    var actionButtonText: String = ""

    @SerializedName("action_button_percent")
    var actionButtonPercent = -1

    @SerializedName("action_button_progress")
    var actionButtonProgress = -1.0

    @SerializedName("action_button_icon_visible")
    var actionButtonIconVisible = true

}
