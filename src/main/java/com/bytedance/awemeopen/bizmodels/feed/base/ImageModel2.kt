/*
 * Gson-mapped, serializable image descriptor holding an identifier, candidate URLs, size in pixels
 * and bytes, and a file hash. Every setter is private, so values arrive only through Gson's
 * reflective field writes. equals and hashCode define identity by uri, urlKey and urlList only.
 */
package com.bytedance.awemeopen.bizmodels.feed.base

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class ImageModel2 : Serializable {

    @SerializedName("uri")
    var uri = ""
        private set

    @SerializedName("url_list")
    var urlList: List<String>? = null
        private set

    @SerializedName("width")
    var width = 0
        private set

    @SerializedName("height")
    var height = 0
        private set

    @SerializedName("file_hash")
    var fileHash = ""
        private set

    @SerializedName("url_key")
    var urlKey: String? = null
        private set

    @SerializedName("data_size")
    var dataSize: Long = 0
        private set

    @SerializedName("player_access_key")
    protected var playerAccessKey: String? = null
        private set

    /**
     * These three fields take part in parsing but not in equals or hashCode, so two models
     * differing only here compare equal.
     */
    @SerializedName("download_url_list")
    private var downloadUrlList: List<String>? = null

    @SerializedName("bgimg_url")
    private var bgimgUrl: String? = null

    @SerializedName("file_cs")
    private var fileCs: String? = null

    /**
     * Equal objects share uri and urlKey, so hashCode picks the same branch for both and returns
     * matching values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageModel2) return false

        if (uri != other.uri) return false
        if (urlKey != other.urlKey) return false
        return urlList == other.urlList
    }

    override fun hashCode(): Int {
        // Hash by urlKey when present, otherwise by uri
        var result = if (TextUtils.isEmpty(urlKey)) uri.hashCode() else urlKey?.hashCode() ?: 0
        // Standard 31-multiplier combination; a null urlList contributes 0, so a model with urlKey
        // "k" and no list hashes to 31 times "k".hashCode().
        result = 31 * result + (urlList?.hashCode() ?: 0)
        return result
    }
}
