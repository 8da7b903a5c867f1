/*
 * Gson model of a suffix type and description, with value equality over both fields and a readable
 * toString.
 */
package com.bytedance.awemeopen.bizmodels.feed.poi

import com.google.gson.annotations.SerializedName

class PoiAnchorSuffixStruct {
    @SerializedName("suffix_type")
    private var suffixType: Int? = null

    @SerializedName("suffix_desc")
    private var suffixDesc: String? = null

    override fun equals(other: Any?): Boolean {
        return other === this || (other is PoiAnchorSuffixStruct && other.suffixType == suffixType
                && other.suffixDesc == suffixDesc)
    }

    /**
     * Kotlin's nullable hashCode gives 0 for null. For example, suffixType 2 with a null
     * suffixDesc gives 31*2+0 = 62.
     */
    override fun hashCode(): Int {
        return 31 * (suffixType.hashCode()) + suffixDesc.hashCode()
    }

    override fun toString(): String {
        return "PoiAnchorSuffixStruct(suffixType=$suffixType, suffixDesc=$suffixDesc)"
    }
}
