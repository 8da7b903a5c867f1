/*
 * Reports the saved flag found in the nested data object, treating a missing object as not saved.
 */
package com.bytedance.awemeopen.bizmodels.favorite

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.google.gson.annotations.SerializedName

public class FavoriteResponse : BaseResponse() {
    @SerializedName("data")
    private var data: Data? = null

    public fun isSaved(): Boolean {
        // Copying the mutable property into a local lets Kotlin smart-cast it to non-null for the
        // call, so a null data yields false.
        val tempData = data
        return tempData != null && tempData.isSaved()
    }

    public class Data {
        @SerializedName("saved")
        private var saved = false
        public fun isSaved(): Boolean {
            return saved
        }
    }
}
