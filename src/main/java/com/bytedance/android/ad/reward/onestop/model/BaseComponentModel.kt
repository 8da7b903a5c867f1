/*
 * Carries the inspire ad info, AB test params, title, source and web title of one component as
 * Gson reads them by their serialized names. Equality, hashing and toString cover all five fields,
 * including the private web_title, which has no public accessor.
 */
package com.bytedance.android.ad.reward.onestop.model

import com.google.gson.annotations.SerializedName
import com.ss.android.excitingvideo.model.InspireAdInfo
import com.ss.android.mannor_data.model.styletemplatemodel.IData

/**
 * Tags the class with component type 1439, which ComponentType keeps readable at runtime.
 */
@ComponentType(value = "1439")
class BaseComponentModel(
        @SerializedName(value = "inspire_ad_info")
        val inspireAdInfo: InspireAdInfo? = null,
        @SerializedName(value = "sdk_abtest_params")
        val sdkAbtestParams: String? = null,
        @SerializedName(value = "title")
        val title: String? = null,
        @SerializedName(value = "source")
        val source: String? = null,
        @SerializedName(value = "web_title")
        private val web_title: String? = null,
) : IData {

    /**
     * Two models are equal only when all five fields match, with two nulls counting as a match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseComponentModel) return false

        if (inspireAdInfo != other.inspireAdInfo) return false
        if (sdkAbtestParams != other.sdkAbtestParams) return false
        if (title != other.title) return false
        if (source != other.source) return false
        if (web_title != other.web_title) return false

        return true
    }

    /**
     * Same 31-based fold as equals' field order; with every field null the result is 0.
     */
    override fun hashCode(): Int {
        var result = inspireAdInfo?.hashCode() ?: 0
        result = 31 * result + (sdkAbtestParams?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (web_title?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints web_title too, so logs show the one field outside code cannot read.
     */
    override fun toString(): String {
        return "BaseComponentModel(inspireAdInfo=$inspireAdInfo, sdkAbtestParams=$sdkAbtestParams, title=$title, source=$source, web_title=$web_title)"
    }
}
