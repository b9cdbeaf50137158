// Stand-in for the ldf calendar library's CalendarAttr: the first day of the week and the page type.
package com.ldf.calendar.component;

public class CalendarAttr {

    public enum WeekArrayType {
        Sunday, Monday
    }

    public enum CalendarType {
        WEEK, MONTH
    }
}
