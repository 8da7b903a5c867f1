/*
 * Holds start and end Longs, both 0 initially, settable only inside TimeRange.
 */
package com.evsaria.android.i_message

class TimeRange {
    var start: Long = 0L
        private set
    var end: Long = 0L
        private set
}
