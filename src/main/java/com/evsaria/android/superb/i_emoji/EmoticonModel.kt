/*
 * Stores a saved emoticon as a Room entity in the "emoticon" table, keyed by id. Its source is
 * SOURCE_LOCAL (1) or SOURCE_NETWORK (2).
 */
package com.evsaria.android.superb.i_emoji

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "emoticon")
class EmoticonModel(
    val localPath: String,
    val width: Int,
    val height: Int,
    val isGif: Boolean,
    val uri: String?,
    val itemId: Long?,
    val commentId: Long?,
    val replyId: Long?,
    val source: Int,
    var timestamp: Long,
    @PrimaryKey var id: Int = 0
) : EmojiBase(2) {
    companion object {
        //本地表情
        const val SOURCE_LOCAL = 1
        //网络表情
        const val SOURCE_NETWORK = 2
    }
}
