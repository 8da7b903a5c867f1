/*
 * Gson-mapped response whose data holds a MinorUserData, filled by MinorRepo.fetchOtherInfo.
 */
package com.bytedance.awemeopen.domain.young.minor

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.google.gson.annotations.SerializedName

class MinorUserDataResponse : BaseResponse() {
    @SerializedName("data")
    val data: MinorUserData? = null
}
