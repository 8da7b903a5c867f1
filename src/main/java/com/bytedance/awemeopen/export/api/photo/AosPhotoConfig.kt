/*
 * Value holder for whether photos are enabled, on by default; equals, hashCode and toString depend
 * only on that flag, and the hash is 1 when enabled and 0 otherwise.
 */
package com.bytedance.awemeopen.export.api.photo

class AosPhotoConfig (

    /**
     * 是否启用图片
     */
    val isEnablePhoto: Boolean = true
) {

    override fun toString(): String {
        return "AosPhotoConfig(isEnablePhoto=$isEnablePhoto)"
    }

    override fun hashCode(): Int {
        return if (isEnablePhoto) 1 else 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AosPhotoConfig) return false
        return isEnablePhoto == other.isEnablePhoto
    }
}
