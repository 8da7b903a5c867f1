/*
 * Gson-mapped envelope of the comment request, holding a status code, a message and the comment
 * data.
 */
package com.evsaria.superb.feedui.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 *@Description 评论接口返回数据
 */
class ImmersiveCommentResponse : Serializable {
    /**
     * 状态码
     */
    @SerializedName("status_code")
    var code = -1

    /**
     * 返回信息
     */
    @SerializedName("message")
    var message: String? = null
    /**
     * 返回数据
     */
    @SerializedName("data")
    var data: ImmersiveCommentResponseData? = null

    /**
     * Only status 0 succeeds; the -1 default makes a response without status_code a failure.
     */
    fun isSuccess(): Boolean {
        return code == 0
    }

    companion object {
        /**
         * One shared instance whose message is set once; defaultError hands out that same object
         * on every call.
         */
        private val DEFAULT_ERROR = ImmersiveCommentResponse().also { it.message = "DEFAULT_ERROR" }
        val defaultError: ImmersiveCommentResponse
            get() = DEFAULT_ERROR
    }

}
