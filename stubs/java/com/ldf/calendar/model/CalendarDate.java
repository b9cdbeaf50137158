// Stand-in for the ldf calendar library's CalendarDate: a day (month 1-12); the no-arg one is today.
package com.ldf.calendar.model;

import java.util.GregorianCalendar;

public class CalendarDate {

    private final int year;
    private final int month;
    private final int day;

    public CalendarDate() {
        this(java.util.Calendar.getInstance());
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public CalendarDate(java.util.Calendar calendar) {
        this(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1,
                calendar.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public java.util.Calendar toCalendar() {
        return new GregorianCalendar(year, month - 1, day);
    }

    /** The first day of the month that is offset months from this one. */
    public CalendarDate modifyMonth(int offset) {
        return new CalendarDate(new GregorianCalendar(year, month - 1 + offset, 1));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    /** Like "2026-12-07": the key of the adapter's theme data. */
    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%d-%02d-%02d", year, month, day);
    }
}
