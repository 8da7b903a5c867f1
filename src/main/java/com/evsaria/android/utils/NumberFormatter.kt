/*
 * Formats counts into short strings with localized unit suffixes, which are read from resources
 * once, when the companion object first loads.
 */
package com.evsaria.android.utils

import com.evsaria.android.basebusiness.R
import java.text.DecimalFormat

class NumberFormatter {
    companion object {

        private val unit1K = ContextSupplier.getApplicationContext().resources.getString(R.string.count_format_unit_1k)

        private val unit10K = ContextSupplier.getApplicationContext().resources.getString(R.string.count_format_unit_10k)

        private val unit1M = ContextSupplier.getApplicationContext().resources.getString(R.string.count_format_unit_1m)

        private val unit100M = ContextSupplier.getApplicationContext().resources.getString(R.string.count_format_unit_100m)

        private val unit1B = ContextSupplier.getApplicationContext().resources.getString(R.string.count_format_unit_1b)

        private val decimalFormat = DecimalFormat("#.#")


        /**
         * A negative count shows as 0 and a count under 10000 is shown as is. Below 100000 one
         * decimal is kept, so 12345 gives 1.2 plus the 10K unit, while 123456 divides to 12 plus
         * that unit. The 100M unit follows the same pattern from 1e8.
         */
        fun format3(num: Long): String {
            return when {
                num < 0 -> "0"
                num < 1e4 -> num.toString()
                num < 1e5 -> "${decimalFormat.format(num / 1e4)}${unit10K}"
                num < 1e8 -> "%d${unit10K}".format(num / 10000)
                num < 1e9 -> "${decimalFormat.format(num / 1e8)}${unit100M}"
                else -> "%d${unit100M}".format(num / 100000000)
            }
        }

    }
}
