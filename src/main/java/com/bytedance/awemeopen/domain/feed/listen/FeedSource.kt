/*
 * Holds one mutable source string that stays empty until a caller sets it.
 */
package com.bytedance.awemeopen.domain.feed.listen

class FeedSource {
    var source: String = ""
}
