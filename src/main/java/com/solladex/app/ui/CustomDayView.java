/*
 * Calendar day cell for the ldf calendar library. The constructor finds the cell's four child
 * views once. refreshContent restyles them from the current day's state and mark. copy makes a
 * fresh cell with the same layout resource.
 */
package com.solladex.app.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.solladex.app.R;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;

/**
 * A sign-in calendar cell: the day number, a ring for today, a filled circle for the selected day
 * and a dot for a day with theme data. Days of the months around the page's are grey.
 */
public class CustomDayView extends DayView {

    private final TextView dateText;
    private final View selectedBackground;
    private final View todayBackground;
    private final View themeMark;

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        dateText = findViewById(R.id.date);
        selectedBackground = findViewById(R.id.selected_background);
        todayBackground = findViewById(R.id.today_background);
        themeMark = findViewById(R.id.theme_mark);
    }

    @Override
    public void refreshContent() {
        State state = day.getState();
        // A selected day counts as in the month; the other states, such as days of neighbouring
        // months, do not.
        boolean inMonth = state == State.CURRENT_MONTH || state == State.SELECT;
        // Only in-month cells are compared with a new CalendarDate, so a neighbouring month's
        // cells never get the today ring.
        boolean today = inMonth && day.getDate().equals(new CalendarDate());
        dateText.setText(String.valueOf(day.getDate().getDay()));
        // Precedence is selected, then today, then in-month, then the grey of other months. A
        // selected today takes the selected colour and still shows the ring.
        int color = state == State.SELECT ? R.color.calendar_selected_text
                : today ? R.color.calendar_today : inMonth ? R.color.calendar_text : R.color.calendar_text_other;
        dateText.setTextColor(ContextCompat.getColor(getContext(), color));
        selectedBackground.setVisibility(state == State.SELECT ? VISIBLE : GONE);
        todayBackground.setVisibility(today ? VISIBLE : GONE);
        themeMark.setVisibility(day.isMarked() ? VISIBLE : GONE);
    }

    @Override
    public IDayRenderer copy() {
        // Returns a new cell rather than this one, so each copy has its own child views.
        return new CustomDayView(getContext(), layoutResource);
    }
}
