/*
 * Gson model of a keyword and lang pair with value equality.
 */
package com.bytedance.awemeopen.bizmodels.feed.anchor

import com.google.gson.annotations.SerializedName

class WikipediaInfo {
    @SerializedName("keyword")
    private val keyword: String? = null

    @SerializedName("lang")
    private val lang: String? = null

    /**
     * Equal only when other is a WikipediaInfo with the same keyword and lang; two nulls count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        if (other is WikipediaInfo) {
            if (other.keyword != keyword || other.lang != lang) {
                return false
            }
        } else {
            return false
        }

        return true
    }

    /**
     * Hashes keyword alone, with null giving 0. Equal objects share a keyword, so this agrees with
     * equals.
     */
    override fun hashCode(): Int {
        return keyword?.hashCode() ?: 0
    }
}
