/*
 * Mutable paging input that starts at cursor 0, page size 20, with an empty user open id.
 */
package com.bytedance.awemeopen.domain.collect.list

class CollectListParams {
    var cursor: Long = 0L
    var userOpenId: String = ""
    var count: Int = 20
}
