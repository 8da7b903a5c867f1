/*
 * Gson-mapped reference to one component's template data file; instances sit in DynamicMeta's
 * components map under a string key.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DynamicComponent : Serializable {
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
     * 组件id
     */
    @SerializedName("component_id")
    var componentId: Int? = null
}
