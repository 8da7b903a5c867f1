/*
 * Builds the argument Bundle for a comment screen. Callers get an instance only through create(),
 * chain setters that each return the same object, then call toBundle to copy the fields under
 * fixed string keys. Several methods first call PatchProxy with the shared changeQuickRedirect.
 * When its result reports isSupported, they return that result instead of running their own body.
 */
package com.evsaria.android.i_comment.params

import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.utils.applog.AppLogHelper

/**
 * The private constructor leaves create() as the only way to get an instance from outside the
 * class.
 */
class CommentParams private constructor() {

    private var parentCellType = 0
    private var innerStyle = false
    private var allowCommentAuth = false
    private var needShowLiteItem = false
    private var forceVerticalInnerStyle = false
    /**
     * Nullable. toBundle writes it only when it is non-null, so readers see a missing key rather
     * than a null value. Kotlin's Pair is Serializable, as putSerializable requires.
     */
    private var innerFlowLoadCountSetting: Pair<Long, Long>? = null
    private var forceExactPublishTime = false
    private var supportVideoEndRelatedView = false

    private var parentCellId = -1L
    private var feedListId = ""
    private var detailListId = ""
    private var stickerCommentIds = ""
    private var locationCommentPosition = -1
    private var locationCommentId = -1L

    /**
     * These entries are nested as one sub-bundle, built by AppLogHelper.makeBundle and stored
     * under __bundle_app_log_key_.
     */
    private val appLogParams = hashMapOf<String, Any>()

    /**
     * When the redirect reports isSupported, returns the proxy's result and leaves detailListId
     * untouched. Otherwise it stores the id and returns this for chaining.
     */
    fun setDetailListId(_listId: String): CommentParams {
        val result = PatchProxy.proxy(arrayOf<Any>(_listId), this, changeQuickRedirect, false, 11820)
        if (result.isSupported) {
            return result.result as CommentParams
        }
        detailListId = _listId
        return this
    }

    fun setParentCellId(id: Long): CommentParams {
        parentCellId = id
        return this
    }


    fun setParentCellType(type: Int): CommentParams {
        parentCellType = type
        return this
    }

    fun setStickerCommentIds(commentId: String): CommentParams {
        val result = PatchProxy.proxy(arrayOf<Any>(commentId), this, changeQuickRedirect, false, 11817)
        if (result.isSupported) {
            return result.result as CommentParams
        }
        stickerCommentIds = commentId
        return this
    }

    fun setLocationCommentPosition(position: Int): CommentParams {
        locationCommentPosition = position
        return this
    }

    /**
     * Example: create().setParentCellType(1).setParentCellId(42).toBundle() gives
     * comment_key_parent_cell_type 1 and comment_key_parent_cell_id 42, while
     * comment_key_location_comment_position keeps -1. Each call builds a new Bundle, so later
     * setter calls do not alter a bundle already returned.
     */
    fun toBundle(): Bundle {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 11818)
        if (result.isSupported) {
            return result.result as Bundle
        }
        checkParentCellId()
        return Bundle().apply {
            putInt("comment_key_parent_cell_type", parentCellType)
            putString("comment_key_feed_list_id", feedListId)
            putString("comment_key_detail_list_id", detailListId)
            putInt("comment_key_location_comment_position", locationCommentPosition)
            putLong("comment_key_location_comment_id", locationCommentId)
            putBoolean("comment_key_allow_comment_auth", allowCommentAuth)
            putBoolean("comment_key_need_show_lite_item", needShowLiteItem)
            putBoolean("comment_key_inner_style", innerStyle)
            putBoolean("comment_is_force_vertical_inner_style", forceVerticalInnerStyle)
            putBundle(
                "__bundle_app_log_key_", AppLogHelper.makeBundle(appLogParams)
            )
            putString("comment_key_sticker_comment_ids", stickerCommentIds)
            putLong("comment_key_parent_cell_id", parentCellId)
            innerFlowLoadCountSetting?.let {
                putSerializable("comment_inner_flow_load_count_setting", it)
            }
            putBoolean("comment_force_exact_publish_time", forceExactPublishTime)
            putBoolean("comment_support_video_end_related_view", supportVideoEndRelatedView)
        }
    }

    private fun checkParentCellId() {
        if (parentCellType != 0 && parentCellId < -1) {
        }

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun create(): CommentParams {
            val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 11813)
            if (result.isSupported) {
                return result.result as CommentParams
            }
            return CommentParams()
        }
    }


}
