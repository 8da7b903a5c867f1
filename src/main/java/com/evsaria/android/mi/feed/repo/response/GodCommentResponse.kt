/*
 * Gson maps the send_god_status key here, and the field stays -1 when the key is absent.
 */
package com.evsaria.android.mi.feed.repo.response

import com.google.gson.annotations.SerializedName

class GodCommentResponse {
    @SerializedName("send_god_status")
    var sendGodStatus: Int = -1
}
