/*
 * Shared emoji constants: page size, invalid id -1, invalid key.
 */
package com.evsaria.android.superb.i_emoji

object EmojiConstants {
    var EMOJI_PER_PAGE_COUNT = 20
    var INVALID_ID = -1
    val OUTPHOTO_ID = 0
    var INVALID_KEY = "invalid"
}
