/*
 * Gson-mapped second-level channel listed under a CategoryItem's sub_channel_list, with its own
 * id, name, event, list view type and web page data.
 */
package com.evsaria.superb.feedui.bean

import com.google.gson.annotations.SerializedName

class SubChannel(
    channelId: Int,
    channelName: String,
    subChannelEvent: String?,
    viewType: Int,
    webViewData: WebViewData?,
) {

    @SerializedName("channel_type")
    var channelId = 0

    @SerializedName("channel_name")
    var channelName: String = ""

    @SerializedName("sub_channel_event")
    var subChannelEvent: String? = null

    @SerializedName("list_view_type")
    var viewType = 0

    @SerializedName("webview")
    var webViewData: WebViewData? = null

    /**
     * Not in the constructor and not annotated, so it starts null and Gson maps it under the key
     * tabColorBean.
     */
    var tabColorBean: TabColorBean? = null

    /**
     * Runs after the property initializers, so the arguments replace the zero and empty defaults.
     */
    init {
        this.channelId = channelId
        this.channelName = channelName
        this.subChannelEvent = subChannelEvent
        this.viewType = viewType
        this.webViewData = webViewData
    }

    override fun toString(): String {
        return "SubChannel(channelId=$channelId, channelName='$channelName', subChannelEvent=$subChannelEvent)"
    }

    companion object

}
