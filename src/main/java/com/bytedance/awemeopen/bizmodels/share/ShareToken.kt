/*
 * Gson-mapped share token payload: the command stays private, and the token template can be read
 * publicly but is set only inside the class.
 */
package com.bytedance.awemeopen.bizmodels.share

import com.google.gson.annotations.SerializedName

class ShareToken {
    //分享口令模版
    @SerializedName("command")
    private var command: String? = null

    @SerializedName("token_template")
    var tokenTemplate: String? = null
        private set

}
