/*
 * Serializable button banner model that Gson fills from JSON. buttonType holds one of the
 * companion codes and stays 0, BUTTON_TYPE_UNKNOWN, when the key is absent.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * @Description 按钮样式
 */
class ButtonBannerData : Serializable {

    // 按钮样式
    @SerializedName("button_type")
    var buttonType: Int = 0

    // 标题
    @SerializedName("title")
    var title: String? = null

    // 二级标题
    @SerializedName("sub_title")
    var subTitle: String? = null

    // 按钮文字
    @SerializedName("button_text")
    var buttonText: String? = null

    // 跳转schema
    @SerializedName("schema")
    var schema: String? = null

    /**
     * Codes compared against buttonType; a server value outside 0 to 2 matches no constant here.
     */
    companion object {
        // 不明类型
        const val BUTTON_TYPE_UNKNOWN = 0
        // 正常类型
        const val BUTTON_TYPE_NORMAL = 1
        // 时光机跳转的特殊类型
        const val BUTTON_TYPE_TIME_MACHINE = 2
    }
}
