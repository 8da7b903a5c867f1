/*
 * Gson model of a code and name pair, compared on both fields and printed as
 * PoiBackendType(code=..., name=...).
 */
package com.bytedance.awemeopen.bizmodels.feed.poi

import com.google.gson.annotations.SerializedName

class PoiBackendType {
    @SerializedName("code")
    private var code: String? = null

    @SerializedName("name")
    private var name: String? = null

    override fun equals(other: Any?): Boolean {
        return other === this || (other is PoiBackendType && other.code == code
                && other.name == name)
    }

    /**
     * A null code or name hashes as 0, so it adds nothing to the sum; equal objects therefore
     * still get equal hashes.
     */
    override fun hashCode(): Int {
        return 31 * (code.hashCode()) + name.hashCode()
    }

    override fun toString(): String {
        return "PoiBackendType(code=$code, name=$name)"
    }
}
