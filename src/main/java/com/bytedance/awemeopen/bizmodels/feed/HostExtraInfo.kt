/*
 * Gson model holding two host parameter strings, each read from the JSON key in its annotation.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

class HostExtraInfo {
    @SerializedName("host_chain_params")
    var hostChainParams: String? = null

    @SerializedName("host_client_params")
    private var hostClientParams: String? = null

}
