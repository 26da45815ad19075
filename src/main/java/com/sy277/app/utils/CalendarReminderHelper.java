/*
 * Writes one-hour events with an alert reminder into the device's calendar provider, creating a
 * local calendar when the device has none, and deletes events by title. addCalendarEvent first
 * finds a calendar id, then inserts the event, and finally adds a reminder tied to the new event's
 * id. Any exception is caught and reported as false.
 */
package com.sy277.app.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Adds and deletes reminder events in the system calendar (needs the calendar permissions).
 */
public final class CalendarReminderHelper {
    /**
     * Used as the name, account name, display name and owner of the calendar created when none
     * exists.
     */
    private static final String ACCOUNT_NAME = "sy277";

    private CalendarReminderHelper() {
    }

    /** Adds an event at timeInMillis with a reminder previousDay days before; false on failure. */
    public static boolean addCalendarEvent(Context context, String title, String description, long timeInMillis, int previousDay) {
        try {
            long calendarId = calendarId(context);
            // -1 from calendarId means no calendar could be found or created.
            if (calendarId < 0) return false;
            ContentResolver resolver = context.getContentResolver();
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, timeInMillis);
            // The event lasts one hour, ending 60 * 60 * 1000 = 3,600,000 ms after the start.
            event.put(CalendarContract.Events.DTEND, timeInMillis + 60 * 60 * 1000L);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) return false;
            ContentValues reminder = new ContentValues();
            // The new event's id is the last segment of the URI returned by the insert.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            // These are minutes before the start: previousDay 1 gives 1440, and 0 alerts at the
            // start itself.
            reminder.put(CalendarContract.Reminders.MINUTES, previousDay * 24 * 60);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (Exception e) {
            // Reached for a SecurityException when calendar permission is missing, or for a
            // failing id parse, among other errors.
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes every event with this title; true when at least one was deleted. */
    public static boolean deleteCalendarEvent(Context context, String title) {
        try {
            // Matches titles exactly, across all calendars the provider holds.
            int rows = context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + "=?", new String[]{title});
            return rows > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The first calendar on the device, or a new local one; -1 when none can be had. */
    private static long calendarId(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Only the id column is needed and only the first row is used; try-with-resources closes
        // the cursor.
        try (Cursor c = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (c != null && c.moveToFirst()) return c.getLong(0);
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        // Inserting into Calendars needs the sync-adapter flag plus an account name and type that
        // match the values.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = resolver.insert(uri, values);
        // The new calendar's id is parsed from the returned URI, and a null URI gives -1.
        return created == null ? -1 : Long.parseLong(created.getLastPathSegment());
    }
}
