/*
 * Turns times into display strings: an absolute date and time, elapsed time relative to now in
 * localized units, and media durations as clock text. The unit strings are loaded once, in the
 * static initializer, from ContextSupplier.applicationContext, which must be set before this class
 * is first used. formatFullTime and formatRelativeTime both write into the shared cachedDate, and
 * the formatters are single static instances shared by all callers.
 */
package com.evsaria.android.utils;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.basebusiness.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static Date cachedDate = new Date();
    private final static Calendar calendar = Calendar.getInstance();
    private final static SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd",
            Locale.getDefault());
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());
    private final static SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("MM-dd HH:mm",
            Locale.getDefault());
    private final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
            Locale.getDefault());
    private final static String minuteUnit;
    private final static String hourUnit;
    private final static String nowText;
    private final static String dayUnit;

    static {
        // If the application context is not set yet, this throws during class initialization and
        // the class cannot be used.
        Context context = ContextSupplier.applicationContext;
        minuteUnit = context.getResources().getString(R.string.ss_time_minute);
        hourUnit = context.getResources().getString(R.string.ss_time_hour);
        nowText = context.getResources().getString(R.string.ss_time_now);
        dayUnit = context.getResources().getString(R.string.ss_time_day);
    }

    /**
     * 格式化全时间
     *
     * @param timeMilliseconds ms
     */

    public static String formatFullTime(long timeMilliseconds) {
        ChangeQuickRedirect changeQuickRedirect = TimeFormatUtils.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { new Long(timeMilliseconds)}, null, changeQuickRedirect, true, 30755);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The output follows yyyy-MM-dd HH:mm in the device time zone; for example, 0 in a UTC+8
        // zone gives "1970-01-01 08:00".
        cachedDate.setTime(timeMilliseconds);
        return dateTimeFormat.format(cachedDate);
    }

    /**
     * 格式化为相对于现在的时间单位
     * @param delta 秒级时间戳
     */
    public static String formatRelativeTime(long delta) {
        ChangeQuickRedirect changeQuickRedirect = TimeFormatUtils.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { new Long(delta)}, null, changeQuickRedirect, true, 30754);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        cachedDate.setTime(delta * 1000);
        long currentInSecond = System.currentTimeMillis() / 1000;
        Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTimeInMillis(System.currentTimeMillis());
        Calendar calendarTarget = Calendar.getInstance();
        calendarTarget.setTimeInMillis(delta * 1000);
        // delta is an absolute time in epoch seconds, not a difference; timeDelta is the number of
        // seconds elapsed since it. A time in the future gives a negative value and falls into the
        // first branch.
        long timeDelta = currentInSecond - delta;// 单位为秒
        String timeStr;
        // Each unit uses integer division: 150 s gives 2 minutes, 7200 s gives 2 hours, and 90000
        // s gives 1 day. Anything from 30 days on is capped at 30 days.
        if (timeDelta < 60) {
            timeStr = nowText;
        } else if (timeDelta < 3600) {
            timeStr = timeDelta / 60 + minuteUnit;
        } else if (timeDelta < 24 * 60 * 60) {
            timeStr = timeDelta / 3600 + hourUnit;
        } else if (24 * 60 * 60 <= timeDelta && timeDelta < 30 * 24 * 60 * 60) {
            timeStr = timeDelta / 3600 / 24 + dayUnit;
        } else {
            timeStr = "30" + dayUnit;
        }
        return timeStr;
    }

    /**
     * 格式化视频时间显示方式
     *
     * @param ms 毫秒
     */
    public static String formatDuration(double ms) {
        ChangeQuickRedirect changeQuickRedirect = TimeFormatUtils.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { new Double(ms)}, null, changeQuickRedirect, true, 30756);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        // Negative input gives an empty string, and fractions of a second are dropped by the int
        // cast.
        if (ms < 0) {
            return "";
        }
        // 65000 ms gives 65 s, which is second 5, minute 1 and hour 0, so the result is "01:05".
        // 3725000 ms gives 1 h 2 min 5 s, so the result is "01:02:05". Hours are not capped at 24.
        int seconds = (int) (ms / 1000);
        int second = seconds % 60;
        seconds /= 60;
        int hour = seconds / 60;
        int minute = seconds % 60;
        if (hour == 0) {
            // A fixed locale keeps the digits the same whatever the device's locale.
            return String.format(Locale.CHINA, "%02d:%02d", minute, second);
        } else {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        }
    }
}
