package com.evsaria.android.richtext

/** Told when a clickable piece of a rich text (a link, a mention, a time mark) is tapped, with that piece's text. */
interface ClickableTextListener {
    fun onTextClick(originText: String)
}
