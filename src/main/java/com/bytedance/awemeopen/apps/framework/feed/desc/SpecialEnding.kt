package com.bytedance.awemeopen.apps.framework.feed.desc

/**
 * True for a two-character ending that must not be cut in the middle when the description is
 * ellipsized: a surrogate pair (one emoji or other supplementary character) or a CR LF line break.
 */
fun String.isSpecialEnding(): Boolean =
    length == 2 && ((this[0].isHighSurrogate() && this[1].isLowSurrogate()) || this == "\r\n")
