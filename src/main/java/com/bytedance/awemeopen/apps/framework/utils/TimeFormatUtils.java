/*
 * Formats timestamps relative to now for display, using localized string resources for recent
 * times and shared SimpleDateFormat instances for older ones. getRelativeTime steps through just
 * now, minutes, hours since midnight, yesterday with a clock time, a few days ago, and then a
 * month-day or full date. getShortTime uses fixed 1-minute, 1-hour, 1-day and 7-day durations,
 * then a Chinese-style month-day or year-month-day. The formatters are built once in the static
 * block.
 */
package com.bytedance.awemeopen.apps.framework.utils;

import android.content.Context;

import com.bytedance.awemeopen.apps.framework.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {
    private static Locale locale;
    private static final SimpleDateFormat dateFormatYmd;
    private static final SimpleDateFormat dateFormatIso;
    private static final SimpleDateFormat timeFormatHm;
    private static final SimpleDateFormat dateFormatChinese;
    private static final SimpleDateFormat monthDayFormatChinese;
    private static final SimpleDateFormat monthDayFormat;

    public TimeFormatUtils() {
    }

    /**
     * Branches are checked in order, narrowest window first. A future targetTime gives a negative
     * diff and so reads as just now.
     */
    public static String getRelativeTime(Context context, long targetTime) {
        Calendar now = Calendar.getInstance();
        long nowTime = now.getTimeInMillis();
        long diff = nowTime - targetTime;
        if (diff < 60000L) {
            return context.getString(R.string.aos_just_now);
        } else if (diff < 3600000L) {
            // Whole minutes, truncated: a diff of 59 min 59 s shows 59.
            long minutes = diff / 60000L;
            return context.getString(R.string.aos_minutes_ago, minutes);
        } else {
            now = Calendar.getInstance();
            // Milliseconds are not cleared, so todayStart keeps the current millisecond offset.
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            long todayStart = now.getTimeInMillis();
            // Reached only for diffs of an hour or more, so hours is at least 1. For example, 150
            // minutes ago today gives 2.
            if (targetTime >= todayStart) {
                long hours = diff / 3600000L;
                return context.getString(R.string.aos_hours_ago, hours);
            } else {
                // This moves to the start of yesterday.
                now.add(Calendar.DAY_OF_YEAR, -1);
                long yesterdayStart = now.getTimeInMillis();
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(targetTime);
                long days;
                if (targetTime >= yesterdayStart) {
                    // The clock time is appended directly to the yesterday string, e.g. followed
                    // by 21:05.
                    return context.getString(R.string.aos_yesterday) + timeFormatHm.format(cal.getTime());
                } else {
                    // Goes back two more days from yesterday's start. days first holds this
                    // boundary and is then reused for the count.
                    now.add(Calendar.DAY_OF_YEAR, -2);
                    days = now.getTimeInMillis();
                    if (targetTime >= days) {
                        // Counts whole days from today's start and adds one: a target 1.5 days
                        // before midnight today gives 2.
                        days = (todayStart - targetTime) / 86400000L + 1L;
                        return context.getString(R.string.aos_days_ago, days);
                    } else {
                        now = Calendar.getInstance();
                        // Start of January 1 of the current year; older times get the year in the
                        // date.
                        now.set(Calendar.DAY_OF_YEAR, 1);
                        now.set(Calendar.HOUR_OF_DAY, 0);
                        now.set(Calendar.MINUTE, 0);
                        now.set(Calendar.SECOND, 0);
                        long yearStart = now.getTimeInMillis();
                        return targetTime >= yearStart ? monthDayFormat.format(cal.getTime()) : dateFormatYmd.format(cal.getTime());
                    }
                }
            }
        }
    }

    /**
     * Thresholds are elapsed durations, not calendar days, so 23 hours ago reads in hours even if
     * it was yesterday, and a diff of 3.5 days shows 3.
     */
    public static String getShortTime(Context context, long targetTime) {
        Calendar now = Calendar.getInstance();
        long diff = now.getTimeInMillis() - targetTime;
        if (diff < 60000L) {
            return context.getString(R.string.aos_just_now);
        } else if (diff < 3600000L) {
            return context.getString(R.string.time_abbreviation_minute2, diff / 60000L);
        } else if (diff < 86400000L) {
            return context.getString(R.string.time_abbreviation_hour2, diff / 3600000L);
        } else if (diff < 604800000L) {
            return context.getString(R.string.time_abbreviation_day2, diff / 86400000L);
        } else {
            now = Calendar.getInstance();
            // The lenient Calendar turns day 0 into the last day of the previous year. Adding one
            // day below lands on January 1.
            now.set(Calendar.DAY_OF_YEAR, 0);
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            long yearStart = now.getTimeInMillis() + 86400000L;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(targetTime);
            SimpleDateFormat formatter;
            if (targetTime >= yearStart) {
                formatter = monthDayFormatChinese;
                // SimpleDateFormat keeps mutable state while formatting, so the shared instance is
                // locked for the call.
                synchronized(formatter) {
                    return monthDayFormatChinese.format(cal.getTime());
                }
            } else {
                formatter = dateFormatChinese;
                synchronized(formatter) {
                    return dateFormatChinese.format(cal.getTime());
                }
            }
        }
    }

    /**
     * Compares the year, month and day fields in the default time zone, so two instants minutes
     * apart differ across midnight.
     */
    public static boolean isSameDay(long time1, long time2) {
        Date date1 = new Date(time1);
        Date date2 = new Date(time2);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int year1 = cal1.get(Calendar.YEAR);
        int month1 = cal1.get(Calendar.MONTH);
        int day1 = cal1.get(Calendar.DAY_OF_MONTH);
        int year2 = cal2.get(Calendar.YEAR);
        int month2 = cal2.get(Calendar.MONTH);
        int day2 = cal2.get(Calendar.DAY_OF_MONTH);
        return year1 == year2 && month1 == month2 && day1 == day2;
    }

    static {
        // Runs once at class load, so a later change of the default locale does not reach these
        // formatters.
        locale = Locale.getDefault();
        dateFormatYmd = new SimpleDateFormat("yyyy-MM-dd", locale);
        dateFormatIso = new SimpleDateFormat("yyyy-MM-dd");
        timeFormatHm = new SimpleDateFormat("HH:mm", locale);
        dateFormatChinese = new SimpleDateFormat("yyyy\u5e74M\u6708d\u65e5", locale);
        monthDayFormatChinese = new SimpleDateFormat("M\u6708d\u65e5", locale);
        monthDayFormat = new SimpleDateFormat("MM-dd", locale);
    }
}
