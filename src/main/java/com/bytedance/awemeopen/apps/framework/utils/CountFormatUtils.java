/*
 * Turns counts into compact display strings and writes them into TextViews. Values under 10000
 * stay as digits, and larger ones are divided by 10000 or 100000000, rounded half up to one
 * decimal and given a suffix. The setter methods skip a null view and map null or non-positive
 * counts before formatting.
 */
package com.bytedance.awemeopen.apps.framework.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CountFormatUtils {
    public static String formatCount(long count) {
        return formatCountCompact(count);
    }

    private static String formatCountCompact(long count) {
        // Negative counts show as "0".
        if (count < 0) {
            return String.valueOf(0);
        }

        if (count < 10000L) {
            return String.valueOf(count);
        } else if (count < 100000000L) {
            // Example: 12345 becomes 1.2万. 99999999 rounds to 10000.0, which is replaced by 1.0亿
            // so the unit rolls over.
            return formatScaledWithFallback(count, 10000L, "万", "10000.0", "1.0亿");
        } else {
            return formatScaled(count, 100000000L, "亿");
        }
    }

    private static String formatScaled(long value, long divisor, String suffix) {
        // BigDecimal keeps the half-up rounding exact, and a scale-1 result prints with one
        // decimal, e.g. 1.0.
        return new BigDecimal(value)
                .divide(new BigDecimal(divisor), 1, RoundingMode.HALF_UP)
                .toString() + suffix;
    }

    private static String formatScaledWithFallback(long value, long divisor,
            String suffix, String expectedValue, String fallback) {
        String formatted = formatScaled(value, divisor, "");
        // Compares the unsuffixed text, so the rollover value is swapped whole rather than getting
        // a suffix.
        return formatted.equals(expectedValue) ? fallback : formatted + suffix;
    }

    /** Shows [count] formatted in [view]; a null count shows "0". */
    public static void setDisplayCount(android.widget.TextView view, Number count) {
        if (view == null) return;
        view.setText(formatCount(count == null ? 0L : count.longValue()));
    }

    /** Shows [count] formatted in [view], or [defaultText] when the count is null or not positive. */
    public static void setDisplayCountOrDefault(android.widget.TextView view, Number count, String defaultText) {
        if (view == null) return;
        if (count == null || count.longValue() <= 0) {
            view.setText(defaultText);
        } else {
            view.setText(formatCount(count.longValue()));
        }
    }

}
