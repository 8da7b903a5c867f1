/*
 * Writes, deletes and looks up events through the Android calendar provider. Each public call
 * first checks both calendar permissions, then finds the calendar with firstCalendar, and reports
 * through its own callback interface. Runtime errors from the provider end as failures rather than
 * thrown exceptions. The single instance holds no state.
 */
package com.evsaria.android.reminder;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import java.util.TimeZone;

/**
 * Calendar reminders that pages ask for (app.add/delete/checkReminderEvent): one event a day,
 * starting at the given time (seconds since the epoch), lasting the given minutes, repeated the
 * given number of days, with an alert at its start. Events are found again by their title, in
 * the device's first calendar. Without calendar permission or calendar every call fails.
 */
public class ReminderManager {

    public interface AddReminderCallback {
        void onSuccess();

        void onFailure(String errorMessage);
    }

    public interface DeleteReminderCallback {
        void onSuccess();

        void onFailure();
    }

    public interface CheckReminderCallback {
        void onSuccess();

        void onFailure();
    }

    private static final ReminderManager INSTANCE = new ReminderManager();

    public static ReminderManager getInstance() {
        return INSTANCE;
    }

    public void addReminder(Activity activity, String title, int startSeconds, int durationMinutes, int count,
                            AddReminderCallback callback) {
        if (!hasPermission(activity)) {
            callback.onFailure("no calendar permission");
            return;
        }
        try {
            ContentResolver resolver = activity.getContentResolver();
            long calendarId = firstCalendar(resolver);
            if (calendarId < 0) {
                callback.onFailure("no calendar");
                return;
            }
            // Multiplying by a long widens before the product, so large second counts don't
            // overflow: 1,700,000,000 s gives 1,700,000,000,000 ms.
            long start = startSeconds * 1000L;
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DTSTART, start);
            // An ISO 8601 duration in seconds: 30 minutes give P1800S; negative minutes are
            // clamped, giving P0S.
            event.put(CalendarContract.Events.DURATION, "P" + Math.max(0, durationMinutes) * 60 + "S");
            // One occurrence per day, count times: a count of 7 spans a week.
            event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=" + count);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The provider requires a time zone on inserted events; the device's current zone is
            // used.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) {
                callback.onFailure("insert failed");
                return;
            }
            ContentValues alert = new ContentValues();
            // The new event's id is the last path segment of the returned URI; a non-numeric
            // segment throws NumberFormatException, which the catch below reports.
            alert.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
            // Zero minutes: the alert fires at each occurrence's start.
            alert.put(CalendarContract.Reminders.MINUTES, 0);
            alert.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, alert);
            callback.onSuccess();
        } catch (RuntimeException e) {
            // Provider errors such as SecurityException become a failure; the message may be null.
            callback.onFailure(e.getMessage());
        }
    }

    public void deleteReminder(Activity activity, String title, DeleteReminderCallback callback) {
        if (!hasPermission(activity)) {
            callback.onFailure();
            return;
        }
        try {
            // Removes every event with this title in that calendar, so reminders sharing a title
            // go together; with no calendar the id is -1, which matches no event.
            int deleted = activity.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.CALENDAR_ID + "=?",
                    new String[]{title, String.valueOf(firstCalendar(activity.getContentResolver()))});
            if (deleted > 0) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        } catch (RuntimeException e) {
            callback.onFailure();
        }
    }

    /** Success when an event with this title is in the calendar. */
    public void checkReminder(Activity activity, String title, CheckReminderCallback callback) {
        if (!hasPermission(activity)) {
            callback.onFailure();
            return;
        }
        // The cursor is closed by try-with-resources; the title and calendar id go in as selection
        // arguments, so quotes in a title need no escaping.
        try (Cursor cursor = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID},
                CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.CALENDAR_ID + "=?",
                new String[]{title, String.valueOf(firstCalendar(activity.getContentResolver()))}, null)) {
            // A null cursor counts as no event.
            if (cursor != null && cursor.getCount() > 0) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        } catch (RuntimeException e) {
            callback.onFailure();
        }
    }

    private static boolean hasPermission(Activity activity) {
        // Both read and write permission are required, for lookups too, so a grant of only one
        // makes every call fail.
        return activity.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    private static long firstCalendar(ContentResolver resolver) {
        // No sort order is given, so the first calendar is whichever row the provider returns
        // first; with a null cursor or no row the result is -1.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return -1;
    }
}
