/*
 * Wraps an optional ImageUrlStruct in a Serializable holder whose equality and hash depend only on
 * that struct, so holders with equal structs compare equal.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model

import com.bytedance.awemeopen.bizmodels.feed.ImageUrlStruct
import java.io.Serializable

class PhotoModel : Serializable {
    var urlStruct: ImageUrlStruct? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        try {
            other as PhotoModel
            return urlStruct == other.urlStruct
        } catch (e: Exception) {
            return false
        }
    }

    override fun hashCode(): Int {
        // A null struct hashes to 0.
        return urlStruct?.hashCode() ?: 0
    }
}
