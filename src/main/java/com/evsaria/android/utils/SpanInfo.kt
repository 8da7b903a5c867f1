/*
 * Records one span object with the start, end and flags it had, so it can be set again.
 */
package com.evsaria.android.utils

class SpanInfo(start: Int, end: Int, flags: Int, span: Any) {
    public val start: Int
    public val end: Int
    public val span: Any
    public val flags: Int

    init {
        this.start = start
        this.end = end
        this.flags = flags
        this.span = span
    }

}
