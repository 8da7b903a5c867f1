/*
 * Turns a count into a short display label, using one `DecimalFormat` shared in the companion
 * object.
 */
package com.evsaria.android.sp_module.sp_feed.helper

import java.text.DecimalFormat

// Formats counts with Chinese units: plain below 10000, then 万, then 亿
class NumberFormatter {

    companion object {

        private val decimalFormat = DecimalFormat("#.#")

        private var wanUnit = "万"
        private var yiUnit = "亿"

        private val thousandUnit = "千"
        private val millionUnit = "百万"
        private val billionUnit = "十亿"

        fun format(n: Long): String {
            var ret: String
            // Negative input shows as "0" rather than with a sign.
            ret = if (n < 0) {
                "0"
            } else {
                val dn = n.toDouble()
                if (dn < 10000) {
                    n.toString()
                } else if (dn < 100000) {
                    // Between 10000 and 99999 one decimal is kept, e.g. 12345 gives "1.2万"; "#.#"
                    // drops a trailing zero, so 20000 gives "2万".
                    decimalFormat.format(dn / 10000) + wanUnit
                } else if (dn < 100000000) {
                    "%d".format(n / 10000) + wanUnit
                } else if (dn < 1000000000) {
                    // From 100000000 up to 999999999 one decimal of 亿 is kept; the other branches
                    // use integer division, which truncates, e.g. 123456 gives "12万".
                    decimalFormat.format(dn / 100000000) + yiUnit
                } else {
                    "%d".format(n / 100000000) + yiUnit
                }
            }
            return ret

        }
    }

}
