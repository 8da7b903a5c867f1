/*
 * Holds the title and body of an announcement as Gson reads them from JSON.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

class AnnouncementInfo {
    @SerializedName("title")
    private var title: String? = null

    @SerializedName("body")
    private var body: String? = null
}
