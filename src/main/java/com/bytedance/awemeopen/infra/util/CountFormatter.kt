/*
 * Formats counts as short text: plain digits below 10000, otherwise a quotient with one decimal
 * and the 万 or 亿 suffix.
 */
package com.bytedance.awemeopen.infra.util

import java.math.BigDecimal
import java.math.RoundingMode

object CountFormatter {

    fun format(count: Long): String {
        // Negative counts print as 0.
        if (count < 0) return 0.toString()
        var result: String
        when {
            count < 10000 -> {
                result = count.toString()
            }
            count < 100000000 -> {
                result = divideToString(count, 10000, "")
                // Rounding can reach 10000.0: 99999999 / 10000 = 9999.9999, which rounds HALF_UP
                // to 10000.0, so that count is shown as 1.0亿 instead.
                result = if (result != "10000.0") {
                    "${result}${"万"}"
                } else {
                    "${1.0.toString()}${"亿"}"
                }
            }
            else -> {
                result = divideToString(count, 100000000, "")
                result = "${result}${"亿"}"
            }
        }
        return result
    }

    private fun divideToString(number: Long, divide: Long, suffix: String): String {
        val divideResult = BigDecimal(number).divide(BigDecimal(divide), 1, RoundingMode.HALF_UP)
        return divideResult.toString() + suffix
    }
}
