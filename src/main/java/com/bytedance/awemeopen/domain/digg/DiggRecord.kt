/*
 * Plain holder pairing an item id with a like flag and mutable status fields.
 */
package com.bytedance.awemeopen.domain.digg

class DiggRecord(
    val aid: String,
    val isLike: Boolean) {
    var timestamp = 0L
    var retryCount = 0
    var statusCode = 0
    var errorTips: String? = null
}
