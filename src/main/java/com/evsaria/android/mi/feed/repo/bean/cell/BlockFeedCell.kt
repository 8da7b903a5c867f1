/*
 * Feed cell that Gson fills with a block_info object.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.feed.repo.bean.metadata.BlockInfo

/**
 * 超大娱乐版块信息
 *
 */
class BlockFeedCell : AbsFeedCell() {

    /**
     * lateinit: reading it when the JSON lacks block_info throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("block_info")
    lateinit var blockInfo: BlockInfo

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
