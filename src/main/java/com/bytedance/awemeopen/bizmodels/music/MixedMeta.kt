/*
 * A Gson-mapped sound record whose fields are all private. Its only output is a display string
 * that getTitleAndAuthor builds from title and author.
 */
package com.bytedance.awemeopen.bizmodels.music

import android.text.TextUtils
import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.google.gson.annotations.SerializedName

class MixedMeta {
    @SerializedName("id")
    private var id: Long = 0

    @SerializedName("author")
    private var author: String? = null

    @SerializedName("title")
    private var title: String? = null

    @SerializedName("mixed_title")
    private var mixedTitle: String? = null

    @SerializedName("mixed_author")
    private var mixedAuthor: String? = null

    @SerializedName("cover_medium")
    private var coverMedium: ImageModel2? = null

    /**
     * Empty or null values count as missing. If both are missing the result is "". If one is
     * missing the other is returned. If both are present they are joined, so "Song" and "Singer"
     * give "Song - Singer".
     */
    fun getTitleAndAuthor(): String? {
        return if (TextUtils.isEmpty(title) && TextUtils.isEmpty(author)) {
            ""
        } else if (TextUtils.isEmpty(title)) {
            author
        } else if (TextUtils.isEmpty(author)) {
            title
        } else {
            "$title - $author"
        }
    }
}
