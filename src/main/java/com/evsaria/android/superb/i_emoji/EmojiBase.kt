package com.evsaria.android.superb.i_emoji

/**
 * Common base of the comment panel's emoji kinds: type 1 is a built-in emoji (EmojiModel), type 2 a
 * stored emoticon picture (EmoticonModel).
 */
open class EmojiBase(val type: Int)
