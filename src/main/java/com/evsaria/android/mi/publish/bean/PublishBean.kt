/*
 * Base class for Serializable publish tasks. Subclasses fix the task type, while mutable fields
 * hold the fakeId, the draft flag, the state, the error code and its description. A new task
 * starts in STATE_PENDING with ERROR_NONE. toJsonString serializes the whole object with the
 * shared Gson instance.
 */
package com.evsaria.android.mi.publish.bean

import com.evsaria.android.utils.gson.GsonCache
import java.io.Serializable

/**
 * 发布任务基类
 */
abstract class PublishBean(
        // 标题
        val title: String?,
        // 描述（或文字内容）
        val text: String,
        // 发布者ID
        val uid: Long,
        val authorId: Long,
        // 关联的话题ID
        val hashtagId: Long,
        // 任务类型：PublishBean.TYPE_ITEM, PublishBean.TYPE_COMMENT
        val type: Int,
        // 内容类型
        val publishType:Int,
        // 扩展数据
        val extraMap: HashMap<String, String>? = null
) :Serializable{

    companion object {
        private const val serialVersionUID = 1L
        const val TYPE_ITEM = 1
        const val TYPE_COMMENT = 2
        const val ERROR_NONE: Int = 1
        const val ERROR_NETWORK: Int = 2
        const val ERROR_FILE: Int = 3
        const val ERROR_AUTH: Int = 4
        const val ERROR_UPLOAD: Int = 5
        const val ERROR_CANCEL: Int = 6
        const val ERROR_PAUSE: Int = 7

        const val STATE_FAILED = 1
        const val STATE_PENDING = 2
        const val STATE_PUBLISHING = 3 //上传正在进行
        const val STATE_SUCCESS = 4
        const val STATE_CANCELED = 5
        /**
         * Int.MIN_VALUE lies far outside the small positive ERROR_ codes 1 to 7, so it cannot
         * clash with them.
         */
        const val ERROR_BLOCK_BY_AUTHOR = Int.MIN_VALUE

        /**
         * Declared apart from the other states, but it carries on their numbering at 6.
         */
        const val STATE_PAUSE: Int = 6
    }

    // 临时ID
    var fakeId: Long = 0

    // 是否来自草稿
    var fromDraft: Boolean = false

    // 发布状态
    var state: Int = STATE_PENDING

    // 错误码
    var errorCode: Int = ERROR_NONE

    // errorCode 错误描述
    var errorDesc: String? = null

    var statusCode: Int = -1

    var cityName: String? = null

    fun toJsonString(): String {
        return try {
            // Any exception Gson throws is caught here, and the call returns an empty string
            // instead of failing.
            GsonCache.inst().gson.toJson(this)
        } catch (e: Exception) {
            ""
        }
    }

}
