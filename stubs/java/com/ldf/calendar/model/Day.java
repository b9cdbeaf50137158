// Stand-in for the ldf calendar library's Day: the date a day cell draws, its state and whether theme data marks it.
package com.ldf.calendar.model;

import com.ldf.calendar.component.State;

public class Day {

    private final State state;
    private final CalendarDate date;
    private final boolean marked;

    public Day(State state, CalendarDate date, boolean marked) {
        this.state = state;
        this.date = date;
        this.marked = marked;
    }

    public State getState() {
        return state;
    }

    public CalendarDate getDate() {
        return date;
    }

    public boolean isMarked() {
        return marked;
    }
}
