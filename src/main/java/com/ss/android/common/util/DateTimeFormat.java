/*
 * Turns an epoch-millisecond timestamp into display text, either a count followed by a localized
 * unit suffix or a formatted date. The suffixes are read from string resources once, in the
 * constructor, and a shared instance comes from getInstance. All three formatting methods reuse
 * the same formatters, mTmpDate and mCurrentCalendar, overwriting them on each call. For that
 * reason each method resets mCurrentCalendar before reading it.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.utils.commonutils.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeFormat {
    /**
     * Despite the names, these are second counts (60, 3600, 86400, 604800), because every caller
     * compares them with a millisecond difference already divided by 1000.
     */
    private static final int MS_OF_MIN = 60;
    private static final int MS_OF_HOUR = 60 * MS_OF_MIN;
    private static final int MS_OF_DAY = 24 * MS_OF_HOUR;
    private static final int MS_OF_WEEK = 7 * MS_OF_DAY;
    private static final int MIN_DIFF_NUM = 1;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile DateTimeFormat mInstance;

    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private final SimpleDateFormat mYearDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private final SimpleDateFormat mStrictDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final SimpleDateFormat mSimpleYearFormat = new SimpleDateFormat("yyyy");
    private final SimpleDateFormat mHourDataFormat = new SimpleDateFormat(" HH:mm:ss");
    private final SimpleDateFormat mMonthsDataFormat = new SimpleDateFormat("MM-dd");

    private final String mTimeYear;
    private final String mTimeMonth;
    private final String mTimeWeek;
    private final String mTimeDay;
    private final String mTimeMinute;
    private final String mTimeHour;
    private final String mTimeNow;

    /**
     * Scratch objects reused by every call rather than allocated per call, so their contents only
     * mean something within a single call.
     */
    private final Date mTmpDate;
    private final Calendar mCurrentCalendar;

    public DateTimeFormat(Context context) {
        mTimeYear = context.getString(R.string.ss_time_year);
        mTimeMonth = context.getString(R.string.ss_time_month);
        mTimeWeek = context.getString(R.string.ss_time_week);
        mTimeDay = context.getString(R.string.ss_time_day);
        mTimeMinute = context.getString(R.string.ss_time_minute);
        mTimeHour = context.getString(R.string.ss_time_hour);
        mTimeNow = context.getString(R.string.ss_time_now);

        mTmpDate = new Date();
        mCurrentCalendar = Calendar.getInstance();
    }

    public static DateTimeFormat getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DateTimeFormat.class) {
                if (mInstance == null) {
                    // Only the first caller's context is used, and later calls get the same
                    // instance whatever context they pass.
                    mInstance = new DateTimeFormat(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    public String format(long time) {
        final long now = System.currentTimeMillis();
        // Difference in whole seconds; a time in the future gives a negative value and lands in
        // the first branch.
        final long diff = (now - time) / 1000;
        if (diff < MS_OF_MIN) {
            return mTimeNow;
        } else if (diff < MS_OF_HOUR) {
            // 1分钟-60分钟
            return diff / MS_OF_MIN + mTimeMinute;
        } else if (diff < MS_OF_DAY) {
            // Within 24 hours, hours are shown only if the time is at or after today's midnight;
            // e.g. at 09:00, a time from 20:00 yesterday is 13 hours old but falls through to the
            // date format.
            mCurrentCalendar.setTimeInMillis(now);
            mCurrentCalendar.set(Calendar.HOUR_OF_DAY, 0);
            mCurrentCalendar.set(Calendar.MINUTE, 0);
            mCurrentCalendar.set(Calendar.SECOND, 0);
            if (time >= mCurrentCalendar.getTimeInMillis()) {
                // 今天内的时间显示为几小时前
                return diff / MS_OF_HOUR + mTimeHour;
            }
        }
        // 其他时间显示为日期，不同年份时带上年份
        mTmpDate.setTime(time);

        // A separate Date is needed for the current time because mTmpDate already holds the target
        // time, and the years are compared as formatted four-digit strings.
        Date newDate = new Date();
        newDate.setTime(now);
        if (!TextUtils.equals(mSimpleYearFormat.format(mTmpDate), mSimpleYearFormat.format(newDate))) {
            return mYearDateFormat.format(mTmpDate);
        } else {
            return mDateFormat.format(mTmpDate);
        }
    }

    public String formatPostHistory(boolean cst_style, long time) {
        if (!cst_style) {
            return format(time);
        }
        final long now = System.currentTimeMillis();
        mTmpDate.setTime(time);
        // These are calendar days counted back from today's midnight.
        mCurrentCalendar.setTimeInMillis(now);
        mCurrentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCurrentCalendar.set(Calendar.MINUTE, 0);
        mCurrentCalendar.set(Calendar.SECOND, 0);
        mCurrentCalendar.set(Calendar.MILLISECOND, 0);
        final long startOfToday = mCurrentCalendar.getTimeInMillis();
        // Stepping back by DAY_OF_MONTH crosses month and year boundaries, so on the 1st of a
        // month the start of yesterday lands on the last day of the previous month.
        mCurrentCalendar.add(Calendar.DAY_OF_MONTH, -1);
        final long startOfYesterday = mCurrentCalendar.getTimeInMillis();
        mCurrentCalendar.add(Calendar.DAY_OF_MONTH, -1);
        final long startOfDayBefore = mCurrentCalendar.getTimeInMillis();
        // Checked from newest to oldest, so each branch covers one calendar day, and a future time
        // also lands here; the hour pattern begins with a space, giving e.g. "昨天 23:05:00".
        if (time >= startOfToday) {
            return "今天"+mHourDataFormat.format(mTmpDate);
        } else if (time >= startOfYesterday) {
            return "昨天"+mHourDataFormat.format(mTmpDate);
        } else if (time >= startOfDayBefore) {
            return "前天"+mHourDataFormat.format(mTmpDate);
        } else {
            Date newDate = new Date();
            newDate.setTime(now);
            // Older times in the current year drop the year, e.g. "03-01 08:00:00", while other
            // years get the full "yyyy-MM-dd HH:mm:ss" form.
            if (TextUtils.equals(mSimpleYearFormat.format(mTmpDate), mSimpleYearFormat.format(newDate))) {
                return mMonthsDataFormat.format(mTmpDate)+mHourDataFormat.format(mTmpDate);
            }
            return mStrictDateFormat.format(mTmpDate);
        }
    }

    public String formatNewTime(long time) {
        long publishTime = time;
        long nowTimeWithMilds = System.currentTimeMillis();
        final long diff = (nowTimeWithMilds - publishTime) / 1000;
        // Resets the shared calendar to the current instant, since the other methods leave it at a
        // midnight, so the month and year maxima below refer to the current month and year.
        mCurrentCalendar.setTimeInMillis(nowTimeWithMilds);
        if (diff < MS_OF_MIN) {
            return mTimeNow;
        } else if (diff < MS_OF_HOUR) {
            // 1分钟-60分钟
            return diff / MS_OF_MIN + mTimeMinute;
        } else if (diff < MS_OF_DAY) {
            return diff / MS_OF_HOUR + mTimeHour;
        } else if (diff < MS_OF_WEEK) {
            // From one to seven days the count is whole days; e.g. 200000 seconds gives 2.
            return diff / MS_OF_DAY + mTimeDay;
        } else if (diff < mCurrentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) * MS_OF_DAY) {
            // The week tier lasts as many days as the current month has; e.g. 10 days gives 1, and
            // in a 31-day month 30 days gives 4.
            return diff / MS_OF_WEEK + mTimeWeek;
        } else if (diff < mCurrentCalendar.getActualMaximum(Calendar.DAY_OF_YEAR) * MS_OF_DAY) {
            // 1个月-1年，按月份差值显示
            Calendar publishTimeCalendar = Calendar.getInstance();
            publishTimeCalendar.setTimeInMillis(publishTime);
            int minusTime = 0;
            // Calendar.MONTH is zero-based; e.g. now 5 March 2024 and published 10 November 2023:
            // months 2 and 10 differ and 5 < 10, so minusTime = 2 - 10 - 1 = -9 and minCount = 12
            // - 9 = 3.
            if (mCurrentCalendar.get(Calendar.MONTH) != publishTimeCalendar.get(Calendar.MONTH)) {
                if (mCurrentCalendar.get(Calendar.DATE) >= publishTimeCalendar.get(Calendar.DATE)) {
                    minusTime = mCurrentCalendar.get(Calendar.MONTH) - publishTimeCalendar.get(Calendar.MONTH);
                } else {
                    minusTime = mCurrentCalendar.get(Calendar.MONTH) - publishTimeCalendar.get(Calendar.MONTH) - 1;
                }
            } else {
                // The same month in an earlier year counts as twelve minus one; e.g. March 2023
                // seen in March 2024 gives 11.
                minusTime = -1;
            }
            int minCount = (mCurrentCalendar.get(Calendar.YEAR) - publishTimeCalendar.get(Calendar.YEAR)) * 12 + minusTime;
            // The count is clamped so a result of 0 or less shows as 1.
            return Math.max(minCount, MIN_DIFF_NUM) + mTimeMonth;
        } else {
            // 大于1年，按年份差值显示
            Calendar publishTimeCalendar = Calendar.getInstance();
            publishTimeCalendar.setTimeInMillis(publishTime);
            int minusTime = 0;
            // One year is subtracted only when the current month is earlier than the publish
            // month; e.g. now February 2025, published June 2023 gives 2025 - 2023 - 1 = 1,
            // clamped to at least 1.
            if (mCurrentCalendar.get(Calendar.MONTH) > publishTimeCalendar.get(Calendar.MONTH)) {
                minusTime = 0;
            } else if (mCurrentCalendar.get(Calendar.MONTH) == publishTimeCalendar.get(Calendar.MONTH)) {
                minusTime = 0;
            } else {
                minusTime = 1;
            }
            int minCount = (mCurrentCalendar.get(Calendar.YEAR) - publishTimeCalendar.get(Calendar.YEAR) - minusTime);
            return Math.max(MIN_DIFF_NUM, minCount) + mTimeYear;
        }
    }
}
