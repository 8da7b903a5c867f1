/*
 * Formats an amount in hundredths as a whole-unit string with trailing zero decimals dropped. A
 * BigDecimal helper does the division, rounding half up at a given scale.
 */
package com.bytedance.awemeopen.apps.framework.utils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 价格格式化工具类
 * 将分为单位的价格转换为元
 * 示例：
 * 10000 分 -> 100 元
 * 123456 分 -> 1234.56 元
 */


public class PriceFormatUtils {
    public static String formatFenToYuan(long price) {
        // Example: 12340 takes the one-decimal branch and gives 123.4, while 12345 gives 123.45.
        // The default locale may print a comma as the separator.
        if (price%100==0)
            return String.valueOf(price / 100);
        else if (price%10==0)
            return String.format(Locale.getDefault(), "%.1f", divideWithScale((double) price, 100, 1));
        else
            return String.format(Locale.getDefault(), "%.2f", divideWithScale((double) price, 100, 2));
    }

    public static double divideWithScale(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        } else {
            // Going through Double.toString avoids the long binary expansion that new
            // BigDecimal(double) would carry.
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }
}
