/*
 * Exposure item data: a nullable scene, plus one JSONObject per item that is filled with extra
 * fields.
 */
package com.bytedance.awemeopen.export.api.impression

import org.json.JSONObject

class ImpressionItemModel {

    /**
     * 曝光场景
     */
    var scene: String? = null

    /**
     * 曝光item的额外字段
     */
    val extraData: JSONObject = JSONObject()
}
