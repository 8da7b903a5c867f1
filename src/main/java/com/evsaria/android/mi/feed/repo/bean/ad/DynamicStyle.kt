/*
 * Gson-mapped style of a dynamic ad: numeric data, ad and style ids, a template file reference
 * with the same three fields as DynamicComponent, and inline static template data.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DynamicStyle : Serializable {
    /**
     * Nullable Ints keep a missing key distinguishable from an explicit 0.
     */
    @SerializedName("data_type")
    var dataType: Int? = null

    @SerializedName("ad_type")
    var adType: Int? = null

    @SerializedName("style_id")
    var styleId: Int? = null

    /**
     * 模版数据文件 链接 URL
     */
    @SerializedName("template_url")
    var templateUrl: String? = null
    /**
     * 模版数据文件 标示符
     */
    @SerializedName("template_uri")
    var templateUri: String? = null
    /**
     * 模版数据文件 类型
     */
    @SerializedName("template_file_type")
    var templateFileType: Int? = null

    /**
     * 静态的模版数据
     */
    @SerializedName("template_data")
    var templateData: String? = null
}
